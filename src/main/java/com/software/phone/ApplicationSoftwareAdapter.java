/*
 * Backs a list of apps with a paged copy of a caller-supplied list and turns each row's button
 * into a remote install or open command. setItme appends up to 20 entries per call. getView picks
 * the button's install, open or in-progress look from MyApplication.appHOME and PACKAGE and the
 * adapter's apkPakg map. A click builds a JSON command with getDetile or getOpen and passes it to
 * StartSocket.save along with the adapter's handler. Replies come back to that handler as text
 * whose first dash-separated part is a result code and whose last part is a row position, and the
 * handler then updates the button recorded for that position.
 */
package com.software.phone;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.manage.phone.ManageThreed;
import com.manage.phone.SavePackageEntity;
import com.rallafen.upload.phone.UploadRealtimeMethod;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用程序适配器
 *
 */
public class ApplicationSoftwareAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	private List<ApkInfo> apkinfos = new ArrayList<ApkInfo>();
	/**
	 * Handler supplied by the owner; this adapter uses it only to forward OPEN_ALL_APP notices.
	 */
	private Handler mhander;
	/**
	 * number, stop, noso and stopto are paging state for setItme: full pages in the source, the
	 * size of its last partial page, the next page to append, and the row count of that page.
	 */
	private int number = 0;
	private int stop = 0;
	private int stopto = 20;
	private int noso = 0;
	/**
	 * Holds the position part of the last reply parsed by getXQ; handleMessage reads it back as
	 * the row index.
	 */
	private String TAG = "";
	private Integer appIslist;
	/**
	 * The button last clicked for each position, kept so that a reply can update it after the row
	 * has been redrawn.
	 */
	HashMap<Integer, Button> map = new HashMap<Integer, Button>();
	/**
	 * Positions with an install in progress, mapped to their package names; getView shows these
	 * rows as in progress.
	 */
	HashMap<Integer, String> apkPakg = new HashMap<Integer, String>();

	public ApplicationSoftwareAdapter(Context context, Handler hander) {
		if (context != null) {
			this.mContext = context;
			mhander = hander;
			this.mImageLoader = MyApplication.getInstance().getImageLoader();
		}
	}

	/**
	 * Appends the next page of up to 20 items, taking entries from mlistInfo at the indexes after
	 * those already held, so mlistInfo must begin with the items already shown. With 45 items the
	 * calls add rows 0-19, 20-39 and 40-44, and a fourth call only shows the bottom toast.
	 */
	public void setItme(List<ApkInfo> mlistInfo) {
		number = mlistInfo.size() / 20;
		stop = mlistInfo.size() % 20;
		// A short page already shown is filled up first once the list has grown.
		if (apkinfos.size() < noso * 20 && mlistInfo.size() > apkinfos.size())
			noso = apkinfos.size() / 20;
		// On the last page only the remainder is taken. After 45 rows are shown (noso 3) and the
		// source grows to 70, noso drops to 2, this call adds rows 45-59, and the next call adds
		// rows 60-69 with stopto 10.
		if (noso == number)
			stopto = stop;
		else
			stopto = 20;
		if (noso <= number) {
			for (int i = apkinfos.size(); i < ((noso * 20) + stopto); i++) {
				apkinfos.add(mlistInfo.get(i));
			}
			noso++;
		} else {
			Toast.makeText(mContext, "已到底部", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public int getCount() {
		return apkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return apkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		String packageName = apkinfos.get(position).pkgName;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_software, null);
			holder = new ViewHolder();
			holder.appimage = (ImageView) view
					.findViewById(R.id.iv_soft_item_icon);
			holder.appname = (TextView) view.findViewById(R.id.tv_soft_item_name);
			holder.appsize = (TextView) view.findViewById(R.id.tv_soft_item_size);
			holder.appdownum = (TextView) view
					.findViewById(R.id.tv_soft_item_downnum);
			holder.appinstall = (Button) view
					.findViewById(R.id.iv_install_tv);

			// The button's tag records which position it currently serves; replies compare it with
			// their own position before changing the button's look.
			holder.appinstall.setTag(position);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			holder.appinstall.setTag(position);
			holder.appinstall.setBackgroundResource(R.drawable.software_btn_install);

			if (MyApplication.appHOME.get(packageName) != null) {
				holder.appinstall.setId(54007);
				holder.appinstall
						.setBackgroundResource(R.drawable.software_open);
			} else if (MyApplication.PACKAGE.size() != 0) {
				for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
					String unpackage = MyApplication.PACKAGE.get(i)
							.getPackagename();
					if (packageName.equals(unpackage)) {
						holder.appinstall.setId(54007);
						holder.appinstall
								.setBackgroundResource(R.drawable.software_open);
						i = MyApplication.PACKAGE.size();
					}
				}
			}

			for (Integer key : apkPakg.keySet()) {
				if (position == key) {
					holder.appinstall
							.setBackgroundResource(R.drawable.software_doing);
				}
			}
		}
		// Both new and recycled rows pass through here. The state (image and id) is reset to
		// install, then overridden by open, then by in-progress, so in-progress wins.
		holder.appinstall.setBackgroundResource(R.drawable.software_btn_install);
		// Id 54007 marks the button as open; restoring the layout id here removes a mark left by
		// the row this view showed earlier.
		holder.appinstall.setId(R.id.iv_install_tv);

		// An installed package is recognised either through appHOME or by a matching package name
		// in PACKAGE; the loop stops at the first match by pushing i to the size.
		if (MyApplication.appHOME.get(packageName) != null) {
			holder.appinstall.setId(54007);
			holder.appinstall.setBackgroundResource(R.drawable.software_open);
		} else if (MyApplication.PACKAGE.size() != 0) {
			for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
				String unpackage = MyApplication.PACKAGE.get(i).getPackagename();
				if (packageName.equals(unpackage)) {
					holder.appinstall.setId(54007);
					holder.appinstall.setBackgroundResource(R.drawable.software_open);
					i = MyApplication.PACKAGE.size();
				}
			}
		}

		for (Integer key : apkPakg.keySet()) {
			if (position == key) {
				holder.appinstall.setBackgroundResource(R.drawable.software_doing);
			}
		}

		final ViewHolder holder1 = holder;
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				holder1.appimage
						.setImageResource(R.drawable.appicon);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				if (container != null && holder1.appimage != null) {
					if (container.getBitmap() == null) {
						holder1.appimage
								.setImageResource(R.drawable.appicon);
					} else {
						holder1.appimage.setImageBitmap(container
								.getBitmap());
					}
				}
			}
		};

		// Width and height are read from the image view at bind time; on a view not yet laid out
		// they are 0, which Volley treats as no size limit.
		mImageLoader.get("http://ecms.example/catalog"
				+ apkinfos.get(position).apkIconURL, listener,
				holder.appimage.getWidth(), holder.appimage.getHeight());

		holder.appname.setText(apkinfos.get(position).apkName);
		Long apksize = (apkinfos.get(position).apksize / 1024L / 1024L);
		holder.appsize.setText("大小:" + apksize.toString() + "MB");
		holder.appdownum.setText(apkinfos.get(position).downloadedTimes
				.toString() + "万次下载");

		holder.appinstall.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				int ids = (Integer) v.getTag();
				appIslist = position;
				// Until MyApplication.getAPP is set, a click only shows a waiting toast.
				if (MyApplication.getAPP) {
					// A button without the open mark starts an install: the row is marked in
					// progress before sending, and if StartSocket.FLAG is off the mark is undone
					// and the button stays clickable. A button that is marked open only sends an
					// open command for the package.
					if (holder1.appinstall.getId() != 54007) {
						holder1.appinstall
								.setBackgroundResource(R.drawable.software_doing);
						apkPakg.put(appIslist, apkinfos.get(position).pkgName);
						if (StartSocket.FLAG) {
							holder1.appinstall.setClickable(false);
							map.put(appIslist, holder1.appinstall);
							// The button stays disabled until handleMessage receives a reply for
							// this position and re-enables it.
							StartSocket.save(getDetile(position), handler);
						} else {
							Util.notConnecto(mContext);
							apkPakg.remove(appIslist);
							holder1.appinstall
									.setBackgroundResource(R.drawable.software_btn_install);
							holder1.appinstall.setClickable(true);
						}
					} else {
						StartSocket.save(getOpen(position), handler);
					}
				} else {
					Toast.makeText(mContext, "正在连接设备，请稍候...",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return view;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			if (msg.obj != null) {
				// The reply text is split into a result code s and, through TAG, the row position
				// t, so both branches below need a reply that carries a position after a dash.
				int s = getXQ(msg.obj.toString());
				int t = Integer.valueOf(TAG);
				if (s == SendMessageHandler.DOWN_FINISH_APP) {
					Toast.makeText(mContext, "安装成功！", Toast.LENGTH_LONG).show();
					apkPakg.remove(t);
					// map must already hold a button for position t, registered when the row was
					// clicked. If scrolling has since given that button to another row, only its
					// click is given back, and the redraw below shows row t as open.
					if (Integer.valueOf(t).equals(map.get(t).getTag())) {
						map.get(t).setBackgroundResource(R.drawable.software_open);
						map.get(t).setId(54007);
					}
					map.get(t).setClickable(true);

					// A package that ManageThreed does not report is added to
					// MyApplication.PACKAGE; otherwise it is flagged in appHOME.
					// notifyDataSetChanged then redraws the rows from these collections.
					if (!ManageThreed.isPackage(apkinfos.get(t).pkgName)) {
						SavePackageEntity spe = new SavePackageEntity();
						spe.setAppname(apkinfos.get(t).name);
						spe.setPackagename(apkinfos.get(t).pkgName);
						spe.setAppicon("");
						spe.setVersionName(apkinfos.get(t).getVersionName());
						MyApplication.PACKAGE.add(spe);
					} else {
						MyApplication.appHOME.put(apkinfos.get(t).pkgName, 1);
					}
					notifyDataSetChanged();
				}
				// A DOWN_ARE_APP reply sets getAPP, which lets clicks through on every row. If the
				// button still serves this row, it is left showing retry.
				if (s == SendMessageHandler.DOWN_ARE_APP) {
					MyApplication.getAPP = true;
					apkPakg.remove(t);
					if (Integer.valueOf(t).equals(map.get(t).getTag()))
						map.get(t).setBackgroundResource(R.drawable.software_retry);
					map.get(t).setClickable(true);
				}
			}
			// This switch tests only what, so an OPEN_ALL_APP message is handled whether or not it
			// carries text.
			switch (msg.what) {
			case SendMessageHandler.OPEN_ALL_APP:
				Toast.makeText(mContext, "打开成功！", Toast.LENGTH_LONG).show();

				Message msge = new Message();
				msge.what = SendMessageHandler.OPEN_ALL_APP;
				mhander.sendMessage(msge);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Builds the install command as a JSON object from the row's ApkInfo plus device and market
	 * values from UploadRealtimeMethod. POSITION is the 0-based row and LOCATION the 1-based one,
	 * so row 4 sends 4 and 5.
	 */
	public String getDetile(int position) {
		String downurl = apkinfos.get(position).apkUrl.toString();
		String downname = apkinfos.get(position).apkName.toString();
		String downicon = apkinfos.get(position).apkIconURL.toString();
		String pakage = apkinfos.get(position).pkgName.toString();
		Integer apkId = apkinfos.get(position).uId;
		String versionName = apkinfos.get(position).versionName.toString();
		String module = apkinfos.get(position).apkCategoryName.toString();

		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "DOWN");
		s.put("APKURL", downurl);
		s.put("APKNAME", downname);
		s.put("POSITION", position);
		s.put("ICONURL", downicon);
		s.put("PACKAGENAME", pakage);
		s.put("TYPE", "DOWNGREAT");
		s.put("MODULE", module);
		s.put("PROJECT", UploadRealtimeMethod.getMarketName(mContext));
		s.put("LOCATION", position + 1);
		s.put("APKID", apkId);
		s.put("VERSION", versionName);
		s.put("ISLIST", 1);
		s.put("CHANNEL", UploadRealtimeMethod.getMetaData(mContext));
		s.put("IEMI", UploadRealtimeMethod.getPhoneIEMI(mContext));
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	static class ViewHolder {
		TextView appname;
		TextView appsize;
		TextView appdownum;
		ImageView appimage;
		Button appinstall;
	}

	public String getOpen(int position) {
		String pkgName = apkinfos.get(position).pkgName;
		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "OPEN");
		s.put("PACKAGENAME", pkgName);
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	/**
	 * Splits on '-': the first part is returned as an int and the last of the later parts is
	 * stored in TAG, so "7-3" returns 7 and sets TAG to "3". With no dash, TAG keeps its previous
	 * value.
	 */
	private int getXQ(String bq) {
		String[] num = bq.split("-");
		String sf = "";
		for (int i = 0; i < num.length; i++) {
			if (i == 0)
				sf = num[i];
			else
				TAG = num[i];
		}
		return Integer.valueOf(sf);
	}

}
