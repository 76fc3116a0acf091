/*
 * Maps annotated entity objects to and from rows of one SQLite table by reflection. Every table
 * operation except the raw-SQL findPart gets its table from getTableName, which builds a throwaway
 * T with getInstance and reads its TableName annotation. Reads copy each cursor row into a fresh T
 * through fillInstance, and insert and update turn a T into ContentValues through
 * fillContentValues. A subclass must extend DAOImpl<X> directly, because X is read from the
 * runtime class's generic superclass.
 */
package com.db.phone.application.dao;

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

public abstract class DAOImpl <T> implements DAO<T> {
	private final static String TAG = "DAOImpl";
	
	protected SQLiteDatabase database;
	
	protected DBHelper dbHelper;
	
	protected Context context;

	/**
	 * Each instance opens its own helper and writable connection; on the first open,
	 * SQLiteOpenHelper runs DBHelper.onCreate to create the table.
	 */
	public DAOImpl(Context context){
		this.context = context;
		dbHelper = new DBHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * delete according to id
	 */
	public int delete(Serializable id) {
			// Returns the count of deleted rows, 0 when no _id equals id.toString().
			return database.delete(
					getTableName(), 
					DBHelper.TABLE_ID + "=?", 
					new String[]{id.toString()}
					);
	}

	/**
	 * inquire part according to String in apkInfo table
	 */
	@SuppressWarnings("null")
	public List<T> findPart(String sql, String[] selectionArgs){
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {   
			// The caller writes the full SQL, table included; only result columns named by @Column
			// values are copied, and an exception returns the rows read so far.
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
	
	/** 
	 * 按照条件查询
	 */
	public List<T> findPart(String category) {
		
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {
			// Returns the rows of one category, ordered by downloadedTimes from highest to lowest.
			cursor = database.query(getTableName(), null, DBHelper.TABLE_APKINFO_APKCATEGORYNAME + "=?", new String[]{category}, null, null,DBHelper.TABLE_APKINFO_DOWNLOADEDTIMES + " desc");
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
	
	/**
	 * 查询所有
	 */
	@SuppressWarnings("null")
	public List<T> findAll() {
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {
			//查询所有
			cursor = database.query(getTableName(), null, null, null, null, null, null);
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

	/**
	 * Through reflection mechanisms,set the cursor data to the T instance
	 * @param cursor
	 * @param t
	 */
	@SuppressWarnings({ "rawtypes" })
	private void fillInstance(Cursor cursor, T t) {
		// Inherited fields are not visited.
		Field[] fields= t.getClass().getDeclaredFields();
		for(Field field: fields){
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);	//获取列注释 			
		
		if(column != null){
			String columnStr = column.value();
			// The index is -1 when the row lacks this column; read errors are caught per field, so
			// the other fields are still filled.
			int columnIndex = cursor.getColumnIndex(columnStr);
			
				try {
					@SuppressWarnings("rawtypes")
					Class fieldType = field.getType();
					String fieldTypeSimpleName = fieldType.getSimpleName();
					
					// The field type is matched by its simple name; a field of any other type,
					// such as boolean, keeps its default.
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

	/**
	 * 插入
	 */
	public long insert(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		return database.insert(getTableName(), null, values);
	}
	
	/**
	 * 用反射机制将T实例中的数据填充到ContentValues中
	 * @param t
	 * @param values
	 */
	private void fillContentValues(T t,ContentValues values){
		// Each value is stored as toString() text for SQLite to convert by column affinity. A null
		// value throws inside the try: an ordinary column is then left out, while a
		// non-autoincrement ID gets an empty string.
		Field[] fields = t.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);	//获取列注释
			if(column != null){
				String columnName = column.value();
				//如果是自增字段，插入的时候忽略
				ID id = field.getAnnotation(ID.class);
				// An autoincrement ID is omitted, so SQLite assigns _id on insert and update
				// leaves it untouched.
				if(id != null){
					boolean autoincrement = id.autoincrement();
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
	
	/**
	 * 更新数据
	 */
	public int update(T t) {
		ContentValues values = new ContentValues();
		fillContentValues(t, values);
		// Binds the @ID field's value against _id and returns the number of rows changed, 0 when
		// none matches.
		return database.update(getTableName(), values, DBHelper.TABLE_ID + "=?", new String[]{getIDValue(t)});
	}

	/**
	 * 获取主键value
	 * @param t
	 * @return
	 */
	private String getIDValue(T t) {
		// Returns the text of the first @ID field with a non-null value, found with or without
		// @Column; null when there is none.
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
	/**
	 * 获取表名
	 * @return
	 */
	private String getTableName(){
		// Creates a new T on every call only to read its annotation; without TableName the name is
		// empty.
		T t = getInstance();
		TableName annotation =  t.getClass().getAnnotation(TableName.class);
		return annotation!=null?annotation.value():"";
	}


	/**
	 * 根据父类的泛型参数创建T实例
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public T getInstance() {
		// super.getClass() is still the runtime subclass: for ApkInfoDaoImpl the generic
		// superclass is DAOImpl<ApkInfo>, so argument 0 is ApkInfo. A non-parameterized direct
		// superclass, or an entity without an accessible no-argument constructor, gives null.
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
	
	//通过应用ID来查询
	@SuppressWarnings("null")
	public T getById(Serializable id) {
		Cursor cursor = null;
		List<T> lists = new ArrayList<T>();
		try {
			// At most one row matches the primary key; the result is null when none does or the
			// query fails.
			cursor = database.query(getTableName(), null, DBHelper.TABLE_ID + "=?", new String[]{"" + id}, null, null, null);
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

	//删除所有
	public void deleteALL(){
		database.execSQL("DELETE FROM " + getTableName(), new String[] {});
	}
	
	//关闭数据库
	public void close(){
		// The helper is closed before the connection; the DAO cannot be used after this.
		dbHelper.close();
		database.close();
		
	}
}
