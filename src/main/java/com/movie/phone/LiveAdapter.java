/*
 * Adapter for live channel rows. Each row shows a name, an icon loaded through the shared
 * ImageLoader, and a favorite toggle whose state comes from MyApplication.getSC(...).findPart with
 * the channel id. A tap on the toggle switches the icon at once, then posts LIVE_SC or LIVE_QXSC
 * to this adapter's handler. That handler either inserts a JiaLiveSCEntity built from weekList or
 * deletes the entry by id. The add message carries a position that is looked up again in weekList
 * when the message is handled.
 */
package com.movie.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.MyApplication;
import com.util.phone.SendMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页item适配器
 * */
public class LiveAdapter extends BaseAdapter {

	private Context mContext;
	private List<JiaLiveEntity> weekList = new ArrayList<JiaLiveEntity>();
	private JiaLiveSCEntity SCEntity;
	private ImageLoader mImageLoader;
	/**
	 * Both fields are set only when a non-null context is given.
	 */
	public LiveAdapter(Context context) {
		if (context != null) {
			mContext = context;
			mImageLoader = MyApplication.getInstance().getImageLoader();
		}

	}

	/**
	 * Keeps the caller's list itself, not a copy, so the caller's later changes show after
	 * notifyDataSetChanged.
	 */
	public void setItme(List<JiaLiveEntity> mlistInfo) {
		this.weekList = mlistInfo;
	}
	@Override
	public int getCount() {
		return weekList.size();
	}

	@Override
	public Object getItem(int position) {
		return weekList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新生成item视图
		if (true) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.live_item, null);
			holder.myicon = (ImageView) convertView.findViewById(R.id.live_icon);
			holder.myname = (LVTextView) convertView.findViewById(R.id.live_name);
			holder.sc_icon = (ImageView) convertView.findViewById(R.id.sc_icon);
			// Starts from the unselected icon and switches to the selected icon only if the
			// favorites store already holds this id.
			holder.sc_icon.setBackgroundResource(R.drawable.collection);
			String tv_id = weekList.get(position).getId();
			if(MyApplication.getSC(mContext).findPart(tv_id)){
            	holder.sc_icon.setBackgroundResource(R.drawable.collection_se);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.sc_icon.setBackgroundResource(R.drawable.collection);
			String tv_id = weekList.get(position).getId();
			if(MyApplication.getSC(mContext).findPart(tv_id)){
            	holder.sc_icon.setBackgroundResource(R.drawable.collection_se);
			}
		}
		holder.myname.setText(weekList.get(position).getName().toString());
		 // A final copy, so the anonymous listeners below can reach the row's views.
		 final ViewHolder holder1 = holder;
		    ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					holder1.myicon.setImageResource(R.drawable.img_live_default);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
					// A null bitmap, including an immediate callback before the image has loaded,
					// shows the default icon until a later response brings the bitmap.
					if (container != null && holder1.myicon != null) {
						if (container.getBitmap() == null) {
							holder1.myicon.setImageResource(R.drawable.img_live_default);
						} else {
							holder1.myicon.setImageBitmap(container.getBitmap());
						}
					}
				}
			};

			// The id "cctv5+" uses the tviconHead path stored under "ys55"; any other id uses its
			// own entry, and an id with no entry gets the default background with no request. The
			// row was just inflated and has not been laid out, so the width and height passed are
			// 0, which Volley treats as no resize limit.
			String tv_id = weekList.get(position).getId().toString();
			String tvid = MyApplication.tviconHead.get(tv_id);
			if(tv_id.equals("cctv5+")){
				mImageLoader.get("http://list.media-host.example/MobliePhoneController"+MyApplication.tviconHead.get("ys55"), listener, holder.myicon.getWidth(), holder.myicon.getHeight());
			}else if(tvid!=null){
				mImageLoader.get("http://list.media-host.example/MobliePhoneController"+tvid, listener, holder.myicon.getWidth(), holder.myicon.getHeight());
			}else{
				holder.myicon.setBackgroundResource(R.drawable.img_live_default);
			}
		holder.sc_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The favorite state is checked again at tap time, not taken from the state when
				// the row was bound.
				String tv_id = weekList.get(position).getId();
				if(!MyApplication.getSC(mContext).findPart(tv_id)){
					holder1.sc_icon.setBackgroundResource(R.drawable.collection_se);
					msg.what = SendMessageHandler.LIVE_SC;
					Bundle b = new Bundle();
		        	// Adding sends the position, so the full entity can be built from weekList;
		        	// removing needs only the id.
		        	b.putInt("position", position);
		        	msg.setData(b);
				}else{
					holder1.sc_icon.setBackgroundResource(R.drawable.collection);
					msg.what = SendMessageHandler.LIVE_QXSC;
                    Bundle b = new Bundle();
                    b.putString("id", tv_id);
                    msg.setData(b);
				}
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	private final class ViewHolder {
		ImageView myicon;
		LVTextView myname;
		ImageView sc_icon;
	}
	
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.LIVE_SC:
				int position = msg.getData().getInt("position");
				Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_LONG).show();
				// Built from the weekList entry at the message's position, when the message is
				// handled.
				SCEntity = new JiaLiveSCEntity();
				SCEntity.setId(weekList.get(position).id);
				SCEntity.setName(weekList.get(position).name);
				SCEntity.setIcon(weekList.get(position).icon);
				SCEntity.setUrl(weekList.get(position).url);
				MyApplication.getSC(mContext).insert(SCEntity);
				break;
			case SendMessageHandler.LIVE_QXSC:
				Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
				String id = msg.getData().getString("id");
				MyApplication.getSC(mContext).delete(id);
				break;
			}

			super.handleMessage(msg);
		}
	};
}
