/*
 * A short-lived activity that starts and binds FxService, sets the image on the service's floating
 * CD view, and finishes itself as soon as it resumes. The "Msource" extra is kept in a static
 * field, so it is still readable after this instance is gone. In onPublish and in onStop it gives
 * the service a PlaybackListener whose onPlay opens PlayerStart. That screen shows either the
 * album and track names or the radio and program names, all held in static adapter fields and
 * chosen by that source value.
 */
package com.alvevex.tmap.Music.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.alvevex.tmap.Music.base.BaseActivity;
import com.alvevex.tmap.Music.serivce.FxService;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.view.activity.PlayerStart;
import com.alvevex.tmap.view.adapter.RecyclerAdapterBroadcast;
import com.alvevex.tmap.view.adapter.RecyclerSubAdapter;

/**
 * 悬浮窗测试activity
 */

public class testiActivity extends BaseActivity {

    Button testButton;
    public Context context;
    public static final int WINDOW_REQUEST_CODE = 200;
    /**
     * Static, so it is shared by every instance and outlives this activity. Listeners set on the
     * service read it later, when the user presses play.
     */
    private static String source;

    @Override
    public int initContentView() {
        testButton = findViewById(R.id.testbutton);
        context = this;

        // Only the values "MusicSubActivity" and "TabFragmentBroadcast" lead to a PlayerStart
        // launch; any other value starts nothing.
        Intent intent = getIntent();
        String md = intent.getStringExtra("Msource");
        source = md;
        return R.layout.activity_test;
    }

    @Override
    public void initUiAndListener() {
        //先打開FxService服務
        context.startService(new Intent(testiActivity.this, FxService.class));
        //綁定FxService
        BindFxService();
        Log.e("DEV", "" + fxService + "    initUiAndListener 1  ");

        boolean isBound = this.isBound;
        // Unless the service shows its placeholder, the CD view gets the last screenshot bitmap if
        // there is one, or else the launcher icon, both with the same 0.15 argument.
        if (!FxService.showPlaceholder) {
            if (ScreenshotUtils.bitmap != null) {
                FxService.cdView.setCdImage(ScreenshotUtils.bitmap, 0.15);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                FxService.cdView.setCdImage(bitmap, 0.15);
            }
        }
        Log.e("DEV", "" + fxService + "    initUiAndListener 2  ");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("DEV", "" + fxService + "    onResume 3  ");
        // The activity closes as soon as it becomes visible. Its work is to start and bind the
        // service and set listeners, and the floating window that stays on screen belongs to
        // FxService.
        finish();
    }

    //服務的回调
    @Override
    public void onPublish(int progress) {
        // Runs on each progress update from the service: it passes the progress on and installs a
        // fresh listener each time, replacing the previous one.
        if(fxService!=null) {
            fxService.setProgress(progress);
            fxService.setListener(new FxService.PlaybackListener() {
                @Override
                public void onPlay() {
                    // A play press first reports the "AT_JiaTingJinRu" event and then opens the
                    // player screen, using the same source rules as startPlayerActivity.
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_JiaTingJinRu");

                    LogManager.errorTagged("DEV", "testiActivity:onPublish:mFxService:nClick===================");
                    if (source.equals("MusicSubActivity")) {
                        Intent intent = new Intent(testiActivity.this, PlayerStart.class);
                        intent.putExtra("name", RecyclerSubAdapter.currentAlbum);
                        intent.putExtra("title", RecyclerSubAdapter.currentTrack);
                        intent.putExtra("msourcestyle", "floatActivity");
                        intent.putExtra("msource", "MusicSubActivity");
                        startActivity(intent);

                    } else if (source.equals("TabFragmentBroadcast")) {
                        Intent intent = new Intent(testiActivity.this, PlayerStart.class);
                        intent.putExtra("name", RecyclerAdapterBroadcast.selectedRadioName);
                        intent.putExtra("title", RecyclerAdapterBroadcast.selectedProgramName);
                        intent.putExtra("msourcestyle", "floatActivity");
                        intent.putExtra("msource", "TabFragmentBroadcast");
                        startActivity(intent);
                    }
                }

                @Override
                public void onPause() {
                }
            });
        }
    }

    @Override
    public void onChange(int progress) {
        Log.e("DEV", "" + fxService + "   onChange ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service is bound in onStart and unbound in onStop, so the binding lasts only while
        // the activity is started.
        allowBindService();
        Log.e("dsdsdfhfrrd", "" + fxService);
        Log.e("aaaaa====", "sasa");
        LogManager.errorTagged("DEV", "testiActivity:onStart=======");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogManager.errorTagged("DEV", "testiActivity:onPause=======");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged("DEV", "testiActivity:onDestroy=======");
    }


    @Override
    protected void onStop() {
        super.onStop();
        allowUnBindService();
        LogManager.errorTagged("DEV", "testiActivity:onStop=======");
        Log.e("dsdsdjhfgyjg", "" + fxService);
        if(fxService!=null){
            // After unbinding, a final listener is left on the service so that later play presses
            // still open the player screen through startPlayerActivity.
            fxService.setListener(new FxService.PlaybackListener() {
                @Override
                public void onPlay() {
                    startPlayerActivity();
                }
                @Override
                public void onPause() {

                }
            });
        }
    }

    private void startPlayerActivity() {
        // For "MusicSubActivity", the title extras come from RecyclerSubAdapter's current album
        // and track. For "TabFragmentBroadcast", they come from RecyclerAdapterBroadcast's
        // selected radio and program. Both pass "floatActivity" as msourcestyle.
        if (source.equals("MusicSubActivity")) {
            Intent intent = new Intent(testiActivity.this, PlayerStart.class);
            intent.putExtra("name", RecyclerSubAdapter.currentAlbum);
            intent.putExtra("title", RecyclerSubAdapter.currentTrack);
            intent.putExtra("msourcestyle", "floatActivity");
            intent.putExtra("msource", "MusicSubActivity");
            startActivity(intent);
        } else if (source.equals("TabFragmentBroadcast")) {
            Intent intent = new Intent(testiActivity.this, PlayerStart.class);
            intent.putExtra("name", RecyclerAdapterBroadcast.selectedRadioName);
            intent.putExtra("title", RecyclerAdapterBroadcast.selectedProgramName);
            intent.putExtra("msourcestyle", "floatActivity");
            intent.putExtra("msource", "TabFragmentBroadcast");
            startActivity(intent);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled here. A grant just logs; a denial or an empty result
        // shows a long toast asking for the floating-window permission, and any exception from the
        // toast is ignored.
        if (requestCode == WINDOW_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("DEV", "" + fxService + "   === onRequestPermissionsResult");
            } else {
                try {
                    Toast.makeText(this, "给予创建浮窗权限，否则app没法用啊", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }

        }
    }



    @Override
    public boolean isApplyStatusBarTranslucency() {
        // Both status-bar hooks return true, so this activity asks BaseActivity for a translucent
        // and colored status bar.
        return true;
    }

    @Override
    public boolean isApplyStatusBarColor() {
        return true;
    }
}
