/*
 * Binds the generic reflective DAO to JiaLiveEntity, so its table and columns come from that
 * entity's annotations.
 */
package com.db.phone.live.dao;

import android.content.Context;

import com.movie.phone.JiaLiveEntity;

public class ApkInfoDaoImplLive extends DAOImplLive<JiaLiveEntity> implements ApkInfoDaoLive {

	public ApkInfoDaoImplLive(Context context) {
		super(context);
	}

}
