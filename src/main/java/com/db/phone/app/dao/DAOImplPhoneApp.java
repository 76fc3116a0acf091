/*
 * Generic reflective SQLite access for entity type T. The table name comes from the @TableName on
 * T, and fields marked @Column are mapped to and from columns. A concrete subclass must bind T,
 * because getInstance reads the type argument of the generic superclass to create blank entities,
 * both for each row and for the table-name lookup. One writable database is opened in the
 * constructor and shared by every call until close.
 */
package com.db.phone.app.dao;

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

public class DAOImplPhoneApp<T> implements PhoneAppDAO<T> {

	protected PhoneAppHelper dbHelper;
	protected SQLiteDatabase database;
	protected Context context;

	public DAOImplPhoneApp(Context context) {
		super();
		this.context = context;
		dbHelper = new PhoneAppHelper(context);

		// 获取可以读写的数据库对象。
		database = dbHelper.getWritableDatabase();
	}

	@Override
	public int delete(Serializable id) {
		// Deletes rows whose _id equals id.toString() and returns how many were removed; a null id
		// throws NullPointerException.
		return database.delete(getTableName(), PhoneAppHelper.TABLE_ID + "=?", new String[] { id.toString() });
	}

	public List<T> findPart(String sql, String selectionArgs[]) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// Any exception, such as bad SQL, is swallowed, and the rows mapped up to that point
			// are returned.
			cursor = database.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				list.add(instance);
			}

		} catch (Exception ex) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	}

	@Override
	public List<T> findPart(String s) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		if (cursor != null)
			cursor.close();

		return list;
	}

	@Override
	public List<T> findAll() {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.query(getTableName(), null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				list.add(instance);
			}
		} catch (Exception ex) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	private void fillInstance(Cursor cursor, T instance) {
		// Only @Column fields are set, chosen by simple type name: String, int or Integer, and
		// long or Long. Fields of other types keep their defaults, and a failure on one field
		// skips only that field.
		Field fs[] = instance.getClass().getDeclaredFields();
		for (Field item : fs) {
			item.setAccessible(true);
			Column annotation = item.getAnnotation(Column.class);
			if (annotation == null)
				continue;

			String columnName = annotation.value();
			int index = cursor.getColumnIndex(columnName);
			try {
				Class<?> fieldType = item.getType();
				String simpleName = fieldType.getSimpleName();
				if ("String".equals(simpleName))
					item.set(instance, cursor.getString(index));
				if ("int".equals(simpleName) || "Integer".equals(simpleName))
					item.set(instance, cursor.getInt(index));
				if ("long".equals(simpleName) || "Long".equals(simpleName))
					item.set(instance, cursor.getLong(index));

			} catch (Exception ex) {
				continue;
			}

		}
	}

	@Override
	public long insert(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		// Returns the new row id, or -1 when SQLite reports an error.
		return database.insert(getTableName(), null, values);
	}

	private void fillContentValues(T t, ContentValues values) {
		Field fs[] = t.getClass().getDeclaredFields();
		for (Field item : fs) {
			item.setAccessible(true);
			Column annotation = item.getAnnotation(Column.class);
			if (annotation == null)
				continue;

			String column = annotation.value();
			// Every value is stored as text from toString. An @ID with autoincrement true is left
			// out so SQLite assigns the key. A non-autoincrement ID whose value is null is stored
			// as an empty string, while any other null field throws before put, so its column is
			// left out.
			ID id = item.getAnnotation(ID.class);
			if (id != null) {
				if (!id.autoincrement()) {
					String value = "";
					try {
						Object obj = item.get(t);
						value = obj.toString();
					} catch (Exception ex) {
					}
					values.put(column, value);
				}
			} else {
				String value = "";
				try {
					Object obj = item.get(t);
					value = obj.toString();
					values.put(column, value);
				} catch (Exception ex) {
				}

			}
		}
	}

	@Override
	public int update(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		// Matches on _id using the value of the first @ID field; every @Column except an
		// autoincrement ID is written.
		String id = getIDValue(t);
		return database.update(getTableName(), values, PhoneAppHelper.TABLE_ID + "=?", new String[] { id });
	}

	private String getIDValue(T t) {
		Field fs[] = t.getClass().getDeclaredFields();
		for (Field item : fs) {
			item.setAccessible(true);
			ID annotation = item.getAnnotation(ID.class);
			if (annotation == null)
				continue;
			else {
				try {
					Object obj = item.get(t);
					return obj.toString();

				} catch (Exception ex) {
					continue;
				}
			}
		}
		return null;
	}

	private String getTableName() {
		// Builds a throwaway T on each call, so it needs getInstance to return an object.
		T t = getInstance();
		Class<? extends Object> tcla = t.getClass();
		TableName annotation = tcla.getAnnotation(TableName.class);
		return annotation != null ? annotation.value() : "";
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getInstance() {
		// super.getClass() is the runtime class. For PhoneAppInfoDaoImpl the generic superclass is
		// DAOImplPhoneApp<MyMsgEntity>, so t[0] is MyMsgEntity. A DAOImplPhoneApp created directly
		// has Object as its superclass and gets null. T also needs an accessible no-argument
		// constructor, or null is returned.
		Class<? extends Object> localClass = super.getClass();
		Type genericSuperclass = localClass.getGenericSuperclass();
		if (genericSuperclass != null && genericSuperclass instanceof ParameterizedType) {
			Type t[] = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
			Class<T> tClass = (Class<T>) t[0];

			try {
				return tClass.newInstance();
			} catch (Exception ex) {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public SQLiteDatabase getDb() {
		return database;
	}

	@Override
	public T getById(Serializable id) {
		List<T> list = new ArrayList<T>();
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	@Override
	public void deleteALL() {
		// Removes every row but keeps the table.
		database.execSQL("DELETE FROM " + getTableName(), new String[0]);
	}

	@Override
	public void close() {
		// Closes the shared database, so later calls on this DAO fail.
		dbHelper.close();
		database.close();
	}
}
