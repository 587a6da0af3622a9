package com.alvevex.tmap.contacts;

import android.content.Context;
import android.net.Uri;

import com.alvevex.tmap.utils.LogManager;

public class ContactsApi19 extends ContactsApi14 {
	public static final String PHONEBOOK_LABEL = "phonebook_label";
	public static final String PHOTO_URI = "photo_uri";

	/**
	 * Deletes through the contacts URI by _id instead of through raw contacts. It returns
	 * true only if a row was removed, and false for a null id.
	 */
	@Override
	public boolean deleteContact(Context activity, Long contactId) {
		if (contactId == null) {
			return false;
		}

		LogManager.errorTagged("deleteContact", "contactId:" + contactId);
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		if (activity.getContentResolver().delete(uri, "_id = ?", new String[]{contactId.toString()}) > 0) {
			return true;
		}
		return false;
	}
}
