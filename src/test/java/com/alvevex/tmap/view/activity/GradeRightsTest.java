package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.fragment.TaskDialyFragment;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home page's 积分 entry opens my grade, which opens the fuel-discount right of the current tier. */
@RunWith(RobolectricTestRunner.class)
public class GradeRightsTest {

    @Test
    public void homePointsEntryOpensGradeAndWebEntriesOpenTheirPages() {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        Activity home = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.ll_jifen).performClick();
        assertEquals(MyGradeRightsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_xiche).performClick();
        Intent wash = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), wash.getComponent().getClassName());
        assertEquals(38, wash.getIntExtra("from", 0));
    }

    /** A second pick for the daily photo task reaches the publishing page without the first. */
    @Test
    public void dailyPhotoTaskPassesOnlyTheNewPick() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/integralInfo/task", "{\"code\":\"200\",\"data\":{\"dayTaskList\":[{\"id\":22,\"taskName\":\"随手拍\"}]}}");
            FragmentActivity tasks = (FragmentActivity) new AppHost().start(new Intent(RuntimeEnvironment.getApplication(),
                    UpMyRightsActivity.class).putExtra("finishAll", true));
            RecyclerView rows = tasks.getSupportFragmentManager().getFragments().stream()
                    .filter(page -> page instanceof TaskDialyFragment).findFirst().get().getView().findViewById(R.id.rv_task_new);
            LocalServer.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            Intent publish = null;
            for (String path : new String[]{"/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png"}) {
                rows.getChildAt(0).findViewById(R.id.tv_go_finish).performClick();
                LocalMedia picked = new LocalMedia();
                picked.setPath(path);
                picked.setMimeType("image/png");
                shadowOf(tasks).receiveResult(shadowOf(tasks).getNextStartedActivity(), Activity.RESULT_OK,
                        PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
                publish = shadowOf(tasks).getNextStartedActivity();
                Thread.sleep(900); // the picker ignores a second open within 800 ms
            }
            List<LocalMedia> passed = publish.getParcelableArrayListExtra("selectList");
            assertEquals(1, passed.size());
            assertEquals("/sdcard/DCIM/b.png", passed.get(0).getPath());
        }
    }

    /** A 金 user swipes to the last page, 王者: it names the points that level needs, above 星耀's 50000. */
    @Test
    public void lastLevelPageNamesItsThreshold() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            UserPrefs.setLogin(true);
            server.answer("GET /api/user/info/info", "{\"code\":\"200\",\"data\":{\"id\":7,\"nickname\":\"小王\","
                    + "\"integralInfoVo\":{\"level\":3,\"integral\":6000,\"nextLevelIntegral\":10000}}}");
            MyGradeRightsActivity grade = Robolectric.buildActivity(MyGradeRightsActivity.class,
                    new Intent().putExtra("level", 3)).setup().get();
            LocalServer.until(() -> AppHost.texts(grade.getWindow().getDecorView()).contains("6000"));
            ViewPager levels = grade.findViewById(R.id.set_pager);
            for (int page = 3; page <= 6; page++) {
                levels.setCurrentItem(page);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(AppHost.texts(grade.getWindow().getDecorView()).toString(),
                    AppHost.texts(grade.getWindow().getDecorView()).contains("达到100000分,可升级该等级"));
        }
    }

    @Test
    public void oilRightOpensItsDetail() {
        MyGradeRightsActivity grade = Robolectric.buildActivity(MyGradeRightsActivity.class,
                new Intent().putExtra("level", 3)).setup().get();
        grade.findViewById(R.id.ll_oil).performClick();
        assertEquals(MyRightsDetailActivity.class.getName(),
                shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
    }
}
