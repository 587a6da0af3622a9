package com.alvevex.tmap.EMdb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the voice assistant learned: a phrase for a destination, and the friend a spoken message goes to. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordDaoTest {

    @Before
    public void openDatabase() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void phraseLeadsToItsDestination() {
        NaviVoiceRecordDao.saveVoiceRecord("家", "回家", 30.1, 120.2);
        NaviVoiceRecordBean home = NaviVoiceRecordDao.getNaviVoiceRecordStatement("回家");
        assertEquals("家", home.getAddressName());
        assertEquals(120.2, home.getLng(), 0);
        assertNull(NaviVoiceRecordDao.getNaviVoiceRecordStatement("回"));
    }

    @Test
    public void morePhrasesForOneDestinationShareItsRow() {
        NaviVoiceRecordDao.saveVoiceRecord("家", "回家", 30.1, 120.2);
        NaviVoiceRecordDao.saveVoiceRecord("家", "回去", 30.1, 120.2);
        NaviVoiceRecordDao.saveVoiceRecord("家", "回家", 30.1, 120.2);
        assertEquals("回家,回去,", NaviVoiceRecordDao.getNaviVoiceRecordStatement("回去").getStatement());
        assertEquals(1, new Select().from(NaviVoiceRecordBean.class).queryList().size());
    }

    @Test
    public void phraseSavedForAnotherDestinationMovesThere() {
        NaviVoiceRecordDao.saveVoiceRecord("家", "回家", 30.1, 120.2);
        NaviVoiceRecordDao.saveVoiceRecord("公司", "回家", 30.3, 120.4);
        assertEquals("公司", NaviVoiceRecordDao.getNaviVoiceRecordStatement("回家").getAddressName());
    }

    /** Moving "回家" to another place must leave the phrase "我要回家" of the first place whole. */
    @Test
    public void movingAPhraseLeavesLongerPhrasesEndingWithItAlone() {
        NaviVoiceRecordDao.saveVoiceRecord("家", "我要回家", 30.1, 120.2);
        NaviVoiceRecordDao.saveVoiceRecord("公司", "回家", 30.3, 120.4);
        NaviVoiceRecordBean home = new Select().from(NaviVoiceRecordBean.class)
                .where(NaviVoiceRecordBean_Table.addressName.eq("家")).querySingle();
        assertEquals("我要回家,", home.getStatement());
    }

    @Test
    public void spokenTextFindsTheFriendItWasSentTo() {
        SendMsgRecordDao.saveSendMsgFriend("u1", "张三", "给张三发消息");
        assertEquals("u1", SendMsgRecordDao.querySendMsgFriend("给张三发消息").getUserId());
        assertNull(SendMsgRecordDao.querySendMsgFriend("给李四发消息"));
    }

    @Test
    public void sameSpokenTextPointsAtTheLatestFriend() {
        SendMsgRecordDao.saveSendMsgFriend("u1", "张三", "发消息");
        SendMsgRecordDao.saveSendMsgFriend("u2", "李四", "发消息");
        assertEquals("u2", SendMsgRecordDao.querySendMsgFriend("发消息").getUserId());
        assertEquals(1, new Select().from(SendMsgRecordDbBean.class).queryList().size());
    }

    @Test
    public void deletedFriendIsNoLongerFound() {
        SendMsgRecordDao.saveSendMsgFriend("u1", "张三", "发消息");
        SendMsgRecordDao.deleteSendMsgFriend("u1");
        assertNull(SendMsgRecordDao.querySendMsgFriend("发消息"));
    }

    @Test
    public void noFriendIdSavesNothing() {
        SendMsgRecordDao.saveSendMsgFriend("", "张三", "发消息");
        assertNull(SendMsgRecordDao.querySendMsgFriend("发消息"));
    }
}
