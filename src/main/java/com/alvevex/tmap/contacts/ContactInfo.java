/*
 * Carries one address-book contact between the contacts accessors and their callers: provider id,
 * display name, provider sort key, star flag, photo bitmap and photo id, the full pinyin of the
 * name, and its phone entries. Accessors build instances with the no-argument constructor and fill
 * them through setters, so any field they skip keeps its constructor default. PhoneInfo is an
 * inner class bound to its owning ContactInfo; it keeps the provider's phone type code as text and
 * turns it into a localized label only when getTypeLabel is called.
 */
package com.alvevex.tmap.contacts;

import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alvevex.tmap.TMapApplication;

import java.util.List;

public class ContactInfo {

    private Long contactId;//联系人Id

    private String name;//姓名

    private String py;//排序键

    private boolean starred;//星标

    private Bitmap contactPhoto;//头像

    private Long photoId;//头像ID

    private String fullPy;//全拼

    /**
     * Stays null unless a caller sets it, and getAllContacts does not set it, so check for null
     * before iterating.
     */
    private List<PhoneInfo> phoneInfoList;

    /**
     * Defaults are a null id and phone list, an empty name, sort key and pinyin, not starred, no
     * bitmap, and a photo id of 0 rather than null.
     */
    public ContactInfo() {
        contactId = null;
        name = "";
        py = "";
        starred = false;
        contactPhoto = null;
        photoId = 0L;
        phoneInfoList = null;
        fullPy = "";
    }


    public ContactInfo(Long contactId, String name, String py, boolean starred, Bitmap contactPhoto, Long photoId, List<PhoneInfo> phoneInfoList, String fullPy) {
        this.contactId = contactId;
        this.name = name;
        this.py = py;
        this.starred = starred;
        this.contactPhoto = contactPhoto;
        this.photoId = photoId;
        this.phoneInfoList = phoneInfoList;
        this.fullPy = fullPy;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public List<PhoneInfo> getPhoneInfoList() {
        return phoneInfoList;
    }

    public void setPhoneInfoList(List<PhoneInfo> phoneInfoList) {
        this.phoneInfoList = phoneInfoList;
    }

    public String getFullPy() {
        return fullPy;
    }

    public void setFullPy(String fullPy) {
        this.fullPy = fullPy;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "contactId=" + contactId +
                ", name='" + name + '\'' +
                ", py='" + py + '\'' +
                ", starred=" + starred +
                ", contactPhoto=" + contactPhoto +
                ", photoId=" + photoId +
                ", phoneInfoList=" + phoneInfoList +
                ", fullPy='" + fullPy + '\'' +
                '}';
    }

    /**
     * Non-static, so each entry must be created through an existing contact, as contact.new
     * PhoneInfo(number, type).
     */
    public class PhoneInfo {

        private String number;//电话号码

        private String type;//号码类型 手机/公司/住宅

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
         * Returns "" for a null or empty type. Otherwise type must hold a decimal integer, because
         * Integer.parseInt throws NumberFormatException on anything else.
         */
        public String getTypeLabel() {
            if(!TextUtils.isEmpty(type)){
                return getTypeLabelResource(Integer.parseInt(type));
            }else{
                return "";
            }

        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Maps the code to a framework string resource id with Phone.getTypeLabelResource and
         * resolves it through the application context, so no Activity is needed.
         */
        private String getTypeLabelResource(int typeValue) {

            return TMapApplication.getAppContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(typeValue));
        }

        @Override
        public String toString() {
            return "PhoneInfo{" +
                    "number='" + number + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
