package com.alvevex.tmap.view.activity;

/**
 * Web page of a home banner shown without the loading dialog (only the progress line); same
 * extras as DgLoadingWebviewActivity.
 */
public class UserInfoWebviewActivity extends DgLoadingWebviewActivity {

    @Override
    protected boolean showLoading() {
        return false;
    }
}
