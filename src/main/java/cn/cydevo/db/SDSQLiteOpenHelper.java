/*
 * Opens a database file at a path the caller chooses and versions it the way SQLiteOpenHelper
 * does. getWritableDatabase keeps one open connection and, when the stored version differs, runs
 * onCreate or onUpgrade inside a transaction.
 */
package cn.cydevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 与 SQLiteOpenHelper 相同的用法，但数据库文件放在指定路径(如SD卡)下: filePath/name
 */
public abstract class SDSQLiteOpenHelper {
	private final File mFile;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	public SDSQLiteOpenHelper(Context context, String filePath, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mFile = new File(filePath, name);
		mFactory = factory;
		mNewVersion = version;
	}

	/**
	 * 打开或创建数据库；新建时调用 onCreate，版本号不同时调用 onUpgrade
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		// openOrCreateDatabase creates the file if it is missing; a new file reports version 0,
		// which triggers onCreate.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mFile, mFactory);
		int version = db.getVersion();
		if (version != mNewVersion) {
			db.beginTransaction();
			try {
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mNewVersion);
				}
				// The version is written inside the same transaction, so if onCreate or onUpgrade
				// throws, the old version stays and the step runs again on the next open.
				db.setVersion(mNewVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		mDatabase = db;
		return db;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
