/*
 * Pairs the booked car with its park; both are only read through getters.
 */
package cn.cydevo.bean.data;

/**
 * 约车成功后返回的车辆(含订单号)及其所在停车场
 */
public class CarAndParkInfo {
	private CarInfo carInfo;
	private ParkInfo parkInfo;

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public ParkInfo getParkInfo() {
		return parkInfo;
	}
}
