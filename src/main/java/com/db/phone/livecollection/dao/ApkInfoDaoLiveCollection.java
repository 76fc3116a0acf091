/*
 * Types the collection DAO contract to JiaLiveSCEntity without adding operations.
 */
package com.db.phone.livecollection.dao;

import com.movie.phone.JiaLiveSCEntity;

public interface ApkInfoDaoLiveCollection extends DAOLiveCollection<JiaLiveSCEntity> {

}
