/*
 * Binds the reflective DAOImplJP to ApkInfoJP, whose class supplies the table name and column
 * mappings.
 */
package com.db.phone.applicationjp.dao;

import android.content.Context;

import com.software.phone.ApkInfoJP;

/**
 * ApkInfoJP表的DAO接口实现类
 */
public class ApkInfoDaoImplJP extends DAOImplJP<ApkInfoJP> implements ApkInfoDaoJP {

	public ApkInfoDaoImplJP(Context context) {
		super(context);
	}
}
