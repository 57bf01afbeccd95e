/*
 * Keeps the application's latest position and city current from every enabled provider except the
 * passive one. onCreate registers the service on MyApplication and asks for fixes every two
 * minutes. Each fix writes latitude and longitude as strings and posts a LocationEvent, then
 * geocodes the point and posts CityChangedEvent only when the city differs. onDestroy stops
 * updates, unregisters the service and posts LocationDestroyEvent.
 */
package cn.cydevo.service;

import java.util.List;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.event.CityChangedEvent;
import cn.cydevo.bean.event.LocationDestroyEvent;
import cn.cydevo.bean.event.LocationEvent;
import cn.cydevo.utils.MLog;
import de.greenrobot.event.EventBus;

/**
 * 定位服务：每次定位更新 application 的经纬度并发出 LocationEvent，城市变化时发出 CityChangedEvent
 */
public class MyLocationService extends Service implements LocationListener {

	/**
	 * Two minutes: 120 × 1000 ms.
	 */
	private static final int DEFAULT_INTERVAL = 120 * 1000;

	private MyApplication application;
	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		application = (MyApplication) getApplication();
		application.locationService = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		requestUpdates(DEFAULT_INTERVAL);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 以新的间隔重新请求定位
	 */
	public void requestUpdates(int ms) {
		// Removing first makes a second call replace the old interval instead of registering this
		// listener twice; only providers enabled at the time of the call are asked.
		locationManager.removeUpdates(this);
		for (String provider : locationManager.getProviders(true)) {
			// 被动定位会把其他定位的结果再送一次
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				// Minimum distance 0, so fixes are limited by time alone.
				locationManager.requestLocationUpdates(provider, ms, 0, this);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		application.latitude = String.valueOf(location.getLatitude());
		application.longitude = String.valueOf(location.getLongitude());
		EventBus.getDefault().post(new LocationEvent());
		String city = getCity(location);
		// A null city, from no geocoder result or an error, leaves addressNowCity as it was; a
		// repeat of the same city posts nothing.
		if (city != null && !city.equals(application.addressNowCity)) {
			application.addressNowCity = city;
			EventBus.getDefault().post(new CityChangedEvent());
		}
	}

	private String getCity(Location location) {
		try {
			// Asks for a single result, and the first address's locality is taken as the city;
			// that locality may itself be null.
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			MLog.e("MyLocationService geocode " + e);
		}
		return null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		// Cleared only if it still points at this instance, so a newer service that has already
		// registered is not unset.
		if (application.locationService == this) {
			application.locationService = null;
		}
		EventBus.getDefault().post(new LocationDestroyEvent());
		super.onDestroy();
	}
}
