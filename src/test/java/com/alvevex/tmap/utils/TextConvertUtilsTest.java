package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice text: digits written as Chinese, heard homophones taken as list numbers, numbers read digit by digit. */
@RunWith(RobolectricTestRunner.class)
public class TextConvertUtilsTest {

    @Test
    public void digitsBecomeChineseNumerals() {
        assertEquals("三号楼一零", TextConvertUtils.convert("3号楼10"));
    }

    @Test
    public void heardHomophoneGivesItsNumber() {
        assertEquals("4", TextConvertUtils.convertText("是"));
        assertEquals("2", TextConvertUtils.convertText("两"));
    }

    @Test
    public void digitsStayAndUnknownWordGivesNothing() {
        assertEquals("12", TextConvertUtils.convertText(" 12 "));
        assertEquals("", TextConvertUtils.convertText("好"));
    }

    @Test
    public void phoneNumberIsReadDigitByDigitWithYaoForOne() {
        assertEquals("幺 零 零 八 六", TextConvertUtils.toSpeechText("10086"));
        assertEquals("幺 三 八", TextConvertUtils.toSpeechText("+1 3-8"));
    }

    @Test
    public void senderNameIsReadAsItIs() {
        assertEquals("张三", TextConvertUtils.toSpeechText("张三"));
        assertEquals("12", TextConvertUtils.toSpeechText("12"));
    }
}
