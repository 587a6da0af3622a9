package com.richtext.editor.core.listener;

import android.view.View;

/**
 * Stand-in for the rich-text editor's listener (the editor fork is not published): told when one
 * of the editor's text fields gains or loses focus, and when the text changes.
 */
public interface EditorFocusChangeListener extends View.OnFocusChangeListener {

    @Override
    void onFocusChange(View v, boolean hasFocus);

    void onTextChanged();
}
