package com.alvevex.tmap.utils;

import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.SearchHis_Table;
import com.hyphenate.chat.EMMessage;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * 聊天消息的枚举属性与数据库中整数的互转，以及搜索历史的删除。
 */
public class DbUtils {

    public static int chatTypeToInt(EMMessage.ChatType type) {
        return type == null ? 0 : type.ordinal();
    }

    public static EMMessage.ChatType intToChatType(int value) {
        return EMMessage.ChatType.values()[value];
    }

    public static int messageTypeToInt(EMMessage.Type type) {
        return type == null ? 0 : type.ordinal();
    }

    public static EMMessage.Type intToMessageType(int value) {
        return EMMessage.Type.values()[value];
    }

    public static int directToInt(EMMessage.Direct direct) {
        return direct == null ? 0 : direct.ordinal();
    }

    public static EMMessage.Direct intToDirect(int value) {
        return EMMessage.Direct.values()[value];
    }

    public static EMMessage.Status intToStatus(int value) {
        return EMMessage.Status.values()[value];
    }

    /** 删除该地址的搜索历史 */
    public static void removeSearchHistory(String address) {
        List<SearchHis> list = new Select().from(SearchHis.class).where(SearchHis_Table.address.eq(address)).queryList();
        for (SearchHis his : list) {
            his.delete();
        }
    }
}
