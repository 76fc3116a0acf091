/*
 * Reports usage events to the statistics server. Each save method copies fields from a data object
 * into an UploadBean. Its realtime partner hand-builds a JSON object string from that bean and
 * passes it, with an endpoint from UploadRealtimeConfig, to SendData.startSent. Most bodies end
 * with getBasicInfo, which adds project, channel and IMEI; the TV upload writes its own device
 * fields instead. Numeric values are written bare and text values in quotes, with no escaping.
 */
package com.rallafen.upload.phone;

import android.content.Context;

import com.software.phone.ActivityType;
import com.software.phone.Advertisement;
import com.software.phone.ApkInfo;
import com.software.phone.ApkInfoJP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存统计数据类
 */
public class UploadRealtimeData {

	protected static final String TAG = "UploadRealtimeData";

	private static UploadRealtimeData instance;
	private Context context;

	private UploadRealtimeData(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates one shared instance; only the first caller's context is kept.
	 */
	public static UploadRealtimeData getInstance(Context context) {
		if (instance == null) {
			instance = new UploadRealtimeData(context);
		}
		return instance;
	}

	/**
	 * 猫广币
	 */
	public void realtimeAdvClick(UploadBean uploadBean) {
		// With location 2, apkId 7, name A and version 1.0, the body starts
		// {"location":2,"apkId":7,"name":"A","version":"1.0", and getBasicInfo adds the rest
		// before the closing brace.
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("{");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_loction + "\"" + ":"+uploadBean.getLoction()+",");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_apkId + "\":"+uploadBean.getApkId()+",");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_apkName + "\":\""+uploadBean.getApkName()+"\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_version + "\":\""+uploadBean.getVersion()+"\"" + ",");
		dataBuffer.append(getBasicInfo());
		dataBuffer.append("}");
		SendData.startSent(UploadRealtimeConfig.HOST2, dataBuffer.toString());
	}
	/**
	 * 将需要发送的数据，保存，调用记录接口
	 * 
	 * @param object
	 *            数据源对象
	 * @param loction
	 *            位置
	 */
	public void saveAdvClickData(Object object, int loction) {
		// object must be an Advertisement; any other type throws ClassCastException before
		// anything is sent.
		UploadBean uploadBean = new UploadBean();
			uploadBean.setApkId(((Advertisement) object).getuId());
			uploadBean.setVersion(((Advertisement) object).getVersionName());
			uploadBean.setApkName(((Advertisement) object).getApkName());
			uploadBean.setLoction(loction);
		realtimeAdvClick(uploadBean);
	}

	/**
	 * 推荐活动
	 */
	public void realtimeAttypeClick(UploadBean uploadBean) {
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("{");
		dataBuffer.append("\"" + UploadRealtimeConstant.activity + "\"" + ":" + "\"" + uploadBean.getActivityName() + "\"" + ",");
		// activityID is written unquoted, so it must render as a number for the body to stay valid
		// JSON.
		dataBuffer.append("\"" + UploadRealtimeConstant.activityID + "\"" + ":" + uploadBean.getActivityID() + ",");
		dataBuffer.append(getBasicInfo());
		dataBuffer.append("}");

		SendData.startSent(UploadRealtimeConfig.HOST4, dataBuffer.toString());
	}

	/**
	 * 将需要发送的数据，保存，调用记录接口
	 * 
	 * @param object
	 *            数据源对象
	 */
	public void saveAttypeClick(Object object) {
		
			// object must be an ActivityType, or the cast throws ClassCastException.
			UploadBean uploadBean = new UploadBean();
			uploadBean
					.setActivityID(((ActivityType) object).getActivityId());
			uploadBean.setActivityName(((ActivityType) object)
					.getActivtityName());
			realtimeAttypeClick(uploadBean);
	
	}

	/**
	 * 根据标签关键字进行搜索
	 * 
	 * 
	 */
	public void saveSoftTagName(String tagName) {
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("{");
		// The tag is quoted as given; a null tagName becomes the text null inside quotes.
		dataBuffer.append("\"" + UploadRealtimeConstant.tag + "\":"+ "\"" + tagName + "\"" + ",");
		dataBuffer.append(getBasicInfo());
		dataBuffer.append("}");
		SendData.startSent(UploadRealtimeConfig.HOST7, dataBuffer.toString());
	}
	/**
	 * 电视信息上传
	 */
	public void realtimeTVData(UploadBean uploadBean) {
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("{");
		// Fields missing from the TV JSON stay unset in the bean, and whatever its getters return
		// is still written, quoted.
		dataBuffer.append("\"" + UploadRealtimeConstant.tv_type + "\":\"" + uploadBean.getTvName() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.tv_dpi + "\":\"" + uploadBean.getDPI() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.tvId + "\":\"" + uploadBean.getTvId() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.tv_mem + "\":\"" + uploadBean.getMem() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.tv_cpu + "\":\"" + uploadBean.getCPU() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.phoneType + "\":\"" + UploadRealtimeMethod.getDeviceName() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.sysVersion + "\":\"" + UploadRealtimeMethod.getDeviceVersion() + "\"" + ",");
		dataBuffer.append("\"" + UploadRealtimeConstant.channel + "\":\"" + UploadRealtimeMethod.getMetaData(context) + "\"" + ",");
		// IEMI is the last field and unquoted. There is no project key, because getBasicInfo is
		// not used here.
		dataBuffer.append("\"" + UploadRealtimeConstant.IEMI + "\":"+UploadRealtimeMethod.getPhoneIEMI(context));
		dataBuffer.append("}");

		SendData.startSent(UploadRealtimeConfig.HOST13, dataBuffer.toString());
	}

	/**
	 * 将需要发送的数据，保存，调用记录接口
	 * 
	 * @param tvinfo
	 *            电视信息JSON
	 */
	public void saveTVData(String tvinfo) {
		// A null string sends nothing. Malformed JSON throws JSONException, which is printed, and
		// also sends nothing.
		if (tvinfo != null) {
			UploadBean uploadBean = new UploadBean();
			try {
				JSONObject jsonobject = new JSONObject(tvinfo);

				if (!jsonobject.isNull("TVname")) {
					uploadBean.setTvName(jsonobject.getString("TVname"));
				}
				if (!jsonobject.isNull("Memory")) {
					String memory =jsonobject.getString("Memory");
					// Memory such as "1024 MB" is reduced to "1024" by getMB.
					String sf = getMB(memory);
					uploadBean
							.setMem(sf);
				}
				if (!jsonobject.isNull("Resolution")) {

					uploadBean.setDPI(jsonobject.getString("Resolution"));
				}
				if (!jsonobject.isNull("CPUinfor")) {
					// The CPU text gets "HZ" appended, so "1.5G" becomes "1.5GHZ".
					uploadBean.setCPU(jsonobject.getString("CPUinfor") + "HZ");
				}
				if (!jsonobject.isNull("tvId")) {
					uploadBean.setTvId(jsonobject.getString("tvId"));
				}

				realtimeTVData(uploadBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Splits on " MB" and keeps only the first piece. "512 MB" gives "512", text without the
	 * suffix comes back whole, and an empty string gives an empty string.
	 */
	private String getMB(String MB){
		 String[]  num =MB.split(" MB");
	  String   sf="";
		  for(int i=0;i<num.length;i++){
			   if(i==0){
				    sf=num[i];
			   }
		  }
	  return  sf;
	}


	/**
	 * 应用中心
	 */
	public void realtimeSoftwareClick(UploadBean uploadBean) {
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("{");
		dataBuffer.append("\"" + UploadRealtimeConstant.application_moudulName + "\":"+"\""+uploadBean.getMoudulName()+"\""+",");
		// location and apkId go in bare; module, name and version are quoted.
		dataBuffer.append("\"" + UploadRealtimeConstant.app_loction + "\":"+uploadBean.getLoction()+",");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_apkId + "\":"+uploadBean.getApkId()+",");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_apkName + "\":"+"\""+uploadBean.getApkName()+"\""+",");
		dataBuffer.append("\"" + UploadRealtimeConstant.app_version + "\":"+"\""+uploadBean.getVersion()+"\""+",");
		dataBuffer.append(getBasicInfo());
		dataBuffer.append("}");

		SendData.startSent(UploadRealtimeConfig.HOST9, dataBuffer.toString());
	}
	
	/**
	 * 将需要发送的数据，保存，调用记录接口
	 * 
	 * @param object
	 *            数据源对象
	 * @param loction
	 *            行标
	 * @param moudulName
	 *            模块名称
	 */
	public void saveSoftwareClickData(Object object, int loction,
			String moudulName) {
		UploadBean uploadBean = new UploadBean();
		// Each matching type check sends one event; an object of neither type sends nothing.
		if (object instanceof ApkInfo) {
				uploadBean.setLoction(loction);
				uploadBean.setApkId(((ApkInfo) object).getuId());
				uploadBean.setApkName(((ApkInfo) object).getApkName());
				uploadBean.setVersion(((ApkInfo) object).getVersionName());
				uploadBean.setMoudulName(moudulName);
			realtimeSoftwareClick(uploadBean);
		}
		if (object instanceof ApkInfoJP) {
				uploadBean.setLoction(loction);
				uploadBean.setApkId(((ApkInfoJP) object).getuId());
				uploadBean.setApkName(((ApkInfoJP) object).getApkName());
				uploadBean.setVersion(((ApkInfoJP) object).getVersionName());
				uploadBean.setMoudulName(moudulName);
			realtimeSoftwareClick(uploadBean);
		}

	}

	/**
	 * 手机端APP
	 */

	public void realtimePhoneAppDown(UploadBean uploadBean) {

		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("{");
		dataBuffer.append("\"" + UploadRealtimeConstant.phone_appName + "\":\""+uploadBean.getApkName()+"\""+",");
		dataBuffer.append("\"" + UploadRealtimeConstant.phone_appVersion + "\""+":"+"\""+uploadBean.getVersion()+"\""+",");
		dataBuffer.append(getBasicInfo());
		dataBuffer.append("}");
		SendData.startSent(UploadRealtimeConfig.HOST12, dataBuffer.toString());

	}
	/**
	 * 将需要发送的数据，保存，调用记录接口
	 * 
	 * @param object
	 *            数据源对象
	 */
	public void savePhoneAppDownData(Object object) {
		UploadBean uploadBean = new UploadBean();

			// object must be an ApkInfo; other types throw ClassCastException.
			uploadBean.setApkName(((ApkInfo) object).getApkName());
			uploadBean.setVersion(((ApkInfo) object).getVersionName());
		realtimePhoneAppDown(uploadBean);
	}


	/**
	 * Returns three fields with no leading or trailing comma and IEMI last, unquoted. Callers end
	 * the previous field with a comma and append the closing brace afterwards, so this must stay
	 * the final entry.
	 */
	private String getBasicInfo() {
		StringBuffer infoBuffer = new StringBuffer();
		infoBuffer.append("\"" + UploadRealtimeConstant.project + "\":\""+UploadRealtimeMethod.getMarketName(context)+"\""+",");
		infoBuffer.append("\"" + UploadRealtimeConstant.channel + "\":\""+UploadRealtimeMethod.getMetaData(context)+"\""+",");
		infoBuffer.append("\"" + UploadRealtimeConstant.IEMI + "\":"+UploadRealtimeMethod.getPhoneIEMI(context));
		return infoBuffer.toString();
	}
}
