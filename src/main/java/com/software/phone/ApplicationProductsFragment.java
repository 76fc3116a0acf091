/*
 * Shows a list of featured apps under a header of four banner images (one activity banner and
 * three ads), plus a keyword box that opens a search screen. onCreateView sizes the banners, wires
 * their clicks and, when the shared ad and activity lists in MyApplication are both empty, starts
 * two background threads that fill them. Each thread posts to handler, which calls indat once at
 * least three ads and one activity exist; indat downloads the four bitmaps and posts ADT_ADV so
 * the UI thread can show them. Ad clicks send a JSON DOWN or OPEN command through StartSocket, and
 * list rows are read from the local store via getJP(...).findAll().
 */
package com.software.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.manage.phone.SavePackageEntity;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.rallafen.upload.phone.UploadRealtimeMethod;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Bgimage;
import com.util.phone.ImageService;
import com.util.phone.PerferencesUtil;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ApplicationProductsFragment extends Fragment implements
		SoftwareXListView.IXListViewListener {
	private Context mContext;
	private EditText editText1;
	private Button app_search;
	private ImageView no_nect;
	private SoftwareXListView lv_products;
	/**
	 * Rows currently shown in the list, replaced wholesale on each reload; item clicks read it at
	 * position minus 2.
	 */
	private List<ApkInfoJP> SAVE = new ArrayList<ApkInfoJP>();
	private Handler mHandler;
	private ProgressBar loadingPb;
	private RelativeLayout ll_search;
	private ImageView iv_software_image_one;
	private ImageView iv_software_image_two;
	private ImageView iv_software_image_three;
	private ImageView iv_software_image_four;
	private View view;
	private ApplicationProductsAdapter mAdapter;
	private int width;
	private int height;
	/**
	 * Set only when the first recommendation load is shown with the progress bar; onPause then
	 * calls Bgimage.stopImage.
	 */
	private boolean TAG = false;
	/**
	 * These three are passed as the starting FLAG to downAdvtoTV, where true means send a download
	 * unless the package is already in MyApplication.PACKAGE.
	 */
	private boolean ADVONE = true;
	private boolean ADVTWO = true;
	private boolean ADVTHREE = true;
	/**
	 * getXQ writes the last dash-separated part of a message string here.
	 */
	private String STR = "";
	/**
	 * The activity banner bitmap and the three ad bitmaps below are written on indat's worker
	 * thread, read by ADT_ADV on the UI thread and recycled in onDestroy.
	 */
	private Bitmap atbm;
	private Bitmap adbm1;
	private Bitmap adbm2;
	private Bitmap adbm3;
	private ImageService service;
	/**
	 * Parent's handler; mhandlerone forwards OPEN_ALL_APP messages from the adapter to it.
	 */
	private Handler mhanderto;
	
	
	public ApplicationProductsFragment() {
	}
	public ApplicationProductsFragment(Handler had) {
		mhanderto = had;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stored before anything else because onCreateView and every helper use mContext.
		mContext = getActivity();
		// Re-created by the framework, it takes the handler of ApplicationSoftwareFragment, its parent.
		if (mhanderto == null) {
			mhanderto = ((ApplicationSoftwareFragment) getParentFragment()).mhandler;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE); 
		// The display width drives the banner sizes computed in JPG.
		width = wm.getDefaultDisplay().getWidth(); 
		height = wm.getDefaultDisplay().getHeight();
		view = inflater.inflate(R.layout.fragment_application_products, null);
		lv_products = (SoftwareXListView) view.findViewById(R.id.lv_products);
		service = new ImageService(mContext);
		// initView must run before setOnclick, which attaches listeners to the views initView
		// looks up.
		initView();
		setOnclick();
		// With no network nothing is requested; initView has already shown the no-network image
		// instead.
		if (MyApplication.NET) {
			// Fetching happens only when both lists are empty; with, say, two ads and one activity
			// neither branch runs and the banners keep their default look.
			if (MyApplication.adInfo.size() == 0 && MyApplication.attype.size() == 0) {
				requestAd("http://203.0.113.10/MobliePhoneController/DataStatistics/GetAdvertisementInfo.do");
				requestAt("http://203.0.113.10/MobliePhoneController/DataStatistics/GetActivityInfo.do");
			} else if (MyApplication.adInfo.size() > 2 && MyApplication.attype.size() != 0) {
				// indat reads the first three ads and the first activity; messages 1010 and 1015 check the same.
				indat();
			}
		}
		return view;
	}
	/**
	 * 启动界面的数据启动
	 */
	private void indat() {
		// Runs off the UI thread because getImage loads over the network; it reads ad indexes 0 to
		// 2 and activity index 0, so it needs at least three ads and one activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				atbm = service.getImage("http://cms.example/app" + MyApplication.attype.get(0).getActivtityIcon());
				adbm1 = service.getImage("http://cms.example/app" + MyApplication.adInfo.get(0).getImage());
				adbm2 = service.getImage("http://cms.example/app" + MyApplication.adInfo.get(1).getImage());
				adbm3 = service.getImage("http://cms.example/app" + MyApplication.adInfo.get(2).getImage());
				// The bitmaps are handed over by message so the ImageViews are touched only on the
				// UI thread.
				Message msg = Message.obtain();
				msg.what = SendMessageHandler.ADT_ADV;
				handler.sendMessage(msg);
			}
		}).start();

			
	}
	/**
	 * 获取广告的网络的信息
	 * @param host
	 */
	private void requestAd(final String host) {
		// Each response line is a JSON array; every element yields an ApkIfoAdvertisement and,
		// from its nested appInfo, an Advertisement, added in pairs so adInfo and adv share
		// indexes, which the banner clicks rely on.
		new Thread() {
			private JSONObject object;

			@SuppressWarnings("unused")
			@Override
			public void run() {
				Gson gson = new Gson();		
				BufferedReader reader = null;
				try {
					InputStream is = Util.getInputStream(host);
					reader = new BufferedReader(
							new InputStreamReader(is));
					while (true) {
						String lines = reader.readLine();
						if (lines == null) {
							break;
						}
						JSONArray array = new JSONArray(lines);
						for (int i = 0; i < array.length(); i++) {
							object = new JSONObject(array.getString(i).toString());
							String apps = object.getString("appInfo");
							ApkIfoAdvertisement apkInfo = gson.fromJson(array.getString(i), ApkIfoAdvertisement.class);
							Advertisement apk = gson.fromJson(apps, Advertisement.class);
							MyApplication.adInfo.add(apkInfo);
							MyApplication.adv.add(apk);
						}
						// One message is sent per line read, so handler may call indat more than
						// once.
						Message msge = new Message();
						msge.what = SendMessageHandler.ADVERTISEMENT_GG;
						handler.sendMessage(msge);
					}
				} catch (Exception e) {
					// Any failure ends reading, but entries already added to the shared lists
					// stay.
					e.printStackTrace();				
				} finally {
					try {
						if (reader != null) {
							reader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				super.run();
				System.gc();
			}
		}.start();
	}
	/**
	 * 获取活动的数据信息
	 * @param host
	 */
	private void requestAt(final String host) {
		// Each response line is one ActivityType; its apkList array is appended to atInfo, which
		// the activity banner click checks before opening anything.
		new Thread() {
			@Override
			public void run() {
				Gson gson = new Gson();
				BufferedReader reader = null;
				try {
					InputStream is = Util.getInputStream(host);
					reader = new BufferedReader(
							new InputStreamReader(is));
					while (true) {
						String lines = reader.readLine();
						if (lines == null) {
							break;
						}
						ActivityType apktype = gson.fromJson(lines, ActivityType.class);
						MyApplication.attype.add(apktype);
						JSONArray apkList = (JSONArray) new JSONObject(lines).get("apkList");
						for (int i = 0; i < apkList.length(); i++) {
							ApkInfoActivity apk = gson.fromJson(apkList.getString(i), ApkInfoActivity.class);
							MyApplication.atInfo.add(apk);
						}
						Message msge = new Message();
						msge.what = SendMessageHandler.ACTIVITY_GG;
						handler.sendMessage(msge);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (reader != null) {
							reader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				super.run();
				System.gc();
				
			}
		}.start();
	}
	/**
	 * 获取各个控件
	 */
	private void initView() {
		editText1 = (EditText) view.findViewById(R.id.editText1);
		app_search = (Button) view.findViewById(R.id.app_search);
		no_nect = (ImageView) view.findViewById(R.id.no_nect);
		ll_search = (RelativeLayout) view.findViewById(R.id.ll_search);
		loadingPb = (ProgressBar) view.findViewById(R.id.video_image_search);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.list_item_four_software, null);
		iv_software_image_one = (ImageView) headView.findViewById(R.id.iv_software_image_one);
		iv_software_image_two = (ImageView) headView.findViewById(R.id.iv_software_image_two);
		iv_software_image_three = (ImageView) headView.findViewById(R.id.iv_software_image_three);
		iv_software_image_four = (ImageView) headView.findViewById(R.id.iv_software_image_four);
		// Passing false makes the banner header non-selectable, so list item clicks come only from
		// rows.
		lv_products.addHeaderView(headView, null, false);//添加headview
		JPG(iv_software_image_four);
		JPG(iv_software_image_two);
		JPG(iv_software_image_one);
		JPG(iv_software_image_three);
		 // The adapter gets mhandlerone so its OPEN_ALL_APP messages reach the parent fragment.
		 mAdapter = new ApplicationProductsAdapter(mContext,mhandlerone);
		 mAdapter.notifyDataSetChanged();
		lv_products.setPullLoadEnable(true);
		lv_products.setPullRefreshEnable(false);
		lv_products.setXListViewListener(this);
		lv_products.setAdapter(mAdapter);
		lv_products.setOnItemClickListener(new MyOnItemClickListener());
		if (MyApplication.NET) {
			// A zero count means recommendations aren't loaded yet, so the list and search stay
			// hidden behind the progress bar until SOFTWARE_REQUEST_APP arrives.
			if (MyApplication.tuijian == 0) {
				loadingPb.setVisibility(View.VISIBLE);
				lv_products.setVisibility(View.GONE);
				editText1.setVisibility(View.GONE);
				app_search.setVisibility(View.GONE);
				TAG = true;
				if (MyApplication.tuijian_tag) {// 拉推荐
					// Cleared before starting so the recommendation request starts only once, even
					// if this fragment is created again.
					MyApplication.tuijian_tag = false;
					SafeAppinfoRecommend.startApp(mContext, handler, Constants.HEAD + Constants.MUST_HAVE);
						 
				}
			} else {
				// Recommendations already exist, so the list is filled straight from the local
				// store.
				SAVE = MyApplication.getJP(mContext).findAll();
				loadingPb.setVisibility(View.GONE);
				mAdapter.setItme(SAVE);
				mAdapter.notifyDataSetChanged();
			}	
		} else {
			ll_search.setVisibility(View.GONE);
			lv_products.setVisibility(View.GONE);
			no_nect.setVisibility(View.VISIBLE);
			TAG = false;
		}
		// Used by onLoadMore to delay the reload.
		mHandler = new Handler();
	}
	
	private void setOnclick() {
		iv_software_image_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.atInfo.size() != 0) {
					// Records the click against the first activity type, then opens the activity
					// screen.
					UploadRealtimeData.getInstance(mContext).saveAttypeClick(MyApplication.attype.get(0));
					Intent intent = new Intent(mContext, ActivitiesActivity.class);
					startActivity(intent);
				}		
			}
		});
		iv_software_image_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Banner two maps to ad index 1 and POSITION 2; banner three to index 2 and 3;
				// banner four to index 0 and 1.
				if (MyApplication.adInfo.size() > 1) {
					downAdvtoTV(1, 2, ADVTWO);
				}
			}
		});
		iv_software_image_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.adInfo.size() > 2) {
					downAdvtoTV(2, 3, ADVTHREE);
				}
			}
		});
		iv_software_image_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.adInfo.size() != 0) {
					downAdvtoTV(0, 1, ADVONE);
				}
			}
		});
		no_nect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the no-network image opens the Wi-Fi settings.
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});
		app_search.setOnClickListener(new View.OnClickListener() {// 应用搜索按键
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "software_search");
						KeyBoard(editText1);
						String keyWord = editText1.getText().toString();
						// After launching the search the text is cleared and focus moved to the
						// button, so the edit box loses focus and its listener hides the keyboard.
						if (!keyWord.equals("")) {
							Intent intent = new Intent(mContext,
									AppSearchActivity.class);
							intent.putExtra("app", keyWord);
							startActivity(intent);
							editText1.setText("");
							app_search.setFocusable(true);
							app_search.setFocusableInTouchMode(true);
							app_search.requestFocus();
							KeyBoard(editText1);
						} else {
							Toast.makeText(mContext, "请输入要查询的应用",
									Toast.LENGTH_LONG).show();
						}
					}
				});

		editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the edit box has focus the button is made unfocusable so focus can't jump
				// to it; losing focus hides the keyboard.
				if (hasFocus) {
					app_search.setFocusable(false);
					app_search.setFocusableInTouchMode(false);
				} else{
					KeyBoard(editText1);
				}
			}
		});
	}
	/**
	 * 隐藏虚拟键盘
	 * @param edit
	 */
	public void KeyBoard(EditText edit) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the edit box's window token.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	@Override
	public void onRefresh() {

	}
	/**
	 * 停止加载和刷新
	 */
	private void onLoad() {
		lv_products.stopRefresh();
		lv_products.stopLoadMore();
	}
	/**
	 * 刷新本地的数据
	 */
	@Override
	public void onLoadMore() {
		// After 2000 ms the full list is reloaded from the local store rather than a next page,
		// then the footer's loading state is stopped.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SAVE = MyApplication.getJP(mContext).findAll();
				mAdapter.setItme(SAVE);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	public String getApplicationName(Map<Integer, Integer> map) {
		map.keySet();
		return null;
	}
	/*
	 * 投屏实现下载
	 */
	private void downAdvtoTV(int advposition,int position,boolean FLAG){
		// Until the device link is ready only a toast is shown and nothing is sent.
		if (MyApplication.getAPP == false) {
			Toast.makeText(mContext, "正在连接设备，请稍候...", Toast.LENGTH_LONG).show();
		} else {
			// Kept in a field so handler can record the package on DOWN_FINISH_APP; it always
			// refers to the last clicked ad.
			info = MyApplication.adv.get(advposition);
			if (info != null) {
				String packageName = info.getPackageName();
				// If the ad's package is already in the installed-package list, FLAG turns false
				// and an OPEN command is sent instead of DOWN.
				if (MyApplication.PACKAGE.size() != 0) {
					for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
						String unpackage = MyApplication.PACKAGE.get(i).getPackagename();
						if (packageName.equals(unpackage)) {
							FLAG = false;
						}
					}
				}
				if (StartSocket.FLAG) {
					if (FLAG) {
						StartSocket.save(getDetile(info, position), handler);
						// After a download is sent, false is stored in preferences under the
						// package name.
						PerferencesUtil.getinstance(mContext).saveBoolean(packageName,false);
					} else {
						StartSocket.save(getOpen(info), handler);
					}
				} else {
					// Without a socket connection, RemoteFragment.tag chooses which connection
					// prompt appears.
					if (RemoteFragment.tag == 0) {
						Util.notConnecto(mContext);
					} else {
						Util.GConnect(mContext);
					}
				}
			}
		}

	}
	private Advertisement info;
	
	/**
	 * Builds a JSON command, e.g. {"ACTION":"OPEN","PACKAGENAME":pkg}.
	 */
	public String getOpen(Advertisement info) {
		String pkgName = info.getPackageName();
		HashMap<Object, Object> s = new HashMap<>();
		s.put("ACTION", "OPEN");
		s.put("PACKAGENAME", pkgName);
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	/**
	 * Builds the DOWN command for an ad; POSITION and LOCATION both carry the banner position,
	 * e.g. 1 for banner four, and ISLIST is 0.
	 */
	public String getDetile(Advertisement info, int position) {
		String downurl = info.getApkUrl();
		String downname = info.getApkName();
		String downicon = info.getApkIconURL();
		String pakage = info.getPackageName();
		Integer apkId = info.getuId();
		String versionName = info.getVersionName().toString();
		HashMap<Object, Object> s = new HashMap<>();
		s.put("ACTION", "DOWN");
		s.put("APKURL", downurl);
		s.put("APKNAME", downname);
		s.put("POSITION", position);
		s.put("ICONURL", downicon);
		s.put("PACKAGENAME", pakage);
		s.put("TYPE", "DOWNADV");
		s.put("PROJECT", UploadRealtimeMethod.getMarketName(mContext));
		s.put("LOCATION", position);
		s.put("APKID", apkId);
		s.put("ISLIST", 0);
		s.put("VERSION", versionName);
		s.put("CHANNEL", UploadRealtimeMethod.getMetaData(mContext));
		s.put("IEMI", UploadRealtimeMethod.getPhoneIEMI(mContext));
		Gson gson = new Gson();
		return gson.toJson(s);
	}
	/**
	 * 处理handler的中的信息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {		
			// Recommendations are ready: reveal the list and search, and load the rows.
			case SendMessageHandler.SOFTWARE_REQUEST_APP:
				loadingPb.setVisibility(View.GONE);
				lv_products.setVisibility(View.VISIBLE);
				editText1.setVisibility(View.VISIBLE);
				app_search.setVisibility(View.VISIBLE);
				SAVE = MyApplication.getJP(mContext).findAll();
				mAdapter.setItme(SAVE);
				mAdapter.notifyDataSetChanged();
				break;
			case SendMessageHandler.OPEN_ALL_APP:
				Toast.makeText(mContext, "打开成功！", Toast.LENGTH_LONG).show();
				break;
			// adbm1 goes to banner four, adbm2 to two, adbm3 to three and atbm to one; a null
			// bitmap leaves that banner unchanged.
			case SendMessageHandler.ADT_ADV:
				if (adbm1 != null) {
					BitmapDrawable d = new BitmapDrawable(adbm1);
					iv_software_image_four.setBackgroundDrawable(d);
				}
				if (adbm2 != null) {
					iv_software_image_two.setBackgroundDrawable(new BitmapDrawable(adbm2));
				}
				if (adbm3 != null) {
					BitmapDrawable d = new BitmapDrawable(adbm3);
					iv_software_image_three.setBackgroundDrawable(d);
				}
				if (atbm != null) {
					iv_software_image_one.setBackgroundDrawable(new BitmapDrawable(atbm));
				}
				break;
			// Both fetch threads end here; indat runs only once enough ads and an activity are
			// present.
			case SendMessageHandler.ACTIVITY_GG:
			case SendMessageHandler.ADVERTISEMENT_GG:
				if (MyApplication.adInfo.size() > 2 && MyApplication.attype.size() != 0) {
					indat();
				}
				break;
			default:
				break;
			}
			// Any message carrying an object is checked after the switch; when its leading number
			// is DOWN_FINISH_APP, the last clicked ad's package joins PACKAGE so its next click
			// sends OPEN.
			if (msg.obj != null) {
				if (getXQ(msg.obj.toString()) == SendMessageHandler.DOWN_FINISH_APP) {
					Toast.makeText(mContext, "安装成功！", Toast.LENGTH_LONG).show();
					SavePackageEntity spe =new SavePackageEntity();
					spe.setAppname(info.getApkName());
					spe.setPackagename(info.getPackageName());
					MyApplication.PACKAGE.add(spe); 
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Relays the adapter's OPEN_ALL_APP to the parent handler as a fresh message, since a received
	 * message can't be sent again.
	 */
	Handler mhandlerone = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.OPEN_ALL_APP:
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
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With the header in place, position 2 reads SAVE index 0 and reports position 5 both
			// to the click log and to the detail screen.
			UploadRealtimeData.getInstance(mContext)
					.saveSoftwareClickData(SAVE.get(position - 2),
							position + 3,"精品应用");
			Intent intent = new Intent(mContext, ApplicationContentActivity.class);
			// The item is passed as Serializable under "detil" along with the shifted position.
			intent.putExtra("detil", (Serializable) SAVE.get(position - 2));
			intent.putExtra("position", position + 3);
			startActivity(intent);
		}
	}
	/*
	 * 设置图标的尺寸大小
	 * img 控件
	 */			
	private void JPG(ImageView img) {
		ViewGroup.LayoutParams para1;
		para1 = img.getLayoutParams();
		// Each banner gets half the width less 20 and a quarter-width height; a 1080-wide display
		// gives 520 by 270.
		para1.width = (width - 40) / 2;
		para1.height = width / 2 / 2;
		img.setLayoutParams(para1);
	}
	/*
	 * 获得信息码				 */
	private int getXQ(String bq) {
		// Splits on dashes: "5-abc" returns 5 and sets STR to "abc"; the part before the first
		// dash must be an integer, or Integer.valueOf throws.
		String[] num = bq.split("-");
		String sf = "";
		for (int i = 0; i < num.length; i++) {
			if (i == 0) {
				sf = num[i];
			} else {
				STR = num[i];
			}
		}
		return Integer.valueOf(sf);
	}	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
	}
	@Override
	public void onPause() {
		// Image loading is stopped only when this instance started the recommendation load while
		// online.
		if (MyApplication.NET) {
			if (TAG) {
				Bgimage.stopImage();
			}
		}
		MobclickAgent.onPageEnd("MainFram");
		mAdapter.getList();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Each bitmap downloaded by indat is recycled once, and only if it was loaded.
		if (atbm != null) {
			atbm.recycle();
		}
		if (adbm1 != null) {
			adbm1.recycle();
		}
		if (adbm2 != null) {
			adbm2.recycle();
		}
		if (adbm3 != null) {
			adbm3.recycle();
		}
		super.onDestroy();
	}
}
