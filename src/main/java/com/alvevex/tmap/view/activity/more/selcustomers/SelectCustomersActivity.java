/*
 * Hosts two tabs for picking a service contact, each a fragment in the same container:
 * SelectFragment for tab 0 and ServiceFragment for tab 1. switchTab hides both fragments in one
 * transaction, then adds the chosen one on first use or shows it again, and swaps the tab and
 * header backgrounds to match. The "from" intent extra decides which tab opens first. The activity
 * registers itself with the application's activity list when its views are set up and removes
 * itself in onDestroy.
 */
package com.alvevex.tmap.view.activity.more.selcustomers;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;

/**
 * 选择客服
 */
public class SelectCustomersActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rb_select_customer;
    private RadioButton rb_114_service;
    private FragmentManager fragmentManager;
    private Fragment selectFragment;
    private Fragment serviceFragment;
    private ImageView iv_back;
    private LinearLayout ll_se;
    /**
     * Only the exact value compared in initViews opens the second tab first; a missing or
     * different value opens the first.
     */
    private String from; //是否时从小言唤醒页面跳过来的

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_select_customer);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Paired with finishCurrentActivity in onDestroy, so the application's list holds this
        // activity only while it is alive.
        TMapApplication.getInstance().addActivity(this);
        //点击小言 或者调用客服页面
        from = getIntent().getStringExtra("from");

        fragmentManager = getSupportFragmentManager();
        // After a recreation the restored fragments are reused, not added again.
        selectFragment = fragmentManager.findFragmentByTag("selectFragment");
        serviceFragment = fragmentManager.findFragmentByTag("serviceFragment");
        rb_select_customer = findViewById(R.id.rb_select_customer);
        rb_114_service = findViewById(R.id.rb_114_service);
        ll_se = findViewById(R.id.ll_se);
        iv_back = findViewById(R.id.iv_back);
        rb_select_customer.setOnClickListener(this);
        rb_114_service.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        RadioGroup rg = findViewById(R.id.radio);
        // The group is checked on the first button whichever tab switchTab opens below; the chosen
        // tab is shown through the backgrounds switchTab sets.
        rg.check(R.id.rb_select_customer);

        // isEmpty also covers a null extra, so equals is never called on null.
        if (!TextUtils.isEmpty(from) && from.equals("小言唤醒")) {
            switchTab(1);
        } else {
            switchTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_select_customer:
                switchTab(0);
                break;
            case R.id.rb_114_service:
                switchTab(1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Expects 0 or 1; any other index hides both fragments and commits a transaction that shows
     * neither. Example: the first switchTab(1) finds serviceFragment null, adds a new
     * ServiceFragment tagged "serviceFragment", and a later switchTab(1) only shows it again.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments share one container, so both are hidden first and only the chosen one is
        // made visible.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (selectFragment == null) {
                    selectFragment = new SelectFragment();
                    // The tag must match the one looked up in initViews, so a recreated activity
                    // reuses this instance instead of adding a second copy.
                    transaction.add(R.id.framelayout, selectFragment, "selectFragment");
                } else {
                    transaction.show(selectFragment);
                }
                rb_select_customer.setBackgroundResource(R.mipmap.selectcus_);
                rb_114_service.setBackgroundResource(R.mipmap.service_);
                ll_se.setBackgroundResource(R.mipmap.bg_select_cus);
                break;
            case 1:
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    transaction.add(R.id.framelayout, serviceFragment, "serviceFragment");
                } else {
                    transaction.show(serviceFragment);
                }
                rb_select_customer.setBackgroundResource(R.mipmap.selectcus);
                rb_114_service.setBackgroundResource(R.mipmap.service);
                ll_se.setBackgroundResource(R.mipmap.bg_service);
                break;
        }
        // commit schedules the transaction to run later on the main thread instead of running it
        // immediately.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (selectFragment != null)   transaction.hide(selectFragment);

        if (serviceFragment != null)   transaction.hide(serviceFragment);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TMapApplication.getInstance().finishCurrentActivity(this);
        selectFragment = null;
        serviceFragment = null;
    }

    /**
     * @param activity         需要设置的activity
     * @param fullScreencancel 是否使用深色状态栏图标
     */
    private static void setFullScreen(Activity activity, boolean fullScreencancel) {
        // Sets the same flags as in JZVideoPlayerActivity, then also has the window draw the
        // system bar background and turns the status bar white.
        View decorView = activity.getWindow().getDecorView();

        if (fullScreencancel) {
            // 布局延伸到状态栏下方，状态栏使用深色图标
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to have any effect.
        final Window window = activity.getWindow();
        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.white));//更改状态栏为白色
    }
}
