/*
 * Holds one app record for the "phoneApp" database table: name, size, introduction and image
 * address. Each public String field is mapped to a column by @Column, and every field can also be
 * read and set through accessors. The class is Serializable with a fixed serialVersionUID.
 */
package com.taltarex.phone;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.TableName;

import java.io.Serializable;

//数据库实体
@TableName("phoneApp")
public class PhoneAppEntity implements Serializable {
	/**
	 * A fixed value keeps streams written before a field change readable, as long as the change
	 * stays compatible.
	 */
	public static final long serialVersionUID = 0x0000002L;
	/**
	 * 应用名称
	 * */
	@Column("phone_app_name")
	public String phone_app_name = null;
	/***
	 * 应用大小
	 * */
	@Column("phone_app_size")
	public String phone_app_size = null;
	/**
	 * 应用介绍
	 * **/
	@Column("phone_app_introduction")
	public String phone_app_introduction = null;
	
	/**
	 * 图片地址
	 * **/
	@Column("imageUrl")
	public String imageUrl = null;
	

	/**
	 * Fills all four columns at once; every argument may be null.
	 */
	public PhoneAppEntity(String phone_app_name, String phone_app_size, String phone_app_introduction, String imageUrl) {
		super();
		this.phone_app_name = phone_app_name;
		this.phone_app_size = phone_app_size;
		this.phone_app_introduction = phone_app_introduction;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public String toString() {
		// The label prefix is the fixed text written here and does not come from the class name.
		return "MyMsgEntity [phone_app_name=" + phone_app_name + ", phone_app_size=" + phone_app_size
				+ ", phone_app_introduction=" + phone_app_introduction + ", imageUrl=" + imageUrl + "]";
	}

	public String getPhone_app_name() {
		return phone_app_name;
	}

	public void setPhone_app_name(String phone_app_name) {
		this.phone_app_name = phone_app_name;
	}

	public String getPhone_app_size() {
		return phone_app_size;
	}

	public void setPhone_app_size(String phone_app_size) {
		this.phone_app_size = phone_app_size;
	}

	public String getPhone_app_introduction() {
		return phone_app_introduction;
	}

	public void setPhone_app_introduction(String phone_app_introduction) {
		this.phone_app_introduction = phone_app_introduction;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Static accessor for the version constant; it does not read any instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
