/*
 * Shows a VIP benefits screen with three swipeable benefit cards (fuel discount, free car wash,
 * free lottery). Below the cards is a list of what each of seven tiers gets on the selected card.
 * The intent extras "tag" and "level" pick the starting card and the user's tier. initData builds
 * the pager, then refreshContent fills the shared vipDetailList for that card and sets saleTag
 * from the user's tier entry. Swiping fires PageChangeListener, which refills the same list,
 * notifies contentAdapter and recomputes saleTag, while ZoominPagerTransFormer scales and fades
 * cards by their distance from center.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.VipContentDetBean;
import com.alvevex.tmap.view.adapter.MyViewPagerAdapter;
import com.alvevex.tmap.view.adapter.VipContentDetAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRightsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager rightsPager;
    /**
     * Card views in pager order; indexes 0, 1 and 2 match the card numbers used by refreshContent
     * and onPageSelected.
     */
    private List<View> pageViews = new ArrayList<>();

    private MyViewPagerAdapter pagerAdapter;

    private RecyclerView contentRecycler;
    /**
     * Created once in initViews and afterwards only cleared and refilled, so the list object
     * handed to contentAdapter stays the same across page changes.
     */
    private List<VipContentDetBean> vipDetailList;
    private VipContentDetAdapter contentAdapter;

    private ImageView backButton;
    private TextView saleTag;

    private TextView detailTitle;
    private TextView detailDesc;

    private TextView titleText;

    //初始显示页码
    private int initialTag = 0;

    //当前vip等级
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_rights_detail);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews(){

        rightsPager = (ViewPager) findViewById(R.id.rights_detail_pager);
        contentRecycler = (RecyclerView) findViewById(R.id.rv_vip_deatil_content);
        vipDetailList = new ArrayList<>();
        backButton = (ImageView) findViewById(R.id.iv_back);
        saleTag = (TextView) findViewById(R.id.tv_vip_sale);
        detailTitle = (TextView) findViewById(R.id.tv_detail_show_content);
        detailDesc = (TextView) findViewById(R.id.tv_detail_sale_content);
        // The title view id is taken from the com.kd.charge R class, not this app's R.
        titleText = (TextView) findViewById(com.kd.charge.R.id.tv_title);

        backButton.setOnClickListener(this);
    }


    private void initData(){
        titleText.setText("权益详情");
        // "tag" defaults to card 0, while "level" below defaults to tier 1.
        initialTag = getIntent().getIntExtra("tag", 0);//初始显示页面
        level = getIntent().getIntExtra("level", 1);
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_oil,null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_washcar,null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_iphone,null));

        // The true flag asks ViewPager to draw pages in reverse order.
        rightsPager.setPageTransformer(true, new ZoominPagerTransFormer());
        // With only three cards, a limit of 3 keeps every card alive instead of rebuilding cards
        // while swiping.
        rightsPager.setOffscreenPageLimit(3);
        // A negative margin in pixels pulls neighboring cards under the current one, so their
        // scaled-down edges show on both sides.
        rightsPager.setPageMargin(-800);
        pagerAdapter = new MyViewPagerAdapter(pageViews);
        rightsPager.setAdapter(pagerAdapter);
        // This is set before the listener is added, so the jump does not call onPageSelected;
        // refreshContent below fills the content for the starting card instead.
        rightsPager.setCurrentItem(initialTag);
        rightsPager.addOnPageChangeListener(new PageChangeListener());

        refreshContent();


    }


    /**
     * Fills vipDetailList for initialTag, attaches a new vertical adapter, then styles saleTag for
     * the user's tier. A tag outside 0..2 runs no fill method, so the list stays empty and the
     * titles keep their layout text.
     */
    private void refreshContent(){
        if (initialTag == 0){
            showGoldContent();
        }else if (initialTag == 1){
            showFreeWashContent();
        }else if(initialTag == 2){
            showFreeLotteryContent();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        contentRecycler.setLayoutManager(linearLayoutManager);
        contentAdapter = new VipContentDetAdapter(this,vipDetailList);
        contentRecycler.setAdapter(contentAdapter);


        // Only index level - 1 is examined, so tier 1 maps to the first entry. For example, level
        // 3 on the wash card hits "暂无", so saleTag shows the not-reached text with the _none
        // background; on the fuel card it shows the 9.5 discount text. A level below 1 or above 7
        // matches no index and leaves saleTag unchanged.
        for (int i = 0; i < vipDetailList.size(); i++ ){
            if (i == level - 1){
                if (vipDetailList.get(i).getLevelRights().equals("暂无")){
                    saleTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_vip_detail_none));
                    saleTag.setText("等级未达到");
                }else {
                    saleTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_vip_detail));
                    saleTag.setText(vipDetailList.get(i).getLevelRights());
                }
            }
        }

    }

    /**
     * Each show method sets the card title and description, then rebuilds the seven tier entries
     * from lowest to highest, with "暂无" marking tiers that get nothing.
     */
    private void showGoldContent(){
        detailTitle.setText("加油折扣");
        detailDesc.setText("示例车主专享加油折扣");
        vipDetailList.clear();
        vipDetailList.add(new VipContentDetBean(false,"青铜","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"白银","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"黄金","本月可享9.5折优惠",level));
        vipDetailList.add(new VipContentDetBean(false,"铂金","本月可享9.0折优惠",level));
        vipDetailList.add(new VipContentDetBean(false,"钻石","本月可享8.5折优惠",level));
        vipDetailList.add(new VipContentDetBean(false,"星耀","本月可享8.0折优惠",level));
        vipDetailList.add(new VipContentDetBean(false,"王牌","本月可享7.5折优惠",level));

    }

    private void showFreeWashContent(){
        detailTitle.setText("免费洗车");
        detailDesc.setText("示例车主免费参与洗车");
        vipDetailList.clear();
        vipDetailList.add(new VipContentDetBean(false,"青铜","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"白银","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"黄金","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"铂金","本月免费洗车1次",level));
        vipDetailList.add(new VipContentDetBean(false,"钻石","本月免费洗车2次",level));
        vipDetailList.add(new VipContentDetBean(false,"星耀","本月免费洗车3次",level));
        vipDetailList.add(new VipContentDetBean(false,"王牌","本月免费洗车4次",level));


    }

    private void showFreeLotteryContent(){
        detailTitle.setText("免费抽奖");
        detailDesc.setText("免费参与抽奖，赢取新款iphone");
        vipDetailList.clear();
        vipDetailList.add(new VipContentDetBean(false,"青铜","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"白银","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"黄金","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"铂金","暂无",level));
        vipDetailList.add(new VipContentDetBean(false,"钻石","本月免费抽奖1次",level));
        vipDetailList.add(new VipContentDetBean(false,"星耀","本月免费抽奖1次",level));
        vipDetailList.add(new VipContentDetBean(false,"王牌","本月免费抽奖1次",level));

    }

    @Override
    public void recordingContent(String content) {

    }

    /**
     * Only the back button is registered with this listener in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){
            finish();
        }
    }


    /**
     * Keeps the tier list and saleTag in step with whichever card the user lands on.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {


            // Uses the same index-to-card mapping as refreshContent; it relies on contentAdapter
            // having been created there during initData.
            if (i == 0){
                showGoldContent();
            }else if (i == 1){
                showFreeWashContent();
            }else if(i == 2){
                showFreeLotteryContent();
            }

            // The adapter is reused rather than replaced; the refilled list is the one that was
            // passed to its constructor.
            contentAdapter.notifyDataSetChanged();

            // Same tier rule as in refreshContent: only entry level - 1 sets saleTag, and an
            // out-of-range level leaves it as it was.
            for (int m = 0; m < vipDetailList.size(); m++ ){
                if (m == level - 1){
                    if (vipDetailList.get(m).getLevelRights().equals("暂无")){
                        saleTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_vip_detail_none));
                        saleTag.setText("等级未达到");
                    }else {
                        saleTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_vip_detail));
                        saleTag.setText(vipDetailList.get(m).getLevelRights());
                    }
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Pages within one slot of center (position in [-1, 1]) shrink down to MIN_SCALE and fade with
     * their scale; pages farther away are hidden and shrink by 0.1 per slot of distance.
     */
    public class ZoominPagerTransFormer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;

        private static final float ALPHA_SCALE = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);
                // Example: position -2 gives scale 0.8.
                view.setScaleX((float) (position * 0.1 + 1.0));
                view.setScaleY((float) (position * 0.1 + 1.0));
            } else if (position <= 1)// a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            {
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Maps the scale range 0.85..1 onto alpha 0.5..1. Example: position 0.1 gives
                // scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67; position 0.5 is clamped to
                // scale 0.85 and alpha 0.5.
                float alphaFactor = ALPHA_SCALE + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - ALPHA_SCALE);
                view.setAlpha(alphaFactor);
            } else if (position > 1) { // (1,+Infinity]
                //      This page is way off-screen to the right.
                view.setAlpha(0f);
                // Example: position 2 gives scale 0.8, mirroring the left side.
                view.setScaleX((float) (1.0 - position * 0.1));
                view.setScaleY((float) (1.0 - position * 0.1));
            }

        }
    }
}
