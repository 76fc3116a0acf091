/*
 * Serializable record with the same columns as ApkInfo, mapped to the separate table "apkInfoJP"
 * with id as the auto-incremented "_id" key. Rows of the two tables are kept apart, and because
 * the class name differs, serialized streams of one class cannot be read as the other even though
 * both use serialVersionUID 2L. The public fields can be written directly, and the setters apply
 * no checks.
 */
package com.software.phone;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.ID;
import com.db.phone.annontation.TableName;

import java.io.Serializable;

@TableName("apkInfoJP")
public class ApkInfoJP  implements Serializable {
	/**
	 * Changing this value breaks deserialization of objects written under the old value.
	 */
	private static final long serialVersionUID = 2L;
	
	
	/**
	 * Private, unlike the other columns, so it is reached only through getId and setId. It stays
	 * null until assigned, which the autoincrement flag ties to the database insert.
	 */
	@ID(autoincrement = true)
    @Column("_id")
    private Integer id;
	@Column("uId")
	 public Integer uId;
	@Column("uuid")
	 public String uuid;
	@Column("pkgName")
	 public String pkgName;
	/**
	 * Stored as text, so numeric comparison needs parsing.
	 */
	@Column("versionCode")
	 public String versionCode;
	@Column("versionName")
	 public String versionName;
	/**
	 * Boxed Long, so it is null when unset and throws if unboxed to a long.
	 */
	@Column("apksize")
	 public Long apksize;
	@Column("apkName")
	 public String apkName;
	@Column("apkUrl")
	 public String apkUrl;
	@Column("apkIconURL")
	 public String apkIconURL;
	@Column("imageUrl")
	 public String imageUrl;
	@Column("downloadedTimes")
	 public Integer downloadedTimes;
	@Column("apkCategoryName")
	 public String apkCategoryName;
	@Column("poster")
	 public String poster;
	@Column("updateTip")
	 public String updateTip;
	@Column("presentation")
	 public String presentation;
	@Column("devId")
	 public String devId;
	/**
	 * lastUpdateTime and name are declared last here, unlike in ApkInfo. toString still prints
	 * them in the same position as ApkInfo does.
	 */
	@Column("lastUpdateTime")
	 public Long lastUpdateTime;
	@Column("name")
	 public String name;
	
	
	@Override
	public String toString() {
		// Null fields appear as "null" in the output.
		return "ApkInfoJP [id=" + id + ", uId=" + uId + ", uuid=" + uuid + ", pkgName=" + pkgName + ", versionCode="
				+ versionCode + ", versionName=" + versionName + ", apksize=" + apksize + ", apkName=" + apkName
				+ ", apkUrl=" + apkUrl + ", apkIconURL=" + apkIconURL + ", imageUrl=" + imageUrl + ", lastUpdateTime="
				+ lastUpdateTime + ", name=" + name + ", downloadedTimes=" + downloadedTimes + ", apkCategoryName="
				+ apkCategoryName + ", poster=" + poster + ", updateTip=" + updateTip + ", presentation=" + presentation
				+ ", devId=" + devId + "]";
	}



	/**
	 * Returns null until an id has been set.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getuId() {
		return uId;
	}

	public void setuId(Integer uId) {
		this.uId = uId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * May return null, so check before unboxing.
	 */
	public Long getApksize() {
		return apksize;
	}

	public void setApksize(Long apksize) {
		this.apksize = apksize;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkIconURL() {
		return apkIconURL;
	}

	public void setApkIconURL(String apkIconURL) {
		this.apkIconURL = apkIconURL;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * May return null when the value was never set.
	 */
	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Boxed value that may be null.
	 */
	public Integer getDownloadedTimes() {
		return downloadedTimes;
	}

	public void setDownloadedTimes(Integer downloadedTimes) {
		this.downloadedTimes = downloadedTimes;
	}

	public String getApkCategoryName() {
		return apkCategoryName;
	}

	public void setApkCategoryName(String apkCategoryName) {
		this.apkCategoryName = apkCategoryName;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getUpdateTip() {
		return updateTip;
	}

	public void setUpdateTip(String updateTip) {
		this.updateTip = updateTip;
	}

	public String getPresentation() {
		return presentation;
	}

	public void setPresentation(String presentation) {
		this.presentation = presentation;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	

}
