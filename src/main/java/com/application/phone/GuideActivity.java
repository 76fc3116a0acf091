/*
 * Shows the usage guide and, when its start button is tapped, records in the "first_pref"
 * preferences that the guide has been seen. Whether the main screen opens next depends on the flag
 * read in onCreate, before goNext overwrites it. So the first launch goes on to MainFramActivity,
 * while any later visit just finishes back to the screen that opened it.
 */
package com.application.phone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * 使用说明。首次启动时由SplashActivity打开，看完后进入主界面；从设置打开时看完直接返回。
 */
public class GuideActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private boolean isFirstIn = false;
	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true when the key has never been written, as on a fresh install.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		btnStart = (Button) findViewById(R.id.guide_start);
		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext();
			}
		});
	}

	private void goNext() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();
		// Tests the value read at creation, not the false just written above.
		if (isFirstIn) {
			Intent intent = new Intent(GuideActivity.this, MainFramActivity.class);
			startActivity(intent);
		}
		GuideActivity.this.finish();
	}
}
