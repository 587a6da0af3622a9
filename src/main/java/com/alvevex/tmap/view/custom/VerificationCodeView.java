/*
 * Builds a row of EditText boxes for typing a code and reports the joined text once every box has
 * text. The constructor reads styled attributes by index, then addEditTexts creates etCount boxes,
 * each using this view as its text, key and focus listener. Typing moves focus to the first empty
 * box through refreshFocus, which calls getResult once all boxes are filled. A long string
 * arriving in one box is spread over the boxes by fillCode, and backspace clears the last
 * non-empty box. Boxes are built in the constructor, so the setters only change stored fields;
 * existing boxes keep the values they were built with.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义验证码控件
 */
public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Kept to create the boxes in addEditTexts.
     */
    private Context context;//上下文

    private OnCodeFinishListener codeFinishListener;//输入完成后回调接口
    /**
     * Time of the last clear done by deleteLastChar; a backspace within 100 ms of it is ignored.
     */
    private long lastDeleteTime=0;
    /**
     * fillCode, deleteLastChar, getResult and the last-box check in refreshFocus index children
     * 0..etCount-1 directly, so they expect exactly etCount EditText children.
     */
    private int etCount;//输入框个数
    private VCInputType inputType;//输入类型
    private int etWidth;//输入框宽度
    private int etTextColor;//字体颜色
    private float etTextSize;//字体大小
    private int etTextBg;//输入框背景
    private int cursorDrawable;//光标

    //获取验证码在此接收
    private String copiedContent;

    public VerificationCodeView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        // TypedArray indices follow the order of attributes in the styleable array, so each
        // numeric index below depends on that declared order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView);
        etCount = ta.getInteger(3,4);//默认为4个

        int etInput = ta.getInt(2, VCInputType.NUMBER.ordinal());//默认数字
        // The stored integer is used as a VCInputType ordinal, so it must be 0 to 3 or values()
        // indexing throws.
        inputType = VCInputType.values()[etInput];

        etWidth = ta.getDimensionPixelSize(6, 120);//默认120px

        etTextColor = ta.getColor(4, Color.BLACK);//默认黑色

        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels, and setTextSize(float) takes sp, so the value is divided
        // back by scaledDensity; with scaledDensity 3, an attribute of 48px gives 16 sp, and the
        // default gives exactly 16.
        etTextSize = ta.getDimension(5, 16 * scaledDensity) / scaledDensity;

        etTextBg = ta.getResourceId(0, R.drawable.et_login_code);

        cursorDrawable = ta.getResourceId(1, R.drawable.et_cursor);

        // Returns the TypedArray to the framework after every value has been read.
        ta.recycle();

        addEditTexts();
    }

    /**
     * 获取输入框输入完成后的接口
     * @return
     */
    public OnCodeFinishListener getOnCodeFinishListener() {
        return codeFinishListener;
    }

    /**
     * 设置输入完成后回调接口
     * @param onCodeFinishListener
     */
    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.codeFinishListener = onCodeFinishListener;
    }

    /**
     * 获取输入框个数
     *
     * @return
     */
    public int getmEtNumber() {
        return etCount;
    }

    /**
     * 设置最大输入个数
     *
     * @param etCount
     */
    public void setmEtNumber(int etCount) {
        this.etCount = etCount;
    }

    /**
     * 获得输入框类型 [默认 数字]
     *
     * @return
     */
    public VCInputType getmEtInputType() {
        return inputType;
    }

    /**
     * 设置输入x型
     *
     * @param intputTypeInt
     */
    public void setmEtInputType(VCInputType intputTypeInt) {
        this.inputType = intputTypeInt;
    }

    /**
     * 获取输入框宽度 [默认 120px]
     *
     * @return
     */
    public int getmEtWidth() {
        return etWidth;
    }

    /**
     * 设置是输入框宽度
     *
     * @param etWidth
     */
    public void setmEtWidth(int etWidth) {
        this.etWidth = etWidth;
    }

    /**
     * 获取输入框文本颜色 [默认 黑色]
     *
     * @return
     */
    public int getmEtTextColor() {
        return etTextColor;
    }

    /**
     * 设置输入框文本颜色
     *
     * @param etTextColor
     */
    public void setmEtTextColor(int etTextColor) {
        this.etTextColor = etTextColor;
    }

    /**
     * 获取输入框文本大小 [默认 16]
     *
     * @return
     */
    public float getmEtTextSize() {
        return etTextSize;
    }

    /**
     * 设置输入框文本大小
     *
     * @param etTextSize
     */
    public void setmEtTextSize(float etTextSize) {
        this.etTextSize = etTextSize;
    }

    /**
     * 获取输入框背景 [默认 R.drawable.et_login_code]
     *
     * @return
     */
    public int getmEtTextBg() {
        return etTextBg;
    }

    /**
     * 设置输入框背景
     *
     * @param etTextBg
     */
    public void setmEtTextBg(int etTextBg) {
        this.etTextBg = etTextBg;
    }

    /**
     * 获取输入框光标背景 [默认 R.drawable.et_cursor]
     *
     * @return
     */
    public int getmCursorDrawable() {
        return cursorDrawable;
    }

    /**
     * 设置输入框光标背景
     *
     * @param cursorDrawable
     */
    public void setmCursorDrawable(int cursorDrawable) {
        this.cursorDrawable = cursorDrawable;
    }

    //设置接收copy
    public void setContentFromCopy(String content) {
        this.copiedContent = content;
    }

    /**
     * 添加输入框
     */
    private void addEditTexts() {
        for (int x = 0; x < etCount; x++) {
            EditText et = new EditText(context);
            setupEditText(et, x);
            this.addView(et);
            // Only the first box gets initial focus and the soft keyboard.
            if (x == 0) {
                et.setFocusable(true);
                et.requestFocus();

                //定时器对象
                Timer timer = new Timer();
                //TimerTask 时间到，要做的事情写在这里面
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //弹出键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) et.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(et, 0);
                    }
                }, 200);

            }
        }
    }

    /**
     * 对输入框进行设置
     *
     * @param et
     */
    private void setupEditText(EditText et, int id) {

        // Square boxes of etWidth pixels; the margins are raw pixels, not dp.
        LayoutParams params = new LayoutParams(etWidth, etWidth);
        params.bottomMargin = 1;
        params.topMargin = 1;
        params.leftMargin = 30;
        params.rightMargin = 30;
        params.gravity= Gravity.CENTER;
        et.setLayoutParams(params);
        //设置文本对齐方式
        et.setGravity(Gravity.CENTER);
        // Each box's id is its index, 0 to etCount-1.
        et.setId(id);
        et.setCursorVisible(true);
        // setMaxEms limits width, not character count, so a box can hold several characters;
        // afterTextChanged relies on this to receive a pasted code in one box.
        et.setMaxEms(1);
        et.setTextColor(etTextColor);
        et.setTextSize(etTextSize);
        et.setMaxLines(1);
        //四种输入类型
        switch (inputType) {
            case NUMBER:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERPASSWORD:
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        et.setPadding(0, 0, 0, 0);

        et.setOnKeyListener(this);

        //设置输入框背景
        et.setBackgroundResource(etTextBg);

        //通过反射设置游标
        try {

            // Sets TextView's private cursor drawable field by reflection; if that fails, the
            // exception is ignored and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(et, cursorDrawable);
        } catch (Exception ignored) {
        }

        // Every box shares this one watcher, so afterTextChanged sees only the Editable, not which
        // box changed, and works by scanning the children.
        et.addTextChangedListener(this);
        et.setOnFocusChangeListener(this);
        et.setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("VerifyCode","=====beforeTextChanged====="+"11=="+s.length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("VerifyCode","=====onTextChanged====="+"22=="+s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("VerifyCode","=====afterTextChanged====="+"33=="+s.length());

        // At least etCount characters (and more than one) landing in one box, as
        // when pasting, are spread over the boxes. Any other non-empty change moves focus to the
        // first empty box. An emptied box does nothing here.
        if(s.length()>1 && s.length()>=etCount){
            // fillCode's setText on each box fires afterTextChanged again with length 1, which
            // goes to refreshFocus; when the last box is filled, that leads to getResult.
            fillCode(s.toString());
        }else{
            if(s.length()!=0){
                refreshFocus();
            }
        }
    }

    /**
     * 设置退格键
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.e("VerifyCode","=====onKey======="+keyCode+"   ");
        // onKey fires on both key down and key up; only key down clears a box. Returning false
        // lets the box handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            deleteLastChar();
        }
        return false;
    }

    /**
     * 重置状态
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so only the boxes change state; this layout's own enabled flag
        // stays as it was.
        for (int x = 0, len = getChildCount(); x < len; x++) {
            getChildAt(x).setEnabled(enabled);
        }
    }

    /**
     * 刷新焦点
     */
    private void refreshFocus() {
        // Scans left to right: the first empty box gets the cursor and focus, and every filled box
        // before it hides its cursor. With "1","2","","" the third box is focused. That focus
        // request reenters through onFocusChange and stops at the same empty box.
        for (int x = 0, len = getChildCount(); x < len; x++) {
            EditText et = (EditText) getChildAt(x);

            if (et.getText().length() < 1) {
                et.setCursorVisible(true);
                et.requestFocus();
                return;
            }
            et.setCursorVisible(false);
        }
        // Reached only when no box was empty.
        if (((EditText) getChildAt(etCount - 1)).getText().length() > 0) {
            getResult();
        }
    }

    /**
     * 清空所有
     */
    public void clearAll() {
        // Each setText("") fires afterTextChanged with length 0, which does nothing, so focus
        // moves only through the explicit request on box 0.
        for (int x = getChildCount()-1; x >=0; x--) {
            EditText et = (EditText) getChildAt(x);
            et.setText("");
            if(x==0) {
                et.requestFocus();
            }
        }
    }

    /**
     * 自动填充验证码
     */
    public void fillCode(String s) {
        // A non-empty s needs at least etCount characters, since charAt(i) runs up to etCount-1;
        // extra characters are dropped, so "123456" into four boxes gives 1, 2, 3, 4.
        for (int i = 0; i < etCount; i++) {
            EditText et = (EditText) getChildAt(i);
            if(et!=null){
                Log.e("@@@@@","setText ===="+"i="+i);
                if(s!=null&&s.length()>0){
                    et.setText(""+s.charAt(i));
                }
            }
        }
    }

    /**
     * 删除最后一个字符
     */
    private void deleteLastChar() {
        // Scans from the last box back, clears the first non-empty one and focuses it. A second
        // backspace within 100 ms still ends the scan there but clears nothing.
        long now = System.currentTimeMillis();
        for (int x = etCount - 1; x >= 0; x--) {
            EditText et = (EditText) getChildAt(x);
            if (et.getText().length() >= 1) {
                if((now-lastDeleteTime)>100) {
                    et.setText("");
                    et.setCursorVisible(true);
                    et.requestFocus();
                    lastDeleteTime = now;
                }
                return;
            }
        }
    }

    /**
     * 获取输入结果
     */
    private void getResult() {
        // Joins every box in order; a box holding several characters contributes all of them.
        StringBuffer result = new StringBuffer();
        for (int x = 0; x < etCount; x++) {
            result.append(((EditText) getChildAt(x)).getText());
        }
        if (codeFinishListener != null) {
            codeFinishListener.onCodeFinish(result.toString());
        }
    }

    /**
     * 焦点监听
     *
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Whenever any box gains focus, focus is redirected to the first empty box, so tapping a
        // later box cannot skip ahead.
        if (hasFocus) {
            refreshFocus();
        }
    }

    /**
     * The styled attribute stores an ordinal, so the order of these constants must match the
     * attribute's values.
     */
    public enum VCInputType {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    /**
     * 输入完成的时候回调
     */
    public interface OnCodeFinishListener {
        /**
         * Receives the text of all boxes joined in order.
         */
        void onCodeFinish(String result);
    }
}
