package com.alvevex.tmap.service.MQTT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvevex.tmap.EMCore.TalkieLocationManager;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** What the broker answers on the user's nearby reply topic: nearby people, or nearby talkie groups. */
@RunWith(RobolectricTestRunner.class)
public class NearbyRepliesTest {

    private static void arrives(String payload) throws Exception {
        Field callback = AliMqttMsgService.class.getDeclaredField("mqttCallback");
        callback.setAccessible(true);
        ((MqttCallback) callback.get(new AliMqttMsgService())).messageArrived(
                AliMqttMsgService.nearbyGroupRespTopic + TalkieLocationManager.getUserIdentity(),
                new MqttMessage(payload.getBytes()));
    }

    @Test
    public void nearbyGroupsAndNearbyPeopleLandInTheirOwnLists() throws Exception {
        TalkieLocationManager.nearbyGroupBean = null;
        arrives("{\"ts\":1,\"msgid\":\"m1\",\"msgsource\":\"2\",\"content\":["
                + "{\"userId\":\"u7\",\"avatar\":\"\",\"carBrandLogo\":\"\",\"lat\":39.9,\"lng\":116.4}]}");
        arrives("{\"ts\":2,\"msgid\":\"m2\",\"msgsource\":\"2\",\"content\":["
                + "{\"groupId\":\"g9\",\"lat\":39.91,\"lng\":116.41}]}");

        assertNotNull(TalkieLocationManager.nearbyGroupBean);
        assertEquals("g9", TalkieLocationManager.nearbyGroupBean.getContent().get(0).getGroupId());
        assertTrue(TalkieLocationManager.checkNearbyGroupAvailable());
        assertEquals(1, TalkieLocationManager.getNearbyContents().size());
        assertEquals("u7", TalkieLocationManager.getNearbyContents().get(0).getUserId());
    }
}
