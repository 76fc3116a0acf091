/*
 * Shows the discovered boxes as rows of name, address and a connect button, and tracks the
 * selected row through shared MyApplication state. noIP holds the selected position, saveIP its
 * address, and map links that address to the button now drawn for it. While ONETAG is set, the
 * first row bound is selected without a click; after that, clicking a button selects its row.
 * Selecting stops any running socket, shows the in-progress image and calls SaveIP.initIP with
 * this adapter's handler, which sets the connected or failed image from the Boolean it receives.
 */
package com.ixsavo.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
	private List<Info> mlistInfo = new ArrayList<Info>();
	Context mContext;
	public Handler mHandler;
	/**
	 * Set by setItme only when ONETAG is already false; until then getView does not restore button
	 * images from map.
	 */
	private boolean FLAG = false;

	public MyAdapter(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return mlistInfo == null ? 0 : mlistInfo.size();
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up in getCount
	 * and getView.
	 */
	public void setItme(List<Info> list) {
		mlistInfo = list;
		if (!MyApplication.ONETAG) {
			FLAG = true;
		}

	}

	@Override
	public Object getItem(int position) {
		return mlistInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_item, null);
			holder.myicon = (ImageView) convertView.findViewById(R.id.myicon);
			holder.myname = (TextView) convertView.findViewById(R.id.myname);
			holder.myts = (TextView) convertView.findViewById(R.id.myts);
			holder.mybutton = (Button) convertView.findViewById(R.id.mybutton);
			holder.mybutton.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

			/***** restore the button state of a recycled item view ******/
			if (MyApplication.map.size() != 0 && FLAG) {
				holder.mybutton.setBackgroundResource(R.drawable.headview_connect);
				if (MyApplication.noIP == position) {
					holder.mybutton.setBackgroundResource(R.drawable.headview_already);
					MyApplication.map.clear();
					MyApplication.map.put(MyApplication.saveIP, holder.mybutton);
				}
			}

		}
		Util.MySystemOut("????==" + mlistInfo.get(position).getListIP(),
				MyApplication.myApplicationTestToast);
		// A box with an empty name gets a fixed default label instead.
		if( mlistInfo.get(position).getName().equals(""))
		holder.myname.setText("我的盒子");
		else
		holder.myname.setText(mlistInfo.get(position).getName());
		holder.myts.setText(mlistInfo.get(position).getListIP());

		// A recycled button may still be the one map points to. Each bound button is reset to the
		// idle image, and only the row at noIP gets the connected image and becomes the single map
		// entry under saveIP.
		if (MyApplication.map.size() != 0 && FLAG) {
			holder.mybutton.setBackgroundResource(R.drawable.headview_connect);
			if (MyApplication.noIP == position) {
				holder.mybutton.setBackgroundResource(R.drawable.headview_already);
				MyApplication.map.clear();
				MyApplication.map.put(MyApplication.saveIP, holder.mybutton);
			} else if (MyApplication.map.get(MyApplication.saveIP) == holder.mybutton) {
				// This button no longer shows the selected row: until that row is bound again, its
				// state goes to a button that is on no row.
				MyApplication.map.put(MyApplication.saveIP, new Button(mContext));
			}
		}
		// Runs once per ONETAG: the first row bound while the shared list is non-empty is selected
		// without a click.
		if (MyApplication.mlistInfo.size() > 0 && MyApplication.ONETAG) {
			if (StartSocket.FLAG) {
				StartSocket.stopSocket();
			}
			MyApplication.ONETAG = false;
			MyApplication.noIP = position;
			MyApplication.saveIP = mlistInfo.get(position).getListIP();
			holder.mybutton.setBackgroundResource(R.drawable.headview_inconnect);
			MyApplication.map.put(mlistInfo.get(position).getListIP(), holder.mybutton);
			// handler here is the field declared below, not mHandler.
			SaveIP.initIP(handler, position, mContext);
		}
		// A new listener is set on every bind, so the captured position and holder match the row
		// the view shows now.
		holder.mybutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// noIP above -1 means a row was selected before. SaveIP.execdis is called with
				// TV_config, and that row's button, found through map, goes back to the idle
				// image.
				if (MyApplication.noIP > -1) {
					SaveIP.execdis(SaveIP.TV_config);
					MyApplication.map.get(MyApplication.saveIP).setBackgroundResource(
							R.drawable.headview_connect);
					if (!MyApplication.saveName.equals("")) {
						MyApplication.saveName = "";
					}
				}
				if (StartSocket.FLAG) {
					StartSocket.stopSocket();
				}
				MyApplication.map.clear();
				MyApplication.noIP = position;
				MyApplication.saveIP = mlistInfo.get(position).getListIP();
				holder.mybutton.setBackgroundResource(R.drawable.headview_inconnect);
				MyApplication.map.put(mlistInfo.get(position).getListIP(), holder.mybutton);
				SaveIP.initIP(handler, MyApplication.noIP, mContext);

			}
		});

		return convertView;

	}

	private final class ViewHolder {
		ImageView myicon;
		TextView myname;
		TextView myts;
		Button mybutton;

	}

	/**
	 * msg.obj must be a Boolean: any other type throws ClassCastException, and null throws
	 * NullPointerException on unboxing. On true, mHandler gets ADAPTER_MY_NAME with the selected
	 * position.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean connected = (Boolean) msg.obj;
			
			if (connected) {
				MyApplication.map.get(MyApplication.saveIP).setBackgroundResource(
						R.drawable.headview_already);
				Message msg2 = new Message();
				msg2.what = SendMessageHandler.ADAPTER_MY_NAME;
				msg2.obj = MyApplication.noIP;
				mHandler.sendMessage(msg2);
				MobclickAgent.onEvent(mContext, "adb_success");
			} else {
				MyApplication.map.get(MyApplication.saveIP).setBackgroundResource(
						R.drawable.headview_defeated);
			}
		}
	};

}
