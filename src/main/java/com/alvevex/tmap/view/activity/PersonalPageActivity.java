/*
 * Activity for the personal home page; it sets activity_personal_page as its layout before calling
 * super.onCreate, and its recordingContent override does nothing.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

/*
 * 个人主页界面
 */
public class PersonalPageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_personal_page);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void recordingContent(String content) {

    }
}
