/*
 * A parking lot record filled once by the constructor and then only read; coordinates stay as
 * strings.
 */
package cn.cydevo.bean.data;

/**
 * 停车场信息
 */
public class ParkInfo {
	private String parkId;
	private String parkName;
	private String address;
	private String latitude;
	private String longitude;

	/**
	 * Latitude comes before longitude here, but ReturnParkListFragment passes longitude first to
	 * DistanceUtils.distance, so keep the argument order straight.
	 */
	public ParkInfo(String parkId, String parkName, String address, String latitude, String longitude) {
		this.parkId = parkId;
		this.parkName = parkName;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getParkId() {
		return parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
