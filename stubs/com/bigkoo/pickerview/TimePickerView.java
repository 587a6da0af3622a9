// Stand-in for Android-PickerView 3's TimePickerView (3.x is not on Maven Central): a bottom dialog
// with a cancel button, a title and a submit button over one wheel (NumberPicker) for each
// field the type enables (year, month, day, hour, minute, second), kept inside the range. Submit
// hands the chosen date to the listener. The Builder keeps the library's names: setType,
// setRangDate, setLabel, setCancelText, setSubmitText, setContentSize (wheel text size),
// setTitleSize, setTitleText, setOutSideCancelable, isCyclic, setTitleColor, setSubmitColor,
// setCancelColor, setTitleBgColor, setBgColor (wheel background), build; the view's show.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, builder.context.getResources().getDisplayMetrics());
    }

    private TextView text(String text, int color, float size) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        view.setPadding(sp(16), sp(10), sp(16), sp(10));
        return view;
    }

    public void show() {
        final Dialog dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        LinearLayout header = new LinearLayout(builder.context);
        header.setBackgroundColor(builder.titleBgColor);
        TextView cancel = text(builder.cancelText, builder.cancelColor, builder.subCalSize);
        TextView title = text(builder.titleText, builder.titleColor, builder.titleSize);
        TextView submit = text(builder.submitText, builder.submitColor, builder.subCalSize);
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(submit);
        root.addView(header);
        LinearLayout wheelRow = new LinearLayout(builder.context);
        root.addView(wheelRow);
        selected.setTimeInMillis(clamp(System.currentTimeMillis()));
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                final int index = i;
                NumberPicker wheel = new NumberPicker(builder.context);
                wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                wheel.setTextSize(sp(builder.subCalSize));
                wheel.setFormatter(value -> value + builder.labels[index]);
                wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                    int day = selected.get(Calendar.DAY_OF_MONTH);
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                    selected.set(FIELDS[index], index == 1 ? newValue - 1 : newValue);
                    selected.set(Calendar.DAY_OF_MONTH, index == 2 ? newValue : Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    selected.setTimeInMillis(clamp(selected.getTimeInMillis()));
                    showSelected();
                });
                wheels[i] = wheel;
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        showSelected();
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (builder.listener != null) {
                builder.listener.onTimeSelect(selected.getTime(), v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private long clamp(long time) {
        long start = builder.startDate == null ? Long.MIN_VALUE : builder.startDate.getTimeInMillis();
        long end = builder.endDate == null ? Long.MAX_VALUE : builder.endDate.getTimeInMillis();
        return Math.max(start, Math.min(end, time));
    }

    private void showSelected() {
        int firstYear = builder.startDate == null ? 1900 : builder.startDate.get(Calendar.YEAR);
        int lastYear = builder.endDate == null ? 2100 : builder.endDate.get(Calendar.YEAR);
        int[] min = {firstYear, 1, 1, 0, 0, 0};
        int[] max = {lastYear, 12, selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setMinValue(min[i]);
                wheels[i].setMaxValue(max[i]);
                wheels[i].setWrapSelectorWheel(builder.cyclic);
                wheels[i].setValue(i == 1 ? selected.get(FIELDS[i]) + 1 : selected.get(FIELDS[i]));
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar startDate;
        private Calendar endDate;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private int subCalSize = 17;
        private int titleSize = 18;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = Color.WHITE;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setContentSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
