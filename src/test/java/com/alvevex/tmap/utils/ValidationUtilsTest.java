package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The login, password, invite-code and remark forms' checks, and the list that grows to its content. */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(ValidationUtils.isMobilePhone("13800138000"));
        assertFalse(ValidationUtils.isMobilePhone("12345"));
        assertFalse(ValidationUtils.isMobilePhone("23800138000"));
        assertFalse(ValidationUtils.isMobilePhone(null));
    }

    @Test
    public void passwordNeedsLettersAndDigitsSixToSixteen() {
        assertTrue(ValidationUtils.isValidPassword("abc123"));
        assertFalse(ValidationUtils.isValidPassword("abcdef"));
        assertFalse(ValidationUtils.isValidPassword("123456"));
        assertFalse(ValidationUtils.isValidPassword("ab12"));
        assertFalse(ValidationUtils.isValidPassword("abcdefgh123456789"));
    }

    @Test
    public void codesHaveTheirExactLength() {
        assertTrue(ValidationUtils.isFourDigits("0123"));
        assertFalse(ValidationUtils.isFourDigits("01234"));
        assertTrue(ValidationUtils.isSixDigits("012345"));
        assertTrue(ValidationUtils.isFiveAlnum("Ab3x9"));
        assertFalse(ValidationUtils.isFiveAlnum("Ab3x-"));
        assertTrue(ValidationUtils.isAlnumSevenChars("ABC1234"));
    }

    @Test
    public void listHeightIsItsRowsAndDividers() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 10));
        list.setDividerHeight(3);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c"));
        list.setAdapter(adapter);
        android.view.View row = adapter.getView(0, null, list);
        row.measure(0, 0);
        assertTrue(row.getMeasuredHeight() > 0);
        ValidationUtils.setListViewHeight(list);
        assertEquals(3 * row.getMeasuredHeight() + 2 * 3, list.getLayoutParams().height);
    }
}
