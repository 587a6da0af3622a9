package com.alvevex.tmap.EMdb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A conversation's switches (automatic read-out, hidden location, do-not-disturb) kept in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsDaoTest {

    @Before
    public void openDatabase() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void readOutIsOnUntilTurnedOff() {
        assertTrue(ChatAutomaticDao.queryIsChatAutomatic("u1"));
        ChatAutomaticDao.saveChatAutomatic("u1", false);
        assertFalse(ChatAutomaticDao.queryIsChatAutomatic("u1"));
        assertTrue(ChatAutomaticDao.queryIsChatAutomatic("u2"));
    }

    @Test
    public void readOutSwitchedAgainKeepsOneRow() {
        ChatAutomaticDao.saveChatAutomatic("u1", false);
        ChatAutomaticDao.saveChatAutomatic("u1", true);
        assertTrue(ChatAutomaticDao.queryIsChatAutomatic("u1"));
        assertEquals(1, new Select().from(ChatAutomaticDbBean.class).queryList().size());
    }

    @Test
    public void locationIsHiddenUntilShown() {
        assertTrue(ChatHideLocationDao.queryIsHideLocation("g1"));
        ChatHideLocationDao.saveChatHideLocation("g1", false);
        ChatHideLocationDao.saveChatHideLocation("g1", false);
        assertFalse(ChatHideLocationDao.queryIsHideLocation("g1"));
        assertEquals(1, new Select().from(ChatHideLocationDbBean.class).queryList().size());
    }

    @Test
    public void disturbIsOffUntilSet() {
        assertFalse(ChatSetDistrubDao.queryIsSetChatDistrub("g1"));
        ChatSetDistrubDao.saveChatSetDistrub("g1", true);
        assertTrue(ChatSetDistrubDao.queryIsSetChatDistrub("g1"));
        ChatSetDistrubDao.saveChatSetDistrub("g1", false);
        assertFalse(ChatSetDistrubDao.queryIsSetChatDistrub("g1"));
    }

    @Test
    public void noUserStoresNothingAndReadsTheDefaults() {
        ChatAutomaticDao.saveChatAutomatic("", false);
        ChatHideLocationDao.saveChatHideLocation(null, false);
        ChatSetDistrubDao.saveChatSetDistrub("", true);
        assertTrue(ChatAutomaticDao.queryIsChatAutomatic(""));
        assertTrue(ChatHideLocationDao.queryIsHideLocation(null));
        assertFalse(ChatSetDistrubDao.queryIsSetChatDistrub(""));
        assertEquals(0, new Select().from(ChatAutomaticDbBean.class).queryList().size());
    }
}
