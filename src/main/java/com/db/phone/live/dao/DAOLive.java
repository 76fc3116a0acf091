package com.db.phone.live.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * Contract for a DAO over one entity type, stored in Live.db.
 */
public interface DAOLive<T> {

	public int delete(Serializable id);

	public List<T> findPart(String chineseName);

	public List<T> findAll();

	public long insert(T t);

	public int update(T t);

	public T getById(Serializable id);

	public T getInstance();

	public SQLiteDatabase getDb();

	public void deleteALL();
	public void close();


}
