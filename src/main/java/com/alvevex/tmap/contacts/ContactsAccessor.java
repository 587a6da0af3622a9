/*
 * Declares the address-book operations the app uses (listing, searching, single lookup, photos,
 * highlighting, and insert, edit and delete) and hands out one shared implementation chosen by the
 * running API level. The constructor is protected, so callers outside the package and its
 * subclasses must go through getInstance.
 */
package com.alvevex.tmap.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;

import java.util.List;

public abstract class ContactsAccessor {
	/**
	 * Plain aliases of ContactsContract names; they hold the same strings and URI as the framework
	 * constants.
	 */
	public static final String COLUMN_ID = ContactsContract.Contacts._ID;
	public static final String COLUMN_DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
	public static final String COLUMN_SORT_KEY = ContactsContract.Contacts.SORT_KEY_PRIMARY;
	public static final Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	public static final String COLUMN_PHOTO_ID = ContactsContract.Contacts.PHOTO_ID;
	public static final String COLUMN_STARRED = ContactsContract.Contacts.STARRED;

	protected ContactsAccessor() {
	}

	/**
	 * Created on the first getInstance call and reused for the rest of the process; it is read and
	 * written only inside the synchronized getInstance.
	 */
	private static ContactsAccessor instance;

	/**
	 * Synchronized on the class, so two threads calling at once cannot both see null and create
	 * separate instances.
	 */
	public static synchronized ContactsAccessor getInstance() {
		if (instance == null) {
			// Checks the newest level first: KitKat (19) and above get ContactsApi19, levels 14
			// through 18 get ContactsApi14, and anything lower gets ContactsApi8. The choice is
			// made once, and later calls return the same object.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				instance = new ContactsApi19();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				instance = new ContactsApi14();
			} else {
				instance = new ContactsApi8();
			}
		}
		return instance;
	}

	/**
	 * 获取所有联系人 列表
	 */
	public abstract List<ContactInfo> getAllContacts(Context activity);

	/**
	 * 检索所有联系人（电话号码） 列表
	 */
	public abstract List<ContactInfo> searchContacts(Context activity, String number);

	/**
	 * 检索指定联系人  联系人ID
	 */
	public abstract ContactInfo getContactInfo(Context activity, Long contactId);

	/**
	 * 检索所有联系人（联系人名字） 列表
	 */
	public abstract List<ContactInfo> getContactsByName(Context activity, String name);

	/**
	 * 检索所有联系人（电话号码） 列表
	 */
	public abstract List<ContactInfo> getContactsByNumber(Context activity, String number);

	/**
	 * 获取电话号码对应的联系人姓名
	 */
	public abstract String getContactNameByNumber(Context context, String number);

	/**
	 * 根据photo_id 获取联系人头像(bitmap)
	 */
	public abstract Bitmap getContactPhoto(Context activity, Long contactId);

	/**
	 * 根据contact_id 获取联系人头像(Uri)
	 */
	public abstract Bitmap loadPhoto(Context activity, Uri uri);


	/**
	 * 根据startIndex，endIndex 高亮处理
	 */
	public abstract SpannableStringBuilder highlightRange(String str, int start, int end);

	/**
	 * 拼音高亮处理
	 */
	public abstract SpannableStringBuilder highlightPinyin(String str, String query);

	/**
	 * 拼音高亮处理*
	 **/
	public abstract SpannableStringBuilder highlightName(String str, String query);

	/**
	 * 添加联系人**
	 */
	public abstract void insertContact(Context context, String number);

	/**
	 * 编辑联系人
	 */
	public abstract void editContact(Context context, Long contactId);

	/**
	 * 删除联系人
	 */
	public abstract boolean deleteContact(Context activity, Long contactId);
}
