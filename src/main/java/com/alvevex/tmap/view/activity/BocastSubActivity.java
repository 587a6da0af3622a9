/*
 * Shows the programme list of the currently selected broadcast station. The list data comes from
 * the static PlayerStart.list and PlayerStart.mScheduleList, and the station name and cover URL
 * come from RecyclerAdapterBroadcast, so those must be filled before this screen opens. The data
 * is read once in onCreate and handed to a vertical RecyclerView adapter. The back and close
 * buttons both just finish the activity.
 */
package com.alvevex.tmap.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.view.adapter.LoadMoreAdapterWrapper;
import com.alvevex.tmap.view.adapter.RecyclerAdapterBroadcast;
import com.alvevex.tmap.view.adapter.RecyclernewBocastSubAdapter;

/**
 * 广播二级界面
 */
public class BocastSubActivity extends BaseActivity implements View.OnClickListener {
    // 返回键
    private ImageView back;
    // 关闭键
    private ImageView closeNub;
    // 列表数量
    private TextView contentRigth;
    // 标题
    private TextView tv_title;
    /**
     * Static, so all instances share these references, and each onCreate overwrites them with the
     * new view and adapter.
     */
    private  static RecyclerView recyclerView;
    private static  RecyclernewBocastSubAdapter bocastAdapter;

    public static LoadMoreAdapterWrapper loadMoreAdapterWrapper;

    // 头像
    private ImageView iv_portrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setLayout(R.layout.activity_listen_subinterface);
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c_F4F4F4));
        }

        recyclerView = (RecyclerView) this.findViewById(R.id.listen_subinterface_recyclerview);
        back = (ImageView) findViewById(R.id.listen_subinteface_back);
        back.setOnClickListener(this);

        closeNub = (ImageView) findViewById(R.id.listen_subinteface_close);
        closeNub.setOnClickListener(this);

        // This view's id comes from a different R class than the other views on this screen.
        tv_title = (TextView) findViewById(com.kd.charge.R.id.tv_title);
        contentRigth = (TextView) findViewById(R.id.listen_subinteface_ceonten_right);

        // Shows the item count in parentheses, so 12 entries give "(12)". PlayerStart.list must be
        // non-null here.
        contentRigth.setText("(" + PlayerStart.list.size() + ")");
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        tv_title.setText(RecyclerAdapterBroadcast.selectedRadioName);
        ImageLoader.getInstance().displayImage(RecyclerAdapterBroadcast.selectedCoverUrl, iv_portrait);

        // The adapter gets both static lists, the station name and this activity as its context.
        bocastAdapter = new RecyclernewBocastSubAdapter(PlayerStart.list,PlayerStart.mScheduleList, RecyclerAdapterBroadcast.selectedRadioName, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(bocastAdapter);

    }

    /**
     * Required by BaseActivity; it does nothing on this screen.
     */
    @Override
    public void recordingContent(String content) {

    }




    @Override
    public void onClick(View v) {
        // Back and close behave the same: both simply finish the activity.
        switch (v.getId()) {
            case R.id.listen_subinteface_back:   // 返回上一页
                BocastSubActivity.this.finish();
                break;
            case R.id.listen_subinteface_close:  // 退出该页面
                BocastSubActivity.this.finish();
                break;
        }
    }
}
