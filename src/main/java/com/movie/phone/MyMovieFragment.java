/*
 * Shows a movie screen whose content area holds one child fragment at a time, driven by two header
 * labels. The label with id live_name switches between a video mode and a live mode, tracked by
 * flag. Each switch replaces the content fragment and the category list in the shared
 * PopVideoAdaper. The other label opens a PopMenu drop-down of that list. Picking an item maps its
 * position, offset by 5 in live mode, to a fragment class and writes the category name into the
 * label. Both labels ignore taps while MyApplication.NET is false.
 */
package com.movie.phone;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.PopMenu;

public class MyMovieFragment extends Fragment implements View.OnClickListener {

	private View mView = null;
	private Context mContext;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private TextView live_name = null;
	private TextView video_name = null;
	/**
	 * True while the video categories are shown and false in live mode; it decides how menu
	 * positions map to fragments.
	 */
	private boolean flag = true;
	private PopMenu popMenuvideo;
	private PopVideoAdaper popVideoAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_manage, null);
		// initView must run first because it creates popVideoAdapter, which defaultVideoFragment
		// uses. defaultVideoFragment also sets fm, which both click handlers reuse later.
		initView();
		defaultVideoFragment();
		return mView;
	}

	private void defaultVideoFragment() {
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.ll_livevideo_content, new ApplicationVideoFragmentYX());
		ft.commit();
		popVideoAdapter.setType(MyApplication.videoType);
		flag = true;
	}

	private void initView() {
		live_name = (TextView) mView.findViewById(R.id.tv_live_name);
		// This label's id is R.id.live_name, so its taps reach the mode toggle under that case in
		// onClick.
		video_name = (TextView) mView.findViewById(R.id.live_name);
		video_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		live_name.setOnClickListener(this);
		video_name.setOnClickListener(this);
		setPopMenuvideo();
	}

	/**
	 * @descrition 下拉列表
	 */
	private void setPopMenuvideo() {
		popMenuvideo = new PopMenu(mContext);
		/* 初始化参数列表 */
		if (popVideoAdapter == null) {
			// The adapter is created only once and kept across view re-creation, so a rebuilt menu
			// shares it along with its current category list.
			popVideoAdapter = new PopVideoAdaper(mContext);
		}
		popMenuvideo.setAdapter(popVideoAdapter);
		popMenuvideo.setOnItemClickListener(popmenuVideoItemClickListener);
	}

	/**
	 * 菜单监听
	 */
	AdapterView.OnItemClickListener popmenuVideoItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In live mode, tapping the second item gives position 1, so the switch value is 6:
			// ApplicationLiveFragmentDF is shown and the label becomes liveType[1].
			ft = fm.beginTransaction();
			// The label comes from MyApplication.videoType (liveType while flag is false) at the
			// same index, so those arrays must follow the order of these cases.
			switch (flag ? position : position + 5) {
			case 0:
				popVideoAdapter.setSE(position);
				ApplicationVideoFragmentYX video0 = new ApplicationVideoFragmentYX();
				ft.replace(R.id.ll_livevideo_content, video0);
				live_name.setText(MyApplication.videoType[position]);
				break;
			case 1:
				popVideoAdapter.setSE(position);
				ApplicationVideoFragmentHY video1 = new ApplicationVideoFragmentHY();
				ft.replace(R.id.ll_livevideo_content, video1);
				live_name.setText(MyApplication.videoType[position]);
				break;
			case 2:
				popVideoAdapter.setSE(position);
				ApplicationVideoFragmentZY video2 = new ApplicationVideoFragmentZY();
				ft.replace(R.id.ll_livevideo_content, video2);
				live_name.setText(MyApplication.videoType[position]);
				break;
			case 3:
				popVideoAdapter.setSE(position);
				ApplicationVideoFragmentDM video3 = new ApplicationVideoFragmentDM();
				ft.replace(R.id.ll_livevideo_content, video3);
				live_name.setText(MyApplication.videoType[position]);
				break;
			case 4:
				popVideoAdapter.setSE(position);
				ApplicationVideoFragmentJS video4 = new ApplicationVideoFragmentJS();
				ft.replace(R.id.ll_livevideo_content, video4);
				live_name.setText(MyApplication.videoType[position]);
				break;
			case 5:
				popVideoAdapter.setSE(position);
				ft.replace(R.id.ll_livevideo_content, new ApplicationLiveFragmentYS());
				live_name.setText(MyApplication.liveType[position]);
				break;
			case 6:
				popVideoAdapter.setSE(position);
				ft.replace(R.id.ll_livevideo_content, new ApplicationLiveFragmentDF());
				live_name.setText(MyApplication.liveType[position]);
				break;
			case 7:
				popVideoAdapter.setSE(position);
				ft.replace(R.id.ll_livevideo_content, new ApplicationLiveFragmentGQ());
				live_name.setText(MyApplication.liveType[position]);
				break;
			case 8:
				popVideoAdapter.setSE(position);
				ft.replace(R.id.ll_livevideo_content, new ApplicationLiveFragmentSC());
				live_name.setText(MyApplication.liveType[position]);
				break;
			}
			ft.commit();
			popMenuvideo.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_live_name: // 电影分类选择
			if (MyApplication.NET) {
				popMenuvideo.showAsDropDown(v);
			}
			break;
		case R.id.live_name: // 高清直播
			if (MyApplication.NET) {
				if (flag) {
					// Entering live mode shows the first live category label, loads the live list
					// into the drop-down and replaces the content with ApplicationLiveFragmentYS.
					video_name.setText(MyApplication.live_video[1]);
					live_name.setText(MyApplication.liveType[0]);
					popVideoAdapter.setType(MyApplication.liveType);
					ft = fm.beginTransaction();
					ft.replace(R.id.ll_livevideo_content, new ApplicationLiveFragmentYS());
					ft.commit();
					flag = false;
					// Leaving the switch here means the return-to-video steps below run only when
					// flag was already false.
					break;
				}
				video_name.setText("高清直播");
				live_name.setText("院线大片");
				// Restores the default video fragment, the video category list and flag true.
				defaultVideoFragment();
				flag = true;
			}
			break;
		default:
			break;
		}
	}
	
	/** 友盟**/
	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking ends the same page name here that onResume starts, so the two
		// strings must stay equal.
		MobclickAgent.onPageEnd("MainFram");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
	}
}
