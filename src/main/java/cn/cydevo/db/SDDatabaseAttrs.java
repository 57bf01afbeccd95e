package cn.cydevo.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据库工具的公共属性，由 NDDatabaseUtil 及其内部的 OpenHelper 读写
 */
public class SDDatabaseAttrs {
	/** 数据库是否存放在手机SD卡上 */
	protected boolean isSDcardDB;
	/** 创建表的sql语句 */
	protected String[] createDBSql;
	/** 当前打开的数据库 */
	protected SQLiteDatabase mDB;
	/** 旧版本号不小于此值时，升级会保留表中原有数据 */
	protected int minSaveDataVersion;
	/** 升级时暂存的各表数据 (表名 ----> 行) */
	protected HashMap<String, ArrayList<ContentValues>> newTablesValues;
	/** 新的表结构 (表名 ----> (列名 ----> 类型)) */
	protected HashMap<String, HashMap<String, String>> newTables;
}
