package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.bean.AddTagBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.interests.GasStationListActivity;
import com.alvevex.tmap.view.activity.searchadd.PoiActivity;
import com.alvevex.tmap.view.adapter.DialogAddHisAdapter;
import com.alvevex.tmap.view.fragment.ClockInFragment;
import com.alvevex.tmap.view.fragment.MemorandumFragment;
import com.alvevex.tmap.view.fragment.StartPointFragment;
import com.alvevex.tmap.view.fragment.manage.ManageKindFragment;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home map, place search, favourites, AI memo and nearby parking screens. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        AppHost host = new AppHost();
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = host.start(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The home page's 音乐 and 停车 shortcuts open the music page and the parking page. */
    @Test
    public void homeShortcutsOpenMusicAndParking() {
        // The user agreed to the privacy terms at an earlier start.
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        Activity home = open(NewHomeActivity.class, new Intent());
        View gas = home.findViewById(R.id.ll_jiayou);
        assertTrue(AppHost.texts(gas).contains("加油站"));
        gas.performClick();
        assertEquals(GasStationListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_home_fun_music).performClick();
        assertEquals(MusicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        UserPrefs.setLogin(true);
        home.findViewById(R.id.tv_home_fun_pack).performClick();
        Intent park = shadowOf(home).getNextStartedActivity();
        assertEquals(ReChangeActivity.class.getName(), park.getComponent().getClassName());
        assertEquals(1, park.getIntExtra("type", 0));
    }

    /** On the search page a logged-out user who taps 回家 is sent to log in. */
    @Test
    public void searchHomeAsksLoggedOutUserToLogIn() {
        Activity search = open(SearchAddActivity.class, new Intent());
        search.findViewById(R.id.tv_search_home).performClick();
        assertEquals(phoneLogin.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once 清除 is confirmed, typing in the search box and emptying it shows no history, not the cleared places. */
    @Test
    public void clearedSearchHistoryStaysCleared() {
        for (String place : new String[]{"王府井大街8号", "西单北大街"}) {
            SearchHis his = new SearchHis();
            his.setAddress(place);
            his.save();
        }
        Activity search = open(SearchAddActivity.class, new Intent());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rcv_search_history).getVisibility());
        search.findViewById(R.id.img_search_title_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
        TextView box = search.findViewById(R.id.atv_search_his);
        box.setText("王府井");
        box.setText("");
        assertEquals(View.GONE, search.findViewById(R.id.rcv_search_history).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_no_his).getVisibility());
    }

    /** The place search's 经纬度 entry: a second decimal point can't be typed, and a malformed longitude is refused. */
    @Test
    public void coordinateEntryRefusesMalformedNumbers() {
        Activity poi = open(PoiActivity.class, new Intent());
        poi.findViewById(R.id.iv_lan_dest).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        EditText lat = entry.findViewById(R.id.et_lat_degree);
        for (char c : "39.9.08".toCharArray()) {
            lat.getText().append(c);
        }
        assertEquals("39.908", lat.getText().toString());
        EditText lng = entry.findViewById(R.id.et_degree);
        lng.getText().append("-");
        lng.getText().append(".");
        entry.findViewById(R.id.tv_start_navi).performClick();
        assertEquals("请输入正确的经度数值", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isShowing());
    }

    /** The favourites manager's tag tab lists the saved tags. */
    @Test
    public void manageShowsTagTab() {
        tag("全部", 9);
        tag("常去", 1);
        FragmentActivity manage = (FragmentActivity) open(ManageColActivity.class, new Intent());
        manage.findViewById(R.id.rb_manage_kind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ManageKindFragment.class,
                manage.getSupportFragmentManager().findFragmentById(R.id.fl_manage).getClass());
        assertTrue(AppHost.texts(manage.findViewById(R.id.fl_manage)).contains("常去"));
    }

    /** The favourites manager lists the saved places but not the home address, which keeps its own button. */
    @Test
    public void manageListLeavesOutHome() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/address/tags/get", "{\"code\":\"200\",\"data\":{\"addressTags\":[{\"name\":\"全部\",\"addresses\":"
                    + "[{\"addressId\":\"a1\",\"name\":\"我的家\",\"category\":\"Home\"},{\"addressId\":\"a2\",\"name\":\"健身房\"}]}]}}");
            UserPrefs.setLogin(true);
            Activity manage = open(ManageColActivity.class, new Intent());
            server.await("/api/address/tags/get");
            View list = manage.findViewById(R.id.rcv_manage_col);
            LocalServer.until(() -> AppHost.texts(list).contains("健身房"));
            assertTrue(AppHost.texts(list).contains("健身房"));
            assertFalse(AppHost.texts(list).contains("我的家"));
        }
    }

    /** 导航 on a saved place before the first location fix asks the user to wait, and does not crash. */
    @Test
    public void favouriteNaviBeforeALocationFixAsksToWait() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/address/tags/get", "{\"code\":\"200\",\"data\":{\"addressTags\":[{\"name\":\"全部\",\"addresses\":"
                    + "[{\"addressId\":\"a1\",\"name\":\"公司\",\"description\":\"科技路1号\",\"latitude\":30.5,\"longitude\":114.3}]}]}}");
            UserPrefs.setLogin(true);
            TalkieLocationManager.latitude = 0;
            TalkieLocationManager.longitude = 0;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            Activity poi = open(PoiActivity.class, new Intent());
            poi.findViewById(R.id.rv_poi_col).performClick();
            server.await("/api/address/tags/get");
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_search_col);
            LocalServer.until(() -> list.getChildCount() == 1);
            list.getChildAt(0).findViewById(R.id.rv_item_col_navi).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("等待定位数据", ShadowToast.getTextOfLatestToast());
        }
    }

    /** 回家 with a saved home before the first location fix asks the user to wait, and does not crash. */
    @Test
    public void homeNaviBeforeALocationFixAsksToWait() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/address/tags/get", "{\"code\":\"200\",\"data\":{\"addressTags\":[],"
                    + "\"home\":{\"addressId\":\"h1\",\"name\":\"我的家\",\"description\":\"科技路1号\",\"latitude\":30.5,\"longitude\":114.3}}}");
            UserPrefs.setLogin(true);
            TalkieLocationManager.latitude = 0;
            TalkieLocationManager.longitude = 0;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            List<SearchAddNewBean> route = new ArrayList<>(List.of(
                    new SearchAddNewBean("我的位置", "我的位置", 0, 0, "", 0, false, "输入起点", true, false),
                    new SearchAddNewBean("输入终点", "输入终点", 0, 0, "", 2, true, "输入终点", false, false)));
            Activity poi = open(PoiActivity.class, new Intent().putExtra("routeBeans", new RouteBean(route, "")).putExtra("search", "no"));
            server.await("/api/address/tags/get");
            TextView home = poi.findViewById(R.id.tv_search_home);
            LocalServer.until(() -> "我的家".equals(home.getText().toString()));
            home.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("等待定位数据", ShadowToast.getTextOfLatestToast());
        }
    }

    private static void tag(String name, int order) {
        AddTagBean tag = new AddTagBean();
        tag.setName(name);
        tag.setId(order);
        tag.setDisplayOrder(order);
        tag.save();
    }

    /** The AI memo page shows its four record tabs. */
    @Test
    public void memoShowsRecordTabs() {
        Activity memo = open(NaviAddressRecordActivity.class, new Intent());
        assertEquals("AI备忘", ((TextView) memo.findViewById(R.id.title)).getText().toString());
        TabLayout tabs = memo.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("备忘录", tabs.getTabAt(3).getText().toString());
    }

    /** A memo added on the 备忘录 tab is written to the records and shows in the list read back from them. */
    @Test
    public void newMemoShowsInTheMemoList() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/record/findAll", "{\"code\":\"200\",\"data\":[]}");
            Activity memo = open(NaviAddressRecordActivity.class, new Intent());
            ((ViewPager) memo.findViewById(R.id.viewpager)).setCurrentItem(3);
            server.await("/api/record/findAll");
            View tab = null;
            for (Fragment page : ((FragmentActivity) memo).getSupportFragmentManager().getFragments()) {
                if (page instanceof MemorandumFragment) {
                    tab = page.getView();
                }
            }
            tab.findViewById(R.id.tv_add).performClick();
            ((EditText) tab.findViewById(R.id.et_content)).setText("加油 100元 7.6L");
            server.answer("/api/record/findAll", "{\"code\":\"200\",\"data\":[{\"id\":1,\"content\":\"加油 100元 7.6L@&@&@&1\","
                    + "\"create_time\":1797300000000}]}");
            tab.findViewById(R.id.tv_submlt).performClick();

            JSONObject written = new JSONObject(server.await("/api/record/create").getBody().readUtf8());
            assertEquals("加油 100元 7.6L@&@&@&1", written.getString("content"));
            View list = tab.findViewById(R.id.srv_memorandum);
            LocalServer.until(() -> AppHost.texts(list).contains("加油 100元 7.6L"));
            assertTrue(AppHost.texts(list).contains("加油 100元 7.6L"));
            assertFalse(server.paths().toString(), server.paths().toString().contains("/api/life/"));
        }
    }

    /** Opened for one memo (the recordId extra), the 备忘录 tab scrolls its long list to that memo. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void memoOpenedForARecordScrollsToIt() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            StringBuilder records = new StringBuilder();
            for (int i = 0; i < 40; i++) {
                records.append(i == 0 ? "" : ",").append("{\"id\":").append(1000 + i)
                        .append(",\"content\":\"记录").append(i).append("@&@&@&1\",\"create_time\":1797300000000}");
            }
            server.answer("/api/record/findAll", "{\"code\":\"200\",\"data\":[" + records + "]}");
            Activity memo = open(NaviAddressRecordActivity.class, new Intent().putExtra("recordId", 1035));
            ((ViewPager) memo.findViewById(R.id.viewpager)).setCurrentItem(3);
            server.await("/api/record/findAll");
            View tab = null;
            for (Fragment page : ((FragmentActivity) memo).getSupportFragmentManager().getFragments()) {
                if (page instanceof MemorandumFragment) {
                    tab = page.getView();
                }
            }
            View list = tab.findViewById(R.id.srv_memorandum);
            LocalServer.until(() -> AppHost.texts(list).contains("记录35"));
            assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("记录35"));
        }
    }

    /** The 备忘录 screen opened for one memo (the recordId extra) scrolls its long list to that memo. */
    @Test
    public void memoScreenOpenedForARecordScrollsToIt() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            StringBuilder records = new StringBuilder();
            for (int i = 0; i < 40; i++) {
                records.append(i == 0 ? "" : ",").append("{\"id\":").append(1000 + i)
                        .append(",\"content\":\"记录").append(i).append("@&@&@&1\",\"create_time\":1797300000000}");
            }
            server.answer("/api/record/findAll", "{\"code\":\"200\",\"data\":[" + records + "]}");
            Activity memo = open(MemorandumActivity.class, new Intent().putExtra("recordId", 1035));
            server.await("/api/record/findAll");
            View list = memo.findViewById(R.id.swipe_rv);
            LocalServer.until(() -> AppHost.texts(list).contains("记录35"));
            assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("记录35"));
        }
    }

    /** Deleting a record on the AI memo page's 打卡 tab asks the server to delete that record by its id. */
    @Test
    public void deletedClockInRecordIsSentByItsId() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/tRecordLocation/list", "{\"code\":\"200\",\"data\":[{\"id\":12,\"locationName\":\"公司\","
                    + "\"locationType\":3,\"lat\":\"30.5\",\"lng\":\"114.3\"}]}");
            Activity memo = open(NaviAddressRecordActivity.class, new Intent());
            ((ViewPager) memo.findViewById(R.id.viewpager)).setCurrentItem(2);
            RecyclerView list = page(memo, ClockInFragment.class).findViewById(R.id.recycler_view_list);
            LocalServer.until(() -> list.getChildCount() == 1);
            list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
            JSONObject sent = new JSONObject(server.await("/api/tRecordLocation/del").getBody().readUtf8());
            assertEquals(12, sent.optInt("id"));
        }
    }

    /** A start point renamed on the AI memo page is sent as that record's id with its new name. */
    @Test
    public void editedStartPointIsSentWithItsIdAndName() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/tRecordLocation/list", "{\"code\":\"200\",\"data\":[{\"id\":12,\"locationName\":\"公司\","
                    + "\"locationType\":1,\"lat\":\"30.5\",\"lng\":\"114.3\"}]}");
            Activity memo = open(NaviAddressRecordActivity.class, new Intent());
            RecyclerView list = page(memo, StartPointFragment.class).findViewById(R.id.recycler_view);
            LocalServer.until(() -> list.getChildCount() == 1);
            list.getChildAt(0).findViewById(R.id.tv_update).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.tip_dialog_edit)).setText("新公司");
            edit.findViewById(R.id.tip_dialog_confirm_tv).performClick();
            JSONObject sent = new JSONObject(server.await("/api/tRecordLocation/update").getBody().readUtf8());
            assertEquals(12, sent.optInt("id"));
            assertEquals("新公司", sent.optString("locationName"));
        }
    }

    private static View page(Activity activity, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** When a memo's picture can't be uploaded, the wait dialog goes and a toast says so. */
    @Test
    public void failedMemoPictureUploadClosesTheWaitDialog() throws Exception {
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/record/findAll", "{\"code\":\"200\",\"data\":[]}")
                    .answer("/api/security/oss/token", "{\"code\":\"200\",\"data\":{\"token\":\"t\",\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\"}}");
            Activity memo = open(NaviAddressRecordActivity.class, new Intent());
            ((ViewPager) memo.findViewById(R.id.viewpager)).setCurrentItem(3);
            server.await("/api/record/findAll");
            View tab = null;
            for (Fragment page : ((FragmentActivity) memo).getSupportFragmentManager().getFragments()) {
                if (page instanceof MemorandumFragment) {
                    tab = page.getView();
                }
            }
            tab.findViewById(R.id.tv_add).performClick();
            ((EditText) tab.findViewById(R.id.et_content)).setText("加油 100元 7.6L");
            LocalMedia picture = new LocalMedia();
            picture.setRealPath("/sdcard/DCIM/missing.png");
            shadowOf(memo).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(List.of(picture))));
            tab.findViewById(R.id.tv_submlt).performClick();
            Dialog wait = ShadowDialog.getLatestDialog();
            LocalServer.until(() -> !wait.isShowing());
            assertFalse(wait.isShowing());
            assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A past search 6.2 km away is listed in kilometres with its decimals (the place page's history rows). */
    @Test
    public void historyDistanceKeepsItsDecimals() {
        TalkieLocationManager.targetLatitude = 39.9;
        TalkieLocationManager.targetLongitude = 116.39;
        try {
            SearchHis his = new SearchHis();
            his.setAddress("王府井大街8号");
            his.setLat(39.956);
            his.setLon(116.39);
            Activity host = open(SearchAddActivity.class, new Intent());
            RecyclerView history = new RecyclerView(host);
            history.setLayoutManager(new LinearLayoutManager(host));
            history.setAdapter(new DialogAddHisAdapter(host, new ArrayList<>(List.of(his)),
                    new DialogAddHisAdapter.OnDialogHisItemClickListener() {
                        @Override
                        public void onItemNaivClicked(int position, SearchHis searchHis) {
                        }

                        @Override
                        public void onItemRouteNaivClicked(int position, SearchHis searchHis) {
                        }
                    }));
            history.measure(0, 0);
            history.layout(0, 0, 1080, 1920);
            String distance = ((TextView) history.getChildAt(0).findViewById(R.id.tv_jl)).getText().toString();
            assertTrue(distance, distance.matches("6\\.[1-9][0-9]?公里"));
        } finally {
            TalkieLocationManager.targetLatitude = TalkieLocationManager.targetLongitude = 0;
        }
    }

    /** Type 1 opens the parking page without the charging tabs, and 列表 switches the map to the list. */
    @Test
    public void parkingPageSwitchesToList() {
        Activity park = open(ReChangeActivity.class, new Intent().putExtra("type", 1));
        assertEquals(View.GONE, park.findViewById(R.id.tbl_charge).getVisibility());
        assertEquals(View.VISIBLE, park.findViewById(R.id.tv_charge_title_pack).getVisibility());
        TextView change = park.findViewById(R.id.tv_charge_change);
        change.performClick();
        assertEquals("地图", change.getText().toString());
        assertEquals(View.VISIBLE, park.findViewById(R.id.rcv_charge).getVisibility());
    }
}
