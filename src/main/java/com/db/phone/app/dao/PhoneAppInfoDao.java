package com.db.phone.app.dao;

import com.manage.phone.MyMsgEntity;

/*
 * 服务app dao
 */
public interface PhoneAppInfoDao extends PhoneAppDAO<MyMsgEntity> {

}
