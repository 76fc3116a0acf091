/*
 * Binds DAOImplMyMsg to MyMsgEntity so that its reflection can resolve T and build entities.
 */
package com.db.phone.mymsg.dao;

import android.content.Context;

import com.manage.phone.MyMsgEntity;

public class MyMsgInfoDaoImpl extends DAOImplMyMsg<MyMsgEntity> implements
		MyMsgInfoDao {

	public MyMsgInfoDaoImpl(Context context) {
		super(context);
	}

}
