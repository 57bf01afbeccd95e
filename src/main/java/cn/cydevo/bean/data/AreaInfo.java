/*
 * A read-only city area with a display name and a code.
 */
package cn.cydevo.bean.data;

/**
 * 城市区域
 */
public class AreaInfo {
	private String areaName;
	private String areaCode;

	public String getAreaName() {
		return areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}
}
