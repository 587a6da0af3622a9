/*
 * Photo page of the camera screen: a shutter area whose taps are forwarded to the CameraController
 * given through setCallback. setShutterEnabled lets the caller enable or disable the shutter, and
 * it has no effect until the view exists. The lifecycle overrides only write log lines.
 */
package com.alvevex.tmap.view.activity.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;

public class PicFragment extends Fragment{
    private String tag = PicFragment.class.getName().toString();
    private RelativeLayout photoLayout;
    private CameraController callback;
    private Activity activity;

    public void setCallback(CameraController callback) {
        this.callback = callback;
    }

    public void setShutterEnabled(boolean enabled) {
        if (photoLayout != null) {
            photoLayout.setEnabled(enabled);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic, container, false);
        photoLayout = view.findViewById(R.id.rv_pic);
        // Each newly created view starts enabled, whatever an earlier setShutterEnabled call set.
        photoLayout.setEnabled(true);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setCallback are ignored.
                if (callback != null) {
                    callback.takePhoto();
                }
            }

        });

        return view;
    }

    public void takePhoto() {
        // Unlike the click handler, this has no null check, so setCallback must be called first.
        callback.takePhoto();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        LogManager.errorTagged(tag, "PicFragment:onDetach====");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogManager.errorTagged(tag, "PicFragment:onDestroyView====");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.errorTagged(tag, "PicFragment:onResume====");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogManager.errorTagged(tag, "PicFragment:onStart====");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogManager.errorTagged(tag, "PicFragment:onStop====");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogManager.errorTagged(tag, "PicFragment:onPause====");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(tag, "PicFragment:onDestroy====");
    }
}
