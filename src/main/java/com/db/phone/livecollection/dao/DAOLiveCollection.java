/*
 * Declares the collection DAO operations; unlike the live DAO, findPart takes an id and reports
 * only whether a matching row exists.
 */
package com.db.phone.livecollection.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

public interface DAOLiveCollection<T> {

	public int delete(Serializable id);

	public boolean findPart(String id);

	public List<T> findAll();

	public long insert(T t);

	public int update(T t);

	public T getById(Serializable id);

	public T getInstance();

	public SQLiteDatabase getDb();

	public void deleteALL();
	public void close();


}
