/*
 * Declares the operations a message DAO offers for one entity type T, from single-row lookups and
 * writes to whole-table reads and deletes.
 */
package com.db.phone.mymsg.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

public interface MyMsgDAO<T> {

	public int delete(Serializable id);

	public List<T> findAll();

	public long insert(T t);

	public int update(T t);

	public T getInstance();

	public SQLiteDatabase getDb();

	public T getById(Serializable id);

	public List<T> findPart(String id);

	public void deleteALL();

	public void close();
}
