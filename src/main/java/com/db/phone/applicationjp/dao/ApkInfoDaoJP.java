package com.db.phone.applicationjp.dao;

import com.software.phone.ApkInfoJP;

/**
 * ApkInfoJP表的DAO接口
 */
public interface ApkInfoDaoJP extends DAOJP<ApkInfoJP>{
	
}
