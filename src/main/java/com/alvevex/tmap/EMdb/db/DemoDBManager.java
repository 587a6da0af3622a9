/*
 * Persists chat contacts, invitation messages and two disabled-id lists in the SQLite database
 * opened through DbOpenHelper, with one shared instance serving the app. Each data method gets the
 * database from the helper on every call and works on the tables "uers", "pref" and
 * "new_friends_msgs". Except getList, each one skips its work when the database is not open. The
 * methods that touch the database are synchronized on the instance, so calls from different
 * threads run one at a time. closeDB closes the helper and drops the instance, so the next
 * getInstance builds a new manager with a fresh helper.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.EaseUser;
import com.alvevex.tmap.bean.InviteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * demo中用于操作数据库的类，保存联系人和好友邀请消息等数据
 */
public class DemoDBManager {
    /**
     * Created eagerly when the class loads; only closeDB sets it to null, after which getInstance
     * creates a replacement.
     */
    static private DemoDBManager dbMgr = new DemoDBManager();
    private DbOpenHelper dbHelper;

    private DemoDBManager() {
        dbHelper = DbOpenHelper.getInstance(TMapApplication.getAppContext());
    }

    /**
     * Static and synchronized on the class, so after closeDB two threads cannot both create a new
     * manager.
     */
    public synchronized static DemoDBManager getInstance() {
        if (dbMgr == null) {
            dbMgr = new DemoDBManager();
        }
        return dbMgr;
    }

