package com.alvevex.tmap.view.activity.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ActivityPublishDtoSaveBean;
import com.alvevex.tmap.utils.PreferenceStore;
import com.google.gson.Gson;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Re-editing a published activity, or going on with a draft, keeps its start time. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTest {
    private static final String RECORD = "{\"title\":\"周末自驾\",\"startTime\":\"2026-12-20 09:00\",\"addressName\":\"西湖\","
            + "\"addressLat\":30.25,\"addressLng\":120.15,\"musterName\":\"武林广场\",\"musterLat\":30.27,\"musterLng\":120.16,"
            + "\"imgList\":[{\"path\":\"http://cdn.example/a.png\",\"type\":1}]}";

    @Test
    public void editedActivityKeepsItsTimeUpToTheContentCheck() throws Exception {
        // As my posts (StreetPublishFragment) opens a rejected activity for editing.
        ExerciseActivity edit = Robolectric.buildActivity(ExerciseActivity.class, new Intent().putExtra("editType", 2)
                .putExtra("communityId", "c9").putExtra("data", new Gson().fromJson(RECORD, ActivityPublishDtoSaveBean.class)))
                .setup().get();
        assertEquals("2026-12-20 09:00", ((TextView) edit.findViewById(R.id.tv_time)).getText().toString());
        Thread.sleep(1100);
        edit.findViewById(R.id.iv_fb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draftKeepsItsTime() {
        PreferenceStore.putString("save_activity", RECORD);
        ExerciseActivity draft = Robolectric.buildActivity(ExerciseActivity.class, new Intent().putExtra("editType", 1))
                .setup().get();
        assertEquals("2026-12-20 09:00", ((TextView) draft.findViewById(R.id.tv_time)).getText().toString());
    }

    /** An earlier activity page was opened and closed; in this one the preview deletes the second picture. */
    @Test
    public void previewDeleteDropsThePictureShown() {
        Robolectric.buildActivity(ExerciseActivity.class).setup().pause().stop().destroy();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png"}) {
            LocalMedia picture = new LocalMedia();
            picture.setPath(path);
            picture.setMimeType("image/png");
            chosen.add(picture);
        }
        ExerciseActivity post = Robolectric.buildActivity(ExerciseActivity.class, new Intent().putExtra("editType", 3)
                .putParcelableArrayListExtra("selectList", chosen)).setup().get();
        BroadcastManager.getInstance(post).action("com.luck.picture.lib.action.delete_preview_position").put("position", 1).broadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, post.mediaList.size());
        assertEquals("/sdcard/DCIM/a.png", post.mediaList.get(0).getPath());
        assertEquals(-999, post.mediaList.get(1).getId());
    }
}
