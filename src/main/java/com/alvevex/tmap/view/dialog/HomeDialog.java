package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the home page (the home screen keeps a slot for it and shows none at present).
 */
public class HomeDialog extends Dialog {

    public HomeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
