package com.alvevex.tmap.view.activity.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The dash-cam page: bind by QR (the list is read again), rename the chosen recorder, the recorder's photo answer over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    private static final String TWO_RECORDERS = "{\"code\":\"200\",\"data\":{\"content\":["
            + "{\"id\":11,\"name\":\"前车记录仪\",\"imei\":\"861234567890123\",\"iccid\":\"89860000000000000011\"},"
            + "{\"id\":12,\"name\":\"后车记录仪\",\"imei\":\"861234567890456\",\"iccid\":\"89860000000000000012\"}]}}";

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        UserPrefs.setLogin(true);
    }

    private static Activity open(AppHost host) {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), RecorderManageActivity.class));
    }

    @Test
    public void scannedRecorderIsUploadedAndListed() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/tmapCarcorder/appGet", "{\"code\":\"200\",\"data\":{\"content\":[]}}");
            AppHost host = new AppHost();
            ActivityController<RecorderManageActivity> manage = Robolectric.buildActivity(RecorderManageActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RecorderManageActivity.class)).setup();
            // the click debounce is kept for the process; an earlier test's click in this JVM must not count
            Thread.sleep(GlobalState.CLICK_DEBOUNCE_MS + 100);
            manage.get().findViewById(R.id.rl_qr_code).performClick();
            QrCodeScanActivity scan = (QrCodeScanActivity) host.start(shadowOf(manage.get()).getNextStartedActivity());
            manage.pause().stop();
            // A code that is not a recorder's: the page vibrates and scans on.
            scan.onScanQRCodeSuccess("861234567890789");
            assertFalse(scan.isFinishing());
            // The camera scanner reads the recorder's code.
            server.answer("/api/tmapCarcorder/appGet", "{\"code\":\"200\",\"data\":{\"content\":["
                    + "{\"id\":13,\"name\":\"我的记录仪\",\"imei\":\"861234567890789\",\"iccid\":\"89860000000000000013\"}]}}");
            scan.onScanQRCodeSuccess("861234567890789,89860000000000000013");

            JSONObject uploaded = new JSONObject(server.await("POST", "/api/tmapCarcorder").getBody().readUtf8());
            assertEquals("861234567890789", uploaded.getString("imei"));
            assertEquals("89860000000000000013", uploaded.getString("iccid"));
            LocalServer.until(scan::isFinishing);
            assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
            // Back on the dash-cam page, its list is read again and shows the new recorder.
            manage.restart().start().resume();
            RecyclerView rows = manage.get().findViewById(R.id.recyclerGemtoryList);
            LocalServer.until(() -> rows.getAdapter().getItemCount() == 1);
            assertEquals(1, rows.getAdapter().getItemCount());
        }
    }

    @Test
    public void renameSendsTheChosenRecorder() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/tmapCarcorder/appGet", TWO_RECORDERS);
            Activity manage = open(new AppHost());
            RecyclerView rows = manage.findViewById(R.id.recyclerGemtoryList);
            LocalServer.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            ((View) find(rows.getChildAt(1), "修改名称").getParent()).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.tip_dialog_edit)).setText("货车记录仪");
            dialog.findViewById(R.id.tip_dialog_confirm_tv).performClick();

            JSONObject renamed = new JSONObject(server.await("PUT", "/api/tmapCarcorder").getBody().readUtf8());
            assertEquals(12, renamed.getInt("id"));
            assertEquals("货车记录仪", renamed.getString("name"));
            LocalServer.until(() -> AppHost.texts(rows).contains("名称:货车记录仪"));
            assertEquals(java.util.List.of("名称:前车记录仪", "名称:货车记录仪"), names(rows));
        }
    }

    @Test
    public void photoAnswerOverMqttReachesTheScreen() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/tmapCarcorder/appGet", TWO_RECORDERS);
            Activity manage = open(new AppHost());
            LocalServer.until(() -> "861234567890123".equals(UserPrefs.getImei()));
            Thread.sleep(GlobalState.CLICK_DEBOUNCE_MS);
            TextView photo = manage.findViewById(R.id.tv_paizhao);
            photo.performClick();
            server.await("/api/tmapCarcorder/takePhotos");
            LocalServer.until(() -> !"拍照".equals(photo.getText().toString()));

            // The recorder answers on the topic subscribeRecorder asked for.
            Field callback = AliMqttMsgService.class.getDeclaredField("mqttCallback");
            callback.setAccessible(true);
            ((MqttCallback) callback.get(new AliMqttMsgService())).messageArrived(
                    "tmap/" + UserPrefs.getGuid() + "/carcorder/861234567890123",
                    new MqttMessage("{\"type\":\"1\",\"file\":\"http://oss.example/p1.jpg\"}".getBytes()));
            LocalServer.until(() -> "拍照".equals(photo.getText().toString()));
            assertEquals("拍照", photo.getText().toString());
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.List<String> names(RecyclerView rows) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String text : AppHost.texts(rows)) {
            if (text.endsWith("记录仪")) {
                names.add(text);
            }
        }
        return names;
    }
}
