package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text shown for a failure code from the server. */
public class ConstantTest {

    @Test
    public void knownCodeHasItsText() {
        assertEquals("队伍成员已满", Constant.getErrorMessage(30013));
        assertEquals("未授权，请重新登录", Constant.getErrorMessage(401));
    }

    @Test
    public void unknownCodeHasNoText() {
        assertEquals("", Constant.getErrorMessage(200));
    }
}
