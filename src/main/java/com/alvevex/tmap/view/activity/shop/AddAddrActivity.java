/*
 * Form for a shipping address, run in three modes set by the intent extra "from": 0 creates an
 * address, 1 edits the saved address whose id arrives as "id", and 2 edits the receiving address
 * of an order taken from a serialized list. initViews reads the extras, sets the title and notice
 * row and wires the listeners; initAddrData then fills the form, through ShippingAddrPresenter's
 * list callback in mode 1 or straight from the intent in mode 2. Saving validates the fields in a
 * fixed order and sends them to ShippingAddrPresenter (add or update) or UserOrderPresenter (order
 * update). Success callbacks toast and close the screen.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alvevex.tmap.Interface.ShippingAddrView;
import com.alvevex.tmap.Interface.UserOrderView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddShippingAddrRequestBean;
import com.alvevex.tmap.bean.DeleteShippingRequestBean;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.bean.ShippingAddrResponseBean;
import com.alvevex.tmap.bean.UpdateOrderAddrBean;
import com.alvevex.tmap.presenter.ShippingAddrPresenter;
import com.alvevex.tmap.presenter.UserOrderPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.view.custom.CityPickerWithFootTask;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建/编辑收货地址，编辑订单收货地址
 */
public class AddAddrActivity extends BaseActivity implements View.OnClickListener, ShippingAddrView, UserOrderView {

    ImageView backIcon;
    TextView titleText;
    /**
     * Region text chosen with the city picker and saved as receiveAddress, while detailEdit holds
     * receiveArea.
     */
    TextView addrText;


    Button saveButton;
    ShippingAddrPresenter shippingPresenter;
    /**
     * Created only in mode 2, by initAddrData; shippingPresenter is created in initViews for every
     * mode.
     */
    private UserOrderPresenter orderPresenter;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private RadioButton homeRadio;
    private RadioButton companyRadio;
    private CheckBox defaultCheck;
    private LinearLayout deleteLayout;
    /**
     * 地址类型
     */
    private int addrTag;
    private LinearLayout changeTipsLayout;//notice
    /**
     * Id of the saved address to edit; -1 when the extra is absent, which keeps mode 1 from
     * loading anything.
     */
    private int addrId;
    private int fromType;//用来区分地址是由哪里跳转过来的 0表示新建跳转过来的 1表示已有的从列表跳转的 2表示从订单跳转的
    /**
     * Order list passed under "address" in mode 2; only the element at "position" is read.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> addrList;
    /**
     * orderNumber, extend1 and extend2 are copied from that order entry: extend2 gates saving and
     * extend1 is echoed back in the result intent.
     */
    private String orderNumber;
    private String extend1;
    private String extend2;
    /**
     * Only the value 1 makes updateOrderSuccess return the result intent.
     */
    private int needShowAddr;//判断是否需要显示地址回显


    //设置是否是默认地址
    private int defaultFlag;

    /**
     * Shared by the back and delete actions; the single listener from createConfirmDialog tells
     * them apart by the dialog's content text.
     */
    private TipDialog2 confirmDialog;

    /**
     * Defaults before onCreate: -1 for fromType and needShowAddr matches none of the mode
     * branches, and tag 0 means neither home nor company.
     */
    public AddAddrActivity() {
        defaultFlag = 0;
        addrTag = 0;
        fromType = -1;
        needShowAddr = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initAddrData, which relies on the extras, the presenter and
        // the views it sets up.
        setLayout(R.layout.activity_add_address);
        super.onCreate(savedInstanceState);
        initViews();
        initAddrData();
    }

    private void initAddrData() {
        // Mode 1 shows the delete row and requests the whole address list; the matching entry is
        // filled in later by getShippingAddrListSuccess.
        if (fromType == 1 && addrId != -1) {
            deleteLayout.setVisibility(View.VISIBLE);
            shippingPresenter.getShippingAddrList();
        }else if (fromType == 2){//地址来源是订单
            orderPresenter=new UserOrderPresenter(this);
            deleteLayout.setVisibility(View.GONE);
            // Mode 2 requires the list under "address" and a valid index under "position"; with
            // the default of -1, get throws IndexOutOfBoundsException.
            addrList = (ArrayList<OrderListByStatusBean.DataDTO>) getIntent().getSerializableExtra("address");
            int position = getIntent().getIntExtra("position", -1);
            OrderListByStatusBean.DataDTO data = addrList.get(position);
            orderNumber = data.getOrderNumber();
            extend2 = data.getExtend2();
            nameEdit.setText(data.getReceiveName());
            // receiveArea goes to the detail field and receiveAddress to the region text, the same
            // mapping that saving uses.
            detailEdit.setText(data.getReceiveArea());
            phoneEdit.setText(data.getReceivePhone());
            addrText.setText(data.getReceiveAddress());
            extend1 = data.getExtend1();
        }
    }

