/*
 * Collects a recipient name, phone number, picked region and street detail so that one ShopBean
 * item can be exchanged, in a dialog shown full-width at the bottom of the screen. Each text
 * field's watcher and the region picker's callback re-run isFormValid. The result goes into
 * canSubmit, and the exchange button's background switches between two drawables to match. A tap
 * on the exchange button acts only when canSubmit is true: it dismisses the dialog and passes the
 * four strings to the ExchangeListener, if one is set. Tapping the region text or its arrow opens
 * a province/city/county picker, and the close icon dismisses the dialog.
 */
package com.alvevex.tmap.view.dialog;
import com.alvevex.tmap.utils.ValidationUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.custom.CityPickerWithFootTask;

public class ExchangeDialog extends Dialog implements View.OnClickListener {
    Context context;
    private ShopBean shop;
    private final String logTag = UserInfoActivity.class.getName().toString();
    private ImageView shopImage,closeIcon,addressNextIcon;
    private TextView priceText,nameText,contactLabel,addressText,exchangeButton;
    private EditText addressDetailInput,nameInput,phoneInput;
    private ExchangeListener listener;
    /**
     * Caches the last isFormValid result so the exchange button does not validate again. It starts
     * false and changes only when a watched field or the picked region changes.
     */
    private boolean canSubmit;

    public ExchangeDialog(Context context,ShopBean shopBean,int theme){
    super(context,theme);
    this.context=context;
    this.shop=shopBean;
        // Window settings are applied in the constructor, before onCreate runs. The dialog
        // therefore opens full-width and pinned to the bottom, with the decor view's default
        // padding removed.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCancelable(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_exchange);
        shopImage=findViewById(R.id.iv_shop);
        closeIcon=findViewById(R.id.iv_close);
        priceText=findViewById(R.id.tv_money);
        nameText=findViewById(R.id.tv_title);
        nameInput=findViewById(R.id.et_name);
        contactLabel=findViewById(R.id.tv_txl);
        phoneInput=findViewById(R.id.et_phone);
        addressText=findViewById(R.id.tv_address_content);
        addressNextIcon=findViewById(R.id.iv_address_next);
        addressDetailInput=findViewById(R.id.et_address_details);
        exchangeButton=findViewById(R.id.btn_exchange);

        addressText.setOnClickListener(this);
        addressNextIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        priceText.setText(shop.getPrice()+"");
        // String concatenation turns a null name into the text "null" instead of failing.
        nameText.setText(shop.getName()+"");
        // Only the first image in the main list is loaded, with ic_shop_load as its placeholder. A
        // null or empty list sets that same drawable as the background instead.
        if(shop.getMainImgList()!=null&&shop.getMainImgList().size()>0){
            GlideUtils.loadImageWithPlaceholder(context,shop.getMainImgList().get(0).getImgUrl(),shopImage,R.drawable.ic_shop_load);
        }else{
            shopImage.setBackground(context.getDrawable(R.drawable.ic_shop_load));
        }
        // The same validation block is attached to the name, phone and detail fields. Only
        // afterTextChanged does any work, so the state is refreshed after each edit has been
        // applied to the text.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(isFormValid()){
                    canSubmit=true;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_f64437_20));
                }else{
                    canSubmit=false;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_c9ced6_20));
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(isFormValid()){
                    canSubmit=true;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_f64437_20));
                }else{
                    canSubmit=false;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_c9ced6_20));
                }
            }
        });
        addressDetailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isFormValid()){
                    canSubmit=true;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_f64437_20));
                }else{
                    canSubmit=false;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_c9ced6_20));
                }
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When canSubmit is false the tap does nothing, and the user gets no message.
                if(canSubmit){
                    // The dialog is dismissed before the listener check, so with no listener set a
                    // valid tap still closes it without reporting anything.
                    ExchangeDialog.this.dismiss();
                    if(listener!=null) {
                        if (!TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(nameInput.getText())) {
                            listener.onExchange(nameInput.getText().toString(), phoneInput.getText().toString(), addressText.getText().toString(), addressDetailInput.getText().toString());
                        }
                    }
                }
            }
        });
    }
    public void setExchangeListener(ExchangeListener listener){
        this.listener=listener;
    }
    public interface ExchangeListener{
        void onExchange(String name,String phone,String address,String addressDetials);
    }
    /**
     * Checks run in this order: a non-blank trimmed name, a phone number that
     * ValidationUtils.isMobilePhone accepts (not trimmed), non-blank region text, then a non-blank
     * trimmed detail. The first check that fails returns false. The region stays empty until the
     * picker sets it, so typing in the fields alone never enables the button.
     */
    private boolean isFormValid(){
        if(TextUtils.isEmpty(nameInput.getText().toString().trim())){
            return false;
        }
        if(!ValidationUtils.isMobilePhone(phoneInput.getText().toString())){
            return false;
        }
        if(TextUtils.isEmpty(addressText.getText().toString().trim())){
            return false;
        }
        if(TextUtils.isEmpty(addressDetailInput.getText().toString().trim())){
            return false;
        }
        return true;
    }
    /**
     * The context is cast to Activity, so this dialog must be built with an Activity context.
     * Otherwise the cast throws ClassCastException when the picker opens.
     */
    private void showAddressPicker(){
        CityPickerWithFootTask task = new CityPickerWithFootTask((Activity) context);

        task.setCallback(new CityPickerWithFootTask.OnEmptyListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                LogManager.errorTagged(logTag,province.getAreaName()+" "+city.getAreaId());
                // The names are joined with no separator: province A, city B and county C give
                // "ABC". This text is what onExchange later receives as the address.
                addressText.setText(province.getAreaName()+city.getAreaName()+county.getAreaName());
                // The picker is the only thing that changes addressText, so the button state must
                // be refreshed here as well as in the text watchers.
                if(isFormValid()){
                    canSubmit=true;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_f64437_20));
                }else{
                    canSubmit=false;
                    exchangeButton.setBackground(context.getDrawable(R.drawable.shape_bg_c9ced6_20));
                }
            }

            @Override
            public void onEmpty() {

            }
        });

        task.execute("北京市", "北京市");
    }

    @Override
    public void onClick(View view) {
        // Only the close icon and the two region views use this listener; the exchange button has
        // its own anonymous listener.
        switch (view.getId()){
            case R.id.iv_close:
                ExchangeDialog.this.dismiss();
                break;
            case R.id.tv_address_content:
            case R.id.iv_address_next:
                showAddressPicker();
                break;
        }
    }
}
