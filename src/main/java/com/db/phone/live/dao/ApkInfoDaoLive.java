/*
 * Types the live-channel DAO contract to JiaLiveEntity without adding operations.
 */
package com.db.phone.live.dao;

import com.movie.phone.JiaLiveEntity;

public interface ApkInfoDaoLive extends DAOLive<JiaLiveEntity> {

}
