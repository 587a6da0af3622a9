/*
 * Voice view for the music list page whose setup, state refresh and show/hide methods do nothing;
 * pageIsShow always returns false, so callers treat the page as hidden.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;

/**
 * 网易云音乐页面
 */
public class VoiceAssistantWyyMusicListView extends BaseVoiceView {

    private static String logTag = "VoiceAssistantWyyMusicListView";

    public VoiceAssistantWyyMusicListView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
    }

    @Override
    public void refreshYanState(int power) {
    }



    @Override
    public boolean pageIsShow(){
        return false;
    }
    @Override
    public void refreshPage(boolean show) {
    }
}
