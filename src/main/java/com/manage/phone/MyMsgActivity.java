/*
 * Shows the stored push messages as a two-line list of title and time, and tapping one opens
 * MyMsgDetailsActivity with that message as the "detil" extra. The rows are built from msgs in the
 * same order, so a row position indexes the matching entity in msgs. Umeng page tracking starts in
 * onResume and ends in onPause.
 */
package com.manage.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：列出 myMsg.db 中保存的推送消息，点击一条打开详情
 *
 */
public class MyMsgActivity extends BaseActivity {

	private ListView lv_my_msg = null;
	private List<MyMsgEntity> msgs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		lv_my_msg = (ListView) findViewById(R.id.lv_my_msg);
		// 按时间倒序，最新的在前
		msgs = MyApplication.getMSG(getApplicationContext()).findAll();
		// Each map feeds SimpleAdapter: "title" goes to text1 and "time" to text2 of the built-in
		// two-line row.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (MyMsgEntity msg : msgs) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", msg.getMsg_title());
			item.put("time", msg.getMsg_data());
			data.add(item);
		}
		lv_my_msg.setAdapter(new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] { "title",
						"time" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
		lv_my_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyMsgActivity.this,
						MyMsgDetailsActivity.class);
				// putExtra takes the entity as a Serializable or Parcelable, so MyMsgEntity must
				// be one of them.
				intent.putExtra("detil", msgs.get(position));
				startActivity(intent);
			}
		});
	}

	protected void onPause() {
		super.onPause();
		// Ends the page before pausing the session, the reverse of onResume's resume-then-start
		// order.
		MobclickAgent.onPageEnd("MyMsgActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyMsgActivity");
		MobclickAgent.onResume(this);
	}
}
