/*
 * Singleton that caches the contact list from ContactsAccessor and matches a name against it. It
 * also runs two direct queries on the Android phone-number provider, grouping the rows into
 * ContactsBean objects. Until initContacts runs, getContactsByName1 has no cached list and returns
 * null. Once it has run, getContactsByName1 reads the cached contactInfos and reuses the stored
 * context for per-contact lookups. Matching makes an exact pass on full pinyin or display name.
 * Only when that pass finds nothing and a name was given does it make a looser pass, where either
 * pinyin string may contain the other. ContactsBean and its inner PhoneInfo carry one contact's
 * id, name and numbers. PhoneInfo turns its type code into a localized label through the
 * application context.
 */
package com.alvevex.tmap.voice;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.contacts.ContactInfo;
import com.alvevex.tmap.contacts.ContactsAccessor;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通讯录联系人管理类
 */
public class ContactsManager {
    private Context context;
    private List<ContactsBean> contacts;
    public static final String ID_COLUMN = ContactsContract.Contacts._ID;
    public static final String DISPLAY_NAME_COLUMN = ContactsContract.Contacts.DISPLAY_NAME;
    /**
     * Used as the ORDER BY column, with COLLATE LOCALIZED, in both provider queries.
     */
    public static final String SORT_KEY_COLUMN = ContactsContract.Contacts.SORT_KEY_PRIMARY;
    public static final String PHOTO_ID_COLUMN = ContactsContract.Contacts.PHOTO_ID;
    public static final String STARRED_COLUMN = ContactsContract.Contacts.STARRED;
    /**
     * The DATA1, DATA2 and DATA3 constants are aliases for the phone NUMBER, TYPE and LABEL
     * columns.
     */
    public static final String DATA2_COLUMN = ContactsContract.CommonDataKinds.Phone.TYPE;
    public static final String RAW_CONTACT_ID_COLUMN = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID;
    public static final String DATA3_COLUMN = ContactsContract.CommonDataKinds.Phone.LABEL;
    public static final String DATA1_COLUMN = ContactsContract.CommonDataKinds.Phone.NUMBER;
    public static final String DISPLAY_NAME_LABEL = ContactsContract.Contacts.DISPLAY_NAME;
    /**
     * Created on the first getInstance call.
     */
    private static ContactsManager instance;
    private String[] projection;
    private boolean initialized = false;
    private Map<Integer, List<ContactsBean>> contactGroups;
    private List<ContactInfo> contactInfos;

    private ContactsManager() {
    }

    /**
     * Each call replaces the cached list and the stored context. The context is reused later by
     * getContactsByName1 for per-contact lookups.
     */
    public void initContacts(Context context) {
        this.context = context;
        contactInfos = ContactsAccessor.getInstance().getAllContacts(context);
        LogManager.errorTagged("GXW", "ContactsManager init 111 ======contactInfos size->" + contactInfos.size() + " context=" + context.getClass().getName() + " contactInfos=" + contactInfos.toString());
    }

