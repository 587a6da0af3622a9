package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.PhoneDto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The orders of the friend, city and contact lists (A–Z with "@" on top and "#" at the end) and of pinned chats. */
public class ComparatorsTest {

    private static SortModel model(String letters, String key) {
        SortModel m = new SortModel();
        m.setSortLetters(letters);
        m.setSortKey(key);
        m.setName(letters + key);
        return m;
    }

    private static PhoneDto phone(String letters, String pin) {
        PhoneDto p = new PhoneDto();
        p.setSortLetters(letters);
        p.setSortPin(pin);
        p.setName(letters + pin);
        return p;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<String> sorted(java.util.Comparator c, List<T> items, java.util.function.Function<T, String> name) {
        List<T> copy = new ArrayList<>(items);
        Collections.sort(copy, c);
        List<String> names = new ArrayList<>();
        for (T t : copy) {
            names.add(name.apply(t));
        }
        return names;
    }

    @Test
    public void atSignFirstHashLastOthersBySortKey() {
        List<SortModel> list = Arrays.asList(model("#", "9"), model("W", "wang"), model("@", null), model("L", "li"));
        assertEquals(Arrays.asList("@null", "Lli", "Wwang", "#9"), sorted(new SortKeyComparator(), list, SortModel::getName));
    }

    @Test
    public void withoutSortKeyLettersDecide() {
        List<SortModel> list = Arrays.asList(model("Z", null), model("B", "b"));
        assertEquals(Arrays.asList("Bb", "Znull"), sorted(new SortKeyComparator(), list, SortModel::getName));
    }

    @Test
    public void contactsAtSignFirstHashLastOthersByPinyin() {
        List<PhoneDto> list = Arrays.asList(phone("#", "123"), phone("Z", "zhang"), phone("@", "a"), phone("C", "chen"));
        assertEquals(Arrays.asList("@a", "Cchen", "Zzhang", "#123"), sorted(new PhoneComparator(), list, PhoneDto::getName));
    }

    @Test
    public void friendsWithoutPinyinComeFirst() {
        FriendStatus b = new FriendStatus(1, "1", "u1", "b", null, "B");
        FriendStatus none = new FriendStatus(2, "2", "u2", "none", null, null);
        FriendStatus a = new FriendStatus(3, "3", "u3", "a", null, "A");
        assertEquals(Arrays.asList("u2", "u3", "u1"),
                sorted(new FriendStatusComparator(), Arrays.asList(b, none, a), FriendStatus::getUserId));
    }

    @Test
    public void latestPinnedChatComesFirst() {
        ChatSetTopDbBean older = new ChatSetTopDbBean();
        older.insertData("old", 1000L);
        ChatSetTopDbBean newer = new ChatSetTopDbBean();
        newer.insertData("new", Long.MAX_VALUE);
        assertEquals(Arrays.asList("new", "old"),
                sorted(new ChatSetTopComparator(), Arrays.asList(older, newer), ChatSetTopDbBean::getUserId));
    }
}
