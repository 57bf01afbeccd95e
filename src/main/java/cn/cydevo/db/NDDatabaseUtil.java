/*
 * Manages one SQLite database behind a lazily created singleton, stored either under a
 * caller-given directory or in the app's default database location. initDB must run first: it
 * keeps the CREATE statements and builds one of two open helpers, whose onCreate runs those
 * statements and whose onUpgrade calls upgradeDB. getDatabaseConn opens or reuses the shared
 * connection. upgradeDB calls the optional listener, saves the rows of old tables that fit the new
 * schema when oldVersion allows, drops the tables, recreates them and reinserts the saved rows.
 */
package cn.cydevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NDDatabaseUtil extends SDDatabaseAttrs {		
	private static NDDatabaseUtil instance;	
	private SDDatabaseUtil sdDatabaseUtil;
	private SysDatabaseUtil sysDatabaseUtil;
	private DBListener mListener;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; both
	 * helpers' onUpgrade reach back through this method.
	 */
	public static NDDatabaseUtil getInstance(){
		if(instance == null){
			instance = new NDDatabaseUtil();
		}
		return instance;
	}
	
	/**
	 * 数据库创建、添加表工具
	 * @param context		上下文对象
	 * @param path			数据库存在手机SD卡路径
	 * @param name			数据库存放文件名
	 * @param createTableSqls		创建表的sql语句
	 * @param factory		CursorFactory对象
	 * @param version		数据库版本号
	 * @param isSDCard		数据库是否存在手机SD上
	 */
	public void initDB(Context context, final String path, final String name, final String[] createTableSqls, final SQLiteDatabase.CursorFactory factory, final int version, boolean isSDCard){
		// isSDCard decides which helper is built, and createTableSqls is kept because both
		// onCreate and the upgrade parser read it later.
		isSDcardDB = isSDCard;
		createDBSql = createTableSqls;
		if(isSDcardDB){		//在SD上创建数据库
			File dbFilePath = new File(path);
			if(dbFilePath != null && dbFilePath.exists() == false){
				dbFilePath.mkdirs();
			}
			sdDatabaseUtil = new SDDatabaseUtil(context, path, name, factory, version);
		} else {
			sysDatabaseUtil = new SysDatabaseUtil(context, name, factory, version);			
		}
	}
	
	/**
	 * 获取数据库管理接口对象
	 * @return
	 */
	public SQLiteDatabase getDatabaseConn(){
		// Reuses mDB while it is open and asks the helper only when it is null or closed; with a
		// plain SQLiteOpenHelper that call also runs onCreate or onUpgrade for a new or older
		// file. If initDB has not run, the helper is null, and the exception is printed and mDB
		// returned unchanged.
		if(isSDcardDB){		//在SD上创建数据库
			if(mDB == null || mDB.isOpen() == false){
				try {
					mDB = sdDatabaseUtil.getWritableDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if(mDB == null || mDB.isOpen() == false){
				try {
					mDB = sysDatabaseUtil.getWritableDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mDB;
	}
	
	/**
	 * 默认版本比对完成后作新表与旧表数据交换
	 */
	public void upgradeDB(SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// The listener runs first, on the same db, so anything it changes in the old tables is
		// what gets saved and copied back.
		try{
			/** 版本比对成功回调用户方法 */
			if(mListener != null){
				mListener.onDBUpgrade(db, oldVersion, newVersion);
			}
			
			// Names are read before anything is dropped. SQLite's own tables (autoindexes,
			// sqlite_sequence) and android_metadata are skipped because SQLite and Android manage them.
			Cursor tabCursor = db.query("sqlite_master", null, null, null, null, null, null);
			ArrayList<String> tableNames = new ArrayList<String>();
			if(tabCursor.moveToFirst()){
				do{
					String tabName = tabCursor.getString(tabCursor.getColumnIndex("name"));
					if(tabName.startsWith("sqlite_") == false
							&& tabName.equalsIgnoreCase("android_metadata") == false){
						tableNames.add(tabName);
					}
				}while(tabCursor.moveToNext());
			}
			tabCursor.close();
	
			//先获取所有表的名称，接着删除掉原来表的所有内容，对表结构进行修改，再回导原始数据		
			if(oldVersion >= minSaveDataVersion){
				initNewTableColumns();
				//放数据
				newTablesValues = new HashMap<String, ArrayList<ContentValues>>();
				for (String tableName : tableNames) {
					Cursor cursor = db.query(tableName, null, null, null, null, null, null);
					if (cursor != null) {
						// newTables is keyed by the parsed table name with exact case; an old
						// table absent from the new statements gets a null schema, so
						// initContentValues returns null and that table is dropped without being
						// restored.
						newTablesValues.put(tableName, initContentValues(tableName, cursor, newTables.get(tableName)));
					}
					cursor.close();
				}
			}
			
			for (String tableName : tableNames) {                                     
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
			}
			
			// Runs the same statements as a fresh install through the active helper's onCreate, so
			// the new schema comes only from createDBSql.
			createTable(db);
			
			if(oldVersion >= minSaveDataVersion){
				// Iterates the new schema, so a saved table is restored only if it still appears
				// in the CREATE statements.
				Set<String> tablesSet = newTables.keySet();
				for (String table : tablesSet) {					
					if(newTablesValues.containsKey(table) &&
							newTablesValues.get(table) != null){
						insertListValuesToDB(db, table, null, newTablesValues.get(table));
					}
				}
			}
		} catch(SQLException ex){
			ex.printStackTrace();
			// The error is rethrown after printing; under SQLiteOpenHelper, onUpgrade runs inside
			// a transaction that is then rolled back, leaving the old version in place.
			throw ex;
		}
	}
	
	/**
	 * 将数据表数据参数一次性插入数据库
	 * @param db
	 * @param table
	 * @param nullColumnHack
	 * @param listValues
	 */
	private void insertListValuesToDB(SQLiteDatabase db, final String table, final String nullColumnHack, List<ContentValues> listValues) {
		try{
			if(		listValues != null && listValues.size() > 0){
				for (ContentValues contentValues : listValues) {
					// CONFLICT_REPLACE lets a row whose primary or unique key already exists
					// replace the earlier one instead of failing; an exception still ends the loop
					// for this table, while other tables get their own calls.
					db.insertWithOnConflict(table, nullColumnHack, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 创建新的表  (列名  ---->  类型)
	 */
	private void initNewTableColumns() {
		newTables = new HashMap<String, HashMap<String,String>>();
		if(createDBSql != null){
			int length = createDBSql.length;
			if(length >0){
				HashMap<String, String> table;
				String sql;
				String columns;
				String[] columnDefs = null;
				String tabName;
				String tempString="";
				String columnName="";
				for(int i = 0; i < length; i++){
					table = new HashMap<String, String>();
					sql = trimOthers(createDBSql[i]);
					// Worked example: CREATE TABLE IF NOT EXISTS [user] ('id' INTEGER PRIMARY KEY,
					// name TEXT) loses its quotes and brackets, the columns become id INTEGER
					// PRIMARY KEY, name TEXT from between the first opening and last closing
					// parenthesis, and the name becomes user once spaces and both keyword runs are
					// removed.
					columns = sql.substring(sql.indexOf("(") + 1, sql.lastIndexOf(")"));
					tabName = sql.substring(0, sql.indexOf("("));
					tabName = tabName.replaceAll(" ", "");
					tabName = tabName.replaceAll("(?i)CREATETABLE", "");
					tabName = tabName.replaceAll("(?i)IFNOTEXISTS", "");
					columnDefs = columns.split(",");
					for (String columnDef : columnDefs) {
						columnDef = trimSpace(columnDef);
						if(tempString.contains("(?i)AUTOINCREMENT") == false){
							// Splitting on single spaces leaves empty tokens for repeated spaces;
							// those are skipped, so the first non-empty token is the column name
							// and the second its type, e.g. id INTEGER PRIMARY KEY maps id to
							// INTEGER and stops.
							String[] columnName_Types = columnDef.split(" ");
							boolean isNameOk = false, isTypeOK = false;
							int nameLength = columnName_Types.length;
							for (int j = 0; j < nameLength; j++) {
								String name_Type = columnName_Types[j].replace(" ", "");
								if(isNameOk == false && name_Type.equalsIgnoreCase("") == false){
									isNameOk = true;
									columnName = name_Type;
								} else if(isNameOk == true && isTypeOK == false && name_Type.equalsIgnoreCase("") == false){
									table.put(columnName, name_Type);
									break;
								}
								// A definition with a name but no type, such as flag alone,
								// reaches its last token with no type and is recorded as NULL,
								// which initContentValues reads as keeping the stored type.
								if(j == nameLength - 1 && isNameOk == true  && isTypeOK == false){
									table.put(columnName, "NULL");
								}
							}
						}
					}
					newTables.put(tabName, table);
				}
			}
		}
	}
	
	/**
	 * 创建表
	 * @param db
	 */
	private void createTable(SQLiteDatabase db){
		if(isSDcardDB && sdDatabaseUtil != null){
			sdDatabaseUtil.onCreate(db);
		} else if(isSDcardDB == false && sysDatabaseUtil != null){
			sysDatabaseUtil.onCreate(db);
		}
	}
	
	/**
	 * 去除字符串两侧空格
	 */
	private String trimSpace(String string){
		int len = string.length();
		int st = 0;
		int off = 0;
		char[] val = string.toCharArray();    

		// Works like String.trim: characters up to and including space are dropped from both ends,
		// and the original string is returned when nothing was removed; off is always 0.
		while ((st < len) && (val[off + st] <= ' ')) {
			st++;
		}
		while ((st < len) && (val[off + len - 1] <= ' ')) {
			len--;
		}
		return ((st > 0) || (len < string.length())) ? string.substring(st, len) : string;
	}	
	
	/**
	 * 删除字符串中含有的指定'[', ']', '\''字符
	 * @param content
	 * @return
	 */
	private String trimOthers(String content){
		// Removes quotes and square brackets so quoted or bracketed names parse like plain ones;
		// the brackets are escaped because replaceAll takes a regex.
		return content.replaceAll("'", "").replaceAll("\\[", "").replaceAll("\\]", "");
	}
	
	/**
	 * Copies only columns present in both the old cursor and the new schema. The new type picks
	 * the getter; a column declared without a type keeps each value's own type, and NULL stays
	 * NULL. A type outside this list leaves the column unset, so it takes its default. Any
	 * exception returns null, and that table is not restored. The cursor is always closed here.
	 */
	private ArrayList<ContentValues> initContentValues(final String tableName, final Cursor cursor, final HashMap<String, String> newColumns){
		ArrayList<ContentValues> valueList = null;
		if(cursor != null && newColumns != null){
			valueList = new ArrayList<ContentValues>();
			try {
				if(cursor.moveToFirst()){
					do{
						ContentValues values = new ContentValues();
						Set<String> keySet = newColumns.keySet();
						Iterator<String> iterator = keySet.iterator();
						String key = null;
						while(iterator.hasNext()){
							key = iterator.next();
							int columnIndex = cursor.getColumnIndex(key);
							String type = newColumns.get(key);
							// NULL is checked before any typed getter, so it is written back as
							// NULL rather than converted.
							if(columnIndex >= 0 && cursor.isNull(columnIndex)){
								values.putNull(key);
							} else if(columnIndex >= 0){
								// Type names compare case-insensitively: LONG and INTEGER are read
								// as long, FLOAT, REAL and DOUBLE as double, TEXT and VARCHAR as
								// string, SMALLINT as short; a parsed type such as INT or NUMERIC
								// matches none of them.
								if(type.equalsIgnoreCase("LONG")){
									values.put(key, cursor.getLong(columnIndex));
								} else if(type.equalsIgnoreCase("TEXT")
										|| type.equalsIgnoreCase("VARCHAR")){
									values.put(key, cursor.getString(columnIndex));
								} else if(type.equalsIgnoreCase("INTEGER")){
									values.put(key, cursor.getLong(columnIndex));
								} else if(type.equalsIgnoreCase("FLOAT")
										|| type.equalsIgnoreCase("REAL")){
									values.put(key, cursor.getDouble(columnIndex));
								} else if(type.equalsIgnoreCase("NULL")){
									int fieldType = cursor.getType(columnIndex);
									if(fieldType == Cursor.FIELD_TYPE_INTEGER){
										values.put(key, cursor.getLong(columnIndex));
									} else if(fieldType == Cursor.FIELD_TYPE_FLOAT){
										values.put(key, cursor.getDouble(columnIndex));
									} else if(fieldType == Cursor.FIELD_TYPE_BLOB){
										values.put(key, cursor.getBlob(columnIndex));
									} else {
										values.put(key, cursor.getString(columnIndex));
									}
								} else if(type.equalsIgnoreCase("BLOB")){
									values.put(key, cursor.getBlob(columnIndex));
								} else if(type.equalsIgnoreCase("DOUBLE")){
									values.put(key, cursor.getDouble(columnIndex));
								} else if(type.equalsIgnoreCase("SMALLINT")){
									values.put(key, cursor.getShort(columnIndex));
								}
							}
						}
						valueList.add(values);
					}while(cursor.moveToNext());
				}	
			} catch (Exception e) {
				e.printStackTrace();
				valueList = null;
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return valueList;
	}

	/**
	 * Inner class, so it reads the enclosing instance's createDBSql; onCreate runs each statement
	 * in array order and does nothing for a null or empty array, while onUpgrade goes through
	 * getInstance().
	 */
	class SDDatabaseUtil extends SDSQLiteOpenHelper {

		public SDDatabaseUtil(Context context, String filePath, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, filePath, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if(createDBSql != null){
				int length = createDBSql.length;
				if(length >0){
					for(int i = 0; i < length; i++){
						db.execSQL(createDBSql[i]);
					}
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			NDDatabaseUtil.getInstance().upgradeDB(db, oldVersion, newVersion);
		}
		
	}
	
	/**
	 * Same as SDDatabaseUtil but on the plain SQLiteOpenHelper, which keeps the file in the app's
	 * default database directory.
	 */
	class SysDatabaseUtil extends SQLiteOpenHelper{

		public SysDatabaseUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if(createDBSql != null){
				int length = createDBSql.length;
				if(length >0){
					for(int i = 0; i < length; i++){
						db.execSQL(createDBSql[i]);
					}
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			NDDatabaseUtil.getInstance().upgradeDB(db, oldVersion, newVersion);
		}
		
	}
	
	public DBListener getDBListener() {
		return mListener;
	}

	/**
	 * Must be set before the connection that triggers an upgrade is opened, or onDBUpgrade is not
	 * called for that upgrade.
	 */
	public void setDBListener(DBListener mListener) {
		this.mListener = mListener;
	}

	public interface DBListener{
		/** 版本比对成功回调用户方法 */
		public void onDBUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion);
	}
}
