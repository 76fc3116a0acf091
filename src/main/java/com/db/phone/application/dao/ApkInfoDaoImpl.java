/*
 * Binds the reflective DAOImpl to ApkInfo, whose class supplies the table name and column
 * mappings.
 */
package com.db.phone.application.dao;

import android.content.Context;

import com.software.phone.ApkInfo;

/**
 * ApkInfo表的DAO接口实现类
 */
public class ApkInfoDaoImpl extends DAOImpl<ApkInfo> implements ApkInfoDao {

	public ApkInfoDaoImpl(Context context) {
		super(context);
	}

}
