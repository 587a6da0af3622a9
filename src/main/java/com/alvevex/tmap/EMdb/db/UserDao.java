package com.alvevex.tmap.EMdb.db;

import android.content.Context;

import com.alvevex.tmap.bean.EaseUser;

import java.util.List;

/**
 * 即时通讯联系人的存取（表 uers，经 DemoDBManager）。
 */
public class UserDao {

    public UserDao(Context context) {
    }

    public void saveContactList(List<EaseUser> contactList) {
        DemoDBManager.getInstance().saveContactList(contactList);
    }

    public void saveContact(EaseUser user) {
        DemoDBManager.getInstance().saveContact(user);
    }

    public void deleteContact(String username) {
        DemoDBManager.getInstance().deleteContact(username);
    }
}
