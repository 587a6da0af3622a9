/*
 * Static helpers that copy friends between Friend objects and FriendDbBean rows through DBFlow
 * queries. Removal is mostly a soft delete: a row gets isDelete set to true and stays in the
 * table. Every read method copies that flag into the returned Friend instead of filtering deleted
 * rows out. The read methods and the single-row writers return an empty result, or do nothing,
 * when UserPrefs.isLogin() is false; saveFriendsAll and saveFriends run without that check.
 */
package com.alvevex.tmap.EMdb.db;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友信息相关数据库方法
 */

public class FriendDao {

    /**
     * Used only as the log tag in deleteFriendInfo.
     */
    private static final String TAG = FriendDao.class.getSimpleName();

    /**
     * 保存同路人的好友信息（不在列表中的好友仅标记为删除）
     */
    public static void saveFriendsAll(List<Friend> friendList) {
        // A null list leaves the table untouched, but an empty list marks every live row deleted
        // in the first pass.
        if (friendList == null) return;
        // First pass: a live row whose tmapId matches an incoming friend, compared
        // case-insensitively, is removed outright, while any other live row is marked deleted.
        // Rows already marked deleted are skipped. The local flag named delete means "present in
        // the incoming list".
        List<FriendDbBean> friendDbBeans = SQLite.select().from(FriendDbBean.class).queryList();
        for (FriendDbBean friendsDbBean : friendDbBeans) {
            if (!friendsDbBean.isDelete) {
                boolean delete = false;
                for (Friend friend : friendList) {
                    // Calls equalsIgnoreCase on the stored tmapId, so stored rows must have a
                    // non-null tmapId. A null incoming tmapId simply never matches.
                    if (friendsDbBean.getTmapId().equalsIgnoreCase(friend.getTmapId())) {
                        delete = true;
                        break;
                    }
                }
                if (delete) {
                    friendsDbBean.delete();
                } else {
                    friendsDbBean.setDelete(true);
                    friendsDbBean.update();
                }
            }
        }

        // Second pass. Example: the table holds live A, deleted B and live C, and A and B arrive.
        // A's row was removed above and is inserted again from the incoming data. B is revived and
        // keeps its stored avatar and names. C stays marked deleted.
        for (Friend friend : friendList) {
            // The deleted rows are queried again on each iteration, so a row revived for an
            // earlier friend is no longer a candidate.
            List<FriendDbBean> friendDbBeans1 = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.isDelete.eq(true)).queryList();
            boolean haveDeleteTrue = false;
            for (FriendDbBean friendsDbBean : friendDbBeans1) {
                if (friendsDbBean.getTmapId().equalsIgnoreCase(friend.getTmapId())) {
                    friendsDbBean.setDelete(false);
                    friendsDbBean.update();
                    haveDeleteTrue = true;
                    break;
                }
            }

            if (!haveDeleteTrue) {
                FriendDbBean friendsDbBean = new FriendDbBean();
                friendsDbBean.insertData(friend.getId(), friend.getAvatar(), friend.getTmapId(), friend.getNickname(), friend.getUserId(), friend.getRemarkName(), friend.getPhoneNumber());
                // DBFlow's save() updates the row instead of inserting one when a row with the
                // same id already exists.
                friendsDbBean.save();
            }
        }
    }


    /**
     * 保存同路人的好友信息
     */
    public static void saveFriends(List<Friend> FriendList) {
        if (FriendList == null) return;
        List<FriendDbBean> friendDbBeans1 = SQLite.select().from(FriendDbBean.class).queryList();
        if (friendDbBeans1 != null) {
            // Marks every row deleted by rewriting all its columns with their own values and the
            // flag set to true. A failing update is caught and ignored, so the loop goes on to the
            // next row.
            for (int i = 0; i < friendDbBeans1.size(); i++) {
                FriendDbBean friendDbBean = friendDbBeans1.get(i);
                try {
                    friendDbBean.updateIsDelete(friendDbBean.getId(), friendDbBean.getAvatar(), friendDbBean.getTmapId(),
                            friendDbBean.getNickname(), friendDbBean.getUserId(),
                            true, friendDbBean.getRemarkName(), friendDbBean.getPhoneNumber());
                    friendDbBean.update();
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
        friendDbBeans1 = SQLite.select().from(FriendDbBean.class).queryList();
        // For each incoming friend, the first row with its userId is removed if it is still live.
        // A fresh bean with isDelete false is then saved, and it overwrites any row that shares
        // its id. Friends in the list end up live, and all other rows stay marked deleted.
        for (Friend Friend : FriendList) {
            FriendDbBean FriendDbBean = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.userId.eq(Friend.getUserId())).querySingle();
            if (FriendDbBean != null) {
                if (!FriendDbBean.isDelete) {
                    FriendDbBean.delete();
                }
            }
            FriendDbBean FriendDbBean1 = new FriendDbBean();
            FriendDbBean1.insertData(Friend.getId(), Friend.getAvatar(), Friend.getTmapId(), Friend.getNickname(), Friend.getUserId(), Friend.getRemarkName(),
                    Friend.getPhoneNumber());
            FriendDbBean1.save();
        }
    }


    /**
     * 从数据库获取同路人好友信息
     */
    public static List<Friend> getFriendsDao() {
        // The query runs before the login check, but a logged-out caller still gets an empty list.
        // Deleted rows are included and carry their flag.
        List<Friend> Friends = new ArrayList<>();
        List<FriendDbBean> FriendDbBeans = SQLite.select().from(FriendDbBean.class).queryList();
        if (!UserPrefs.isLogin()) return Friends;
        if (FriendDbBeans != null) {
            for (int i = 0; i < FriendDbBeans.size(); i++) {
                Friend Friend = new Friend();
                Friend.setId(FriendDbBeans.get(i).getId());
                Friend.setUserId(FriendDbBeans.get(i).getUserId());
                Friend.setAvatar(FriendDbBeans.get(i).getAvatar());
                Friend.setTmapId(FriendDbBeans.get(i).getTmapId());
                Friend.setNickname(FriendDbBeans.get(i).getNickname());
                Friend.setDelete(FriendDbBeans.get(i).isDelete());
                Friend.setRemarkName(FriendDbBeans.get(i).getRemarkName());
                Friend.setPhoneNumber(FriendDbBeans.get(i).getPhoneNumber());
                Friends.add(Friend);
            }
        }
        return Friends;
    }


    /**
     * 根据userId从数据库获取同路人好友信息
     */
    public static Friend getFriendDao(String userId) {
        // Always returns a non-null Friend. It is left unfilled when logged out, when no row
        // matches, or when the query throws, so callers must check its fields, such as
        // getUserId(), rather than test for null.
        Friend Friend = new Friend();
        FriendDbBean FriendDbBeans = null;
        try {
            // querySingle takes the first matching row if several rows share the userId.
            FriendDbBeans = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.userId.eq(userId)).querySingle();
            if (!UserPrefs.isLogin()) return Friend;
            if (FriendDbBeans != null) {
                Friend.setId(FriendDbBeans.getId());
                Friend.setUserId(FriendDbBeans.getUserId());
                Friend.setAvatar(FriendDbBeans.getAvatar());
                Friend.setTmapId(FriendDbBeans.getTmapId());
                Friend.setNickname(FriendDbBeans.getNickname());
                Friend.setDelete(FriendDbBeans.isDelete());
                Friend.setRemarkName(FriendDbBeans.getRemarkName());
                Friend.setPhoneNumber(FriendDbBeans.getPhoneNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Friend;
    }


    /**
     * 根据手机号从数据库获取同路人好友信息
     */
    public static Friend getFriendDaoByPhoneNumber(String phoneNumber) {
        Friend Friend = new Friend();
        // No try block here: an exception from the query reaches the caller. Otherwise it follows
        // the same empty-Friend rules as getFriendDao.
        FriendDbBean FriendDbBeans = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.phoneNumber.eq(phoneNumber)).querySingle();
        if (!UserPrefs.isLogin()) return Friend;
        if (FriendDbBeans == null) return Friend;
        Friend.setId(FriendDbBeans.getId());
        Friend.setUserId(FriendDbBeans.getUserId());
        Friend.setAvatar(FriendDbBeans.getAvatar());
        Friend.setTmapId(FriendDbBeans.getTmapId());
        Friend.setNickname(FriendDbBeans.getNickname());
        Friend.setDelete(FriendDbBeans.isDelete());
        Friend.setRemarkName(FriendDbBeans.getRemarkName());
        Friend.setPhoneNumber(FriendDbBeans.getPhoneNumber());
        return Friend;
    }


    /**
     * 根据tmapId从数据库获取同路人好友信息
     */
    public static Friend getFriendByTmapIdDao(String tmapId) {
        Friend Friend = new Friend();
        // Matches tmapId with SQL equality, which is case-sensitive under SQLite's default
        // collation, unlike the case-insensitive compare in saveFriendsAll.
        FriendDbBean FriendDbBeans = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.tmapId.eq(tmapId)).querySingle();
        if (!UserPrefs.isLogin()) return Friend;
        if (FriendDbBeans == null) return Friend;
        Friend.setId(FriendDbBeans.getId());
        Friend.setUserId(FriendDbBeans.getUserId());
        Friend.setAvatar(FriendDbBeans.getAvatar());
        Friend.setTmapId(FriendDbBeans.getTmapId());
        Friend.setNickname(FriendDbBeans.getNickname());
        Friend.setDelete(FriendDbBeans.isDelete());
        Friend.setRemarkName(FriendDbBeans.getRemarkName());
        Friend.setPhoneNumber(FriendDbBeans.getPhoneNumber());
        return Friend;
    }


    /**
     * 删除同路人好友信息
     */
    public static void deleteFriendInfo(String userId) {
        if (!UserPrefs.isLogin()) return;
        // Soft delete: the row stays and only its flag changes. The boolean result of update() is
        // written to the log at error level.
        FriendDbBean friendsDbBean = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.userId.eq(userId)).querySingle();
        if (friendsDbBean != null) {
            friendsDbBean.setDelete(true);
            boolean delFriendDbBean = friendsDbBean.update();
            Log.e(TAG, "删除同路人成功？===" + delFriendDbBean);
        }
    }


    /**
     * 设置同路人状态
     */
    public static void setDeleteFriendFlag(String userId, boolean isDelete) {
        if (!UserPrefs.isLogin()) return;
        // Sets the flag in either direction; does nothing if no row has this userId.
        FriendDbBean friendsDbBean = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.userId.eq(userId)).querySingle();
        if (friendsDbBean != null) {
            friendsDbBean.setDelete(isDelete);
            friendsDbBean.update();
        }
    }


    /**
     * 设置同路人的备注名
     */
    public static void setFriendNickName(String userId, String remarkNickName) {
        if (!UserPrefs.isLogin()) return;
        // Writes remarkName only; the stored nickname is left as it is.
        FriendDbBean friendsDbBean = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.userId.eq(userId)).querySingle();
        if (friendsDbBean != null) {
            friendsDbBean.setRemarkName(remarkNickName);
            friendsDbBean.update();
        }
    }


    public static void saveFriend(String userId, UserInfo userInfo) {
        if (!UserPrefs.isLogin()) return;
        // Inserts only when no row has this userId. An existing row stays unchanged even if
        // userInfo differs, and userInfo is read only on the insert path.
        FriendDbBean friendsDbBean = SQLite.select().from(FriendDbBean.class).where(FriendDbBean_Table.userId.eq(userId)).querySingle();
        if (friendsDbBean == null) {
            FriendDbBean f = new FriendDbBean();
            // The id comes from getGuid(), and the nickname also seeds remarkName.
            f.insertData(userInfo.getGuid(), userInfo.getAvatar(), userInfo.getTmapId(), userInfo.getNickname(), userId, userInfo.getNickname(), userInfo.getPhoneNumber());
            f.save();
        }
    }
}
