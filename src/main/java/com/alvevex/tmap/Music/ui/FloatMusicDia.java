/*
 * Shows the overlay permission dialog and, when the matching request returns, opens the playback
 * screens and closes itself. The "Msource" extra read on creation is passed on to testiActivity.
 * MusicConstants decides whether a radio station or the current track list starts playing.
 */
package com.alvevex.tmap.Music.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvevex.tmap.Music.util.MusicConstants;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.PlayerStart;
import com.alvevex.tmap.view.adapter.RecyclerSubAdapter;
import com.alvevex.tmap.view.dialog.OverlayPermissionDialog;

public class FloatMusicDia extends Activity {
    private String source;
    private OverlayPermissionDialog tipDialog = null;

    /**
     * Compared in onActivityResult; only a return carrying this code moves the activity on.
     */
    public static  int OVERLAY_PERMISSION_REQ_CODE = 1234;  // 权限申请自定义码
    public static FloatMusicDia instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance lets other code reach the running activity.
        instance = this ;
        source=getIntent().getStringExtra("Msource");
        // Closes a dialog left from an earlier creation before a new one is made.
        dismissTipDialog();
        tipDialog = new OverlayPermissionDialog(this, R.style.styleTipDialog);
        tipDialog.show();
    }
    private void dismissTipDialog(){
        // The field is cleared only when the dialog was showing; a hidden dialog stays referenced.
        if(tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
            tipDialog = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return for this request code moves on; resultCode is not read.
        if (requestCode == FloatMusicDia.OVERLAY_PERMISSION_REQ_CODE) {

            Intent i = new Intent(this, testiActivity.class);
            i.putExtra("Msource", source);
            startActivity(i);
            // A non-null current radio takes priority: its programme is loaded and broadcast
            // playback starts. Otherwise the stored track list plays from currentIndex.
            if (MusicConstants.currentRadio != null) {
                PlayerStart.getProgram(MusicConstants.currentRadio.getDataId());
                PlayerStart.playerBocast(MusicConstants.currentRadio);
                Intent j = new Intent(this, PlayerStart.class);
                j.putExtra("msource", "TabFragmentBroadcast");
                j.putExtra("name", MusicConstants.currentRadio.getRadioName());
                j.putExtra("title", MusicConstants.currentRadio.getProgramName());
                j.putExtra("msourcestyle", "TabFragmentBroadcast");
                startActivity(j);
            } else {
                PlayerStart.playerStart(MusicConstants.trackList, MusicConstants.currentIndex);
                Intent j = new Intent(this, PlayerStart.class);
                j.putExtra("title", RecyclerSubAdapter.currentTrack);
                j.putExtra("name", MusicConstants.currentTitle);
                j.putExtra("msource", MusicConstants.currentUrl);
                j.putExtra("msourcestyle", MusicConstants.currentUrl);
                startActivity(j);
            }
            // Finishes after both starts, so this activity does not stay behind the player.
            finish();
        }
    }

}
