/*
 * Binds DAOImplVideo to MaoVideoEntity, the concrete type that its getInstance reads to build
 * entities.
 */
package com.db.phone.video.dao;

import android.content.Context;

import com.movie.phone.MaoVideoEntity;

public class ApkInfoDaoImplVideo extends DAOImplVideo<MaoVideoEntity> implements
		ApkInfoDaoVideo {

	public ApkInfoDaoImplVideo(Context context) {
		super(context);
	}

}
