/*
 * Holds app-wide state for every screen in public fields. The signed-in user is kept as JSON in
 * SharedPreferences and cached in userInfo. The static isLoginSuccess and curUUID are recomputed
 * on every getUserInfo call. Car and park records live in SQLite tables keyed by curUUID, so those
 * methods always act on whoever is signed in now. The class also tracks registered activities for
 * exitApp and server-connection listeners for notifyServiceConnect. The database is opened in
 * onCreate, which must happen before any db() call.
 */
package cn.cydevo.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.cydevo.bean.data.AreaInfo;
import cn.cydevo.bean.data.BillingInfo;
import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CarInfoDB;
import cn.cydevo.bean.data.ParkInfo;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.data.enterprise.EnterpriseInfo;
import cn.cydevo.db.NDDatabaseUtil;
import cn.cydevo.interfaces.OnServiceConnectListener;
import cn.cydevo.service.MyLocationService;
import cn.cydevo.service.NIOService;

import com.google.gson.Gson;

/**
 * 应用全局状态：登录用户、当前订单的车辆与停车场、定位、与服务器的连接
 */
public class MyApplication extends Application {

	/**
	 * A static copy of userInfo != null, refreshed by every getUserInfo call.
	 */
	public static boolean isLoginSuccess = false;
	/** 测试模式 */
	public static boolean isInTestState = false;
	public static boolean isAPPForeground = false;
	public static boolean isTimeOutDialogShowning = false;
	public static int screenWidth;
	public static String screenType;
	/** 当前登录用户的唯一标识 */
	public static String curUUID;

	/**
	 * The SharedPreferences file name, and the key under which the user JSON is stored in it.
	 */
	private static final String PREFS = "cydevo";
	private static final String KEY_USER = "userInfo";
	/**
	 * The schema version passed to initDB together with CREATE_TABLES.
	 */
	private static final int DB_VERSION = 1;
	/** 车辆表与停车场表，每个用户一行 */
	public static final String[] CREATE_TABLES = {
			"CREATE TABLE IF NOT EXISTS CarInfoDB (uuId TEXT PRIMARY KEY, lpn TEXT, carBrand TEXT, modelsID TEXT, carColor TEXT, mileage FLOAT, batteryResidual FLOAT, carBluetoothAddress TEXT, elpn TEXT, longitude TEXT, latitude TEXT, orderNo TEXT)",
			"CREATE TABLE IF NOT EXISTS ParkInfo (uuId TEXT PRIMARY KEY, parkId TEXT, parkName TEXT, address TEXT, latitude TEXT, longitude TEXT)" };

	public boolean isJumped;
	public boolean isNeetCheckApk;
	/**
	 * Read by CityParkListActivity; while it is false, that screen requests the area list.
	 */
	public boolean isGetedAreaCode;
	public NIOService nioService;
	/**
	 * May be null; resetLocation then does nothing.
	 */
	public MyLocationService locationService;
	/**
	 * Set by CityParkListActivity to the code of the area the user taps.
	 */
	public String areaCodeNow;
	public String addressNowCity;
	public String addressChooseCity;
	/** 定位前的默认位置 */
	public String latitude = "23.26116";
	public String longitude = "113.81086";
	public BillingInfo billingInfo;
	public EnterpriseInfo enterpriseInfo;
	/**
	 * Starts empty. CityParkListActivity draws it and indexes it by row position.
	 */
	public List<AreaInfo> rowsDataList = new ArrayList<AreaInfo>();
	public String curSelectedGoodsID;
	public String curSelectedGoodsIMG;

