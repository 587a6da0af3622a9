/*
 * Complaint screen: the user types complaint text and ticks an agreement box, and submitting sends
 * that text with the target id, name and type from the launching intent through
 * ReqReportPresenter. onCreate sets up the window, inflates the layout, looks up the views, copies
 * the intent extras into reportInfo and then attaches the listeners. The text watcher and the
 * checkbox listener both apply the same rule, at least 5 characters and the box ticked, to restyle
 * the submit button. The presenter answers through reqReportSuccess, which toasts and closes, or
 * reqReportFailed, which toasts the error message.
 */
package com.alvevex.tmap.view.activity.setting;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RomUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.alvevex.tmap.Interface.ReqReportView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ReportInfoBean;
import com.alvevex.tmap.presenter.ReqReportPresenter;
import com.alvevex.tmap.utils.VoiceUtils;

/**
 * 投诉页面
 */
public class TipsActivity extends AppCompatActivity implements View.OnClickListener, ReqReportView {
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 投诉内容
     */
    private EditText contentEdit;
    /**
     * 提交按钮
     */
    private Button commitButton;
    /**
     * 文字数量
     */
    private TextView countText;
    /**
     * 返回键
     */
    private ImageView closeButton;

    /**
     * Back-arrow image in the title bar; initViews hides it so only the close icon is shown.
     */
    private ImageView arrowIcon;
    /**
     * 同意复选框
     */
    private CheckBox agreeCheck;
    /**
     * 目标id,上级界面通过intent传递，通过intent获取
     */
    private String targetId;
    /**
     * 目标名称,上级界面通过intent传递，需要通过intent获取
     */
    private String targetName;
    /**
     * 目标类型,上级界面通过intent传递，需要通过intent获取
     */
    private String targetType;

    /**
     * Recreated on every submission in submitReport with the current reportInfo.
     */
    private ReqReportPresenter reportPresenter;

    /**
     * Request bean shared across steps: initTargetData fills the target fields and submitReport
     * adds the content just before sending.
     */
    private ReportInfoBean reportInfo;
    /**
     * initWindow must run before setContentView, because Android rejects requestWindowFeature once
     * content has been added; views are looked up before the intent data and listeners that use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_complain);
        initViews();
        initTargetData();
        bindListeners();

    }

    private void initViews() {
        commitButton = findViewById(R.id.btn_commit);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        closeButton = findViewById(R.id.ivTitleLeft);
        titleText = findViewById(R.id.tv_title);
        arrowIcon = findViewById(R.id.ivTitleBack);
        agreeCheck = findViewById(R.id.cb_agree);
        titleText.setText("投诉");
        closeButton.setImageResource(R.mipmap.close);
        arrowIcon.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enable rule: at least 5 characters and the box ticked. With "abcd" (4) the
                // button stays grey even when ticked; a fifth character makes it clickable with
                // the white-text background.
                if(contentEdit.getText().length()>=5&&agreeCheck.isChecked()){
                    commitButton.setClickable(true);
                    commitButton.setBackgroundResource(R.drawable.selecter_tip_clickable);
                    commitButton.setTextColor(getResources().getColor(R.color.white));
                }else {
                    commitButton.setClickable(false);
                    commitButton.setBackgroundResource(R.drawable.selecter_tips);
                    commitButton.setTextColor(getResources().getColor(R.color.color_a9afb8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is only rewritten while the field holds at least one character; 12
                // typed characters show "12/300".
                if (contentEdit.getText().length()>0){
                    countText.setText(contentEdit.getText().length()+"/300");

                }
            }
        });
    }

    private void initTargetData() {
        reportInfo = new ReportInfoBean();
        //获取传递过来的参数
        targetId = getIntent().getStringExtra("targetId");
        targetName = getIntent().getStringExtra("targetName");
        targetType = getIntent().getStringExtra("targetType");

        // The three target fields are copied only when all three extras are non-empty; if any one
        // is missing, none of them is set on reportInfo.
        if(!TextUtils.isEmpty(targetId)&&!TextUtils.isEmpty(targetName)&&!TextUtils.isEmpty(targetType)){
            reportInfo.setTargetId(targetId);
            reportInfo.setTargetName(targetName);
            reportInfo.setTargetType(targetType);
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);

        // Same rule as the text watcher, run when the box toggles, so the button reacts to
        // whichever condition is met last. The checkbox switches to the checked image only when
        // both conditions hold; otherwise it shows the normal image.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked&&contentEdit.getText().length()>=5){

                    //切换已选的背景
                    agreeCheck.setBackgroundResource(R.mipmap.tips_checked);
                    commitButton.setClickable(true);
                    commitButton.setBackgroundResource(R.drawable.selecter_tip_clickable);
                    commitButton.setTextColor(getResources().getColor(R.color.white));

                }else{

                    agreeCheck.setBackgroundResource(R.mipmap.tips_normal);
                    commitButton.setClickable(false);
                    commitButton.setBackgroundResource(R.drawable.selecter_tips);
                    commitButton.setTextColor(getResources().getColor(R.color.color_a9afb8));
                }
            }
        });

        commitButton.setOnClickListener(this);
    }

    private void initWindow(){
        // The title feature is removed only when RomUtils.isVivo returns false.
        if (!RomUtils.isVivo()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        }
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);//窗口的背景设为透明，让系统default主题时的背景色不显示
        // With a navigation bar present, only its icons are made dark; without one, ImmersionBar
        // also makes it transparent and hides it.
        if (VoiceUtils.hasNavigationBar((Context) this)) {
            ImmersionBar.with(this)
                    .navigationBarDarkIcon(true)
                    .init();
        } else {
            //隐藏导航栏
            ImmersionBar.with(this)
                    .navigationBarDarkIcon(true)
                    .transparentNavigationBar()
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .init();
        }
    }
    @Override
    public void onClick(View view) {
        // The agreement box id flips its checked state, which in turn fires the checked-change
        // listener set in bindListeners.
        switch (view.getId()) {
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.btn_commit:
                submitReport();
                break;
            case R.id.cb_agree:
                if (!agreeCheck.isChecked()) {
                    agreeCheck.setChecked(true);
                } else {
                    agreeCheck.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends only when the trimmed text is non-empty, and the trimmed text becomes the content; the
     * result arrives later through reqReportSuccess or reqReportFailed.
     */
    private void submitReport() {
        if(!TextUtils.isEmpty(contentEdit.getText().toString().trim())){

            //设置投诉内容
            reportInfo.setContent(contentEdit.getText().toString().trim());
            //发起投诉
            reportPresenter = new ReqReportPresenter(this,reportInfo);
            reportPresenter.requestReport();
        }
    }

    @Override
    public void reqReportSuccess(ReportInfoBean reportInfoBeans) {
        ToastUtils.showShort("举报成功");
        finish();
    }

    /**
     * The screen stays open with the text intact, so the same content can be submitted again.
     */
    @Override
    public void reqReportFailed(int code, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }
}
