/*
 * Radio button that paints a route-choice card itself: title, travel time, distance, a
 * traffic-light icon and the light count, in black when checked and grey otherwise. Values come
 * from the RoutePlanningButton styleable attributes at construction, and the setters can replace
 * them. The setters only store values and do not call invalidate; onDraw reads the fields on the
 * next draw, so a change shows only after a redraw.
 */
package com.alvevex.tmap.voice.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.alvevex.tmap.R;

public class RoutePlanningButton extends androidx.appcompat.widget.AppCompatRadioButton {
    private String title;
    private int hour;
    private int minute;
    private String kilometre;
    private int signalLightNum;

    public RoutePlanningButton(android.content.Context context) {
        this(context, null);
    }

    public RoutePlanningButton(Context context, AttributeSet attrs) {
        // Uses the radioButtonStyle theme attribute as the default style, so checking behaves like
        // a normal radio button.
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public RoutePlanningButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into this styleable array (0 kilometre, 1 light count, 2
        // hour, 3 minute, 4 title), so the indices must match the array's attribute order; absent
        // strings are null and absent integers are 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoutePlanningButton);
        title = typedArray.getString(4);
        hour = typedArray.getInteger(2, 0);
        minute = typedArray.getInteger(3, 0);
        kilometre = typedArray.getString(0);
        signalLightNum = typedArray.getInteger(1, 0);
        // The TypedArray goes back to the pool and must not be read after this.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filling the whole canvas white covers everything the default radio drawing just painted.
        canvas.drawColor(Color.WHITE);

        Paint paintTitle = new Paint();
        Paint paintTime = new Paint();
        Paint paintPath = new Paint();
        Paint paintSignalNum = new Paint();
        int imageResource = 0;

        // The checked state only switches the text colors and the icon resource; the layout is the
        // same in both states.
        if (isChecked()) {
            paintTitle.setColor(Color.parseColor("#000000"));
            paintTime.setColor(Color.parseColor("#000000"));
            paintPath.setColor(Color.parseColor("#000000"));
            paintSignalNum.setColor(Color.parseColor("#000000"));
            imageResource = R.drawable.voice_assistant_destination_item_signal_light_select;
        } else {
            paintTitle.setColor(Color.parseColor("#AAAAAA"));
            paintTime.setColor(Color.parseColor("#AAAAAA"));
            paintPath.setColor(Color.parseColor("#AAAAAA"));
            paintSignalNum.setColor(Color.parseColor("#AAAAAA"));
            imageResource = R.drawable.voice_assistant_destination_item_signal_light;
        }

        //标题
        paintTitle.setTextAlign(Paint.Align.LEFT);
        paintTitle.setTextSize(ConvertUtils.sp2px(11f));
        paintTitle.setTypeface(Typeface.DEFAULT_BOLD);
        paintTitle.setAntiAlias(true);
        //x:0,y-baseLine
        if (!StringUtils.isEmpty((CharSequence) title)) {
            canvas.drawText(title, 0, ConvertUtils.dp2px(10f), paintTitle);
        }


        //时间
        paintTime.setTextAlign(Paint.Align.LEFT);
        paintTime.setTextSize(ConvertUtils.sp2px(12f));
        paintTime.setAntiAlias(true);
        String hourText;
        // Example: hour 1 and minute 20 go through the time string resource together; hour 0 and
        // minute 45 give "45分钟". Any hour that is not positive takes the minute-only branch.
        if (hour > 0) {
            hourText = String.format(getResources().getString(R.string.voice_assistant_destination_item_page_time), hour, minute);
        } else {
            hourText = minute + "分钟";
        }
        canvas.drawText(hourText, 0, ConvertUtils.dp2px(36f), paintTime);


        //公里数
        paintPath.setTextAlign(Paint.Align.LEFT);
        paintPath.setTextSize(ConvertUtils.sp2px(10f));
        paintPath.setAntiAlias(true);
        canvas.drawText(String.format(getResources().getString(R.string.voice_assistant_destination_item_page_path), kilometre), 0, ConvertUtils.dp2px(53f), paintPath);


        //红绿灯图标
        Paint paintSignal = new Paint();
        paintSignal.setAntiAlias(true);
        paintSignal.setStyle(Paint.Style.STROKE);
        // 把图片画到矩形 x,y对应图片的左上点坐标(屏幕坐标系)
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), imageResource), ConvertUtils.dp2px(51f), ConvertUtils.dp2px(43f), paintSignal);

        //红绿灯数量
        paintSignalNum.setTextAlign(Paint.Align.LEFT);
        paintSignalNum.setTextSize(ConvertUtils.sp2px(10f));
        paintSignalNum.setAntiAlias(true);
        // The count shares the 53dp baseline with the distance text and sits to the right of the
        // icon at 66dp.
        canvas.drawText(String.valueOf(signalLightNum), ConvertUtils.dp2px(66f), ConvertUtils.dp2px(53f), paintSignalNum);

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        //如果算路成功后的方式为多个,则用逗号分隔提取其中一条路线
        if (title.contains(",")) {
            this.title = title.split(",")[0];
        } else {
            this.title = title;
        }
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getKilometre() {
        return kilometre;
    }

    public void setKilometre(String kilometre) {
        this.kilometre = kilometre;
    }

    public int getSignalLightNum() {
        return signalLightNum;
    }

    public void setSignalLightNum(int signalLightNum) {
        this.signalLightNum = signalLightNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the default measured size; the drawing offsets above are fixed dp values and are
        // not scaled to it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
