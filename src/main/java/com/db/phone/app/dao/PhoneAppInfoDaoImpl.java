/*
 * Binds the reflective DAO to MyMsgEntity, so getInstance can resolve T from this class's generic
 * superclass.
 */
package com.db.phone.app.dao;

import android.content.Context;

import com.manage.phone.MyMsgEntity;

public class PhoneAppInfoDaoImpl extends
		DAOImplPhoneApp<MyMsgEntity> implements PhoneAppInfoDao {

	public PhoneAppInfoDaoImpl(Context context) {
		super(context);
	}

}
