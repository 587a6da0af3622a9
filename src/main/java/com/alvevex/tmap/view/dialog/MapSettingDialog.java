/*
 * Lets the user pick a map style and toggle live traffic on an AMap instance that the caller
 * supplies through setAMap. initView reads the map's current type and traffic flag into the radio
 * buttons and switch, then initViewAction attaches listeners that apply each change straight to
 * the map and show a toast. When the dialog is dismissed by any route, onDismiss saves the chosen
 * traffic flag and a style code to PreferenceStore.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;

public class MapSettingDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private String tag = MapSettingDialog.class.getName().toString();
    private RadioGroup rg_map_type;
    private Switch sc_show_traffic;
    private ImageView img_set_map_dismiss;
    private AMap aMap;
    private RadioButton rb_day_map;
    private RadioButton rb_night_map;
    private RadioButton rb_simple_map;
    private Handler handler = new Handler();
    private Context context;

    public MapSettingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MapSettingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MapSettingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Must be called before the first show, because onCreate reads the map type and traffic state
     * from this instance.
     */
    public void setAMap(AMap map){
        aMap = map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_map_layout);
        // initView sets the checked states before initViewAction installs the listeners, so
        // restoring the current state neither changes the map nor triggers toasts.
        initView();
        initViewAction();
        setCanceledOnTouchOutside(true);
        // Tapping outside dismisses the dialog, and because this object is its own dismiss
        // listener the settings are saved on that path as well as on the close button and the back
        // key.
        setOnDismissListener(this);
    }

    private void initView() {
        img_set_map_dismiss = findViewById(R.id.img_set_map_dismiss);
        rg_map_type = findViewById(R.id.rg_set_map_type);
        sc_show_traffic = findViewById(R.id.sc_show_traffic);
        rb_day_map = findViewById(R.id.rb_map_day);
        rb_night_map = findViewById(R.id.rb_map_night);
        rb_simple_map = findViewById(R.id.rb_map_simple);

        // Type 3 checks the night button, type 2 the simple button, and any other value the day
        // button.
        int type = aMap.getMapType();
        if (type == 3) {
            rb_day_map.setChecked(false);
            rb_night_map.setChecked(true);
            rb_simple_map.setChecked(false);
        } else if (type == 2) {
            rb_day_map.setChecked(false);
            rb_night_map.setChecked(false);
            rb_simple_map.setChecked(true);
        } else {
            rb_day_map.setChecked(true);
            rb_night_map.setChecked(false);
            rb_simple_map.setChecked(false);
        }

        boolean isSCT = aMap.isTrafficEnabled();
        sc_show_traffic.setChecked(isSCT);
    }

    private void initViewAction() {
        img_set_map_dismiss.setOnClickListener(this);
        rg_map_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_map_day:
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                        // The day option also turns on a custom style by its style id; the night
                        // and simple options only change the map type.
                        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true)
                                .setStyleId("f7330ddaa2bb3bea92bfea58946b4db9"));
                        break;
                    case R.id.rb_map_night:
                        aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                        break;
                    case R.id.rb_map_simple:
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                        break;
                }
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "设置成功");
            }
        });

        sc_show_traffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                aMap.setTrafficEnabled(isChecked);
                if (isChecked) {
                    // The toast is posted to the handler, which belongs to the looper of the
                    // thread that built the dialog, so it appears after this callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "已开启实时路况");
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "实时路况已关闭");
                        }
                    });
                }
            }
        });
    }

    /**
     * These overrides only call through to Dialog and add no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The stored codes differ from the map type values read in initView: day or no selection saves
     * 0, night saves 1 and simple saves 2, so a map showing type 3 is saved as 1.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        PreferenceStore.putBoolean("key_map_traffic", sc_show_traffic.isChecked());
        int lastType = 0;
        switch (rg_map_type.getCheckedRadioButtonId()) {
            case R.id.rb_map_night:
                lastType = 1;
                break;
            case R.id.rb_map_simple:
                lastType = 2;
                break;
            default:
                break;
        }
        PreferenceStore.putInt("key_map_type", lastType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_set_map_dismiss:
                dismiss();
                break;
        }
    }

}
