/*
 * Shows the tracks of one album in a paged list under a header with title, cover image and track
 * count. The album id comes from the static field abluem, which initData(Long) sets before pages
 * are requested; title, cover URL and count come from the launching intent. The
 * LoadMoreAdapterWrapper asks for each page through initData(int, ...), whose reply fills the
 * shared tracks and list buffers that the listener then adds to RecyclerSubAdapter. The close
 * button leaves for the navigation, location-sharing or main screen depending on GlobalState and
 * TalkieLocationManager.teamId.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.adapter.LoadMoreAdapterWrapper;
import com.alvevex.tmap.view.adapter.RecyclerSubAdapter;
import com.alvevex.tmap.view.adapter.ActionCallback;
import com.alvevex.tmap.view.adapter.ItemSelectListener;
import com.alvevex.tmap.view.adapter.ContactActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicSubActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView portraitView;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView countView;
    /**
     * Latest TrackList reply, replaced by each page.
     */
    public TrackList mTrackHotList;
    /**
     * Full tracks of the latest page, filled by initData(int, ...).
     */
    private List<Track> tracks = null;
    /**
     * Title-only copies of the same tracks, in the same order as tracks.
     */
    public List<Track> list = null;
    public LoadMoreAdapterWrapper loadMoreAdapterWrapper;
    private RecyclerView recyclerView;
    private RecyclerSubAdapter subAdapter;
    /**
     * Album id shared by all instances; set through initData(Long) and read by every page request.
     */
    public static Long abluem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_listen_subinterface);
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c_F4F4F4));
        }
        recyclerView = findViewById(R.id.listen_subinterface_recyclerview);
        Intent intent = getIntent();
        String subName = intent.getStringExtra("name");
        String image = intent.getStringExtra("image");
        String count = intent.getStringExtra("trackcount");
        backButton = findViewById(R.id.listen_subinteface_back);
        backButton.setOnClickListener(this);
        closeButton = findViewById(R.id.listen_subinteface_close);
        closeButton.setOnClickListener(this);
        titleView = findViewById(com.kd.charge.R.id.tv_title);
        countView = findViewById(R.id.listen_subinteface_ceonten_right);
        // Shows the count in brackets: a trackcount of "25" gives "(25)", a missing extra gives
        // "(null)".
        countView.setText("(" + count + ")");
        portraitView = findViewById(R.id.iv_portrait);
        titleView.setText(subName);
        ImageLoader.getInstance().displayImage(image, portraitView);
        subAdapter = new RecyclerSubAdapter(this, subName, "MusicSubActivity");
        loadMoreAdapterWrapper = new LoadMoreAdapterWrapper(subAdapter, new ItemSelectListener() {
            @Override
            public void onItemSelected(int page, int pageSize, ActionCallback callback) {
                // Called by the wrapper per page; both buffers from this page's reply are added to
                // the adapter before the wrapper is confirmed, and any failure cancels it.
                initData(page, new ContactActionListener() {
                    @Override
                    public void onItemAdd(int position, String object) {
                        Log.e("posi",page +"");
                        subAdapter.addMusicTracks(list);
                        subAdapter.addMusicSubTracks(tracks);
                        callback.onConfirm();
                    }

                    @Override
                    public void onItemRemove(int position, String object) {
                        callback.onCancel();
                    }
                });
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(loadMoreAdapterWrapper);
        // Kept in a static field of RecyclerSubAdapter, so it holds the cover of the most recently
        // opened album.
        RecyclerSubAdapter.currentCover = image;
    }

    @Override
    public void recordingContent(String text) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listen_subinteface_back:
                finish();
                break;
            case R.id.listen_subinteface_close:
                // Active navigation takes priority over a team; only without both does the button
                // go to MainActivity.
                if (GlobalState.isNaving) {
                    Intent intent = new Intent(this, NatigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                        Intent intent = new Intent(this, LocShareActivity.class);
                        intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
                        intent.putExtra("from", 1);
                        intent.putExtra("showStyle", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Only the path back to MainActivity resets mainPageIndex. All three
                        // paths finish this screen afterwards.
                        GlobalState.mainPageIndex = 0;
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                finish();
                break;
        }
    }

    /**
     * Stores the album id used by the following page requests; it goes into album_id as text, so
     * an id never set becomes "null".
     */
    public static void initData(Long subid) {
        abluem = subid;
    }

    /**
     * Requests one page of abluem's tracks in ascending order, asking for 200 per page. Both
     * buffers are replaced before the request, then the reply copies every track into tracks and a
     * title-only Track into list, so a page of 3 tracks gives 3 entries in each. onItemAdd follows
     * a non-empty page; an error or empty page calls onItemRemove.
     */
    public void initData(int page, ContactActionListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", "" + abluem);
        params.put("sort", "asc");
        params.put("page", "" + page);
        params.put("count", "200");
        list = new ArrayList<>();
        tracks = new ArrayList<>();
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onError(int code, String message) {
                System.out.println("code = [" + code + "], message = [" + message + "]");
                callback.onItemRemove(0, "fail");
            }

            @Override
            public void onSuccess(TrackList trackList) {
                onTracksLoaded(trackList);
            }

            public void onTracksLoaded(TrackList object) {
                mTrackHotList = object;
                Log.e("position++++", "" + page);
                Log.e("trackList=======", "" + mTrackHotList.toString());
                Log.e("trackList+++++", "" + object.toString());
                int size = object.getTracks().size();
                if (size != 0) {
                    for (int i = 0; i < object.getTracks().size(); i++) {
                        tracks.add(object.getTracks().get(i));
                        Track track = new Track();
                        track.setTrackTitle(object.getTracks().get(i).getTrackTitle());
                        list.add(track);
                    }
                    System.out.println("object = [" + object + "]");
                    callback.onItemAdd(1, "success");
                } else {
                    callback.onItemRemove(0, "fail");
                }
            }

        });
    }
}
