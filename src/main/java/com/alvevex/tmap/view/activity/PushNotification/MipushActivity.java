/*
 * Receives push messages through Umeng's UmengNotifyClickActivity: onCreate shows the launch
 * layout, and onMessage lets the base class handle the intent first, then opens LunchActivity with
 * an explicit intent.
 */
package com.alvevex.tmap.view.activity.PushNotification;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.LunchActivity;

public class MipushActivity extends UmengNotifyClickActivity {

	private static String tag =  MipushActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lunch);

	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		Intent it = new Intent();
		it.setClass(this,LunchActivity.class);
		startActivity(it);
	}

}
