// Stand-in for AndroidPicker's AddressPicker (AndroidPicker is not on Maven Central): a bottom
// dialog with linked wheels (NumberPicker) for province, city and county. Changing a province
// refills its cities, a city its counties; onSubmit() hands the chosen areas to the listener
// (county null when hidden or when the city has none). setCyclic makes the wheels wrap,
// setTopLineColor colours the line under the header, setBackgroundColor and setTopPadding apply
// to the wheel area, setColumnWeight gives the wheels' widths and setSelectedItem the first
// selection by name; getContentView() builds the content, show() and dismiss() the dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private Dialog dialog;
    private LinearLayout contentView;
    private boolean cyclic;
    private boolean hideCounty;
    private String title = "";
    private int lineColor = 0xFFDDDDDD;
    private int textSize = 16;
    private boolean dividerShown = true;
    private int textColor = Color.BLACK;
    private int wheelBackground = Color.WHITE;
    private int topPadding;
    private View headerView;
    private View footerView;
    private float[] weights = {1f, 1f, 1f};
    private String[] selection = {"", "", ""};
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTopLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setDividerVisible(boolean dividerShown) {
        this.dividerShown = dividerShown;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int wheelBackground) {
        this.wheelBackground = wheelBackground;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setColumnWeight(float... weights) {
        this.weights = weights;
    }

    public void setSelectedItem(String province, String city, String county) {
        selection = new String[]{province, city, county};
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private int px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
    }

    /**
     * The picker's content: header, line, wheels, footer.
     */
    public View getContentView() {
        if (contentView != null) {
            return contentView;
        }
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        if (headerView == null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, px(12), 0, px(12));
            headerView = titleView;
        }
        contentView.addView(headerView);
        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        contentView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout wheelRow = new LinearLayout(activity);
        wheelRow.setBackgroundColor(wheelBackground);
        wheelRow.setPadding(0, topPadding, 0, 0);
        for (int i = 0; i < (hideCounty ? 2 : 3); i++) {
            NumberPicker wheel = new NumberPicker(activity);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextSize(px(textSize));
            wheel.setTextColor(textColor);
            if (!dividerShown) {
                wheel.setSelectionDividerHeight(0);
            }
            final int level = i;
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> fill(level + 1, 0));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i < weights.length ? weights[i] : 1f));
        }
        contentView.addView(wheelRow);
        if (footerView != null) {
            contentView.addView(footerView);
        }
        fill(0, indexOf(provinces, selection[0]));
        return contentView;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private List<? extends Area> areas(int level) {
        if (level == 0) {
            return provinces;
        }
        Province province = provinces.get(wheels[0].getValue());
        if (level == 1) {
            return province.getCities();
        }
        List<City> cities = province.getCities();
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(wheels[1].getValue()).getCounties();
    }

    /**
     * Refills the wheel of this level and those below it, selecting index here and the first
     * (or the named first selection) below.
     */
    private void fill(int level, int index) {
        if (level >= wheels.length || wheels[level] == null) {
            return;
        }
        List<? extends Area> areas = areas(level);
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getAreaName();
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.min(index, names.length - 1));
        if (level + 1 < wheels.length && wheels[level + 1] != null) {
            fill(level + 1, dialog == null ? indexOf(areas(level + 1), selection[level + 1]) : 0);
        }
    }

    public void show() {
        View content = getContentView();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Hands the chosen province, city and county to the listener.
     */
    public void onSubmit() {
        if (listener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(wheels[0].getValue());
        City city = province.getCities().isEmpty() ? null : province.getCities().get(wheels[1].getValue());
        County county = null;
        if (wheels[2] != null && city != null && !city.getCounties().isEmpty()) {
            county = city.getCounties().get(wheels[2].getValue());
        }
        listener.onAddressPicked(province, city, county);
    }
}
