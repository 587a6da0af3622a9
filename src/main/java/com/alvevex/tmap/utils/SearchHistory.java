/*
 * Keeps a most-recent-first list of search strings in private SharedPreferences. The list is
 * stored as one string under a single key, with each entry followed by a comma. Every method opens
 * the preferences itself, splits the stored string into a list, edits it and writes it back with a
 * blocking commit, so no state lives in the class between calls.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <br> ClassName:   SearchHistory
 * <br> Description: 搜索记录保存
 * <br>
 */

public class SearchHistory {
    private static final String PREFS_NAME = "superservice_ly";
    private static final String HISTORY_KEY = "linya_history";

    /**
     * 增加历史记录
     */
    public static void addHistory(String record, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Null or empty records are ignored, so they never change the stored list.
        if (TextUtils.isEmpty(record)) {
            return;
        }

        List<String> list;

        String history = sharedPreferences.getString(HISTORY_KEY, "");
        // String.split drops trailing empty strings, so a stored "a,b," gives [a, b], while an
        // empty store gives one empty element rather than an empty array.
        String strings[] = history.split(",");
        list = new ArrayList<>(Arrays.asList(strings));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (list.size() > 0) {
            // The first equal entry is removed before re-adding, so a repeated search moves to the
            // front instead of appearing twice: stored "b,a," plus "a" becomes [a, b] and is saved
            // as "a,b,".
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                if (record.equals(item)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, record);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i) + ",");
            }

            edit.putString(HISTORY_KEY, stringBuilder.toString());
            edit.commit();
        } else {
            edit.putString(HISTORY_KEY, record + ",");
            edit.commit();
        }
    }

    /**
     * 获取所有的历史记录
     */
    public static List<String> getHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String history = sharedPreferences.getString(HISTORY_KEY, "");
        String strings[] = history.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(strings));
        // An empty store splits into one empty string; clearing it lets callers get an empty list.
        if (list.size() == 1 && list.get(0).equals("")) {
            list.clear();
        }
        return list;
    }

    /**
     * 清除历史记录
     */
    public static void clearHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() wipes every key in this preferences file, not only the history key.
        editor.clear();
        editor.commit();
    }

    /**
     * 删除指定的历史记录
     */
    public static void removeHistory(String search, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> list;

        String history = sharedPreferences.getString(HISTORY_KEY, "");
        String strings[] = history.split(",");
        list = new ArrayList<>(Arrays.asList(strings));

        // Only the first entry equal to search is removed; if the value is absent the list is
        // unchanged but is still rewritten.
        list.remove(search);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i) + ",");
        }

        editor.putString(HISTORY_KEY, stringBuilder.toString());
        editor.commit();
    }

}
