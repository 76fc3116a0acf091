/*
 * A device-list popup that switches between two states: setframe hides the list and blinks the
 * scan label, and getframe stops the blink and shows the list with the current WIFI name from
 * MyApplication. setAnim builds the animation that setframe starts, so it has to run first. The
 * refresh button posts NEW_MY_RSTART to the handler, Gview and Vview hide and show that button
 * during a scan, and the caller supplies the list adapter and item click.
 */
package com.ixsavo.phone;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.util.phone.SendMessageHandler;

/**
 * 设备列表弹窗：扫描中显示"正在扫描"，扫描完显示找到的盒子；刷新按钮发1005重新扫描。
 */
public class PopRemote extends PopupWindow {
	private TextView wifiName;
	private TextView scan;
	private ListView list;
	private Button refresh;
	private Animation anim;

	public PopRemote(Context context, final Handler handler) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_remote, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		wifiName = (TextView) view.findViewById(R.id.pop_remote_wifi);
		scan = (TextView) view.findViewById(R.id.pop_remote_scan);
		list = (ListView) view.findViewById(R.id.pop_remote_list);
		refresh = (Button) view.findViewById(R.id.pop_remote_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(SendMessageHandler.NEW_MY_RSTART);
			}
		});
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
	}

	/** 扫描时"正在扫描"闪烁的动画 */
	public void setAnim() {
		// Fades from full to 20% opacity over 600 ms, reverses on each cycle and repeats until
		// cleared.
		anim = new AlphaAnimation(1.0f, 0.2f);
		anim.setDuration(600);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
	}

	public void stopAnimou() {
		scan.clearAnimation();
	}

	/** 显示扫描中 */
	public void setframe() {
		list.setVisibility(View.GONE);
		scan.setVisibility(View.VISIBLE);
		scan.startAnimation(anim);
	}

	/** 显示设备列表 */
	public void getframe() {
		// Clears the blink first so the hidden label does not keep animating.
		scan.clearAnimation();
		scan.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		// Replaces any text set earlier by setwfname.
		wifiName.setText("当前WIFI名称：" + MyApplication.wifiName);
	}

	public void setwfname(String name) {
		wifiName.setText(name);
	}

	/** 扫描中隐藏刷新按钮 */
	public void Gview() {
		refresh.setVisibility(View.GONE);
	}

	public void Vview() {
		refresh.setVisibility(View.VISIBLE);
	}

	public void setAdapter(MyAdapter adapter) {
		list.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}
}