    private void initViews() {
        // Extras are read before the views are set up, because the title and the notice row depend
        // on fromType.
        fromType = getIntent().getIntExtra("from", -1);
        addrId = getIntent().getIntExtra("id", -1);
        needShowAddr = getIntent().getIntExtra("needShowAddr", -1);
        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(com.kd.charge.R.id.tv_title);
        addrText = findViewById(R.id.tv_choose_addr);

        changeTipsLayout = findViewById(R.id.ll_changeaddr_tips);
        // Mode 0 gets the "new" title; modes 1 and 2 get the "edit" title, and only mode 2 shows
        // the address-change notice row. Any other value leaves the title and notice as the layout
        // defines them.
        if (fromType == 0) {
            changeTipsLayout.setVisibility(View.GONE);
            titleText.setText("新建收货地址");
        } else if (fromType == 1 || fromType == 2) {
            titleText.setText("编辑收货地址");
            if (fromType == 1) {
                changeTipsLayout.setVisibility(View.GONE);
            } else if (fromType == 2) {
                changeTipsLayout.setVisibility(View.VISIBLE);
            }
        }
        saveButton = findViewById(R.id.btn_add_address_save);
        nameEdit = findViewById(R.id.et_receive_name);
        phoneEdit = findViewById(R.id.et_receive_phonenum);
        detailEdit = findViewById(R.id.et_receive_detail_addr);

        defaultCheck = findViewById(R.id.rb_addr_setdefault);
        homeRadio = findViewById(R.id.rb_addr_home);
        companyRadio = findViewById(R.id.rb_addr_company);
        deleteLayout = findViewById(R.id.ll_delete_addr);

        //初始化presenter
        shippingPresenter = new ShippingAddrPresenter(this);

        //选中监听器
        homeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中后设置默认家或者公司地址
                Log.i("tag==1", "" + addrTag);
                // The two buttons form a toggle pair driven by addrTag, not by a radio group:
                // tapping home when addrTag is 1 clears it to 0 and unchecks both, otherwise it
                // sets 1 and checks only home. E.g. 0 → tap home → 1 → tap company → 2 → tap
                // company → 0.
                if (addrTag == 1) {
                    addrTag = 0;
                    homeRadio.setBackgroundResource(R.drawable.selecter_shop_normal);
                    companyRadio.setBackgroundResource(R.drawable.selecter_shop_normal);
                    homeRadio.setChecked(false);
                    companyRadio.setChecked(false);
                } else {
                    addrTag = 1;
                    homeRadio.setBackgroundResource(R.drawable.selecter_shop_home);
                    companyRadio.setBackgroundResource(R.drawable.selecter_shop_normal);
                    homeRadio.setChecked(true);
                    companyRadio.setChecked(false);
                }
            }
        });

        companyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("tag==2", "" + addrTag);
                if (addrTag == 2) {
                    addrTag = 0;
                    companyRadio.setBackgroundResource(R.drawable.selecter_shop_normal);
                    homeRadio.setBackgroundResource(R.drawable.selecter_shop_normal);
                    companyRadio.setChecked(false);
                    homeRadio.setChecked(false);
                } else {
                    addrTag = 2;
                    companyRadio.setBackgroundResource(R.drawable.selecter_shop_company);
                    homeRadio.setBackgroundResource(R.drawable.selecter_shop_normal);
                    companyRadio.setChecked(true);
                    homeRadio.setChecked(false);
                }
            }
        });

        // Keeps defaultFlag at 1 while checked and 0 otherwise; saving sends it as defaultAddress.
        defaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultFlag = 1;
                } else {
                    defaultFlag = 0;
                }
            }
        });


        addrText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * Shows the region picker and writes the chosen names into addrText.
     */
    private void showCityPicker() {
        CityPickerWithFootTask cityPickerWithFootTask = new CityPickerWithFootTask(this);
        cityPickerWithFootTask.setCallback(new CityPickerWithFootTask.OnEmptyListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                LogManager.errorTagged(BaseActivity.TAG, province.getAreaName() + " " + city.getAreaId());
                // Names are joined without separators, and a province named "其他" is left out. E.g.
                // province A, city B and no county gives "AB"; the same pick under "其他" gives "B".
                if (county != null) {
                    if ("其他".equals("" + province.getAreaName())) {
                        addrText.setText(city.getAreaName() + county.getAreaName());
                    } else {
                        addrText.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                    }
                } else {
                    if ("其他".equals("" + province.getAreaName())) {
                        addrText.setText(city.getAreaName());
                    } else {
                        addrText.setText(province.getAreaName() + city.getAreaName());
                    }
                }
            }

            @Override
            public void onEmpty() {

            }
        });
        cityPickerWithFootTask.execute(new String[]{"北京市", "北京市"});
    }

    /**
     * One listener serves both dialogs: onConfirm chooses by comparing the content text, so these
     * strings must match the ones set in onClick exactly. Discard closes the screen; delete sends
     * a delete request for addrId, whose success callback then closes it. Cancel does nothing.
     */
    private TipDialog2 createConfirmDialog() {
        return new TipDialog2(this, R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                if (confirmDialog != null) {
                    if (confirmDialog.getContent().equals("放弃已填写的内容？")) {
                        finish();
                    } else if (confirmDialog.getContent().equals("删除该地址？")) {
                        DeleteShippingRequestBean requestBean = new DeleteShippingRequestBean();
                        requestBean.setId(addrId);
                        shippingPresenter.deleteShippingAddr(requestBean);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_addr:
                showCityPicker();
                break;
            case R.id.iv_back:
                // A new dialog is built on each tap and kept in confirmDialog so the listener can
                // read its content.
                confirmDialog = createConfirmDialog();
                if (null != confirmDialog) {
                    confirmDialog.setTitleText("  ");
                    confirmDialog.setContent("放弃已填写的内容？");
                    confirmDialog.setTitleTextSize(R.color.black);
                    confirmDialog.setCancelText("取消");
                    confirmDialog.setConfirmText("放弃");
                    confirmDialog.setCancelColor(R.color.color_a9afb8);
                    confirmDialog.setConfirmColor(R.color.black);
                    confirmDialog.show();
                }

                break;
            // Reachable only while the delete row is visible, which initAddrData arranges for mode
            // 1.
            case R.id.ll_delete_addr:
                confirmDialog = createConfirmDialog();
                if (null != confirmDialog) {
                    confirmDialog.setTitleText("  ");
                    confirmDialog.setContent("删除该地址？");
                    confirmDialog.setTitleTextSize(R.color.black);
                    confirmDialog.setCancelText("取消");
                    confirmDialog.setConfirmText("确认");
                    confirmDialog.setCancelColor(R.color.color_a9afb8);
                    confirmDialog.setConfirmColor(R.color.black);
                    confirmDialog.show();
                }


                break;
            // Checks run in order and stop at the first failure with its own toast: trimmed name,
            // phone present, phone format per ValidationUtils, trimmed region, trimmed detail. The
            // values sent afterwards are untrimmed.
            case R.id.btn_add_address_save:
                //做一些数据的校验
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.showToast("请填写收货人姓名");
                    return;
                } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                    ToastUtil.showToast("请填写手机号");
                    return;
                } else if (!(ValidationUtils.isMobilePhone(phoneEdit.getText().toString()))) {
                    ToastUtil.showToastRes(R.string.input_mobile_error);
                    return;
                } else if (TextUtils.isEmpty(addrText.getText().toString().trim())) {
                    ToastUtil.showToast("请选择收货地址");
                    return;
                } else if (TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
                    ToastUtil.showToast("请填写详细收货地址");
                    return;
                } else {
                    AddShippingAddrRequestBean addrBean = new AddShippingAddrRequestBean();
                    addrBean.setDefaultAddress(defaultFlag);
                    addrBean.setReceiveAddress(addrText.getText().toString());
                    addrBean.setReceiveArea(detailEdit.getText().toString());
                    addrBean.setReceiveName(nameEdit.getText().toString());
                    addrBean.setReceivePhone(phoneEdit.getText().toString());
                    addrBean.setTag(addrTag);

                    // Mode 1 updates the address under its id and mode 0 adds a new one; in any
                    // mode other than 0, 1 or 2 nothing is sent.
                    if (fromType == 1) {//跳转的编辑界面
                        addrBean.setId(addrId);
                        shippingPresenter.updateShippingAddr(addrBean);
                    } else if (fromType == 0) {
                        shippingPresenter.addShippingAddr(addrBean);
                    } else if (fromType == 2) {
                        // Any non-null extend2 stops the order update, and only the value "1" also
                        // shows a toast. With extend2 null, the receiver data is sent under the
                        // order number.
                        if (extend2 != null) {
                            if (extend2.equals("1")) {
                                ToastUtil.showLongToast(this, "当前订单不支持修改地址");

                            }
                            return;
                        }
                        UpdateOrderAddrBean orderAddrBean = new UpdateOrderAddrBean();
                        orderAddrBean.setOrderNum(orderNumber);
                        orderAddrBean.setReceiveAddress(addrText.getText().toString());
                        orderAddrBean.setReceiveArea(detailEdit.getText().toString());
                        orderAddrBean.setReceiveName(nameEdit.getText().toString());
                        orderAddrBean.setReceivePhone(phoneEdit.getText().toString());
                        orderPresenter.updateOrderAddress(orderAddrBean);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 callback: searches the first response element's data for the entry whose id equals
     * addrId and fills the form from the first match only. A null list changes nothing.
     */
    @Override
    public void getShippingAddrListSuccess(List<ShippingAddrResponseBean> addrList) {
        //请求地址列表 获取指定id的列表
        if (addrList != null) {
            List<ShippingAddrResponseBean.DataDTO> shippingAddrList = addrList.get(0).getData();
            for (int i = 0; i < shippingAddrList.size(); i++) {
                if (shippingAddrList.get(i).getId().intValue() == addrId) {//如果id相同
                    nameEdit.setText(shippingAddrList.get(i).getReceiveName());
                    detailEdit.setText(shippingAddrList.get(i).getReceiveArea());
                    phoneEdit.setText(shippingAddrList.get(i).getReceivePhone());
                    addrText.setText(shippingAddrList.get(i).getReceiveAddress());
                    //设置地址标签
                    if (shippingAddrList.get(i).getTag().intValue() == 1) {
                        homeRadio.setChecked(true);
                        addrTag = 1;
                    } else if (shippingAddrList.get(i).getTag().intValue() == 2) {
                        addrTag = 2;
                        companyRadio.setChecked(true);
                    } else {
                        homeRadio.setChecked(false);
                        companyRadio.setChecked(false);
                    }

                    //设置是否默认
                    if (shippingAddrList.get(i).getDefaultAddress().intValue() == 0) {
                        // setChecked fires the checked-change listener only when the state
                        // changes, and that listener sets defaultFlag to match.
                        defaultCheck.setChecked(false);
                    } else {
                        defaultCheck.setChecked(true);
                    }
                    break;
                }
            }

        }

    }

    @Override
    public void getShippingAddrListFail(int errorCode, String errorMsg) {

    }

    /**
     * Add, delete and update successes each toast and close; their failure callbacks are empty, so
     * the form stays as entered.
     */
    @Override
    public void getShippingAddrAddScucess() {
        ToastUtil.showToast("地址添加成功");
        finish();
    }

    @Override
    public void getShippingAddrAddFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getShippingAddrDeleteScucess() {
        ToastUtil.showToast("地址删除成功");
        finish();
    }

    @Override
    public void getShippingAddrDeleteFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getShippingAddrUpdateScucess() {
        ToastUtil.showToast("地址修改成功");
        finish();
    }

    @Override
    public void getShippingAddrUpdaetFail(int errorCode, String errorMsg) {

    }

    /**
     * This screen only calls updateOrderAddress on orderPresenter, so the list, cancel, confirm
     * and delete callbacks hold no logic.
     */
    @Override
    public void getOrderListByStatusSuccess(List<OrderListByStatusBean> orderList) {

    }

    @Override
    public void getOrderListByStatusFail(int errorCode, String errorMsg) {

    }

    /**
     * When needShowAddr is 1, the caller gets result code 2 with the name, phone, address and area
     * from the form plus orderNumber and extend1; the screen closes either way.
     */
    @Override
    public void updateOrderSuccess() {
        ToastUtil.showLongToast(this, "修改成功");
        if (needShowAddr == 1) {
            Intent intent = new Intent();
            intent.putExtra("name", nameEdit.getText().toString());
            intent.putExtra("phone", phoneEdit.getText().toString());
            intent.putExtra("address", addrText.getText().toString());
            intent.putExtra("area", detailEdit.getText().toString());
            intent.putExtra("orderNum", orderNumber);
            intent.putExtra("extend1", extend1);
            setResult(2, intent);
        }
        finish();
    }

    /**
     * Only error code 22003, compared as text, is acted on: it shows the same message as the
     * extend2 "1" case and closes. Other failures leave the screen open with no message.
     */
    @Override
    public void updateOrderFail(int errorCode, String errorMsg) {
        if (("" + errorCode).equals("22003")) {
            ToastUtil.showLongToast(this, "当前订单不支持修改地址");
            finish();
        }
    }

    @Override
    public void cancelOrderSuccess() {

    }

    @Override
    public void cancelOrderFail(int errorCode, String errorMsg) {

    }

    @Override
    public void confirmReceiveGoodsSuccess() {

    }

    @Override
    public void confirmReceiveGoodsFail(int errorCode, String errorMsg) {

    }

    @Override
    public void deleteOrderSuccess() {

    }

    @Override
    public void deleteOrderFail(int errorCode, String errorMsg) {

    }

    @Override
    public void recordingContent(String content) {
    }
}
