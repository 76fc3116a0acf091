package com.db.phone.applicationjp.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * Implementations read findPart's argument as a category name; getInstance returns a new, empty T
 * on each call.
 */
public interface DAOJP <T> {
	/**
	 * delete according to id
	 */
	public int delete(Serializable id);
	/**
	 * inquire according to id in apkInfoJP
	 */
	public T getById(Serializable id);
	/**
	 * inquire all in apkInfoJP
	 */
	public List<T> findAll();
	/**
	 * inquire part according to string in apkInfoJP 
	 */
	public List<T> findPart(String queryStr);
	/**
	 *  insert into apkInfoJP
	 */
	public long insert(T arg);
	/**
	 * update apkInfoJP
	 */
	public int update(T arg);
	/**
	 *  get mInstance
	 */
	public T getInstance();
	/**
	 * get writable database
	 */
	public SQLiteDatabase getDb();
	/**
	 * delete all in database
	 */
	public void deleteALL();
	/**
	 * close database
	 */
	public void close();
	
}
