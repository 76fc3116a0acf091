/*
 * Maps annotated entity objects to rows of one SQLite table by reflection. The table name comes
 * from the entity class's TableName annotation, and each Column-annotated field maps to the column
 * it names. The entity class is taken from the concrete subclass's generic type argument, so
 * getTableName builds a throwaway instance through getInstance. Reads turn each cursor row into a
 * fresh instance via fillInstance, while insert and update go the other way through
 * fillContentValues. One writable database, opened in the constructor, is shared by all calls
 * until close.
 */
package com.db.phone.live.dao;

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

public class DAOImplLive<T> implements DAOLive<T> {

	private final static String TAG = "DAOImplLive" ;

	protected DBHelperLive dbHelper;
	protected SQLiteDatabase database;


	/**
	 * Opening the writable database here creates Live.db and its table on first use, and the
	 * connection stays open until close.
	 */
	public DAOImplLive(Context context) {
		super();

		this.context = context ;
		dbHelper = new DBHelperLive(context);
		database = dbHelper.getWritableDatabase();

	}

	/**
	 * Matches the autoincrement _id key and returns the number of rows removed, 0 when none match.
	 */
	@Override
	public int delete(Serializable id) {
		return database.delete(getTableName(), "_id=?", new String[]{id.toString()});
	}
	
	/**
	 * Columns selected by the caller's SQL must carry the names used in the Column annotations,
	 * since fillInstance looks each one up by name; an exception ends the loop and returns the
	 * rows gathered so far.
	 */
	public List<T> findPart(String sql, String[] args){
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try{
			cursor = database.rawQuery(sql, args);
			while(cursor.moveToNext()){
				T instance = getInstance();
				fillInstance(cursor, instance);
				list.add(instance);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns every row whose chineseName equals the argument exactly; no match gives an empty
	 * list, never null.
	 */
	@Override
	public List<T> findPart(String chineseName) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try{
			cursor = database.query(getTableName(), null, "chineseName=?", new String[]{chineseName}, null, null, null);	
			while(cursor.moveToNext()){
				T instance = getInstance();
				fillInstance(cursor, instance);
				list.add(instance);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public List<T> findAll() {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try{
			cursor = database.query(getTableName(), null, null, null, null, null, null);
			while(cursor.moveToNext()){
				T instance = getInstance();
				fillInstance(cursor, instance);
				list.add(instance);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Only fields declared on the entity class itself are read. The type is matched by simple
	 * name, so String, int/Integer and long/Long are filled and other types are left untouched; a
	 * failure on one field leaves that field unchanged while the rest still load.
	 */
	private void fillInstance(Cursor cursor, T instance) {
		Field[] fields = instance.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);
			if(column!=null){
				String columnName = column.value();
				int index = cursor.getColumnIndex(columnName);
				try{
					Class<?> clazz = field.getType();
					String classType = clazz.getSimpleName();
					if("String".equals(classType)){
						field.set(instance, cursor.getString(index));
					}
					if("int".equals(classType) || "Integer".equals(classType)){
						field.set(instance, cursor.getInt(index));
					}
					if("long".equals(classType) || "Long".equals(classType)){
						field.set(instance, cursor.getLong(index));
					}
				}catch(Exception e){

				}
			}
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	@Override
	public long insert(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		return database.insert(getTableName(), null, values);
	}

	/**
	 * Every value is stored as its toString text, so an int field holding 5 is written as "5". An
	 * autoincrement ID field is skipped so SQLite assigns the key, and a non-autoincrement ID is
	 * always put, as an empty string if reading it throws.
	 */
	private void fillContentValues(T t, ContentValues values) {
		Field[]fields = t.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);
			if(column!=null){
				String columnName = column.value();
				ID id = field.getAnnotation(ID.class);
				if(id!=null){
					if(!id.autoincrement()){
						String value = "";
						try{
							value = field.get(t).toString();
						}catch(Exception e){

						}
						values.put(columnName,value);
					}
				}else{
					// a null field value leaves the column out
					try{
						String value = field.get(t).toString();
						values.put(columnName,value);
					}catch(Exception e){

					}
				}
			}
		}
	}

	/**
	 * The row is chosen by _id equal to the first ID-annotated field's value, and the count of
	 * changed rows is returned.
	 */
	@Override
	public int update(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		return database.update(getTableName(), values, "_id=?", new String[]{getIDValue(t)});
	}

	/**
	 * Null when no field carries the ID annotation or reading it throws.
	 */
	private String getIDValue(T t) {
		Field[] fields = t.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			ID id = field.getAnnotation(ID.class);
			if(id!=null){
				try{
					return field.get(t).toString();
				}catch(Exception e){

				}
			}
		}
		return null;
	}

	/**
	 * A class without a TableName annotation yields an empty name.
	 */
	private String getTableName() {
		T t = getInstance();
		TableName tableName = t.getClass().getAnnotation(TableName.class);
		if(tableName!=null){
			return tableName.value();
		}
		return "";
	}

	/**
	 * Works only through a subclass that fixes T, such as ApkInfoDaoImplLive extends
	 * DAOImplLive<JiaLiveEntity>; a plain DAOImplLive has Object as its superclass and gets null,
	 * as does an entity without an accessible no-argument constructor.
	 */
	@Override
	public T getInstance() {
		Class<?>clazz = this.getClass();
		Type type = clazz.getGenericSuperclass();
		if(type!=null&&type instanceof ParameterizedType){
			ParameterizedType pType = (ParameterizedType)type;
			Class<?> t = (Class<T>) pType.getActualTypeArguments()[0];
			try {
				return (T) t.newInstance();
			} catch (Exception e) {

			}
		}
		return null;
	}

	@Override
	public SQLiteDatabase getDb() {
		return this.database;
	}

	/**
	 * The id becomes text through ""+id; only the first match is returned, and null when none is
	 * found or the query fails.
	 */
	@Override
	public T getById(Serializable id) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try{
			cursor = database.query(getTableName(), null, "_id=?", new String[]{""+id}, null, null, null);	
			while(cursor.moveToNext()){
				T instance = getInstance();
				fillInstance(cursor, instance);
				list.add(instance);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list.size()>0 ? list.get(0) : null;
	}

	/**
	 * Removes every row but keeps the table.
	 */
	@Override
	public void deleteALL() {
		String sql = "DELETE FROM "  + getTableName() ;
		database.execSQL(sql, new String[]{});
	}
	public void close(){
		dbHelper.close();
		database.close();
	}
	protected Context context ;



}
