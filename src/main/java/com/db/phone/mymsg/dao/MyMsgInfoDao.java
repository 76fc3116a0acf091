/*
 * Fixes the message DAO contract to MyMsgEntity rows.
 */
package com.db.phone.mymsg.dao;

import com.manage.phone.MyMsgEntity;

public interface MyMsgInfoDao extends MyMsgDAO<MyMsgEntity> {

}
