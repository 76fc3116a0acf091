/*
 * Binds the reflective collection DAO to JiaLiveSCEntity, so its table name and columns come from
 * that entity's annotations.
 */
package com.db.phone.livecollection.dao;

import android.content.Context;

import com.movie.phone.JiaLiveSCEntity;

public class ApkInfoDaoImplLiveCollection extends DAOImplLiveCollection<JiaLiveSCEntity> implements ApkInfoDaoLiveCollection {

	public ApkInfoDaoImplLiveCollection(Context context) {
		super(context);
	}

}
