/*
 * Feeds a list of MaoVideoEntity rows to a list view. Each row shows the title and an icon fetched
 * through the app-wide Volley ImageLoader.
 */
package com.movie.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private List<MaoVideoEntity> weekList = new ArrayList<MaoVideoEntity>();
	private Context mContext;
	private ImageLoader mImageLoader;

	public VideoAdapter(Context context) {
		// A null context returns early and leaves mContext and mImageLoader null, so getView then
		// cannot inflate rows or load images.
		if (context == null) {
			return;
		}
		mContext = context;
		mImageLoader = MyApplication.getInstance().getImageLoader();
	}

	public void setItme(List<MaoVideoEntity> mlistInfo) {
		// Keeps the caller's list by reference; a null list makes getCount throw.
		weekList = mlistInfo;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderRef = null;
		// a new item view is inflated for every position
		if (holderRef == null) {
			holderRef = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.video_item, null);
			holderRef.myicon = (ImageView) convertView
					.findViewById(R.id.video_icon);
			holderRef.myname = (TextView) convertView
					.findViewById(R.id.video_name);
			convertView.setTag(holderRef);
		} else {
			holderRef = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder = holderRef;
		// Volley may call onResponse at once with no bitmap before the download finishes, so the
		// placeholder shows until a later call delivers the image. Errors show the same
		// placeholder.
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				holder.myicon.setImageResource(R.drawable.ic_menu_rotate);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
				if (response != null && holder.myicon != null) {
					if (response.getBitmap() == null) {
						holder.myicon
								.setImageResource(R.drawable.ic_menu_rotate);
					} else {
						holder.myicon.setImageBitmap(response.getBitmap());
					}
				}
			}
		};
		// Rows without an icon URL skip loading. On a newly inflated view the icon is not yet laid
		// out, so width and height are 0, which Volley treats as no size limit.
		if (weekList.get(position).getItem_icon1() != null) {
			mImageLoader.get(weekList.get(position).getItem_icon1(), listener,
					holder.myicon.getWidth(), holder.myicon.getHeight());
		}
		holder.myname.setText(weekList.get(position).getItem_title().toString());
		return convertView;
	}

	private final class ViewHolder {
		ImageView myicon;
		TextView myname;
	}

}
