package com.alvevex.tmap.Music.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.Music.serivce.FxService;

/**
 * Base of the floating-player screens. The subclass gives its layout (initContentView) and sets up
 * its views (initUiAndListener); the status bar is made translucent / transparent when it asks.
 * It binds the floating player service (FxService) on request and passes on the play progress that
 * is broadcast to the floating disc (onPublish for each report, onChange when the value changes).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String PROGRESS_ACTION = "com.alvevex.floatmusic.RECEVER";

    protected FxService fxService;
    protected boolean isBound;
    private int lastProgress = -1;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            fxService = ((FxService.FxBinder) service).getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            fxService = null;
            isBound = false;
        }
    };

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);
            if (progress != lastProgress) {
                lastProgress = progress;
                onChange(progress);
            }
            onPublish(progress);
        }
    };

    public abstract int initContentView();

    public abstract void initUiAndListener();

    public boolean isApplyStatusBarTranslucency() {
        return false;
    }

    public boolean isApplyStatusBarColor() {
        return false;
    }

    /**
     * A play progress report (0-100).
     */
    public void onPublish(int progress) {
    }

    /**
     * The play progress changed.
     */
    public void onChange(int progress) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isApplyStatusBarColor()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(initContentView());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progressReceiver, new IntentFilter(PROGRESS_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, new IntentFilter(PROGRESS_ACTION));
        }
        initUiAndListener();
    }

    /**
     * Binds FxService (creating it if needed); fxService is set once it is connected.
     */
    public void BindFxService() {
        bindService(new Intent(this, FxService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void allowBindService() {
        if (!isBound) {
            BindFxService();
        }
    }

    public void allowUnBindService() {
        if (isBound) {
            unbindService(connection);
            isBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(progressReceiver);
        allowUnBindService();
        super.onDestroy();
    }
}
