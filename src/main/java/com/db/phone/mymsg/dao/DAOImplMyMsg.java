/*
 * Stores and loads objects of type T in an SQLite table by reflecting over their @Column, @ID and
 * @TableName annotations. The constructor opens one writable handle through MyMsgHelper, and every
 * method below shares it until close. Reads turn each cursor row into a new T through
 * fillInstance, and insert and update turn a T into ContentValues through fillContentValues.
 */
package com.db.phone.mymsg.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.ID;
import com.db.phone.annontation.TableName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DAOImplMyMsg<T> implements MyMsgDAO<T> {

	private static final String TAG = "DAOImplLive";
	protected SQLiteDatabase database;

	protected Context context;

	protected MyMsgHelper dbHelper;

	public DAOImplMyMsg(Context context) {
		this.context = context;
		dbHelper = new MyMsgHelper(context);
		// Opening the database for writing runs MyMsgHelper.onCreate when the file is first
		// created, so the myMsg table exists before any method runs.
		database = dbHelper.getWritableDatabase();
	}

	@Override
	public int delete(Serializable id) {
		// Matches on the "id" column against id.toString() and returns the number of rows deleted,
		// which is 0 when none matched.
		return database.delete(getTableName(), MyMsgHelper.TABLE_ID + "=?",
				new String[] { id.toString() });
	}

	/**
	 * Runs caller-written SQL. Any exception stops reading and returns the rows built so far, and
	 * the finally block closes the cursor in every case.
	 */
	public List<T> findPart(String sql, String[] whereArgs) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			cursor = database.rawQuery(sql, whereArgs);
			while (cursor.moveToNext()) {
				T t = getInstance();
				fillInstance(cursor, t);
				list.add(t);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Filters on the "id" column and returns rows by msg_data descending.
	 */
	@Override
	public List<T> findPart(String id) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			cursor = database.query(getTableName(), null, MyMsgHelper.TABLE_ID
					+ "=?", new String[] { id }, null, null,"msg_data desc");
			while (cursor.moveToNext()) {
				T t = getInstance();
				fillInstance(cursor, t);
				list.add(t);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public List<T> findAll() {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			cursor = database.query(getTableName(), null, null, null, null,
					null, "msg_data desc");
			while (cursor.moveToNext()) {

				T t = getInstance();
				fillInstance(cursor, t);
				list.add(t);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private void fillInstance(Cursor cursor, T t) {
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				String columnName = column.value();
				int columnIndex = cursor.getColumnIndex(columnName);
				try {
					Class<?> type = field.getType();
					String typeName = type.getSimpleName();
					if ("String".equals(typeName)) {
						field.set(t, cursor.getString(columnIndex));

					}
					if ("int".equals(typeName) || "Integer".equals(typeName)) {
						field.set(t, cursor.getInt(columnIndex));
					}

					if ("long".equals(typeName) || "Long".equals(typeName)) {
						field.set(t, cursor.getLong(columnIndex));
					}
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public long insert(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return database.insert(getTableName(), null, values);
	}

	private void fillContentValues(T t, ContentValues values) {
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				String columnName = column.value();
				String value = "";
				ID id = field.getAnnotation(ID.class);
				if (id != null) {
					if (!id.autoincrement()) {
						try {
							value = field.get(t).toString();
						} catch (Exception e) {

						}
						values.put(columnName, value);
					}
				} else {
					try {
						value = field.get(t).toString();
						values.put(columnName, value);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	@Override
	public int update(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);

		// The row is chosen by the "id" column, whatever column the ID field names.
		return database.update(getTableName(), values, MyMsgHelper.TABLE_ID + "=?",
				new String[] { getIDValue(t) });
	}

	private String getIDValue(T t) {
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			ID id = field.getAnnotation(ID.class);
			if (id != null) {
				try {
					return field.get(t).toString();
				} catch (Exception e) {

				}
			}
		}
		return null;
	}

	private String getTableName() {
		T t = getInstance();
		TableName tableName = t.getClass().getAnnotation(TableName.class);
		if (tableName != null) {
			return tableName.value();
		}
		return "";
	}

	@Override
	public T getInstance() {
		Type type = getClass().getGenericSuperclass();
		if (type != null && type instanceof ParameterizedType) {
			ParameterizedType pType = (ParameterizedType) type;
			Class<T> clazz = (Class<T>) pType.getActualTypeArguments()[0];
			try {
				return clazz.newInstance();
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public SQLiteDatabase getDb() {
		return database;
	}

	@Override
	public T getById(Serializable id) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			// id + "" turns any Serializable into the bound text, and a null id becomes "null".
			cursor = database.query(getTableName(), null, MyMsgHelper.TABLE_ID
					+ "=?", new String[] { id + "" }, null, null, null);
			while (cursor.moveToNext()) {

				T t = getInstance();
				fillInstance(cursor, t);
				list.add(t);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only the first matching row is returned, or null when nothing matched or the query
		// failed.
		return list.size() > 0 ? list.get(0) : null;
	}

	@Override
	public void deleteALL() {
		// Removes the rows but keeps the table. In an AUTOINCREMENT table such as myMsg, SQLite
		// does not reuse the ids of deleted rows.
		database.execSQL("DELETE FROM " + getTableName(),new String[] {});

	}

	@Override
	public void close() {
		// Closing the helper closes the database it opened, so the DAO can't be used afterwards.
		dbHelper.close();
		database.close();
	}

}
