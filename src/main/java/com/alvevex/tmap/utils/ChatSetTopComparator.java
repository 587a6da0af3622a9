/*
 * Raw comparator that casts both arguments to ChatSetTopDbBean and orders them by their time field
 * descending, larger values first, returning 0 for equal times.
 */
package com.alvevex.tmap.utils;

import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;

import java.util.Comparator;

public class ChatSetTopComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((ChatSetTopDbBean) o1, (ChatSetTopDbBean) o2);
    }

    public int compareByTime(ChatSetTopDbBean bean1, ChatSetTopDbBean bean2) {
        if (bean1.time > bean2.time) {
            // o1> o2 返回负数，大值在前
            return -1;
        } else if (bean1.time < bean2.time) {
            // o1< o2 返回正数，小值在后
            return 1;
        } else {
            return 0;
        }
    }
}
