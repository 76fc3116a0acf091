/*
 * Takes a TV IP typed by the user and drops any ADB connection. It then saves the IP under "ipstr"
 * in the "SP" preferences, starts the socket, sets MyApplication.sndIPActivityClient and closes.
 */
package com.sendip.phone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.ixsavo.phone.SaveIP;
import com.util.phone.StartSocket;
import com.util.phone.Util;

/**
 * 手动输入电视的IP：不用ADB，直接把socket连到这个IP；
 * 返回主界面后进入应用页(MainFramActivity.onResume)。
 */
public class SendIPActivity extends BaseActivity {
	private EditText ipEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_ip);
		ipEdit = (EditText) findViewById(R.id.send_ip_edit);
		findViewById(R.id.send_ip_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ip = ipEdit.getText().toString().trim();
				// Checked after trim, so an entry of only spaces counts as empty.
				if (ip.equals("")) {
					Util.showMsg(SendIPActivity.this, "IP地址不能为空", MyApplication.myApplicationToast);
					return;
				}
				// 遥控器的ADB连接不用了
				SaveIP.execdis(SaveIP.TV_config);
				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
				// The same "SP"/"ipstr" entry that SaveIP.initIP writes before it starts the
				// socket.
				sp.edit().putString("ipstr", ip).commit();
				StartSocket.startSocket(getApplicationContext());
				MyApplication.sndIPActivityClient = true;
				finish();
			}
		});
	}
}