    public void handlePermissions(String[] perms) {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ContactsManager getInstance() {
        if (instance == null) {
            synchronized (ContactsManager.class) {
                if (instance == null) {
                    instance = new ContactsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null in two cases: when READ_CONTACTS is not granted (after showing a toast), and
     * when the cache is null or empty. Otherwise each key is a contact name, mapped to a
     * one-element list holding a fresh lookup by contact id. IdentityHashMap compares keys by
     * reference, so two contacts whose names are equal but separate String objects each keep an
     * entry, while the same String object put twice keeps only the last value.
     */
    public IdentityHashMap<String, List<ContactInfo>> getContactsByName1(String fullPy, String name) {
        if (PhoneUtil.hasPermission(TMapApplication.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            Log.e("GXW", "====getContactsByName==contactInfos====" + contactInfos);
            if (contactInfos == null || contactInfos.size() == 0) {
                return null;
            }
            IdentityHashMap<String, List<ContactInfo>> identityHashMap = new IdentityHashMap<>();
            for (ContactInfo contactInfo : contactInfos) {
                Log.e("ContactsManager", "=======getContactsByName=======" + contactInfo.toString() + " fullpy==" + contactInfo.getFullPy() + " pingyin=" + fullPy);
                // Exact pass. The name argument must be non-null because it is the receiver. "" +
                // getName() turns a null contact name into the text "null", so equals does not
                // fail on it.
                if (contactInfo.getFullPy().equals(fullPy) || name.equals("" + contactInfo.getName())) {
                    LogManager.errorTagged("ContactsManager", "=======getContactsByName= 222 ======getFullPy=" + contactInfo.getFullPy() + " pingyin=" + fullPy + "  contactInfo=" + contactInfo.toString());
                    List<ContactInfo> mlist = new ArrayList<>();
                    // Each match triggers a new lookup by contact id through the stored context
                    // instead of reusing the cached entry.
                    ContactInfo temp = ContactsAccessor.getInstance().getContactInfo(context, contactInfo.getContactId());
                    LogManager.errorTagged("ContactsManager", "=======getContactsByName= 3 ======" + temp.toString());
                    mlist.add(temp);
                    identityHashMap.put(contactInfo.getName(), mlist);

                }
            }
            // Looser pass, run only when the exact pass matched nothing and name is non-empty. For
            // example, a fullPy of "zhangsan" matches a cached "zhangsanfeng" through the first
            // contains, and a cached "zhang" through the reverse check below.
            if (identityHashMap.size() == 0 && !TextUtils.isEmpty(name)) {
                for (ContactInfo contactInfo : contactInfos) {
                    Log.e("ContactsManager", "=======getContactsByName=======" + contactInfo.toString() + " fullpy==" + contactInfo.getFullPy());
                    // Contacts without a display name are skipped in this pass only; the exact
                    // pass does not check for them.
                    if (!TextUtils.isEmpty(contactInfo.getName())) {
                        if (contactInfo.getFullPy().contains(fullPy)) {
                            List<ContactInfo> mlist = new ArrayList<>();
                            ContactInfo temp = ContactsAccessor.getInstance().getContactInfo(context, contactInfo.getContactId());
                            LogManager.errorTagged("ContactsManager", "=======getContactsByName= 3 ======" + temp.toString());
                            mlist.add(temp);
                            identityHashMap.put(contactInfo.getName(), mlist);
                        } else {
                            // Reverse containment covers the case where the searched pinyin is
                            // longer than the stored one.
                            if (fullPy.contains(contactInfo.getFullPy())) {
                                List<ContactInfo> mlist = new ArrayList<>();
                                ContactInfo temp = ContactsAccessor.getInstance().getContactInfo(context, contactInfo.getContactId());
                                LogManager.errorTagged("ContactsManager", "=======getContactsByName= 3 ======" + temp.toString());
                                mlist.add(temp);
                                identityHashMap.put(contactInfo.getName(), mlist);
                            }
                        }
                    }
                }
            }

            // When permission is granted and nothing matched, this is an empty map, not null.
            return identityHashMap;
        } else {
            ToastUtil.showToast("没有联系人读写权限，请到设置中打开");
        }
        return null;
    }

    /**
     * Queries phone rows whose display name equals name exactly, sorted by the sort key. Each row
     * carries one number. A row whose contact id equals the last bean's id is appended to that
     * bean; otherwise it starts a new bean. For example, rows (7,"111"), (7,"222"), (9,"333") give
     * two beans, the first with two PhoneInfos. Only the last bean is compared, so rows of one
     * contact that are not adjacent produce separate beans. Returns an empty list when the cursor
     * is null or has no rows.
     */
    public List<ContactsBean> loadContactsByName(Context context, String name) {
        // 查询联系人数据
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{name},
                SORT_KEY_COLUMN + " COLLATE LOCALIZED ASC");
        List<ContactsBean> contacts = new ArrayList<>();

        // 遍历查询结果
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    // 获取联系人ID
                    Long contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));

                    // 获取联系人的收藏标记
                    int starred = cursor.getInt(cursor.getColumnIndex(STARRED_COLUMN));

                    // 获取联系人头像ID
                    Long photoId = cursor.getLong(cursor.getColumnIndex(PHOTO_ID_COLUMN));

                    // 获取联系人电话号码
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    // 获取联系人type
                    String phoneType = cursor.getString(cursor.getColumnIndex(Phone.TYPE));

                    // Long.equals compares values, so boxed ids from different rows match when
                    // their numbers are equal.
                    if (contacts.size() > 0 && contactId.equals(contacts.get(contacts.size() - 1).getId())) {
                        // PhoneInfo is an inner class and needs an enclosing ContactsBean. Here
                        // the existing bean serves as that instance.
                        contacts.get(contacts.size() - 1).getPhoneInfos().add(contacts.get(contacts.size() - 1)
                                .new PhoneInfo(phoneNumber, phoneType));
                    } else {
                        ContactsBean contactInfo = new ContactsBean();
                        contactInfo.setId(contactId);
                        // Taken from the argument; the selection guarantees it equals the row's
                        // display name.
                        contactInfo.setName(name);
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

                        List<ContactsBean.PhoneInfo> list = new ArrayList<>();
                        // This ContactsBean exists only to be the enclosing instance for the new
                        // PhoneInfo.
                        ContactsBean contactsBean = new ContactsBean();
                        ContactsBean.PhoneInfo phoneInfo = contactsBean.new PhoneInfo(phoneNumber, phoneType);
                        list.add(phoneInfo);
                        contactInfo.setPhoneInfos(list);
                        contacts.add(contactInfo);
                        Log.e("GXW", "contactInfo 444 ->" + contactInfo.toString());
                    }

                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Loads all phone rows for one contact id into a single bean. When the cursor is null or
     * empty, it returns a bean whose fields are all null rather than returning null, so callers
     * detect no match by getId() being null.
     */
    public ContactsBean loadContactById(Context context, Long contactId) {

        // 查询联系人数据
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId.toString()}, SORT_KEY_COLUMN + " COLLATE LOCALIZED ASC");
        ContactsBean contactInfo = new ContactsBean();

        // 遍历查询结果
        if (null != cursor) {
            if (cursor.moveToFirst()) {

                // 获取联系人姓名
                String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

                contactInfo.setId(contactId);
                contactInfo.setName(name);
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                List<ContactsBean.PhoneInfo> list = new ArrayList<>();
                // A do/while is used because moveToFirst has already placed the cursor on the
                // first row. Each row adds one PhoneInfo.
                do {
                    // 获取联系人电话号码
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    // 获取联系人type
                    String phoneType = cursor.getString(cursor.getColumnIndex(Phone.TYPE));

                    ContactsBean contactsBean = new ContactsBean();
                    ContactsBean.PhoneInfo phoneInfo = contactsBean.new PhoneInfo(phoneNumber, phoneType);
                    list.add(phoneInfo);
                } while (cursor.moveToNext());
                contactInfo.setPhoneInfos(list);
                Log.e("GXW", "VoiceAssistantContactsListView contactInfo 333 ->" + contactInfo.toString());
            } else {
                Log.e("GXW", "VoiceAssistantContactsListView contactInfo 444 ->" + contactInfo.toString());
            }
            cursor.close();
        } else {
            Log.e("GXW", "VoiceAssistantContactsListView contactInfo 555 ->" + contactInfo.toString());
        }
        return contactInfo;
    }

    public List<ContactInfo> getContactInfos() {
        return contactInfos;
    }


    /**
     * The name getter is getName2; the class has no getName.
     */
    public static class ContactsBean {
        private String name;
        private String pinyinName;
        private String telephone;
        private String label;
        private Long id;
        private List<PhoneInfo> phoneInfos;

        /**
         * Leaves phoneInfos null; the loaders set phoneInfos themselves.
         */
        public ContactsBean(String name, String pinYinName, String telephone, String label, Long id) {
            this.name = name;
            this.pinyinName = pinYinName;
            this.telephone = telephone;
            this.label = label;
            this.id = id;
        }

        public ContactsBean() {
        }

        public String getName2() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyinName() {
            return pinyinName;
        }

        public void setPinyinName(String pinYinName) {
            this.pinyinName = pinYinName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        /**
         * Returns the stored list itself, so adding to it changes the bean. loadContactsByName
         * relies on this when it merges rows.
         */
        public List<PhoneInfo> getPhoneInfos() {
            return phoneInfos;
        }

        public void setPhoneInfos(List<PhoneInfo> phoneInfos) {
            this.phoneInfos = phoneInfos;
        }

        /**
         * A non-static inner class, so each instance is tied to the ContactsBean used to create
         * it.
         */
        public class PhoneInfo {
            private String number;
            private String type;

            public PhoneInfo(String number, String type) {
                this.number = number;
                this.type = type;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            /**
             * type holds the Phone.TYPE column text and must be a decimal integer string,
             * otherwise parseInt throws NumberFormatException.
             */
            public String getTypeLabel() {
                return resolveTypeLabel(Integer.parseInt(type));
            }

            public void setType(String type) {
                this.type = type;
            }

            private String resolveTypeLabel(int type) {
                // Uses the application context, so the label resolves without any context from the
                // loaders.
                Context context = TMapApplication.getAppContext();
                return context.getString(Phone.getTypeLabelResource(type));
            }

            @Override
            public String toString() {
                return "PhoneInfo{" +
                        "number='" + number + '\'' +
                        ", type='" + type + '\'' +
                        '}';
            }
        }


        @Override
        public String toString() {
            return "ContactsBean{" +
                    "name='" + name + '\'' +
                    ", pinYinName='" + pinyinName + '\'' +
                    ", telephone='" + telephone + '\'' +
                    ", lable='" + label + '\'' +
                    ", id=" + id +
                    ", phoneInfoList=" + phoneInfos +
                    '}';
        }
    }
}
