/*
 * Fetches a per-device user number, then the device's winning-number list, keeping the number in
 * preferences and the list in the static users. saveCode runs the chain on a new thread. It posts
 * the IMEI JSON and stores the reply as int "code". It then calls saveMymsgCode, which posts the
 * IMEI plus that code and parses the reply with Gson.
 */
package com.rallafen.upload.phone;

import android.content.Context;

import com.application.phone.MyApplication;
import com.google.gson.reflect.TypeToken;
import com.util.phone.GsonUtil;
import com.util.phone.PerferencesUtil;
import com.util.phone.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UploadMyMessageInfo {
	private static UploadMyMessageInfo instance;
	private Context context;
	private String code;
	private String msgCode;
	public static final List<WinningUser> users =  new ArrayList<WinningUser>();

	public List<WinningUser> userlists;
	
	private UploadMyMessageInfo(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates one shared instance; the context from the first call is kept for all later
	 * calls.
	 */
	public static UploadMyMessageInfo getInstance(Context context) {
		if (instance == null) {
			instance = new UploadMyMessageInfo(context);
		}
		return instance;
	}
	public void saveMymsgCode(){
		String iemiCode = getIemiCode();
		if(MyApplication.NET){
			
			// Asks once while users is empty, like the code request before it: an empty or failed
			// reply leaves users empty.
			if(users.size()==0){
				msgCode = Util.SendData(UploadRealtimeConfig.HOST16, iemiCode);
				//The request returns the data
				Type type = new TypeToken<List<WinningUser>>() { }.getType();//将json解析 成list集合需要
				if(msgCode!=null){
				userlists = (List<WinningUser>) GsonUtil.json2List(msgCode,type);
				users.addAll(userlists);
				}
			}
		}
	}
	
	/**
	 * request and save user code data
	 * 请求用户code存储
	 */
	public void saveCode() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String iemi = getIemi();
					// A reply that is not an integer throws NumberFormatException, caught below.
					// In that case the code is not saved and the winning list is not requested.
					code = Util.SendData(UploadRealtimeConfig.HOST15, iemi);
					if (code != null) {
						PerferencesUtil.getinstance(context).saveInt(
								"code",
								Integer.parseInt(code));
						saveMymsgCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}


	/**
	 * 获取IEMICode
	 * 
	 * @return
	 */

public String getIemiCode(){
	StringBuffer iemiCode = new StringBuffer();
	iemiCode.append("{");
	iemiCode.append("\"" + UploadRealtimeConstant.IEMI + "\":"+UploadRealtimeMethod.getPhoneIEMI(context)+",");
	// The code defaults to 0 when none is stored. Values go in unquoted, so an IMEI of 123 and a
	// code of 5 give {"iemi":123,"userNumber":5}.
	iemiCode.append("\"" + UploadRealtimeConstant.code + "\":"+PerferencesUtil.getinstance(context).getInt("code",0));
	iemiCode.append("}");
	return iemiCode.toString();
	}
	
	/**
	 * 获取IEMI
	 * 
	 * @return
	 */
	public String getIemi() {
		StringBuffer IEMI = new StringBuffer();
		IEMI.append("{");
		IEMI.append("\"" + UploadRealtimeConstant.IEMI + "\"" + ":" + UploadRealtimeMethod.getPhoneIEMI(context));
		IEMI.append("}");		
		return IEMI.toString();
	}

}
