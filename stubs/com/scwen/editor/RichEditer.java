// Stand-in for the rich-text editor fork's RichEditer (an unpublished fork of an image+text editor): a
// vertical LinearLayout of text blocks (EditText) and image blocks (ImageView), read back as RichTextBean
// blocks.
package com.scwen.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.richtext.editor.core.listener.EditorFocusChangeListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RichEditer extends LinearLayout {
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;

    private EditorFocusChangeListener focusChangeListener;
    private EditText lastFocused;
    private String hint = "";

    public RichEditer(Context context) {
        this(context, null);
    }

    public RichEditer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lastFocused = newText("");
        addView(lastFocused);
    }

    public void setFocusChangeListener(EditorFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /** The text block that had focus last (the first one until then). */
    public EditText getEditText() {
        return lastFocused;
    }

    public void setHitText(boolean show) {
        setHitText(show, hint);
    }

    /** Shows (or clears) the hint in the first text block. */
    public void setHitText(boolean show, String hintText) {
        hint = hintText == null ? "" : hintText;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setHint(show ? hint : "");
                return;
            }
        }
    }

    /** Inserts text at the cursor of the focused text block. */
    public void insertStr(String text) {
        int start = Math.max(0, lastFocused.getSelectionStart());
        lastFocused.getText().insert(start, text);
    }

    /** Puts a text block at child position index (filling the empty text block there, if any). */
    public void insertStr(String text, int index) {
        View there = index < getChildCount() ? getChildAt(index) : null;
        if (there instanceof EditText && ((EditText) there).length() == 0) {
            ((EditText) there).setText(text);
            return;
        }
        addView(newText(text), Math.min(index, getChildCount()));
    }

    /** Inserts an image at the cursor: the focused text block is split around it. */
    public void insertImage2(String path, int width, int height) {
        int index = indexOfChild(lastFocused);
        int cursor = Math.max(0, lastFocused.getSelectionStart());
        Editable text = lastFocused.getText();
        String after = text.subSequence(cursor, text.length()).toString();
        text.delete(cursor, text.length());
        addView(newImage(path, width, height), index + 1);
        EditText next = newText(after);
        addView(next, index + 2);
        next.requestFocus();
    }

    /** Puts an image block at child position index, with a text block after it to write on. */
    public void insertImage3(String path, int width, int height, int index) {
        int at = Math.min(index, getChildCount());
        addView(newImage(path, width, height), at);
        if (!(getChildAt(at + 1) instanceof EditText)) {
            addView(newText(""), at + 1);
        }
    }

    /** The blocks in order: non-empty text blocks (type 1) and images (type 2). */
    public List<RichTextBean> toHtmlString() {
        List<RichTextBean> blocks = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RichTextBean bean = new RichTextBean();
            if (child instanceof EditText) {
                String content = ((EditText) child).getText().toString();
                if (content.isEmpty()) {
                    continue;
                }
                bean.setType(TYPE_TEXT);
                bean.setContent(content);
            } else {
                int[] size = (int[]) child.getTag();
                bean.setType(TYPE_IMAGE);
                bean.setImg((String) child.getContentDescription());
                bean.setWidth(size[0]);
                bean.setHeight(size[1]);
            }
            blocks.add(bean);
        }
        return blocks;
    }

    /** All text of the text blocks, one block a line. */
    public String toHtmlTextString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(((EditText) getChildAt(i)).getText());
            }
        }
        return text.toString();
    }

    private EditText newText(String content) {
        final EditText edit = new EditText(getContext());
        edit.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        edit.setBackground(null);
        edit.setText(content);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocused = edit;
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (focusChangeListener != null) {
                    focusChangeListener.onTextChanged();
                }
            }
        });
        edit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    return removeImageBefore(edit);
                }
                return false;
            }
        });
        return edit;
    }

    /** Backspace at the start of a text block removes the image before it and joins the text around it. */
    private boolean removeImageBefore(EditText edit) {
        int index = indexOfChild(edit);
        if (index < 1 || getChildAt(index - 1) instanceof EditText) {
            return false;
        }
        removeViewAt(index - 1);
        View before = index - 2 >= 0 ? getChildAt(index - 2) : null;
        if (before instanceof EditText) {
            EditText previous = (EditText) before;
            int join = previous.length();
            previous.append(edit.getText());
            removeView(edit);
            previous.requestFocus();
            previous.setSelection(join);
        }
        return true;
    }

    private ImageView newImage(final String path, int width, int height) {
        final ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setContentDescription(path);
        image.setTag(new int[]{width, height});
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(path).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        image.post(new Runnable() {
                            @Override
                            public void run() {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // the block keeps its place without a picture
                    }
                }
            }).start();
        } else if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, width / 1080);
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        return image;
    }
}
