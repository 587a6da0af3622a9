package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Names turned into pinyin so the voice handlers can match what was heard against contacts and groups. */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void chineseBecomesLowerCasePinyinWithoutTones() {
        assertEquals("lvxing", PinyinUtils.toPinyin("旅行"));
    }

    @Test
    public void digitsAreSpokenAndPunctuationDropped() {
        assertEquals("sanhaolouA", PinyinUtils.toPinyin("3号楼，A!"));
    }

    @Test
    public void plainPinyinKeepsDigits() {
        assertEquals("3haolou", PinyinUtils.toPlainPinyin("3号楼"));
    }

    @Test
    public void emptyNameGivesEmptyPinyin() {
        assertEquals("", PinyinUtils.toPinyin(null));
    }

    @Test
    public void initialsAreUpperCaseFirstLetters() {
        assertEquals("ZGM2", PinyinUtils.getPinyinInitials("中国梦2"));
    }
}
