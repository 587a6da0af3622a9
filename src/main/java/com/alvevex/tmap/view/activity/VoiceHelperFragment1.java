package com.alvevex.tmap.view.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvevex.tmap.R;

/**
 * Tab 1 of VoiceHelperActivity, the voice-assistant help (功能): the functions panel of the voice help page.
 */
public class VoiceHelperFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_help, container, false);
        root.findViewById(R.id.rg_voice_help).setVisibility(View.GONE);
        root.findViewById(R.id.inc_voice_help1).setVisibility(View.GONE);
        root.findViewById(R.id.inc_voice_help2).setVisibility(View.VISIBLE);
        return root;
    }
}
