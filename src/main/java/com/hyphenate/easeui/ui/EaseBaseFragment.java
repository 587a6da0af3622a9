package com.hyphenate.easeui.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: once the activity and the fragment's view exist, initView() finds
 * the views and setUpView() fills them.
 */
public abstract class EaseBaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Finds the views of the fragment's layout. */
    protected abstract void initView();

    /** Fills the views and sets their listeners. */
    protected abstract void setUpView();
}
