/*
 * Serves as process-wide shared state: screens exchange flags, lists, counters and cached objects
 * through its public static fields. onCreate records the instance and builds a Volley RequestQueue
 * with a disk cache in the "phonezs" subfolder of the app cache directory and three network
 * threads, plus an ImageLoader that uses BitmapCache. Six static getters each create their DAO on
 * first use, guarded by a boolean, and closeDB closes only the DAOs those flags mark as created.
 * Because everything is static, values last until the process ends; MainFramActivity ends the
 * process with System.exit.
 */
package com.application.phone;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.db.phone.application.dao.ApkInfoDao;
import com.db.phone.application.dao.ApkInfoDaoImpl;
import com.db.phone.applicationjp.dao.ApkInfoDaoImplJP;
import com.db.phone.applicationjp.dao.ApkInfoDaoJP;
import com.db.phone.live.dao.ApkInfoDaoImplLive;
import com.db.phone.live.dao.ApkInfoDaoLive;
import com.db.phone.livecollection.dao.ApkInfoDaoImplLiveCollection;
import com.db.phone.livecollection.dao.ApkInfoDaoLiveCollection;
import com.db.phone.mymsg.dao.MyMsgInfoDao;
import com.db.phone.mymsg.dao.MyMsgInfoDaoImpl;
import com.db.phone.video.dao.ApkInfoDaoImplVideo;
import com.db.phone.video.dao.ApkInfoDaoVideo;
import com.manage.phone.SavePackageEntity;
import com.movie.phone.MaoVideoEntity;
import com.ixsavo.phone.Info;
import com.software.phone.ActivityType;
import com.software.phone.Advertisement;
import com.software.phone.ApkIfoAdvertisement;
import com.software.phone.ApkInfo;
import com.software.phone.ApkInfoActivity;
import com.software.phone.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Not initialized here, so it stays null until some other code assigns it.
	 */
	public static List<String>			listIP;
	/**
	 * Passed as the last argument to Util.MySystemOut calls, for example in MainFramActivity's
	 * exit path.
	 */
	public static boolean				myApplicationTestToast = false;
	public static List<Info>			mlistInfo			= new ArrayList<Info>();
	public static List<Info>			mlistInfoto			= new ArrayList<Info>();
	public static List<TextView>		namelist			= new ArrayList<TextView>();
	public static List<View>			view				= new ArrayList<View>();
	public static List<SavePackageEntity>	PACKAGE	= new ArrayList<SavePackageEntity>();
	public static List<SavePackageEntity>	PACKAGES	= new ArrayList<SavePackageEntity>();
	public static List<MaoVideoEntity>	maoList				= new ArrayList<MaoVideoEntity>();
	public static List<ApkInfo>	PHONEAPP	= new ArrayList<ApkInfo>();
	public static boolean				ONETAG				= true;
	/**
	 * Fixed label arrays; the order of the entries sets each label's index.
	 */
	public static final String[]		live_video			= { "高清直播", "热门电影" };
	public static final String[]		appType			= { "精品推荐", "影音音乐", "娱乐游戏",
		"教育学习", "日常生活", "系统工具" };
	public static final String[]		liveType			= { "央视频道", "地方卫视",
		"高清频道", "我的收藏" };
	public static final String[]		videoType			= { "院线大片", "华语热播",
		"综艺热播", "动漫热播", "纪实栏目" };
	public static String				information			= "";
	/**
	 * Passed as the last argument to Util.showMsg, for example by the exit prompt.
	 */
	public static boolean				myApplicationToast	= true;
	/**
	 * Read by MainFramActivity.onKeyDown: true sends Back to the exit path, false makes Back hide
	 * the tab frame and set this back to true.
	 */
	public static boolean				linearLayoutTableBtnFlg			= true;
	public static int 					Network				= 0;
	/**
	 * Together with sendIPActivityNet, checked in MainFramActivity.onResume; when both are true
	 * the software tab opens and this is reset to false.
	 */
	public static boolean				sndIPActivityClient	= false;
	public static boolean				sendIPActivityNet	= true;
	public static boolean				flagJIA				= true;
	public static boolean				flagMAO				= true;
	public static HashMap<String, String>	tviconHead		= new HashMap<String, String>();
	
	public static String							wifiName		= "";
	public static String							wifiIP			= "";
	
	
	public static int							tuijian				= 0;
	public static boolean						tuijian_tag			= true;
	
	
	public static int						app_yyyy				= 0;
	public static int						app_rcsh				= 0;
	public static int						app_jyxx				= 0;
	public static int						app_wlsj				= 0;
	public static int						app_xtgj				= 0;
	public static int						app_ylyx				= 0;

	public static int						live_ys				= 0;
	public static boolean					live_ys_tag			= true;
	
	public static boolean					video_ys_tag			= true;
	public static int						video_yx				= 0;
	public static int						video_hy				= 0;
	public static int						video_zy				= 0;
	public static int						video_dm				= 0;
	public static int						video_js				= 0;
	
	public static List<String> 					VIDEO			= new ArrayList<String>();
	public static int							image_tag		= 0;
	public static List<Bitmap> 					listBitmap		= new ArrayList<Bitmap>();
	
	public static boolean							oneStart		= true;
	public static boolean							on_off			= true;
	public static boolean							on_off_z			= true;
	public static String						name;
	
	public static List<ApkIfoAdvertisement>					adInfo			= new ArrayList<ApkIfoAdvertisement>();
	public static List<Advertisement>					adv			= new ArrayList<Advertisement>();
	
	/**
	 * 活动总图片数
	 */
	public static Integer 						max;
	/**
	 * 当前图片数
	 */
	public static int							no			= 0;
	/**
	 * 当前位置数
	 */
	public static int							position;
	
	/**
	 *点击活动图片
	 */
	
	public static List<ApkInfoActivity>			atInfo			= new ArrayList<ApkInfoActivity>();
	public static List<ActivityType>			attype			= new ArrayList<ActivityType>();
	
	public static String						videotoken	= "";
	public static boolean						NET	= true;
	/**
	 * Chooses between the prompted update (false) and the silent WiFi-only update (true) in
	 * MainFramActivity.isUpdate.
	 */
	public static boolean						isUpdate	= false;
	public static String						saveName	= "";
	
	public static HashMap<String,Button> map = new HashMap<String, Button>();
	
	public static boolean whatto = true;
	public static boolean Liveto = true;
	
	/**
	 * Starts at -1 rather than 0.
	 */
	public static int noIP = -1;
	/**
	 * 是否输入密码
	 */
	public static boolean client = false;
	
	/**
	 * 是否连接上Socket
	 */
	public static boolean nect = false;
	
	/**
	 * Set to true by MainFramActivity.onResume when it opens the software tab.
	 */
	public static boolean isUse = false;
	
	/**
	 * 保存IP
	 */
	public static String saveIP = "";
	
	public static boolean getAPP = true;
	public static boolean STAR = true;
	public static List<ApkInfo>			APPSEARCH			= new ArrayList<ApkInfo>();
	public static HashMap<String,Integer> appHOME = new HashMap<String,Integer>();
	
	/**
	 * Each DAO is paired with a boolean that records whether it has been created; the flag is set
	 * only after the constructor returns, so a constructor that throws leaves it false and the
	 * next call tries again.
	 */
	static ApkInfoDaoLive		adLIVE;
	static boolean				live	= false;
	static ApkInfoDaoVideo		adVideo;
	static boolean				video	= false;
	static ApkInfoDaoJP			adJP;
	static boolean				jp		= false;
	static ApkInfoDao			adFL;
	static boolean				fl		= false;
	static MyMsgInfoDao			adMSG;
	static boolean				msg		= false;
	static ApkInfoDaoLiveCollection		adSC;
	static boolean				sc		= false;
	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static MyApplication	instance;
	
	public static MyApplication getInstance() {
		return instance;
	}

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
		File cacheDir = new File(getCacheDir(), "phonezs");
		// The last argument, 3, is the number of network dispatcher threads the queue starts.
		mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir),
				new BasicNetwork(new HurlStack()), 3);
		// Set before the ImageLoader is built, so getInstance is valid once onCreate finishes.
		instance = this;
		BitmapCache mCache = new BitmapCache();
		mImageLoader = new ImageLoader(mRequestQueue, mCache);
		// Queued requests are not dispatched until start() is called.
		mRequestQueue.start();
	}

	
	/**
	 * Only the context from the first call is passed to the DAO constructor; later calls ignore
	 * their context and return the same object.
	 */
	public static ApkInfoDaoLive getLIVE(Context context) {
		if (!live) {
			adLIVE = new ApkInfoDaoImplLive(context);
			live = true;
		}
		return adLIVE;
	}
	
	public static ApkInfoDaoVideo getVIDEO(Context context) {
		if (!video) {
			adVideo = new ApkInfoDaoImplVideo(context);
			video = true;
		}
		return adVideo;
	}
	
	public static ApkInfoDaoJP getJP(Context context) {
		if (!jp) {
			adJP = new ApkInfoDaoImplJP(context);
			jp = true;
		}
		return adJP;
	}
	
	public static ApkInfoDao getFL(Context context) {
		if (!fl) {
			adFL = new ApkInfoDaoImpl(context);
			fl = true;
		}
		return adFL;
	}
	
	public static MyMsgInfoDao getMSG(Context context) {
		if (!msg) {
			adMSG = new MyMsgInfoDaoImpl(context);
			msg = true;
		}
		return adMSG;
	}
	
	public static ApkInfoDaoLiveCollection getSC(Context context) {
		if (!sc) {
			adSC = new ApkInfoDaoImplLiveCollection(context);
			sc = true;
		}
		return adSC;
	}
	
	/**
	 * Closes only the DAOs whose flags are true; the flags are not reset, so later getter calls
	 * return the same objects that close() was called on.
	 */
	public static void closeDB(){
		if(live){
			adLIVE.close();
		}
		if(video){
			adVideo.close();
		}
		if(jp){
			adJP.close();
		}
		if(fl){
			adFL.close();
		}
		if(msg){
			adMSG.close();
		}
		if(sc){
			adSC.close();
		}
	}
}
