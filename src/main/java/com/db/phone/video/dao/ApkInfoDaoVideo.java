/*
 * Fixes the video DAO contract to MaoVideoEntity rows.
 */
package com.db.phone.video.dao;

import com.movie.phone.MaoVideoEntity;

public interface ApkInfoDaoVideo extends DAOvideo<MaoVideoEntity> {
}
