package com.db.phone.application.dao;

import com.software.phone.ApkInfo;

/**
 * ApkInfo表的DAO接口
 */
public interface ApkInfoDao extends DAO<ApkInfo>{
	
}
