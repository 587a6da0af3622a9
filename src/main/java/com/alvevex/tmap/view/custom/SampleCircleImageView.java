/*
 * Draws a bitmap clipped to a rounded rectangle the size of the view's measured area. The bitmap
 * and corner radius come from XML attributes, the Bitmap constructor, setSrc or setRadius.
 * onMeasure sizes the view from the bitmap plus padding, unless the parent gives an exact size. On
 * every draw, makeRoundBitmap stretches the source to the measured size and masks it with a
 * rounded rectangle in SRC_IN mode.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvevex.tmap.R;

public class SampleCircleImageView extends View {

    private Context context;
    private Bitmap src;
    /**
     * Corner radius in pixels. Without attributes it stays at 20 px, while the XML fallback is 20
     * dp converted to pixels.
     */
    private int radius = defaultRadius;
    private static final int defaultRadius = 20;

    private int measuredWidth;
    private int measuredHeight;

    public SampleCircleImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SampleCircleImageView(Context context, Bitmap src) {
        super(context);
        this.src = src;
        init(context, null, 0);
    }

    public SampleCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SampleCircleImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (attrs != null) {
            // Attributes are read by position, with index 0 as the radius and index 1 as the
            // image. The order in the styleable must match these indices.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SampleCircleImageView, defStyle, 0);

            // 索引1: 图片资源
            src = BitmapFactory.decodeResource(context.getResources(),
                    a.getResourceId(1, 0));
            // 索引0: 圆角半径
            radius = (int) a.getDimension(0,dpToPx(20));

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

//        EXACTLY: 使用父容器给定的尺寸
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth =  widthSize;
        }else{
//            期望宽度: 图片宽度加左右内边距
            int desire = (src == null ? 0 : src.getWidth()) + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
//                AT_MOST: 不超过父容器给定的尺寸
                measuredWidth = Math.min(widthSize,desire);
            }else{
                measuredWidth = desire;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }else{
            int desire = (src == null ? 0 : src.getHeight()) + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(heightSize, desire);
            }else{
                measuredHeight = desire;
            }
        }

        // The stored sizes also set the bitmap size in makeRoundBitmap. Drawing therefore depends
        // on measuring having already happened.
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new bitmap is built on every draw once src is set. Padding only affects
        // measuring, since drawing always starts at 0,0.
        if (src == null) {
            return;
        }
        // The rounded bitmap already has the measured size, so drawing it at the origin fills the
        // view's measured area.
        canvas.drawBitmap(makeRoundBitmap(src),0,0,null);
    }

    /**
     * Only stores the value. The new radius shows up on the next redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
        // invalidate() asks for a redraw so the new bitmap appears.
        invalidate();
    }

    /**
     *   将长方形图片转化成圆角图片
     */
    private Bitmap makeRoundBitmap(final Bitmap rectBitmap){

        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿

        // Bitmap.createBitmap throws on a zero width or height. The view must measure to a
        // non-zero size before it is drawn.
        Bitmap roundBitmap = Bitmap.createBitmap(measuredWidth,measuredHeight, Bitmap.Config.ARGB_8888); //创建一个新图片
        Canvas canvas = new Canvas(roundBitmap); // 创建画布
        RectF rectF = new RectF(0,0,measuredWidth,measuredHeight);
        // The source is stretched to the exact view size without keeping its aspect ratio. Passing
        // false turns off filtering during scaling.
        Bitmap createBitmap = Bitmap.createScaledBitmap(rectBitmap, measuredWidth, measuredHeight, false);// 创建缩略图
//        画圆角（矩形）
        canvas.drawRoundRect(rectF,radius,radius,paint);// 画一个圆角矩形

        // SRC_IN keeps source pixels only where the rounded rectangle already drew opaque pixels,
        // so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 设置图形的叠加模式
        canvas.drawBitmap(createBitmap, 0, 0, paint); // 绘制圆角图

        return roundBitmap;
    }

    /**
     * sp转px
     */
    protected int spToPx(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 20 × 2.625 = 52.5,
        // plus 0.5 gives 53.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * dp转px
     */
    protected int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
