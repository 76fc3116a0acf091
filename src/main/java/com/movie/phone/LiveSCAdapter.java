/*
 * Adapter for the saved favorite channels. It uses the same row layout as the live list, hides the
 * favorite toggle and shows only a name and an icon. Icons are fetched through the shared
 * ImageLoader with the same id-to-path lookup as LiveAdapter, where the id "cctv5+" uses the
 * "ys55" entry.
 */
package com.movie.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏直播频道item适配器
 * */
public class LiveSCAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	
	private List<JiaLiveSCEntity> weekList = new ArrayList<JiaLiveSCEntity>();

	public LiveSCAdapter(Context context) {
		
		// Both fields are set only when a non-null context is given.
		if (context != null) {
			mContext = context;
			mImageLoader = MyApplication.getInstance().getImageLoader();
		}

	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setItme(List<JiaLiveSCEntity> mlistInfo) {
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden because rows in this list have no favorite state to toggle.
		holder.sc_icon.setVisibility(View.GONE);
		holder.myname.setText(weekList.get(position).getName().toString());
		final ViewHolder holder1 = holder;
		    ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					holder1.myicon.setImageResource(R.drawable.img_live_default);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
					// A null bitmap, including an immediate callback before the image has loaded,
					// shows the default icon.
					if (container != null && holder1.myicon != null) {
						if (container.getBitmap() == null) {
							holder1.myicon.setImageResource(R.drawable.img_live_default);
						} else {
							holder1.myicon.setImageBitmap(container.getBitmap());
						}
					}
				}
			};

			// Ids with no tviconHead entry get the default background and send no request; the
			// width and height are 0 because the row has not been laid out yet.
			String tv_id = weekList.get(position).getId().toString();
			String tvid = MyApplication.tviconHead.get(tv_id);
			if(tv_id.equals("cctv5+")){
				mImageLoader.get("http://list.media-host.example/MobliePhoneController"+MyApplication.tviconHead.get("ys55"), listener, holder.myicon.getWidth(), holder.myicon.getHeight());
			}else if(tvid!=null){
				mImageLoader.get("http://list.media-host.example/MobliePhoneController"+tvid, listener, holder.myicon.getWidth(), holder.myicon.getHeight());
			}else{
				holder.myicon.setBackgroundResource(R.drawable.img_live_default);
			}
		return convertView;
	}
	private final class ViewHolder {
		ImageView myicon;
		LVTextView myname;
		ImageView sc_icon;
	}
}
