/*
 * Contract for data access on one entity type T: insert, update, delete by id, bulk read and
 * delete, and access to the underlying SQLiteDatabase.
 */
package com.db.phone.app.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

// T对应的类型为表述实体model类型
public interface PhoneAppDAO<T> {

	public int delete(Serializable id);

	public List<T> findAll();

	public T getById(Serializable id);

	public long insert(T t);

	public int update(T t);

	public SQLiteDatabase getDb();

	public T getInstance();

	public void close();

	public List<T> findPart(String s);

	public void deleteALL();

}
