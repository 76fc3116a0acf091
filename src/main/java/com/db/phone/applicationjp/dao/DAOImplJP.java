/*
 * Reads and writes annotated entities in the database opened by DBHelperJP, mapping fields to
 * columns by reflection. Every table operation except the raw-SQL findPart resolves its table from
 * T's TableName annotation through getInstance. Reads fill a new T per row with fillInstance, and
 * writes build ContentValues with fillContentValues. The class is concrete, but T resolves only in
 * a subclass that extends DAOImplJP<X> directly, such as ApkInfoDaoImplJP.
 */
package com.db.phone.applicationjp.dao;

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

public class DAOImplJP <T> implements DAOJP<T> {
	private final static String TAG = "DBHelperJP";
	
	protected SQLiteDatabase database;
	
	protected DBHelperJP dbHelper;
	
	protected Context context;

	/**
	 * Each instance opens its own DBHelperJP and writable connection, so onCreate has run before
	 * any query here.
	 */
	public DAOImplJP(Context context){
		this.context = context;
		dbHelper = new DBHelperJP(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Removes the rows whose _id equals id.toString() and returns how many were removed.
	 */
	public int delete(Serializable id) {
	
			return database.delete(
					getTableName(), 
					DBHelperJP.TABLE_ID + "=?", 
					new String[]{id.toString()}
					);
	}

	public List<T> findPart(String sql, String[] selectionArgs){
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {   
			// Runs caller-written SQL, so the table and the columns come from the caller; columns
			// without a matching @Column field are ignored.
			cursor = database.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				T t = getInstance();
				fillInstance(cursor, t);
				lists.add(t);
			}
		}catch(Exception e){
			
		}finally {
			if(cursor != null)
			cursor.close();
		}
		return lists;
		
	}
	
	public List<T> findPart(String category) {
		
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {
			// Unlike DAOImpl, this returns results in storage order, not sorted by downloads.
			cursor = database.query(getTableName(), null, DBHelperJP.TABLE_APKINFO_APKCATEGORYNAME + "=?", new String[]{category}, null, null,null);
			while(cursor.moveToNext()){
				T t = getInstance();
				fillInstance(cursor, t);
				lists.add(t);
			}
		}catch(Exception e){
			
		}finally {
			if(cursor != null)
			cursor.close();
		}
		return lists;
			
	};

	public List<T> findAll() {
		// Results are sorted by downloadedTimes, highest first; errors yield an empty or partial
		// list.
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {
			//查询所有
			cursor = database.query(getTableName(), null, null, null, null, null, DBHelperJP.TABLE_APKINFO_DOWNLOADEDTIMES + " desc");
			while(cursor.moveToNext()){
				T t = getInstance();
				fillInstance(cursor, t);
				lists.add(t);
			}
		}catch(Exception e){
			
		}finally {
			if(cursor != null)
			cursor.close();
		}
		return lists;
	}

	@SuppressWarnings({ "rawtypes" })
	private void fillInstance(Cursor cursor, T t) {
		Field[] fields = t.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);	//获取列注释
			
		if(column != null){
			String columnStr = column.value();
			// A missing column gives index -1; the failing read is swallowed for this field only.
			int columnIndex = cursor.getColumnIndex(columnStr);
			
				try {
					@SuppressWarnings("rawtypes")
					Class fieldType = field.getType();
					String fieldTypeSimpleName = fieldType.getSimpleName();
					
					// String, int/Integer and long/Long fields are recognised by their simple
					// name; fields of other types are skipped.
					if("String".equals(fieldTypeSimpleName)){
						field.set(t ,cursor.getString(columnIndex));
					}
					if("int".equals(fieldTypeSimpleName) || "Integer".equals(fieldTypeSimpleName)){
						field.set(t ,cursor.getInt(columnIndex));
					}
					if("long".equals(fieldTypeSimpleName) || "Long".equals(fieldTypeSimpleName)){
						field.set(t, cursor.getLong(columnIndex));
					}
				} catch (Exception e) {
				
				}
			}
		}
	}

	public long insert(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		// Returns the new rowid, or -1 if SQLite rejects the row.
		return database.insert(getTableName(), null, values);
	}
	
	private void fillContentValues(T t,ContentValues values){
		// Values are stored as toString() text. A null field throws: an ordinary column is then
		// omitted, and a non-autoincrement ID is written as an empty string.
		Field[] fields = t.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);	//获取列注释
			if(column != null){
				String columnName = column.value();
				ID id = field.getAnnotation(ID.class);
				if(id != null){
					boolean autoincrement = id.autoincrement();
					// Autoincrement IDs are never written, which leaves _id to SQLite.
					if (!autoincrement){
						try {
							values.put(columnName, field.get(t).toString());
						} catch (Exception e) {
							values.put(columnName, "");
						}
					}
				}else{		//如果不是自增字段
					try {
						values.put(columnName, field.get(t).toString());
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	public int update(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		// Matches on _id using the result of getIDValue and returns the count of updated rows.
		return database.update(getTableName(), values, DBHelperJP.TABLE_ID + "=?", new String[]{getIDValue(t)});
	}

	private String getIDValue(T t) {
		// Returns the first @ID field with a non-null value, as text, or null if there is none.
		Field[] fields = t.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			ID id = field.getAnnotation(ID.class);	//获取主键注释
			if(id != null){
				try {
					return field.get(t).toString();
				} catch (Exception e) {
				}
			}
		}
		
		return null;
	}
	
	private String getTableName(){
		// Creates a fresh T on each call only to read TableName; a missing annotation yields an
		// empty name.
		T t = getInstance();
		TableName annotation =  t.getClass().getAnnotation(TableName.class);
		return annotation!=null?annotation.value():"";
	}
	
	@SuppressWarnings({"rawtypes", "unchecked" })
	public T getInstance() {
		// super.getClass() gives the runtime class, for example ApkInfoDaoImplJP, whose superclass
		// DAOImplJP<ApkInfoJP> yields ApkInfoJP. A plain new DAOImplJP<X>(context) has Object as
		// its superclass and gets null.
		Class clazz = super.getClass();
		Type type = clazz.getGenericSuperclass();
		
		if(type != null && type instanceof ParameterizedType){
			ParameterizedType pt = (ParameterizedType) type;
			Class c = (Class) pt.getActualTypeArguments()[0];
			
			try {
				return (T) c.newInstance();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public SQLiteDatabase getDb(){
		return database;
	}
	
	@SuppressWarnings("null")
	public T getById(Serializable id) {
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {
			// The id is concatenated into text before binding; the method returns the first row,
			// or null when none matches.
			cursor = database.query(getTableName(), null, DBHelperJP.TABLE_ID + "=?", new String[]{"" + id}, null, null, null);
			while(cursor.moveToNext()){
				T t = getInstance();
				fillInstance(cursor, t);
				lists.add(t);
			}
		}catch(Exception e){
			
		}finally {
			if(cursor != null)
			cursor.close();
		}
		return lists.size()>0?lists.get(0) : null;
	}

	public void deleteALL(){
		database.execSQL("DELETE FROM " + getTableName(), new String[] {});
	}
	
	public void close(){
		// Closes the helper first and then the connection; no later call may use this DAO.
		dbHelper.close();
		database.close();
		
	}
}
