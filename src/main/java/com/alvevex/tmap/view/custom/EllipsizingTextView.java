package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类EllipsizingTextView.java的实现描述：后面加三个点
 * 
 */
public class EllipsizingTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";
    /**
     * While true, onTextChanged ignores the change, so the shortened text written by ellipsize()
     * does not overwrite fullText.
     */
    private boolean settingText;
    private String fullText;

    private boolean needsEllipsizing;
    private boolean ellipsized;

    /**
     * a list of entities to be notified when the text is ellipsized.
     */
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds an {@link EllipsizeListener} to receive callbacks when the ellipsizing state changes.
     */
    public void addEllipsizeListener(EllipsizeListener listener){
        if(listener == null){
            throw  new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    /**
     * Removes a listener that was previously added via {@link #addEllipsizeListener(EllipsizeListener)}
     */
    public void removeEllipsizeListener(EllipsizeListener listener){
        ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized(){
        return ellipsized;
    }

    /**
     * Kept here because getMaxLines is overridden to return it; -1 means no limit, and ellipsize()
     * then leaves the text whole.
     */
    private int maxLinesValue = -1;
    /**
     * Sets the number of lines to display in the text view, or -1 for no maximum.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        maxLinesValue = maxLines;
        needsEllipsizing = true;
    }

    @Override
    public int getMaxLines() {
        return maxLinesValue;
    }

    private float lineSpacingMultiplier = 1.0f;
    /**
     * Stored so the measuring StaticLayout uses the same spacing as the displayed text; otherwise
     * its line count could differ from what is drawn.
     */
    private float lineSpacingExtra = 0.0f;
    @Override
    public void setLineSpacing(float extra, float multiplier){
        lineSpacingExtra = extra;
        lineSpacingMultiplier = multiplier;

        super.setLineSpacing(extra, multiplier);
    }

    /**
     * This method cannot be leveraged to set
     * the ellipsis of the EllipsizingTextView.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }



    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(!settingText){
            needsEllipsizing = true;
            fullText = text.toString();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(needsEllipsizing){
            // Calls super directly because this class's own setEllipsize ignores its argument;
            // this keeps the built-in truncation off.
            super.setEllipsize(null);

            ellipsize();
        }
        super.onDraw(canvas);
    }

    private void ellipsize() {
        int availableLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if(availableLines != -1){
            Layout layout = createWorkingLayout(workingText);
            int linesCount = layout.getLineCount();
            if(linesCount > availableLines) {
                // Cuts the text at the end of the last allowed line, then drops trailing words
                // until the text, measured with the ellipsis prepended, fits.
                workingText = fullText.substring(0, layout.getLineEnd(availableLines - 1)).trim();
                while (createWorkingLayout(ELLIPSIS + workingText).getLineCount() > availableLines) {
                    int lastSpace = workingText.lastIndexOf(' ');
                    // With no space left, trimming stops and the text may still run past
                    // availableLines.
                    if(lastSpace == -1){
                        break;
                    }
                    workingText = workingText.substring(0, lastSpace);
                }
                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }

        // setText is skipped when the text is unchanged, which avoids an extra text change and
        // redraw.
        if(!workingText.equals(getText())){
            settingText = true;
            try{
                setText(workingText);
            }finally{
                settingText = false;
            }
        }

        needsEllipsizing = false;
        // Listeners are notified only when the state flips, not on every draw.
        if(ellipsized != this.ellipsized){
            this.ellipsized = ellipsized;
            for(EllipsizeListener listener : ellipsizeListeners){
                listener.onEllipsizeStateChanged(ellipsized);
            }
        }
    }

    private Layout createWorkingLayout(String workingText) {
        return new StaticLayout(
                workingText,
                getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                false
        );
    }

    /**
     * A callback that notifies when the ellipsizing state of a text view changes
     */
    public static interface EllipsizeListener{
        /**
         * Notifies when the ellipsizing state of an instance of {@link EllipsizingTextView} changes.
         * If you're making many calls to {@link EllipsizingTextView#setText(CharSequence)}
         * with text that constantly changes between ellipsized and not ellipsized,
         * then you may receive many callbacks to this method.
         * @param isEllipsized true if content has been ellipsized.
         */
        public void onEllipsizeStateChanged(boolean isEllipsized);
    }
}
