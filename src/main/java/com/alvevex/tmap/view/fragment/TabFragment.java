/*
 * Inflates the about screen and shows the version text given through setVersionName, if one was
 * set.
 */
package com.alvevex.tmap.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvevex.tmap.R;

//关于我们
public class TabFragment extends Fragment {

    private View rootView;
    private TextView tvVersion;
    private String versionName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_about_we, container, false);
        tvVersion = rootView.findViewById(R.id.about_we_version_tv);
        if (!TextUtils.isEmpty(versionName)) {
            tvVersion.setText(versionName);
        }
        return rootView;
    }

    /**
     * The name is only stored; onCreateView shows it. It must therefore be set before the view is
     * created, and later calls do not change a view that already exists.
     */
    public void setVersionName(String name) {
        this.versionName = name;
    }
}
