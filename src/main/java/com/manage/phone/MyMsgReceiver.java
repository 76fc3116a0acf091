/*
 * Saves each received push message as a MyMsgEntity with its title, text and receive time in the
 * app's message store, where MyMsgActivity lists them.
 */
package com.manage.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.phone.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的自定义消息，存入 myMsg.db（标题、时间、内容）
 *
 */
public class MyMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Title and message come from the push library's standard extras; Bundle.getString gives
		// null for a missing one.
		Bundle bundle = intent.getExtras();
		MyMsgEntity msg = new MyMsgEntity();
		msg.setMsg_title(bundle.getString(JPushInterface.EXTRA_TITLE));
		// 按文本排序，所以时间写成可排序的格式
		msg.setMsg_data(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));
		msg.setMsg_content(bundle.getString(JPushInterface.EXTRA_MESSAGE));
		MyApplication.getMSG(context.getApplicationContext()).insert(msg);
	}
}
