/*
 * Shows one of two notice layouts, chosen by the forbidden flag, and closes itself after a
 * countdown. show restarts a java.util.Timer that ticks once a second, and dismiss cancels it, so
 * each showing gets a fresh timer.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alvevex.tmap.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownWordsDialog extends Dialog implements View.OnClickListener {

    public Context context;
    private boolean forbidden;

    private Timer countdownTimer;
    private int countdown = 10;


    public CountdownWordsDialog(Context context, int themeResId, boolean forbidden) {
        super(context, themeResId);
        this.context = context;
        this.forbidden = forbidden;
    }

    @Override
    public void show() {
        super.show();

        // Stopping first keeps a repeated show from running two timers. When a timer existed,
        // stopCountdown also resets countdown to 10.
        stopCountdown();
        startCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (forbidden) {
            setContentView(R.layout.forbidden_words_dialog);
        } else {
            setContentView(R.layout.unforbidden_words_dialog);
        }
        initViews();
    }

    public void initViews(){

    }

    /**
     * Takes effect only until the next stopCountdown that finds a running timer, because that call
     * sets the value back to 10.
     */
    public void setCountdown(int second) {
        this.countdown = second;
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();


    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopCountdown();
    }

    private void startCountdown() {
        countdownTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    // Reset so that the next show counts down from 10 again.
                    countdown = 10;
                    CountdownWordsDialog.this.dismiss();
                }
            }
        };
        // The first tick runs at once, then one follows every 1000 ms. Starting from 10 the ticks
        // give 9, 8, ... 0, so the tenth tick, about 9 seconds after show, dismisses the dialog.
        countdownTimer.schedule(timerTask, 0, 1000);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdown = 10;
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


}
