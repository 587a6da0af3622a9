/*
 * Lets the user pick a start and end time on two 24-hour pickers and hands both strings to a
 * listener on confirm. The pickers start from the range stored in preferences, which defaults to
 * 23:00-8:00. Each picker change rewrites the matching string, so confirming without touching the
 * pickers returns the stored values. Confirm and cancel call the listener, if there is one, before
 * dismissing.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;

public class TimeRangeDialog extends Dialog implements View.OnClickListener
{

    private TextView cancelTv;
    private TextView confirmTv;
    private TextView titleTv;
    /**
     * Set only by the three-argument constructor; hideKeyboard reads it, so that method needs this
     * constructor.
     */
    public Context context;
    /**
     * May be null; both buttons check it before calling.
     */
    public TimeRangeListener listener;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TimePicker startPicker;
    private TimePicker endPicker;
    private LinearLayout div;
    private LinearLayout startView;
    private LinearLayout endView;
    /**
     * Strings returned on confirm, in hour:minute form.
     */
    private String startTime;
    private String endTime;

    /**
     * Callback for the two buttons; onConfirm receives the strings as they stand at the moment of
     * the click.
     */
    public interface TimeRangeListener {
        void onConfirm(String startTime, String endTime);

        void onCancel();
    }

    public TimeRangeDialog(Context context) {
        super(context);
    }

    public TimeRangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public TimeRangeDialog(Context context, int titleResId, TimeRangeListener listener) {
        super(context, titleResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tip_dialog_cancel_tv:
                if (listener != null)
                    listener.onCancel();

                dismiss();
                break;
            case R.id.tip_dialog_confirm_tv:

                if (listener != null)
                    listener.onConfirm(startTime, endTime);

                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_timer_dialog);

        bindViews();
    }

    public void bindViews() {
        startTimeTv = (TextView) findViewById(R.id.dialog_start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.dialog_end_time_tv);
        titleTv = (TextView) findViewById(R.id.tip_dialog_title_tv);
        div = (LinearLayout) findViewById(R.id.tip_dialog_time_lin);
        startPicker = (TimePicker) findViewById(R.id.id_timePicker1);
        endPicker = (TimePicker) findViewById(R.id.id_timePicker2);
        startView = (LinearLayout) findViewById(R.id.tip_dialog_div);
        cancelTv = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        endView = (LinearLayout) findViewById(R.id.tip_dialog_div1);
        confirmTv = (TextView) findViewById(R.id.tip_dialog_confirm_tv);





        // DateTimeUtil splits the stored range, and each part is then split on ":" and parsed. A
        // stored value must therefore yield numeric hour and minute parts, or Integer.valueOf
        // throws.
        String timeRange = PreferenceStore.getString("distrub time", "23:00-8:00");
        String st = DateTimeUtil.getDisturbStart(timeRange);
        String[] time = st.split(":");
        String et = DateTimeUtil.getDisturbEnd(timeRange);
        String[] time1 = et.split(":");
        startTime = DateTimeUtil.getDisturbStart(timeRange);
        endTime = DateTimeUtil.getDisturbEnd(timeRange);

        // Blocking descendant focus keeps the pickers' inner fields from taking focus, so the time
        // is changed by scrolling, not typing.
        startPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        startPicker.setIs24HourView(true);
        startPicker.setHour(Integer.valueOf(time[0]));
        startPicker.setMinute(Integer.valueOf(time[1]));
        startPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Hours and minutes are not zero-padded, so 8:05 becomes "8:5".
                startTime = hourOfDay + ":" + minute;
            }
        });
        endPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        endPicker.setIs24HourView(true);
        endPicker.setHour(Integer.valueOf(time1[0]));
        endPicker.setMinute(Integer.valueOf(time1[1]));
        endPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endTime = hourOfDay + ":" + minute;
            }
        });

        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

    }

    /**
     * Hides the soft keyboard through the focused view; it returns without acting when nothing has
     * focus or the view has no window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
// 如果软键盘是显示状态，则隐藏键盘
        if (imm != null) {
            final View v = this.getCurrentFocus();
            if (v == null || v.getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
