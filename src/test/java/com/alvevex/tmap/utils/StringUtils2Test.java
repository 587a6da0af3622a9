package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Cutting voice commands, WeChat read-outs and SMS bodies into their parts. */
public class StringUtils2Test {

    @Test
    public void betweenTakesTheTextInsideTheMarks() {
        assertEquals("2", StringUtils2.substringBetween("预约第2个", "第", "个"));
    }

    @Test
    public void betweenIsEmptyWhenAMarkIsMissing() {
        assertEquals("", StringUtils2.substringBetween("预约第2", "第", "个"));
        assertEquals("", StringUtils2.substringBetween("预约2个", "第", "个"));
    }

    /** An SMS such as "1）确认（取消）" has a closing mark before the opening one; the receiver must not crash on it. */
    @Test
    public void betweenLooksForTheCloseAfterTheOpen() {
        assertEquals("取消", StringUtils2.substringBetween("1）确认（取消）", "（", "）"));
    }

    @Test
    public void afterAndBeforeSplitAtTheFirstMark() {
        assertEquals("张三", StringUtils2.substringBefore("张三发来微信说:你好", "发来微信说:"));
        assertEquals("你好", StringUtils2.substringAfter("张三发来微信说:你好", "发来微信说:"));
    }

    @Test
    public void afterAndBeforeAreEmptyWithoutTheMark() {
        assertEquals("", StringUtils2.substringAfter("导航", "导航到"));
        assertEquals("", StringUtils2.substringBefore("你好", "说:"));
    }
}
