/*
 * Shows the user's points grade as seven swipeable pages, kept in step with two touch-locked
 * horizontal strips: a line of level points and progress bars, and a row of scores. It also shows
 * hard-coded VIP price cards, a points ranking list and a sign-in row. initView binds the views
 * and starts the presenter requests, and initData then builds the pager and the lists. When the
 * user-info callback arrives, it replaces currentLevel and userInfo, works out a fill percentage
 * for each bar, and starts progressHandler, which fills the bars one after another. The fields
 * currentLevel, userInfo, the per-level percentages and finishAll are shared by the callbacks, the
 * pager listener, the click handler and the handler.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.util.DensityUtil;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IUserPresenter;
import com.alvevex.tmap.Interface.IUserView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.bean.VipMoneyBean;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.UserPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.GradeLineAdapter;
import com.alvevex.tmap.view.adapter.IntegralRankingAdapter;
import com.alvevex.tmap.view.adapter.MyViewPagerAdapter;
import com.alvevex.tmap.view.adapter.SignInAdapter;
import com.alvevex.tmap.view.adapter.VipMoneyAdapter;
import com.alvevex.tmap.view.custom.HorizontalProgressBarWithNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener and both presenter view interfaces, so user-info results and
 * points results are delivered straight into this activity's callbacks.
 */
public class MyGradeRightsActivity extends BaseActivity implements View.OnClickListener, IUserView, IntegralInfoView {


