package com.alvevex.tmap.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 输入校验（手机号、密码、验证码、邀请码）与 ListView 按内容撑开高度。
 */
public class ValidationUtils {

    /** 1 开头的 11 位手机号 */
    public static boolean isMobilePhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** 6 到 16 位，字母和数字都要有 */
    public static boolean isValidPassword(String text) {
        return text != null && text.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}");
    }

    public static boolean isFourDigits(String text) {
        return text != null && text.matches("\\d{4}");
    }

    public static boolean isSixDigits(String text) {
        return text != null && text.matches("\\d{6}");
    }

    public static boolean isFiveAlnum(String text) {
        return text != null && text.matches("[A-Za-z0-9]{5}");
    }

    public static boolean isAlnumSevenChars(String text) {
        return text != null && text.matches("[A-Za-z0-9]{7}");
    }

    /** 把 ListView 的高度设为全部条目的高度（嵌在滚动容器中时） */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
