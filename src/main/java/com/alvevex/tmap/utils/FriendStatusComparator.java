package com.alvevex.tmap.utils;

import com.alvevex.tmap.bean.FriendStatus;

import java.util.Comparator;

/**
 * Orders phone-book friends by their upper-cased pinyin (sortPin), A to Z. An entry without a
 * sortPin sorts first.
 */
public class FriendStatusComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareSortPin((FriendStatus) o1, (FriendStatus) o2);
    }

    public int compareSortPin(FriendStatus friend1, FriendStatus friend2) {
        String pin1 = friend1.getSortPin() == null ? "" : friend1.getSortPin();
        String pin2 = friend2.getSortPin() == null ? "" : friend2.getSortPin();
        return pin1.compareTo(pin2);
    }
}