    private ImageView backImage;
    private ViewPager pager;
    /**
     * Holds one inflated page per level in level order, so index = level - 1; the pager, the page
     * listener and the user-info callback all index into it.
     */
    private List<View> pageViews = new ArrayList<>();
    private RecyclerView vipMoneyRecycler;
    private VipMoneyAdapter vipMoneyAdapter;
    private List<VipMoneyBean> vipMoneyList = new ArrayList<>();
    private IUserPresenter userPresenter;
    private IntegralPresenter integralPresenter;
    private RecyclerView rankingRecycler;
    private IntegralRankingAdapter rankingAdapter;
    /**
     * The same list instance is handed to rankingAdapter, so adding rows here and calling
     * notifyDataSetChanged is how the ranking view gets updated.
     */
    private List<RankingBean> rankingList;
    private RecyclerView signInRecycler;
    /**
     * Holds seven identical entries, which gives the sign-in row seven cells.
     */
    private List<String> signInDays;
    private HorizontalScrollView lineScroll;
    private ImageView tongPoint, yinPoint, jinPoint, boPoint, zuanPoint, xingPoint, wangPoint;
    private HorizontalProgressBarWithNumber tongProgress, yinProgress, jinProgress, boProgress, zuanProgress, xingProgress, wangProgress;
    private HorizontalProgressBarWithNumber extraProgress;
    private MyViewPagerAdapter pagerAdapter;
    private UserInfo userInfo;
    private LinearLayout levelLayout;
    /**
     * Level from 1 to 7; it starts from the "level" intent extra (default 1) and is replaced by
     * the server value in getUserInfoSuccess.
     */
    private int currentLevel;
    private TextView upgradeText;
    /**
     * The values these constants compare against in getUserInfoSuccess match the 1-based level
     * numbers, and level - 1 is the matching page index.
     */
    private final int tongLevel = 1, yinLevel = 2, jinLevel = 3, boLevel = 4, zuanLevel = 5, xingLevel = 6, wangLevel = 7;
    private LinearLayout oilLayout, washLayout, iphoneLayout;
    private ImageView oilImage, washImage, iphoneImage;
    /**
     * Fill amount from 0 to 100 for each segment of the level line; 100 means the segment is full
     * and the handler moves on to the next segment.
     */
    private int tongPercent = 0, yinPercent = 0, jinPercent = 0, boPercent = 0, zuanPercent = 0, xingPercent = 0, wangPercent = 0;
    private SignInAdapter signInAdapter;
    private TextView signInText, scoreText, titleText;
    private HorizontalScrollView scoreScroll;
    private List<TaskNewRBean.DataDTO.NtaskListDTO> taskList = new ArrayList<>();
    /**
     * Starts true and is cleared once any task comes back with status 0; nothing here sets it back
     * to true, and it is passed to the upgrade screen.
     */
    private boolean finishAll = true;
    private GradeLineAdapter gradeLineAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content layout is set before super.onCreate, and initView must run before initData,
        // because initData uses the pager and recyclers that initView finds.
        setLayout(R.layout.activity_grade_rights);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for user info again every time the screen comes to the front, so the level, score
        // and bars are refreshed after returning from another screen.
        if (userPresenter != null) {
            userPresenter.getUserInfoForBody();
        }
        // One level step on the strips is one point plus one bar, measured from the first pair.
        // Example: a 40 px point and a 200 px bar at level 3 scroll to 240 * 2 = 480 px. On the
        // first resume the views may not be measured yet, so the widths can be 0.
        int full = tongPoint.getWidth() + tongProgress.getWidth();
        lineScroll.smoothScrollTo(full * (currentLevel - 1), 0);
        scoreScroll.smoothScrollTo(full * (currentLevel - 1), 0);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the scroll once the window has focus, when the point and bar widths have been
        // measured, so the strips line up with currentLevel even if the onResume scroll used zero
        // widths.
        int full = tongPoint.getWidth() + tongProgress.getWidth();
        lineScroll.smoothScrollTo(full * (currentLevel - 1), 0);
        scoreScroll.smoothScrollTo(full * (currentLevel - 1), 0);
    }

    private void initData() {
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_tong, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_yin, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_jin, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_bo, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_zuan, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_xyao, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_grade_wang, null));
        // The intent level only sets the first page; getUserInfoSuccess later overwrites
        // currentLevel with the server value, without moving the pager.
        currentLevel = getIntent().getIntExtra("level", 1);
        pagerAdapter = new MyViewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentLevel - 1);
        // Keeps both strips and the page text in step with the page the user swipes to.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onPageScrolled==滑动中==滑动前页面位置是：" + position);
            }

            @Override
            public void onPageSelected(int position) {//当一个新的页面被选中时调用
                System.out.println("onPageSelected==滑动后==页面停留位置是：" + position);
                // Scrolls by whole level steps, so page n lines up with the n-th point. With a 240
                // px step, page 4 scrolls to 960 px.
                lineScroll.smoothScrollTo((tongPoint.getWidth() + tongProgress.getWidth()) * position, 0);
                scoreScroll.smoothScrollTo((tongPoint.getWidth() + tongProgress.getWidth()) * position, 0);
                TextView rightsText = pageViews.get(position).findViewById(R.id.tv_rights);
                TextView scoresText = pageViews.get(position).findViewById(R.id.tv_scores);
                LinearLayout currentLayout = pageViews.get(position).findViewById(R.id.ll_current_score);
                // Until user info has arrived, swiping only moves the strips and leaves the page
                // texts as they are.
                if (userInfo != null) {
                    // A page above the user's level hides the score box and shows the points
                    // needed for that level. Position 0 never reaches this branch, because
                    // currentLevel - 1 is at least 0. Example: at level 3, swiping to position 4
                    // shows the 20000 threshold.
                    if (position > currentLevel - 1) {
                        currentLayout.setVisibility(View.GONE);
                        String score = "";
                        // These thresholds match the amounts subtracted per level in
                        // getUserInfoSuccess, for example 1000 for yinLevel and 5000 for jinLevel.
                        if (position == 1) {
                            score = "1000";
                        } else if (position == 2) {
                            score = "5000";
                        } else if (position == 3) {
                            score = "10000";
                        } else if (position == 4) {
                            score = "20000";
                        } else if (position == 5) {
                            score = "50000";
                        } else if (position == 6) {
                            score = "100000";
                        }
                        rightsText.setText("达到" + score + "分," + "可升级该等级");
                    } else if (position == currentLevel - 1) {
                        currentLayout.setVisibility(View.VISIBLE);
                        rightsText.setText("您已达到该等级，可享受当前等级权益和特权");
                        scoresText.setText(userInfo.getIntegralInfoVo().getIntegral() + "");
                    } else {
                        currentLayout.setVisibility(View.GONE);
                        rightsText.setText("您已达到该等级，可享受当前等级权益和特权");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        System.out.println("onPageScrollStateChanged==SCROLL_STATE_IDLE==空闲状态");
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        System.out.println("onPageScrollStateChanged==SCROLL_STATE_DRAGGING==正在滑动");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        System.out.println("onPageScrollStateChanged==SCROLL_STATE_SETTLING==自然沉降");
                        break;
                }
            }
        });

        // Five fixed price cards; the adapter reads the title, price, original price, benefits and
        // renewal note from each bean.
        vipMoneyList.add(new VipMoneyBean("VIP首月", "0.1", "19.9", "违章代办、年检提醒", "到期自动恢复\n19.9元/月"));
        vipMoneyList.add(new VipMoneyBean("VIP连续包月", "9.9", "19.9", "违章代办、年检提醒", "到期自动按19.9元/月\n续费,可随时取消"));
        vipMoneyList.add(new VipMoneyBean("SVIP连续包月", "29.9", "49.9", "查询服务、优先播报", "到期自动按49.9元/月\n续费,可随时取消"));
        vipMoneyList.add(new VipMoneyBean("SVIP连续包季", "99", "200", "免费包邮送示例智能键", "到期自动按299元/季\n续费,可随时取消"));
        vipMoneyList.add(new VipMoneyBean("买硬件送\n一个月VIP会员", "19.9", "", "违章代办、年检提醒", ""));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vipMoneyRecycler.setLayoutManager(layoutManager);
        vipMoneyAdapter = new VipMoneyAdapter(this, vipMoneyList);
        vipMoneyRecycler.setAdapter(vipMoneyAdapter);
        // Tapping a card marks it selected in the adapter, then scrolls the list so the tapped
        // card sits in the middle.
        vipMoneyAdapter.setListener(new VipMoneyAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position, List<VipMoneyBean> t) {
                vipMoneyAdapter.setSelectedPosition(position);
                moveToMiddle(view);
            }

        });
        rankingRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; rows arrive later through setIntegralInfoSuccess.
        rankingList = new ArrayList<>();
        rankingAdapter = new IntegralRankingAdapter(this, rankingList);
        rankingRecycler.setAdapter(rankingAdapter);
        signInRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        signInDays = new ArrayList<>();
        signInDays.add("1");
        signInDays.add("1");
        signInDays.add("1");
        signInDays.add("1");
        signInDays.add("1");
        signInDays.add("1");
        signInDays.add("1");
        signInAdapter = new SignInAdapter(this, signInDays);
        signInRecycler.setAdapter(signInAdapter);
    }

    private void initView() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_等级权益");
        pager = findViewById(R.id.set_pager);
        lineScroll = findViewById(R.id.rl_line);
        scoreScroll = findViewById(R.id.horsv_scores);
        vipMoneyRecycler = findViewById(R.id.rl_vip_rights_money);
        rankingRecycler = findViewById(R.id.rv_integral_rank);
        signInRecycler = findViewById(R.id.rv_sign_in);
        signInText = findViewById(R.id.tv_sign_in);
        backImage = findViewById(R.id.iv_back);
        upgradeText = findViewById(R.id.tv_up_myrights);
        oilLayout = findViewById(R.id.ll_oil);
        washLayout = findViewById(R.id.ll_washcar);
        iphoneLayout = findViewById(R.id.ll_iphone);
        tongPoint = findViewById(R.id.iv_point_tong);
        yinPoint = findViewById(R.id.iv_point_yin);
        jinPoint = findViewById(R.id.iv_point_jin);
        boPoint = findViewById(R.id.iv_point_bo);
        zuanPoint = findViewById(R.id.iv_point_zuan);
        xingPoint = findViewById(R.id.iv_point_xing);
        wangPoint = findViewById(R.id.iv_point_wang);
        tongProgress = findViewById(R.id.iv_line_tong);
        yinProgress = findViewById(R.id.iv_line_yin);
        jinProgress = findViewById(R.id.iv_line_jin);
        boProgress = findViewById(R.id.iv_line_bo);
        zuanProgress = findViewById(R.id.iv_line_zuan);
        xingProgress = findViewById(R.id.iv_line_xing);
        wangProgress = findViewById(R.id.iv_line_wang);
        oilImage = findViewById(R.id.iv_oil);
        washImage = findViewById(R.id.iv_wash);
        iphoneImage = findViewById(R.id.iv_iphone);
        titleText=findViewById(com.kd.charge.R.id.tv_title);
        titleText.setText("我的积分");

        backImage.setOnClickListener(this);
        upgradeText.setOnClickListener(this);
        oilLayout.setOnClickListener(this);
        washLayout.setOnClickListener(this);
        iphoneLayout.setOnClickListener(this);
        // Both strips consume every touch, so the user cannot drag them; they move only through
        // the smoothScrollTo calls that follow the pager.
        lineScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        scoreScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The presenters are created last, after every view they might update has been found.
        initPresenter();
    }

    private void initPresenter() {
        userPresenter = new UserPresenter(this, this);
        // This request also runs again in onResume, so the first start of the screen sends it
        // twice and getUserInfoSuccess can run more than once.
        userPresenter.getUserInfoForBody();
        integralPresenter = new IntegralPresenter(this);
        integralPresenter.getIntegralInfo();
        integralPresenter.getIntegralInfoOrder(1, 30, "overUser", 1);
    }


    public void moveToMiddle(View view) {
        // Centres the tapped card: it scrolls by the gap between the card's left edge and the left
        // edge a centred card would have. Example: screen 1080, card 300, left 700 gives 700 -
        // (540 - 150) = 310, so the list scrolls 310 px.
        int itemWidth = view.getWidth();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // getLeft is measured inside the RecyclerView, so this centres on the screen when the list
        // starts at the screen's left edge; a negative result scrolls left.
        int distanceToMoveX = view.getLeft() - (screenWidth / 2 - itemWidth / 2);
        vipMoneyRecycler.scrollBy(distanceToMoveX, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_up_myrights:
                // The nickname prompt is skipped while GlobalState.isNicknameChanged is set.
                // Otherwise an empty or null nickname shows the dialog instead of opening the next
                // screen.
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog();
                    return;
                }
                Intent upMyRightsIntent = new Intent(this, UpMyRightsActivity.class);
                // finishAll reflects the latest task list if getIntegralListSuccess has run, and
                // stays true otherwise.
                upMyRightsIntent.putExtra("finishAll", finishAll);
                startActivity(upMyRightsIntent);
                break;
            case R.id.ll_oil:
                // The three benefit tiles open the same detail screen; "tag" 0, 1 or 2 tells which
                // tile was tapped, and "level" passes the current level.
                Intent oilIntent = new Intent(this, MyRightsDetailActivity.class);
                oilIntent.putExtra("tag", 0);
                oilIntent.putExtra("level", currentLevel);
                startActivity(oilIntent);
                break;
            case R.id.ll_washcar:
                Intent carIntent = new Intent(this, MyRightsDetailActivity.class);
                carIntent.putExtra("tag", 1);
                carIntent.putExtra("level", currentLevel);
                startActivity(carIntent);
                break;
            case R.id.ll_iphone:
                Intent iIntent = new Intent(this, MyRightsDetailActivity.class);
                iIntent.putExtra("tag", 2);
                iIntent.putExtra("level", currentLevel);
                startActivity(iIntent);
                break;
        }
    }

    /**
     * 完善个人信息
     */
    public void showModifyNicknameDialog() {
        // Builds a bottom-anchored prompt that sends the user to UserInfoActivity to complete
        // their profile.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(MyGradeRightsActivity.this, R.style.AlertDialog);
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_complete_perinfo, null, false);
        dialog.setView(view);
        TextView cancelBtn = view.findViewById(R.id.tv_dialog_cancel);
        TextView modifyBtn = view.findViewById(R.id.tv_dialog_confirm);
        TextView titleText = view.findViewById(R.id.tv_dialog_title);
        TextView nicknameEdit = view.findViewById(R.id.et_modify_nickname);
        // The nickname field is reused to show the prompt text instead of an editable value.
        nicknameEdit.setText("您需要先完善个人信息");
        final AlertDialog modifyDialog = dialog.show();
        // Size is given as 343 x 210 dp and converted to pixels, and it is applied after show(),
        // once the dialog window exists.
        modifyDialog.getWindow().setLayout(DensityUtil.dip2px(this, 343), DensityUtil.dip2px(this, 210));
        modifyDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Touching outside does not close the dialog; only the two buttons do.
        modifyDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = modifyDialog.getWindow().getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // With bottom gravity, y is the offset up from the bottom edge, so the dialog sits 20 px
        // above the screen bottom.
        params.y = 20; // 设置y坐标
        modifyDialog.getWindow().setAttributes(params);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyDialog.dismiss();
            }
        });
        // Confirm opens the profile screen first and then dismisses the dialog; this screen stays
        // underneath.
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent userUpdate = new Intent(MyGradeRightsActivity.this, UserInfoActivity.class);
                startActivity(userUpdate);
                modifyDialog.dismiss();
            }
        });
    }


    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void getUserInfoSuccess(UserInfo bodyBeen) {
        if (bodyBeen != null) {
            // The server level replaces the intent value and is used as level - 1 to index
            // pageViews, so it must be from 1 to 7.
            currentLevel = bodyBeen.getIntegralInfoVo().getLevel();
            userInfo = bodyBeen;
            // Fills in the page for the user's current level directly, because onPageSelected only
            // runs on a swipe and may not have run for this page.
            TextView rightsText = pageViews.get(currentLevel - 1).findViewById(R.id.tv_rights);
            TextView scoresText = pageViews.get(currentLevel - 1).findViewById(R.id.tv_scores);
            LinearLayout currentLayout = pageViews.get(currentLevel - 1).findViewById(R.id.ll_current_score);
            currentLayout.setVisibility(View.VISIBLE);
            // The text shows the next level's threshold plus one, so a nextLevelIntegral of 5000
            // reads as 5001.
            rightsText.setText("达到" + (userInfo.getIntegralInfoVo().getNextLevelIntegral() + 1) + ",分可升级该等级");
            scoresText.setText(userInfo.getIntegralInfoVo().getIntegral() + "");
            if (currentLevel == tongLevel) {
                // The int total is turned into a double so the division is not integer division.
                // Example: 300 of 1000 gives 30.0; a result below 1 is rounded up, so 0.4 shows as
                // 1, while 0 stays 0.
                double percent = Double.parseDouble(userInfo.getIntegralInfoVo().getIntegral() + "") / userInfo.getIntegralInfoVo().getNextLevelIntegral() * 100;
                if (percent < 1) {
                    tongPercent = (int) Math.ceil(percent);
                } else {
                    tongPercent = (int) Math.floor(percent);
                }
                oilImage.setImageResource(R.mipmap.oil_sale);
                washImage.setImageResource(R.mipmap.wash_car_sale);
                iphoneImage.setImageResource(R.mipmap.iphone_sale);
            }
            // From yinLevel on, every lower segment is forced to 100 and only the current segment
            // is partial. The level's start threshold is subtracted from both the total and
            // nextLevelIntegral. Example: 3000 points with a next level at 5000 gives (2000 /
            // 4000) * 100 = 50.
            if (currentLevel == yinLevel) {
                tongPercent = 100;
                // Points above the yinLevel start of 1000, divided by the width of the yin range,
                // give how far through that range the user is.
                double percent = Double.parseDouble((userInfo.getIntegralInfoVo().getIntegral() - 1000) + "") / (userInfo.getIntegralInfoVo().getNextLevelIntegral() - 1000) * 100;
                if (percent < 1) {
                    yinPercent = (int) Math.ceil(percent);
                } else {
                    yinPercent = (int) Math.floor(percent);
                }
                oilImage.setImageResource(R.mipmap.oil_sale);
                washImage.setImageResource(R.mipmap.wash_car_sale);
                iphoneImage.setImageResource(R.mipmap.iphone_sale);
            }
            if (currentLevel == jinLevel) {
                tongPercent = 100;
                yinPercent = 100;
                double percent = Double.parseDouble((userInfo.getIntegralInfoVo().getIntegral() - 5000) + "") / (userInfo.getIntegralInfoVo().getNextLevelIntegral() - 5000) * 100;
                if (percent < 1) {
                    jinPercent = (int) Math.ceil(percent);
                } else {
                    jinPercent = (int) Math.floor(percent);
                }
                oilImage.setImageResource(R.mipmap.oil_95);
                washImage.setImageResource(R.mipmap.wash_car_sale);
                iphoneImage.setImageResource(R.mipmap.iphone_sale);
            }
            if (currentLevel == boLevel) {
                tongPercent = 100;
                yinPercent = 100;
                jinPercent = 100;
                double percent = Double.parseDouble((userInfo.getIntegralInfoVo().getIntegral() - 10000) + "") / (userInfo.getIntegralInfoVo().getNextLevelIntegral() - 10000) * 100;
                if (percent < 1) {
                    boPercent = (int) Math.ceil(percent);
                } else {
                    boPercent = (int) Math.floor(percent);
                }
                oilImage.setImageResource(R.mipmap.oil_90);
                washImage.setImageResource(R.mipmap.wash_one);
                iphoneImage.setImageResource(R.mipmap.iphone_sale);
            }
            if (currentLevel == zuanLevel) {
                tongPercent = 100;
                yinPercent = 100;
                jinPercent = 100;
                boPercent = 100;
                double percent = Double.parseDouble((userInfo.getIntegralInfoVo().getIntegral() - 20000) + "") / (userInfo.getIntegralInfoVo().getNextLevelIntegral() - 20000) * 100;
                if (percent < 1) {
                    zuanPercent = (int) Math.ceil(percent);
                } else {
                    zuanPercent = (int) Math.floor(percent);
                }
                oilImage.setImageResource(R.mipmap.oil_85);
                washImage.setImageResource(R.mipmap.wash_two);
                iphoneImage.setImageResource(R.mipmap.iphone_one);
            }
            if (currentLevel == xingLevel) {
                tongPercent = 100;
                yinPercent = 100;
                jinPercent = 100;
                boPercent = 100;
                zuanPercent = 100;
                double percent = Double.parseDouble((userInfo.getIntegralInfoVo().getIntegral() - 50000) + "") / (userInfo.getIntegralInfoVo().getNextLevelIntegral() - 50000) * 100;
                if (percent < 1) {
                    xingPercent = (int) Math.ceil(percent);
                } else {
                    xingPercent = (int) Math.floor(percent);
                }
                oilImage.setImageResource(R.mipmap.oil_80);
                washImage.setImageResource(R.mipmap.wash_three);
                iphoneImage.setImageResource(R.mipmap.iphone_two);
            }
            // At the top level all six bars are filled and no partial percentage is computed; only
            // the benefit images change.
            if (currentLevel == wangLevel) {
                tongPercent = 100;
                yinPercent = 100;
                jinPercent = 100;
                boPercent = 100;
                zuanPercent = 100;
                xingPercent = 100;
                oilImage.setImageResource(R.mipmap.oil_75);
                washImage.setImageResource(R.mipmap.wash_four);
                iphoneImage.setImageResource(R.mipmap.iphone_three);
            }
            // Starts the fill animation at the first segment; after onDestroy the handler is null,
            // so a late callback does not start it.
            if (progressHandler != null) {
                progressHandler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void getUserInfoFail(int i) {

    }

    @Override
    public void getOssTokenSuccess(UserResponseBean userResponseBean) {

    }

    @Override
    public void getOssTokenFail(int i) {

    }

    @Override
    public void getCarH5Success(boolean b) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> list) {
        // New rows are appended to the list the adapter already holds, so a later delivery adds to
        // what is shown rather than replacing it.
        if (rankingList != null && rankingAdapter != null) {
            rankingList.addAll(list);
            rankingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setIntegralInfoFail(int i, String msg) {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> list) {
        if (list != null) {
            taskList.clear();
            // Only the first bean's task list is used, so the list must hold at least one element.
            taskList.addAll(list.get(0).getData().getNtaskList());
            // Stops at the first task whose status is 0, because one such task is enough to clear
            // finishAll.
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i).getTaskStatus() == 0) {
                    finishAll = false;
                    break;
                }
            }
        }
    }

    @Override
    public void getIntegralListFail(int i, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops the self-rescheduling fill chain; clearing the field
        // stops getUserInfoSuccess from restarting it.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    @Override
    public void addIntegralFail(int i, String msg) {

    }

    /**
     * Each message number drives one segment of the level line, in order from 1 to 6. A full
     * segment is set to 100 at once, lights the next point and posts the next number. A partial
     * segment grows by 1 every millisecond until it reaches its percentage, and the chain stops
     * there.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example at jinLevel with jinPercent 40: messages 1 and 2 fill their bars at once,
            // message 3 then steps the third bar up to 40 and stops, and the later bars stay
            // untouched.
            switch (msg.what) {
                case 1://铜区间
                    tongProgress.setStartAndEndColor("#9B88D6", "#90B28D");
                    // A full segment jumps straight to 100 and passes control to message 2 after 1
                    // ms.
                    if (tongPercent == 100) {
                        tongProgress.setProgress(100);
                        yinPoint.setImageResource(R.mipmap.point_yin);
                        progressHandler.sendEmptyMessageDelayed(2, 1);
                    } else {
                        // Progress grows from the bar's current value, so a repeated run starts
                        // where the last one ended instead of from 0.
                        int p = tongProgress.getProgress() + 1;
                        tongProgress.setProgress(p);
                        LogManager.errorTagged("pro", p + "");
                        // Posts itself again until the target is reached; after that the chain
                        // stops, so later segments are never started.
                        if (p < tongPercent) {
                            progressHandler.sendEmptyMessageDelayed(1, 1);
                        } else {
                            progressHandler.removeMessages(1);
                        }
                    }

                    break;
                case 2://银区间
                    yinProgress.setStartAndEndColor("#90B28D", "#FEA602");
                    if (yinPercent == 100) {
                        yinProgress.setProgress(100);
                        jinPoint.setImageResource(R.mipmap.point_jin);
                        progressHandler.sendEmptyMessageDelayed(3, 1);
                    } else {
                        int p = yinProgress.getProgress() + 1;
                        yinProgress.setProgress(p);
                        if (p < yinPercent) {
                            progressHandler.sendEmptyMessageDelayed(2, 1);
                        } else {
                            progressHandler.removeMessages(2);
                        }
                    }

                    break;
                case 3://金区间
                    jinProgress.setStartAndEndColor("#FEA602", "#365EAB");
                    if (jinPercent == 100) {
                        jinProgress.setProgress(100);
                        boPoint.setImageResource(R.mipmap.point_bo);
                        progressHandler.sendEmptyMessageDelayed(4, 1);
                    } else {
                        int p = jinProgress.getProgress() + 1;
                        jinProgress.setProgress(p);
                        if (p < jinPercent) {
                            progressHandler.sendEmptyMessageDelayed(3, 1);
                        } else {
                            progressHandler.removeMessages(3);
                        }
                    }

                    break;
                case 4://铂金区间
                    boProgress.setStartAndEndColor("#365EAB", "#230F60");
                    if (boPercent == 100) {
                        boProgress.setProgress(100);
                        zuanPoint.setImageResource(R.mipmap.point_zuan);
                        progressHandler.sendEmptyMessageDelayed(5, 1);
                    } else {
                        int p = boProgress.getProgress() + 1;
                        boProgress.setProgress(p);
                        if (p < boPercent) {
                            progressHandler.sendEmptyMessageDelayed(4, 1);
                        } else {
                            progressHandler.removeMessages(4);
                        }
                    }

                    break;
                case 5://钻石区间
                    zuanProgress.setStartAndEndColor("#230F60", "#D2AE91");
                    if (zuanPercent == 100) {
                        zuanProgress.setProgress(100);
                        xingPoint.setImageResource(R.mipmap.point_xing);
                        progressHandler.sendEmptyMessageDelayed(6, 1);
                    } else {
                        int p = zuanProgress.getProgress() + 1;
                        zuanProgress.setProgress(p);
                        if (p < zuanPercent) {
                            progressHandler.sendEmptyMessageDelayed(5, 1);
                        } else {
                            progressHandler.removeMessages(5);
                        }
                    }

                    break;
                // The sixth segment leads to message 7, which no case handles, so the chain always
                // ends after this bar.
                case 6://星耀区间
                    xingProgress.setStartAndEndColor("#D2AE91", "#B17444");
                    if (xingPercent == 100) {
                        xingProgress.setProgress(100);
                        wangPoint.setImageResource(R.mipmap.point_wang);
                        progressHandler.sendEmptyMessageDelayed(7, 1);
                    } else {
                        int p = xingProgress.getProgress() + 1;
                        xingProgress.setProgress(p);
                        if (p < xingPercent) {
                            progressHandler.sendEmptyMessageDelayed(6, 1);
                        } else {
                            progressHandler.removeMessages(6);
                        }
                    }

                    break;
            }

        }
    };

}
