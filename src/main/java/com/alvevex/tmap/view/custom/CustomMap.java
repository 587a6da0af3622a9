/*
 * Plots points as marker views inside a fixed 96dp square, with one point optionally shown as the
 * caller's own position. refreshMarks clears the old markers and gets each axis's span from
 * computeRange, which also stores each axis minimum in minX and minY. It then scales both axes by
 * one shared factor so the points keep their shape, and centres the shorter axis. Data x is laid
 * out on the screen's vertical axis, flipped so larger values sit higher, and data y on the
 * horizontal axis.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class CustomMap extends RelativeLayout {

    //地图View的宽高
    private int mapWidth;
    private int mapHeight;

    //自定义padding
    private int horizontalPadding = 30;
    private int verticalPadding = 30;



    /**
     * Axis minimums written by computeRange and subtracted in refreshMarks, so both ranges must be
     * computed before the mapping loop runs; that is what puts the lowest point on the padding
     * edge.
     */
    double minX = 0;
    double minY = 0;

    private List<Double> xValues;
    private List<Double> yValues;

    private Context context;

    private RelativeLayout.LayoutParams layoutParams;

    public CustomMap(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public CustomMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public CustomMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public CustomMap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);
    }


    private void init(Context context) {
        // Positions are computed against this fixed size, not the view's measured width and
        // height; both paddings are raw pixels.
        mapWidth=ConvertUtils.dp2px(96);
        mapHeight =ConvertUtils.dp2px(96);

    }

    private View createOtherMark(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_map_other,null);
        view.measure (View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    private View createMyMark(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.custom_map_we,null);
        view.measure (View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view;
    }


    //绘制地图
    public void refreshMarks(List<Double> xValeus, List<Double> yValeus, int myPosition) {
        // Old markers are removed first, so null or empty lists leave the map blank.
        removeAllViews();

        //计算每个marker在屏幕上的坐标
        List<Double> yList = new ArrayList<>();
        List<Double> xList = new ArrayList<>();
        if (xValeus == null || xValeus.size() == 0 || yValeus == null || yValeus.size() == 0) {
            return;
        } else {

            //获得屏幕上显示点的x范围
            Double yRange = computeRange(yValeus, false);
            //获得屏幕上点的y轴的范围
            Double xRange = computeRange(xValeus, true);

            //如果x轴的范围大于y轴的范围，x轴两侧留白，反之y轴两侧留白。
            double x = (mapWidth - horizontalPadding * 2) / yRange;
            double y = (mapHeight-verticalPadding * 2) / xRange;

            // Example on a 288 px map: xRange 10 and yRange 5 give x = 228/5 = 45.6 and y = 228/10
            // = 22.8, so rate is 22.8 and move = 22.8 × 5 / 2 = 57, centring the 114 px horizontal
            // spread in 228 px.
            double rate = x < y ? x : y;
            //偏移
            double move = (rate * (Math.abs(yRange - xRange)))/ 2.0;

            //地图x，y对调
            for (int i = 0; i < xValeus.size(); i++) {
                // Both lists are read by the same index, so yValeus needs at least as many entries
                // as xValeus; move goes to the axis that did not set rate.
                if (rate == x) {
                    xList.add((double) verticalPadding + (xValeus.get(i) - minX) * rate + move);
                    yList.add((double) horizontalPadding + (yValeus.get(i) - minY) * rate);
                } else{
                    xList.add((double) verticalPadding + (xValeus.get(i) - minX) * rate);
                    yList.add((double) horizontalPadding + (yValeus.get(i) - minY) * rate + move);

                }
            }

            //添加circle mark
            for (int j = 0; j < xValeus.size(); j++) {
                // The myPosition index is skipped here and drawn later with the own-position
                // marker; -1 draws every point here.
                if (myPosition != j) {
                    View view = createOtherMark(context);

                    int markX = ConvertUtils.dp2px(8);
                    // Screen x comes from yList and screen y from xList; 8dp is taken off both
                    // before the vertical flip below, so the marker ends 8dp left of and 8dp below
                    // the plotted point.
                    int xPos = yList.get(j).intValue() - markX;
                    int yPos = xList.get(j).intValue() - markX;
                    view.setX(xPos);
                    // Subtracting from mapHeight flips the vertical axis; verticalPadding*3/2 is
                    // 45 px by integer division.
                    view.setY(mapHeight - yPos - this.verticalPadding*3/2);
                    this.addView(view);
                    LogManager.errorTagged("ZYL","RefreshMark xPos ====" + xPos + "   yPos ====" + (mapHeight - yPos - this.verticalPadding*3/2));
                }
            }

            if (myPosition != -1) {
                View view = createMyMark(context);


                int markX = ConvertUtils.dp2px(10);
                if(myPosition<yList.size()&&myPosition<xList.size()){
                    int xPos = yList.get(myPosition).intValue() - markX;
                    int yPos = xList.get(myPosition).intValue() - markX;

                    view.setX(xPos);
                    view.setY(mapHeight - yPos - this.verticalPadding*3/2);

                    addView(view);
                    LogManager.errorTagged("ZYL","RefreshMark myPosition xPos ====" + xPos + "   yPos ====" + (mapHeight - yPos - this.verticalPadding*3/2));
                }

            }
        }
    }

    //计算数据的范围
    private Double computeRange(List<Double> values, boolean isX) {
        // An empty list yields 0; a single value yields twice itself and leaves minX or minY at an
        // earlier call's value.
        if (values == null || values.size() == 0) {
            return 0.0;
        } else if (values.size() == 1) {
            return values.get(0) * 2;
        } else {
            double min = values.get(0);
            double max = values.get(0);
            for (Double d : values) {
                if (min > d) {
                    min = d;
                }
                if (max < d) {
                    max = d;
                }
            }
            if (isX) {
                minX = min;
            } else {
                minY = min;
            }
            return max - min;
        }
    }



}
