/*
 * Shows an app-category page whose content area holds one child fragment at a time, starting with
 * ApplicationProductsFragment. Tapping the title opens a three-column popup grid. Choosing an item
 * there saves the tag name, swaps in the matching child fragment, renames the title and logs an
 * analytics event. Each child gets mhandler, which passes OPEN_ALL_APP messages on to the Handler
 * given to the constructor. The other button opens ApplicationOuternetWebViewActivity.
 */
package com.software.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;

/**
 * The second constructor takes the Handler that receives forwarded 1807 messages, so the lint check
 * on it is suppressed. When the activity is re-created, the framework re-creates this fragment
 * through the first, with no Handler, and MainFramActivity's onCreate then puts the remote tab in
 * its place before it starts.
 */
@SuppressLint("ValidFragment")
public class ApplicationSoftwareFragment extends Fragment implements
		View.OnClickListener {
	public String TAG = "ApplicationSoftwareFragment";

	private View view;

	private Context mContext;

	private PopupWindow popuwindow;
	/**
	 * While true, a title tap opens the popup; the else branch in onClick resets the title and the
	 * default child instead.
	 */
	private boolean flag = true;


	private FragmentManager fm;
	/**
	 * Shared by defaultFragment and the item listener, and each begins a fresh transaction on fm
	 * before committing, because a committed transaction cannot be committed again.
	 */
	private FragmentTransaction ft;

	private TextView tv_devices_name;

	private Button outernet;

	private ApplicationSoftwarePopitemAdapter popAdapter;

	private SharedPreferences sp;
	/**
	 * Receives the forwarded messages and is set only by the second constructor.
	 */
	private Handler mhanderto;

	public ApplicationSoftwareFragment() {
	}

	public ApplicationSoftwareFragment(Handler handler) {
		mhanderto = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root element's layout parameters are not resolved
		// against the container.
		view = inflater.inflate(R.layout.fragment_application_software, null);

		tv_devices_name = (TextView) view.findViewById(R.id.tv_devices_name);

		outernet = (Button) view.findViewById(R.id.iv_outernet_name);

		tv_devices_name.setOnClickListener(this);
		outernet.setOnClickListener(this);

		// Runs on every view creation, so a rebuilt view always starts on the default child page.
		defaultFragment();

		return view;
	}

	/* 将子页面发来的 1807 消息转发给外部 Handler */
	Handler mhandler = new Handler() {
		// The enclosing Handler was built without a Looper, so it is bound to the Looper of the
		// thread that constructs the fragment.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.OPEN_ALL_APP:
				// The new Message carries only the what code; arg1, arg2 and obj of the incoming
				// message are not passed on.
				Message msge = new Message();
				msge.what = SendMessageHandler.OPEN_ALL_APP;
				mhanderto.sendMessage(msge);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void defaultFragment() {
		// The child manager ties the nested fragments to this fragment's lifecycle, and replace
		// removes whatever child already sits in ll_soft_content.
		fm = getChildFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.ll_soft_content, new ApplicationProductsFragment(
				mhandler));
		ft.commit();
	}

	private void setPopMenu() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popmenu_gridview_y, null);

		GridView popwindow_gridview_y = (GridView) view
				.findViewById(R.id.popwindow_gridview_y);

		popwindow_gridview_y.setNumColumns(3); /* 设置每行列数 */

		// The adapter is kept across popups, so state set on it through setSE outlives each newly
		// built window.
		if (popAdapter == null) {
			popAdapter = new ApplicationSoftwarePopitemAdapter(mContext);
		}

		popwindow_gridview_y.setAdapter(popAdapter);
		popwindow_gridview_y.setOnItemClickListener(new MyOnItemClickListener());

		popuwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popuwindow.setFocusable(true); /* 获取焦点 */
		popuwindow.setOutsideTouchable(true); /* 点击外部可关闭 */
		// A background drawable is what lets outside touches and the back key dismiss the window
		// on older platform versions.
		popuwindow.setBackgroundDrawable(new BitmapDrawable());
		// Drops below the title, shifted 15 pixels up so it overlaps the title's lower edge.
		popuwindow.showAsDropDown(tv_devices_name, 0, -15);
		popuwindow.update();

	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Log.d(TAG, "您点击了" + position);
			// The position indexes MyApplication.appType for both the saved tag name and the new
			// title. For example, position 2 saves appType[2], shows ApplicationFragmentYLYX and
			// logs software_tag_three.
			UploadRealtimeData.getInstance(mContext).saveSoftTagName(
					MyApplication.appType[position]);
			ft = fm.beginTransaction();
			switch (position) {
			case 0:
				popAdapter.setSE(position);
				ft.replace(R.id.ll_soft_content,
						new ApplicationProductsFragment(mhandler));
				tv_devices_name.setText(MyApplication.appType[position]);
				MobclickAgent.onEvent(getActivity(), "software_tag_one");
				break;
			case 1:
				popAdapter.setSE(position);
				ft.replace(R.id.ll_soft_content,
						new ApplicationFragmentYYYY(mhandler));
				tv_devices_name.setText(MyApplication.appType[position]);
				MobclickAgent.onEvent(getActivity(), "software_tag_two");
				break;

			case 2:
				popAdapter.setSE(position);
				ft.replace(R.id.ll_soft_content,
						new ApplicationFragmentYLYX(mhandler));
				tv_devices_name.setText(MyApplication.appType[position]);
				MobclickAgent.onEvent(getActivity(), "software_tag_three");
				break;
			case 3:
				popAdapter.setSE(position);
				ft.replace(R.id.ll_soft_content,
						new ApplicationFragmentJYXX(mhandler));
				tv_devices_name.setText(MyApplication.appType[position]);
				MobclickAgent.onEvent(getActivity(), "software_tag_four");
				break;

			case 4:
				popAdapter.setSE(position);
				ft.replace(R.id.ll_soft_content,
						new ApplicationFragmentRCSH(mhandler));
				tv_devices_name.setText(MyApplication.appType[position]);
				MobclickAgent.onEvent(getActivity(), "software_tag_five");
				break;

			case 5:
				popAdapter.setSE(position);
				ft.replace(R.id.ll_soft_content,
						new ApplicationFragmentXTGJ(mhandler));
				tv_devices_name.setText(MyApplication.appType[position]);
				MobclickAgent.onEvent(getActivity(), "software_tag_six");
				break;

			// Any other position commits an empty transaction and still closes the window.
			default:
				break;
			}
			ft.commit();
			popuwindow.dismiss();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_devices_name:
			// When MyApplication.NET is false, the tap does nothing.
			if (MyApplication.NET) {
				MobclickAgent.onEvent(mContext, "software_tags_click");
				if (flag) {
					setPopMenu();
				} else {
					tv_devices_name.setText("精品推荐");
					defaultFragment();
					flag = true;
				}
			} 
			break;

		case R.id.iv_outernet_name:
			Intent intent = new Intent(mContext,
					ApplicationOuternetWebViewActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "software_outernet_click");
			break;

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume uses the same page name, so each page start is paired with an end.
		MobclickAgent.onPageEnd("MainFram");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
	}

}