	/**
	 * A null value means either not loaded yet or signed out; getUserInfo tells the two apart by
	 * checking preferences.
	 */
	private UserInfo userInfo;
	private final Gson gson = new Gson();
	/**
	 * Filled by addActivitys, then finished and cleared together in exitApp.
	 */
	private final List<Activity> activitys = new ArrayList<Activity>();
	private final List<OnServiceConnectListener> serviceConnectListeners = new ArrayList<OnServiceConnectListener>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any car or park method, since db() takes its connection from this
		// initialisation.
		NDDatabaseUtil.getInstance().initDB(this, null, "cydevo.db", CREATE_TABLES, null, DB_VERSION, false);
		// Loads the cached user and sets curUUID at startup, so the first car or park query uses
		// the right key.
		getUserInfo();
	}

	/**
	 * 读取登录用户，未登录时为 null
	 */
	public UserInfo getUserInfo() {
		// Preferences are read only while the cache is empty; once a user is cached, the stored
		// JSON is not read again.
		if (userInfo == null) {
			String json = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
			if (json != null) {
				userInfo = gson.fromJson(json, UserInfo.class);
			}
		}
		// The statics are recomputed on every call, even from the cache, so the cache and the
		// statics stay in step.
		isLoginSuccess = userInfo != null;
		curUUID = userInfo == null ? null : userInfo.getUserid();
		return userInfo;
	}

	public void saveUserInfo(UserInfo info) {
		userInfo = info;
		// Written with commit, so the JSON is stored before the call returns. getUserInfo then
		// refreshes the statics from the new cache.
		getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER, gson.toJson(info)).commit();
		getUserInfo();
	}

	public void logoOut() {
		// The cache is cleared before the key is removed and getUserInfo is called, so the reread
		// finds nothing. isLoginSuccess becomes false and curUUID becomes null.
		userInfo = null;
		getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_USER).commit();
		getUserInfo();
	}

	public void saveCarInfo(CarInfo carInfo) {
		ContentValues values = new ContentValues();
		// The row is keyed by the current user, so each user has at most one car row.
		values.put("uuId", curUUID);
		values.put("lpn", carInfo.getLpn());
		values.put("carBrand", carInfo.getCarBrand());
		values.put("modelsID", carInfo.getModelsID());
		values.put("carColor", carInfo.getCarColor());
		values.put("mileage", carInfo.getMileage());
		values.put("batteryResidual", carInfo.getBatteryResidual());
		values.put("carBluetoothAddress", carInfo.getCarBluetoothAddress());
		values.put("elpn", carInfo.getElpn());
		values.put("longitude", carInfo.getLongitude());
		values.put("latitude", carInfo.getLatitude());
		values.put("orderNo", carInfo.getOrderNo());
		// CONFLICT_REPLACE makes a second save for the same user overwrite the earlier row instead
		// of failing.
		db().insertWithOnConflict("CarInfoDB", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 当前用户正在进行的订单车辆，没有时为 null
	 */
	public CarInfo getCarInfo() {
		// String.valueOf turns a null curUUID into the text null, so with nobody signed in this
		// normally finds no row.
		Cursor c = db().query("CarInfoDB", null, "uuId = ?", new String[] { String.valueOf(curUUID) }, null, null, null);
		CarInfoDB car = null;
		// The uuId primary key allows at most one match, so only the first row is read.
		if (c.moveToFirst()) {
			// A CarInfoDB is filled and returned typed as CarInfo.
			car = new CarInfoDB();
			car.setLpn(c.getString(c.getColumnIndex("lpn")));
			car.setCarBrand(c.getString(c.getColumnIndex("carBrand")));
			car.setModelsID(c.getString(c.getColumnIndex("modelsID")));
			car.setCarColor(c.getString(c.getColumnIndex("carColor")));
			car.setMileage(c.getFloat(c.getColumnIndex("mileage")));
			car.setBatteryResidual(c.getFloat(c.getColumnIndex("batteryResidual")));
			car.setCarBluetoothAddress(c.getString(c.getColumnIndex("carBluetoothAddress")));
			car.setElpn(c.getString(c.getColumnIndex("elpn")));
			car.setLongitude(c.getString(c.getColumnIndex("longitude")));
			car.setLatitude(c.getString(c.getColumnIndex("latitude")));
			car.setOrderNo(c.getString(c.getColumnIndex("orderNo")));
		}
		// The cursor is closed on both the found and not-found paths, before returning.
		c.close();
		return car;
	}

	public void clearCarInfo() {
		// Deletes only the current user's row; other users' cars stay.
		db().delete("CarInfoDB", "uuId = ?", new String[] { String.valueOf(curUUID) });
	}

	public void saveParkInfo(ParkInfo park) {
		ContentValues values = new ContentValues();
		values.put("uuId", curUUID);
		values.put("parkId", park.getParkId());
		values.put("parkName", park.getParkName());
		values.put("address", park.getAddress());
		values.put("latitude", park.getLatitude());
		values.put("longitude", park.getLongitude());
		// Same per-user replace rule as the car table: one park row per uuId.
		db().insertWithOnConflict("ParkInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ParkInfo getParkInfo() {
		Cursor c = db().query("ParkInfo", null, "uuId = ?", new String[] { String.valueOf(curUUID) }, null, null, null);
		ParkInfo park = null;
		if (c.moveToFirst()) {
			// The constructor arguments follow the order parkId, parkName, address, latitude,
			// longitude.
			park = new ParkInfo(c.getString(c.getColumnIndex("parkId")), c.getString(c.getColumnIndex("parkName")),
					c.getString(c.getColumnIndex("address")), c.getString(c.getColumnIndex("latitude")),
					c.getString(c.getColumnIndex("longitude")));
		}
		c.close();
		return park;
	}

	public void clearParkInfo() {
		db().delete("ParkInfo", "uuId = ?", new String[] { String.valueOf(curUUID) });
	}

	/**
	 * Fetches the connection from NDDatabaseUtil on each call instead of holding it in a field.
	 */
	private SQLiteDatabase db() {
		return NDDatabaseUtil.getInstance().getDatabaseConn();
	}

	public void closeBlueTooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Does nothing on a device with no adapter or when Bluetooth is already off.
		if (adapter != null && adapter.isEnabled()) {
			adapter.disable();
		}
	}

	public void addActivitys(Activity activity) {
		activitys.add(activity);
	}

	/**
	 * 关闭所有界面并停止服务
	 */
	public void exitApp() {
		// Activities are finished in the order they were registered. The list is then cleared, so
		// a second call finishes nothing again.
		for (Activity activity : activitys) {
			activity.finish();
		}
		activitys.clear();
		// Both services are stopped after the screens are finished.
		stopService(new Intent(this, NIOService.class));
		stopService(new Intent(this, MyLocationService.class));
	}

	public boolean isNetWrokAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a present and connected active network counts as available.
		return info != null && info.isConnected();
	}

	/**
	 * 设置定位更新间隔
	 */
	public void resetLocation(int ms) {
		if (locationService != null) {
			// The interval in milliseconds is passed straight to the location service.
			locationService.requestUpdates(ms);
		}
	}

	public void setOnServiceConnectListener(OnServiceConnectListener listener) {
		// The contains check stops the same listener from being added twice and notified twice.
		if (!serviceConnectListeners.contains(listener)) {
			serviceConnectListeners.add(listener);
		}
	}

	public void removeOnServiceConnectListener(OnServiceConnectListener listener) {
		serviceConnectListeners.remove(listener);
	}

	/**
	 * 与服务器连接建立(true)或断开(false)时通知监听器
	 */
	public void notifyServiceConnect(boolean connected) {
		// Iterates over a copy, so a listener can remove itself during its callback without
		// disturbing the loop.
		for (OnServiceConnectListener listener : new ArrayList<OnServiceConnectListener>(serviceConnectListeners)) {
			if (connected) {
				listener.onServiceConnected();
			} else {
				listener.onServiceDisConnected();
			}
		}
	}
}
