/*
 * CarInfo extended with the current user's uuId, which every constructor stamps from
 * MyApplication.curUUID.
 */
package cn.cydevo.bean.data;

import cn.cydevo.app.MyApplication;

/**
 * 租赁车辆实体类，对应xutils orm使用的数据表
 * 主要是存放和车辆绑定的蓝牙地址，车牌信息等
 */
public class CarInfoDB extends CarInfo {
	/**用户账号的唯一标识*/
	private String uuId;
	
	/**
	 * Copies all eleven inherited fields through the getters; a null argument leaves them at their
	 * defaults, but uuId is still set.
	 */
	public CarInfoDB(CarInfo data) {
		if (data != null) {
			lpn = data.getLpn();
			carBrand = data.getCarBrand();
			modelsID = data.getModelsID();
			carColor = data.getCarColor();
			mileage = data.getMileage();
			batteryResidual = data.getBatteryResidual();
			carBluetoothAddress = data.getCarBluetoothAddress();
			elpn = data.getElpn();
			longitude = data.getLongitude();
			latitude = data.getLatitude();
			orderNo = data.getOrderNo();
		}
		uuId = MyApplication.curUUID;
	}
	
	public CarInfoDB() {
		uuId = MyApplication.curUUID;
	}
	
	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}
}
