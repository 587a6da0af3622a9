/*
 * Implements every address-book operation against ContactsContract through the caller's
 * ContentResolver, and is the base of the API 14 and 19 variants. Queries sort by SORT_KEY_PRIMARY
 * with localized collation, and each row or group of rows becomes a ContactInfo whose full pinyin
 * comes from PinyinUtils. The phone-table searches append a row's number to the previous entry
 * when the contact id check matches it. Some lookups also decode a photo through loadPhoto, which
 * falls back to the bundled default avatar. getAllContacts also pushes all display names to
 * XfyVoiceManager, while insert and edit only launch the system contacts screens.
 */
package com.alvevex.tmap.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.contacts.ContactInfo.PhoneInfo;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHighlighter;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactsApi8 extends ContactsAccessor {
    public ContactsApi8() {
    }

    /**
     * Queries the aggregated Contacts table rather than phone rows, so each contact appears once.
     * The result has id, name, sort key, star flag, photo id and pinyin, but neither a phone list
     * nor a bitmap. Returns an empty list when the query yields null or no rows.
     */
    @Override
    public List<ContactInfo> getAllContacts(Context activity) {
        LogManager.errorTagged("ContactsUtils8", "getContactInfos==1");

        Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.STARRED,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
        };

        // Keeps only contacts with at least one phone number; the value is written into the
        // selection, so no selection arguments are passed.
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '1'";

        // COLLATE LOCALIZED makes SQLite order the sort keys by the device locale rather than by
        // raw character codes.
        String sortOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";

        Cursor contactCursor = activity.getContentResolver().query(contactUri, projection, selection, null, sortOrder);
        List<ContactInfo> contactInfoList = new ArrayList<>();
        // Collects every non-empty name followed by a comma: Ann and Bo give "Ann,Bo,". split(",")
        // later drops the trailing empty piece and yields {"Ann", "Bo"}, while a name that itself
        // contains a comma is split into parts.
        String nameStr = "";
        if (contactCursor != null) {
            if (contactCursor.moveToFirst()) {
                do {
                    ContactInfo contactInfo = new ContactInfo();
                    Long contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String py = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
                    Long photoId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
                    boolean isStarred = false;
                    // STARRED is read as an int, and only the value 1 marks the contact as
                    // starred; any other value leaves it unstarred.
                    int starred = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED));
                    if (starred == 1) {
                        isStarred = true;
                    }
                    if (photoId == null) {
                        photoId = 0L;
                    }
                    contactInfo.setContactId(contactId);
                    contactInfo.setName(name);
                    contactInfo.setPy(py);
                    contactInfo.setPhotoId(photoId);
                    contactInfo.setStarred(isStarred);
                    // py keeps the provider's sort key, which drives the ordering, while fullPy is
                    // the pinyin computed locally from the display name.
                    contactInfo.setFullPy(PinyinUtils.toPinyin(name));

                    contactInfoList.add(contactInfo);

                    if (!TextUtils.isEmpty(name)) {
                        nameStr = nameStr + name + ",";
                    }
                    Log.e("GXW", "contactInfo->" + contactInfo.toString());
                } while (contactCursor.moveToNext());
            }
            contactCursor.close();

            // Uploads only when at least one non-empty name was seen, and uses the application
            // context rather than the passed one.
            if (!TextUtils.isEmpty(nameStr)) {
                String[] nameList = nameStr.split(",");
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadWords(nameList);
            }
        }
        return contactInfoList;
    }

    /**
     * Finds phone rows through Phone.CONTENT_FILTER_URI, so the provider's filter decides which
     * rows match query. Each returned ContactInfo carries its sort key, star flag, photo id and
     * one PhoneInfo per merged row, but no bitmap. An empty list comes back when the cursor is
     * null or empty.
     */
    @Override
    public List<ContactInfo> searchContacts(Context activity, String query) {
        LogManager.errorTagged("ContactsUtils8", "getContactInfos==2");

        // Uri.withAppendedPath adds query as an already-encoded path segment, so it is not escaped
        // here.
        Uri numberUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, query);//获取联系人

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//姓名
                ContactsContract.CommonDataKinds.Phone.NUMBER,//电话号码
                ContactsContract.CommonDataKinds.Phone.TYPE,//电话类型
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.STARRED,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
        };

        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
        Cursor phoneCursor = activity.getContentResolver().query(numberUri, projection, null, null, sortOrder);

        String name = "";
        String number = "";
        String type = "";
        List<PhoneInfo> phoneInfoList = null;

        List<ContactInfo> contactInfoList = new ArrayList<>();
        if (phoneCursor != null) {
            if (phoneCursor.moveToFirst()) {
                do {
                    Long contactId = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    type = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // Rows are merged only into the last entry. Contact ids 7, 7, 9 in cursor
                    // order give two contacts, the first with two phones, but ids 7, 9, 7 would
                    // give three entries.
                    if (contactInfoList.size() > 0 && contactId.equals(contactInfoList.get(contactInfoList.size() - 1).getContactId())) {
                        // The previous entry's list is non-null here, because the else branch
                        // creates it whenever an entry is added.
                        contactInfoList.get(contactInfoList.size() - 1).getPhoneInfoList().add(contactInfoList.get(contactInfoList.size() - 1).new PhoneInfo(number, type));
                    } else {
                        // Name, sort key, star flag and photo id are read only from the first row
                        // of each contact; later rows contribute just number and type.
                        name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String py = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
                        int starred = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
                        boolean isStarred = false;
                        if (starred == 1) {
                            isStarred = true;
                        }
                        //图片的id
                        Long photoId = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                        ContactInfo contactInfo = new ContactInfo();

                        contactInfo.setContactId(contactId);
                        contactInfo.setName(name);
                        contactInfo.setPy(py);
                        contactInfo.setFullPy(PinyinUtils.toPinyin(name));
                        contactInfo.setStarred(isStarred);
                        contactInfo.setPhotoId(photoId);

                        LogManager.errorTagged("GXW", "联系人图片ID" + contactInfo.getName() + "->" + contactInfo.getPhotoId());

                        phoneInfoList = new ArrayList<>();
                        phoneInfoList.add(contactInfo.new PhoneInfo(number, type));
                        contactInfo.setPhoneInfoList(phoneInfoList);

                        contactInfoList.add(contactInfo);
                        Log.e("GXW", "contactInfo 222 ->" + contactInfo.toString());
                    }
                } while (phoneCursor.moveToNext());
            }
            phoneCursor.close();
        }
        return contactInfoList;
    }

    /**
     * Reads every Phone row for contactId, with all columns, in sort-key order. Details come from
     * the first row, each row adds a PhoneInfo, and the bitmap comes from loadPhoto. With no rows
     * or a null cursor it returns a default ContactInfo (null id, empty name, null phone list)
     * rather than null, and py stays empty in both cases. contactId must not be null, since
     * toString is called on it.
     */
    @Override
    public ContactInfo getContactInfo(Context activity, Long contactId) {

        ContentResolver cr = activity.getContentResolver();
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId.toString()}, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        String contactName = "";
        String number = null;
        String type = null;
        ContactInfo contactInfo = new ContactInfo();
        List<PhoneInfo> phoneInfoList = null;
        Long photoId = null;

        if (phones != null) {
            if (phones.moveToFirst()) {
                contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                int starred = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
                boolean isStarred = false;
                if (starred == 1) {
                    isStarred = true;
                }
                //图片的id
                photoId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));

                contactInfo.setContactId(contactId);
                contactInfo.setName(contactName);
                contactInfo.setFullPy(PinyinUtils.toPinyin(contactName));
                contactInfo.setStarred(isStarred);
                contactInfo.setPhotoId(photoId);

                LogManager.errorTagged("GXW", "联系人图片ID" + contactInfo.getName() + "->" + contactInfo.getPhotoId());
                //获取联系人头像
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                // loadPhoto substitutes the default avatar when the contact has no photo, so a
                // contact without a photo still gets that image.
                Bitmap bitmap = loadPhoto(activity, uri);
                contactInfo.setContactPhoto(bitmap);
                phoneInfoList = new ArrayList<>();
                // A do-while is used because the cursor already sits on the first row; calling
                // moveToNext before reading would skip that row's number.
                do {
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                    phoneInfoList.add(contactInfo.new PhoneInfo(number, type));
                } while (phones.moveToNext());

                contactInfo.setPhoneInfoList(phoneInfoList);
                Log.e("GXW", "contactInfo 333 ->" + contactInfo.toString());
            }
            phones.close();
        }
        return contactInfo;
    }

    /**
     * Matches DISPLAY_NAME exactly against query with an SQL equality, so partial names find
     * nothing. Every entry's name and pinyin come from query itself, not from the cursor, and each
     * new entry gets a bitmap from loadPhoto; py is not set. Returns an empty list on no match or
     * a null cursor.
     */
    @Override
    public List<ContactInfo> getContactsByName(Context activity, String query) {
        LogManager.errorTagged("ContactsUtils8", "getContactInfosByName==1");
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{query}, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        String contactName = query;
        String number = "";
        String type = "";
        List<PhoneInfo> phoneInfoList = null;
        List<ContactInfo> contactInfoList = new ArrayList<>();
        if (phones != null) {
            if (phones.moveToFirst()) {
                do {
                    Long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    int starred = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
                    boolean isStarred = false;
                    if (starred == 1) {
                        isStarred = true;
                    }

                    //图片的id
                    Long photoId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    if (contactInfoList.size() > 0 && contactInfoList.get(contactInfoList.size() - 1).getContactId() == contactId) {
                        contactInfoList.get(contactInfoList.size() - 1).getPhoneInfoList().add(contactInfoList.get(contactInfoList.size() - 1).new PhoneInfo(number, type));
                    } else {
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setContactId(contactId);
                        contactInfo.setName(contactName);
                        contactInfo.setFullPy(PinyinUtils.toPinyin(contactName));
                        contactInfo.setStarred(isStarred);
                        contactInfo.setPhotoId(photoId);

                        LogManager.errorTagged("GXW", "联系人图片ID" + contactInfo.getName() + "->" + contactInfo.getPhotoId());
                        //头像
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        Bitmap bitmap = loadPhoto(activity, uri);
                        contactInfo.setContactPhoto(bitmap);

                        phoneInfoList = new ArrayList<>();
                        phoneInfoList.add(contactInfo.new PhoneInfo(number, type));
                        contactInfo.setPhoneInfoList(phoneInfoList);

                        contactInfoList.add(contactInfo);
                        Log.e("GXW", "contactInfo 444 ->" + contactInfo.toString());
                    }
                } while (phones.moveToNext());
            }
            phones.close();
        }
        return contactInfoList;
    }

    /**
     * Matches the stored NUMBER exactly, so the formatting must agree: a query of 5550100 does not
     * find a row stored as 555-0100. Each PhoneInfo gets query as its number, which equals the
     * matched column by the selection. Name and type are read per row, and each new entry gets a
     * bitmap from loadPhoto.
     */
    @Override
    public List<ContactInfo> getContactsByNumber(Context activity, String query) {
        LogManager.errorTagged("ContactsUtils8", "getContactInfosByNumber==1");
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{query}, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        String contactName = "";
        String number = query;
        String type = "";
        List<PhoneInfo> phoneInfoList = null;
        List<ContactInfo> contactInfoList = new ArrayList<>();
        if (phones != null) {
            if (phones.moveToFirst()) {
                do {
                    Long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    int starred = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
                    boolean isStarred = false;
                    if (starred == 1) {
                        isStarred = true;
                    }

                    //图片的id
                    Long photoId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    if (contactInfoList.size() > 0 && contactInfoList.get(contactInfoList.size() - 1).getContactId() == contactId) {
                        contactInfoList.get(contactInfoList.size() - 1).getPhoneInfoList().add(contactInfoList.get(contactInfoList.size() - 1).new PhoneInfo(number, type));
                    } else {
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setContactId(contactId);
                        contactInfo.setName(contactName);
                        contactInfo.setFullPy(PinyinUtils.toPinyin(contactName));
                        contactInfo.setStarred(isStarred);
                        contactInfo.setPhotoId(photoId);

                        LogManager.errorTagged("GXW", "联系人图片ID" + contactInfo.getName() + "->" + contactInfo.getPhotoId());
                        //头像
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        Bitmap bitmap = loadPhoto(activity, uri);
                        contactInfo.setContactPhoto(bitmap);

                        phoneInfoList = new ArrayList<>();
                        phoneInfoList.add(contactInfo.new PhoneInfo(number, type));
                        contactInfo.setPhoneInfoList(phoneInfoList);
                        contactInfoList.add(contactInfo);
                    }
                } while (phones.moveToNext());
            }
            phones.close();
        }
        return contactInfoList;
    }

    /**
     * Runs the same exact-number query as getContactsByNumber, without loading photos. It returns
     * the display name of the first entry, which is the first matching row in sort-key order, or
     * "" when nothing matches or the cursor is null.
     */
    @Override
    public String getContactNameByNumber(Context activity, String query) {
        LogManager.errorTagged("ContactsUtils8", "getContactNameByNumber==1");
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{query}, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        String contactName = "";
        String number = query;
        String type = "";
        List<PhoneInfo> phoneInfoList = null;
        List<ContactInfo> contactInfoList = new ArrayList<>();
        if (phones != null) {
            if (phones.moveToFirst()) {
                do {
                    Long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    int starred = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
                    boolean isStarred = false;
                    if (starred == 1) {
                        isStarred = true;
                    }

                    //图片的id
                    Long photoId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    if (contactInfoList.size() > 0 && contactInfoList.get(contactInfoList.size() - 1).getContactId() == contactId) {
                        contactInfoList.get(contactInfoList.size() - 1).getPhoneInfoList().add(contactInfoList.get(contactInfoList.size() - 1).new PhoneInfo(number, type));
                    } else {
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setContactId(contactId);
                        contactInfo.setName(contactName);
                        contactInfo.setFullPy(PinyinUtils.toPinyin(contactName));
                        contactInfo.setStarred(isStarred);
                        contactInfo.setPhotoId(photoId);

                        LogManager.errorTagged("GXW", "联系人图片ID" + contactInfo.getName() + "->" + contactInfo.getPhotoId());

                        phoneInfoList = new ArrayList<>();
                        phoneInfoList.add(contactInfo.new PhoneInfo(number, type));
                        contactInfo.setPhoneInfoList(phoneInfoList);

                        contactInfoList.add(contactInfo);
                    }
                } while (phones.moveToNext());
            }
            phones.close();
        }
        LogManager.errorTagged("GXW", "联系人图片ID-----" + contactInfoList.size());
        if (contactInfoList.size() > 0) {
            return contactInfoList.get(0).getName();
        }
        return "";
    }

    /**
     * Opens the contact's photo stream from the contact URI and decodes it.
     * openContactPhotoInputStream returns null for a contact without a photo, and
     * BitmapFactory.decodeStream returns null for a null stream, so that case and undecodable data
     * both fall through to the default avatar.
     */
    @Override
    public Bitmap loadPhoto(Context activity, Uri contactUri) {
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(), contactUri);
        Bitmap bitmap = BitmapFactory.decodeStream(input);

        if (bitmap == null) {
            //拿默认图形
            BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ease_default_avatar);
            if (bd != null) {
                bitmap = bd.getBitmap();
            }

        }
        return bitmap;
    }

    /**
     * The argument is used as a photo id: it selects Data rows whose PHOTO_ID equals it and whose
     * MIME type is the photo item type, then decodes the PHOTO blob of the first such row. Returns
     * the default avatar when there is no cursor, no row, or undecodable data.
     */
    @Override
    public Bitmap getContactPhoto(Context activity, Long photoId) {
        Cursor photoCursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.CommonDataKinds.Photo.PHOTO_ID + " = ? "
                        + " AND " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                new String[]{String.valueOf(photoId)},
                null);
        Bitmap bitmap;
        // Loaded before the query so that every path that finds no usable photo can return it;
        // bitmap is null only if this drawable is null.
        BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ease_default_avatar);
        if (bd != null) {
            bitmap = bd.getBitmap();
        } else {
            bitmap = null;
        }
        if (photoCursor != null) {
            if (photoCursor.moveToFirst()) {
                byte[] data = photoCursor.getBlob(photoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                //拿默认图形
                if (bitmap == null) {
                    if (bd != null) {
                        bitmap = bd.getBitmap();
                    }

                }
            }
            photoCursor.close();
        }
        return bitmap;
    }

    /**
     * Clamps only the lower bounds: a start below 0 becomes 0 and an end below start becomes
     * start, so start -2 and end -1 give an empty span at 0. start and end must still not exceed
     * the string's length, or setSpan throws IndexOutOfBoundsException.
     */
    @Override
    public SpannableStringBuilder highlightRange(String string, int start, int end) {
        //防止字符位置溢出
        if (start < 0) {
            start = 0;
        }
        if (end < start) {
            end = start;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        //设置高亮样式：字体颜色
        style.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * Uses PinyinHighlighter.highlightContains here; ContactsApi14 and its subclasses override it
     * with highlightSimple.
     */
    @Override
    public SpannableStringBuilder highlightPinyin(String str, String query) {
        return PinyinHighlighter.highlightContains(str, query);
    }

    /**
     * Only starts the system insert screen with the number prefilled; the contact is created by
     * that screen, not here.
     */
    @Override
    public void insertContact(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);

        context.startActivity(intent);
    }

    /**
     * contactId must be non-null, because withAppendedId takes a primitive long and unboxing null
     * throws NullPointerException.
     */
    @Override
    public void editContact(Context context, Long contactId) {

        Intent intent = new Intent(Intent.ACTION_EDIT);

        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

        intent.setData(uri);

        context.startActivity(intent);
    }

    /**
     * * 拼音高亮处理*
     **/
    @Override
    public SpannableStringBuilder highlightName(String str, String query) {
        // Name highlighting uses highlightPinyinMatch in this class; ContactsApi14 and its
        // subclasses replace it with highlightSimple.
        return PinyinHighlighter.highlightPinyinMatch(str, query);
    }


    /**
     * Deletes the raw contact rows whose contact_id is contactId. It returns true only
     * if at least one row was removed, and false for a null id.
     */
    @Override
    public boolean deleteContact(Context activity, Long contactId) {
        if (contactId == null) {
            return false;
        }
        // The selection matches every raw contact joined into this contact, so entries from all
        // accounts are deleted in one call.
        if (activity.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{contactId.toString()}) > 0) {
            return true;
        }
        return false;
    }
}
