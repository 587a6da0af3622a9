package com.alvevex.tmap.view.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

/** A post needs a title or text; with a title it is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void emptyPostIsRefusedAndTitledPostIsSent() throws Exception {
        DynamicPublishingActivity publish = Robolectric.buildActivity(DynamicPublishingActivity.class).setup().get();
        // the click debounce is kept for the process; an earlier test's click in this JVM must not count
        Thread.sleep(GlobalState.CLICK_DEBOUNCE_MS + 100);
        publish.findViewById(R.id.iv_fb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入标题或内容", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.et_title)).setText("周末自驾");
        Thread.sleep(1100);
        publish.findViewById(R.id.iv_fb).performClick();
        RecordedRequest request = server.await("/api/communityInfo/dynamic/publish");
        assertTrue(request.getBody().readUtf8().contains("周末自驾"));
    }

    /** The picture's upload to OSS fails (no such file, no OSS host here): the wait dialog goes and a toast says so. */
    @Test
    public void failedPictureUploadClosesTheWaitDialog() throws Exception {
        server.answer("/api/security/oss/token", "{\"code\":\"200\",\"data\":{\"token\":\"t\",\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\"}}");
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/missing.png");
        picture.setMimeType("image/png");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(picture);
        DynamicPublishingActivity publish = Robolectric.buildActivity(DynamicPublishingActivity.class,
                new Intent().putExtra("editType", 3).putParcelableArrayListExtra("selectList", chosen)).setup().get();
        Thread.sleep(GlobalState.CLICK_DEBOUNCE_MS + 100);
        publish.findViewById(R.id.iv_fb).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        LocalServer.until(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        assertEquals("图片上传失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
