/*
 * Holds the integer codes that threads and socket messages put in Message.what, so a receiving
 * Handler can tell requests apart. The values are grouped by screen area but are not in numeric
 * order. ADAPTER_MY_NAME (1003) sits in the adapter group, and 1815 is placed among lower codes. A
 * new code must be checked against every existing one, since two equal values would look the same
 * to a handler.
 */
package com.util.phone;

public class SendMessageHandler {
	//////////////////////////////////////////////////  mainframe ////////////////////////////////////////////////////////////
	public static final int NETTOOL_MY_INIT = 1001;// init
	public static final int MAINFRAME_MY_NAME = 1002;// 设置标题
	public static final int POPMENU_MY_START = 1004;// 弹出窗口启动
	public static final int NEW_MY_RSTART = 1005;// new 中的应用启动
	public static final int POPMENU_MY_RSTART = 1006;// 弹出窗口栏里面应用启动
	public static final int UNINSTALL_ALL_APP = 1007;// 卸载所有应用
	public static final int NO_MY_RSTART = 1008;// new里面的卸载状态
	//////////////////////////////////////////////////  settings ////////////////////////////////////////////////////////////
	public static final int SETTINGS_START = 1009;
	//////////////////////////////////////////////////  adapter ////////////////////////////////////////////////////////////
	public static final int ADAPTER_MY_NAME = 1003;
	public static final int ACTIVITY_GG = 1015;
	public static final int ADVERTISEMENT_GG = 1010;
	public static final int ADT_ADV = 1815;//广告页是否开启
	public static final int LIVE_SC = 1011;
	public static final int LIVE_QXSC = 1012;
	/**
	 * VideoSearch sends this once the last item of a result page has been added to the video list.
	 */
	public static final int MAO_SEARCH = 1013;
	public static final int ONE_STRAT = 1014;
	///////////////////////////////////////////////////   one   /////////////////////////////////////////////////////////
	public static final int DIAN_SHI_JIA = 1801;
	public static final int DIAN_SHI_MAO = 1802;
	public static final int MANAGE_ACCELERATION = 1803;// 一键加速
	public static final int DOWN_FINISH_APP = 1804;//下载完成
	public static final int DOWN_ARE_APP = 1805;//下载中
	public static final int UNINSTALL_FINISH_APP = 1806;//卸载完成
	public static final int OPEN_ALL_APP = 1807;//打开所有应用
	public static final int DIAN_SHI_JIAYES = 1808;//添加成功
	public static final int DIAN_SHI_MAOYES = 1809;//添加成功
	public static final int DOWN_MARKETYES = 1810;//下载完成
	public static final int DOWN_FINISH_OPENAPP = 1811;//启动应用
	public static final int DOWN_GET_APP = 1812;//获取软件到本地assets
	public static final int LIVE_CHENGE = 1813;//更换源
	public static final int VIDEO_CHENGE = 1814;
	/////////////////////////////////////////////////  软件商店 ////////////////////////////////////////////////////////
	public static final int SOFTWARE_REQUEST_APP = 1301;	
}
