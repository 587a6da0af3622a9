/*
 * Entry screen that checks storage read permission and then overlay permission before passing the
 * "Msource" extra on to the next screen. With storage already granted, or on releases before API
 * 23, it goes straight to the overlay check; otherwise it asks and continues from
 * onRequestPermissionsResult. Without overlay permission, FloatMusicDia asks for it; with it,
 * testiActivity opens directly.
 */
package com.alvevex.tmap.Music.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashActivity extends Activity {
    /**
     * Identifies the storage request when its result comes back in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 100;

    private String source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Log.e("GXW","SplashActivity    onCreate 1  ");
        source=intent.getStringExtra("Msource");
        // Runtime permissions exist only from API 23; older releases grant them at install, so
        // they skip to the overlay step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
                Log.e("GXW","SplashActivity    onCreate 2  ");
            }else {
                Log.e("GXW","SplashActivity    onCreate 3  ");
                requestDrawOverLays();
            }
        }else {
            Log.e("GXW","SplashActivity    onCreate 3  ");
            requestDrawOverLays();
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==REQUEST_CODE){
            // An empty result array means the request was interrupted and is treated like a
            // denial. A grant continues with the overlay check.
            if(grantResults.length==0 || grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                Log.e("GXW","SplashActivity    onRequestPermissionsResult  2");
                // The toast is wrapped so a failure to show it cannot crash the callback. After a
                // denial, no next screen is opened.
                try{
                    Toast.makeText(this,"请先给予读写权限",Toast.LENGTH_LONG).show();
                }catch (Exception e){
                }
            }else {
                Log.e("GXW","SplashActivity    onRequestPermissionsResult  1");
                requestDrawOverLays();
            }

        }
    }



    public void requestDrawOverLays() {
        Log.e("GXW","SplashActivity    requestDrawOverLays  1");
        // canDrawOverlays exists from API 23; below that, overlays need no runtime grant, so those
        // releases take the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.e("GXW","SplashActivity    requestDrawOverLays  2");
            // This branch does not call finish itself; onResume does.
            Intent dia = new Intent(this, FloatMusicDia.class);
            dia.putExtra("Msource",source);
            startActivity(dia);
        } else {

            Log.e("GXW","SplashActivity    requestDrawOverLays  3");
            Intent j = new Intent(this, testiActivity.class);
            j.putExtra("Msource",source);
            startActivity(j);
            finish();

        }
    }
    /**
     * finish runs on every resume, the first one right after onCreate included, so this screen
     * does not stay on the back stack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }


}