    /**
     * save contact list
     *
     * @param contactList
     */
    synchronized public void saveContactList(List<EaseUser> contactList) {
        // Replaces the whole contact table: every row is deleted first, so an empty list leaves
        // the table empty and contacts missing from the list are gone.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("uers", null, null);
            for (EaseUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                // Nick and avatar are put only when non-null, so a missing value leaves the column
                // at its default instead of writing an explicit value.
                if (user.getNickname() != null) {
                    values.put("nick", user.getNickname());
                }
                if (user.getAvatar() != null) {
                    values.put("avatar", user.getAvatar());
                }
                // replace inserts the row, or replaces an existing row that conflicts with it on a
                // unique key.
                db.replace("uers", null, values);
            }
        }
    }

    /**
     * Builds a map keyed by username from every row of uers; an unopened database yields an empty
     * map, never null.
     */
    synchronized public Map<String, EaseUser> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from uers", null);
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                EaseUser user = new EaseUser(username);
                user.setNickname(nick);
                user.setAvatar(avatar);
                // Rows with one of these four usernames get their initial letter set to the empty
                // string; other rows keep what the EaseUser constructor gave them.
                if (username.equals("item_new_friends") || username.equals("item_groups")
                        || username.equals("item_chatroom") || username.equals("item_robots")) {
                    user.setInitialLetter("");
                }
                users.put(username, user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * Removes every row with this username; a name with no row changes nothing.
     */
    synchronized public void deleteContact(String tosername) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("uers", "username = ?", new String[]{tosername});
        }
    }

    /**
     * Same column rules as each row of saveContactList, but other rows are kept, so this adds or
     * overwrites a single contact.
     */
    synchronized public void saveContact(EaseUser user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        if (user.getNickname() != null)
            values.put("nick", user.getNickname());
        if (user.getAvatar() != null)
            values.put("avatar", user.getAvatar());

        // The values are built before the open check; only the write is skipped when the database
        // is closed.
        if (db.isOpen()) {
            db.replace("uers", null, values);
        }
    }

    public void setDisabledGroups(List<String> groups) {
        setList("disabled_groups", groups);
    }

    public List<String> getDisabledGroups() {
        return getList("disabled_groups");
    }

    public void setDisabledIds(List<String> ids) {
        setList("disabled_ids", ids);
    }

    public List<String> getDisabledIds() {
        return getList("disabled_ids");
    }

    // stores the list as one "$"-separated string in the given column of the pref table
    synchronized private void setList(String column, List<String> strList) {
        StringBuilder strBuilder = new StringBuilder();

        // Each id is followed by "$", so ["a","b"] becomes "a$b$" and an empty list becomes the
        // empty string.
        for (String hxid : strList) {
            strBuilder.append(hxid).append("$");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(column, strBuilder.toString());
            // With no where clause the column is set in every row of pref, and no row is inserted
            // if the table has none.
            db.update("pref", values, null, null);
        }
    }

    /**
     * Reads the column from the first pref row and returns null when there is no row or the value
     * is null or empty, so an empty list saved by setList reads back as null, not as an empty
     * list.
     */
    synchronized private List<String> getList(String column) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // column is spliced into the SQL text, so it must be an existing column of pref; callers
        // pass only the two constant names above.
        Cursor cursor = db.rawQuery("select " + column + " from pref", null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        String strVal = cursor.getString(0);
        if (strVal == null || strVal.equals("")) {
            cursor.close();
            return null;
        }
        cursor.close();

        // split drops trailing empty strings, so "a$b$" gives ["a","b"]; a value made only of "$"
        // signs gives an empty array and a null result.
        String[] array = strVal.split("\\$");
        if (array.length > 0) {
            List<String> list = new ArrayList<String>();
            Collections.addAll(list, array);
            return list;
        }
        return null;
    }

    /**
     * Inserts one invitation row and returns its rowid, or -1 if the database is not open.
     */
    synchronized public Integer saveMessage(InviteMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("username", message.getFrom());
            values.put("groupid", message.getGroupId());
            values.put("groupname", message.getGroupName());
            values.put("reason", message.getReason());
            values.put("time", message.getTime());
            // Status is stored as the enum ordinal and getMessagesList maps it back with
            // values()[status], so reordering InviteMessageStatus changes the meaning of stored
            // rows.
            values.put("status", message.getStatus().ordinal());
            values.put("groupinviter", message.getGroupInviter());
            db.insert("new_friends_msgs", null, values);
            // last_insert_rowid() reports the latest insert on this connection; the synchronized
            // lock keeps other inserts made through this manager from landing between the insert
            // and this read.
            Cursor cursor = db.rawQuery("select last_insert_rowid() from new_friends_msgs", null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Applies the caller's column values to the row whose id equals msgId; an unknown id updates
     * nothing.
     */
    synchronized public void updateMessage(int msgId, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update("new_friends_msgs", values, "id = ?", new String[]{String.valueOf(msgId)});
        }
    }

    /**
     * Rebuilds each row of new_friends_msgs into an InviteMessage in cursor order; an unopened
     * database yields an empty list.
     */
    synchronized public List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from new_friends_msgs desc", null);
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String from = cursor.getString(cursor.getColumnIndex("username"));
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
                String reason = cursor.getString(cursor.getColumnIndex("reason"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                String groupInviter = cursor.getString(cursor.getColumnIndex("groupinviter"));
                msg.setId(id);
                msg.setFrom(from);
                msg.setGroupId(groupid);
                msg.setGroupName(groupname);
                msg.setReason(reason);
                msg.setTime(time);
                msg.setGroupInviter(groupInviter);
                // A stored status outside the enum's range throws ArrayIndexOutOfBoundsException
                // here.
                msg.setStatus(InviteMessage.InviteMessageStatus.values()[status]);
                msgs.add(msg);
            }
            cursor.close();
        }
        return msgs;
    }

    /**
     * Removes every invitation from this username, whatever its group.
     */
    synchronized public void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("new_friends_msgs", "username = ?", new String[]{from});
        }
    }

    synchronized public void deleteGroupMessage(String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("new_friends_msgs", "groupid = ?", new String[]{groupId});
        }
    }

    /**
     * Narrower than the one-argument overload: both the group id and the username must match.
     */
    synchronized public void deleteGroupMessage(String groupId, String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("new_friends_msgs", "groupid = ? AND username = ? ",
                    new String[]{groupId, from});
        }
    }

    /**
     * Reads unreadMsgCount from the first row the query returns; with no rows, or a closed
     * database, the result is 0.
     */
    synchronized int getUnreadNotifyCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select unreadMsgCount from new_friends_msgs", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Writes the same count into every row of new_friends_msgs, which keeps the first-row value
     * read by getUnreadNotifyCount in step; with no rows nothing is stored and the getter returns
     * 0.
     */
    synchronized void setUnreadNotifyCount(int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("unreadMsgCount", count);
            db.update("new_friends_msgs", values, null, null);
        }
    }

    /**
     * After this, getInstance builds a new manager; code still holding the old instance keeps the
     * helper this call closed.
     */
    synchronized public void closeDB() {
        if (dbHelper != null) {
            dbHelper.closeDB();
        }
        dbMgr=null;
    }

}
