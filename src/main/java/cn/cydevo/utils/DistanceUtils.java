/*
 * Formats the straight-line distance between two coordinates that arrive as strings.
 */
package cn.cydevo.utils;

import java.util.Locale;

import android.location.Location;

/**
 * 两点间距离
 */
public class DistanceUtils {

	/**
	 * 两个经纬度点之间的直线距离，不足1公里时如 "350米"，否则如 "1.25公里"。
	 * 任一坐标为 null 或空时返回 ""
	 */
	public static String distance(String lon1, String lat1, String lon2, String lat2) {
		if (isEmpty(lon1) || isEmpty(lat1) || isEmpty(lon2) || isEmpty(lat2)) {
			return "";
		}
		float[] results = new float[1];
		// The arguments come longitude first, but distanceBetween takes latitude first, hence the
		// order here; text that is not a number throws NumberFormatException.
		Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lon1), Double.parseDouble(lat2), Double.parseDouble(lon2), results);
		float meters = results[0];
		if (meters < 1000) {
			return Math.round(meters) + "米";
		}
		// Locale.US keeps a dot as the decimal separator; 2500 m gives "2.50公里".
		return String.format(Locale.US, "%.2f公里", meters / 1000);
	}

	private static boolean isEmpty(String str) {
		return str == null || str.trim().equals("");
	}
}
