/*
 * Value holder for vehicle data fetched from the server by electronic plate number: plates, brand,
 * model, colour, mileage, battery level, Bluetooth address, coordinates and rental order number.
 * The fields are protected, so the CarInfoDB subclass copies into them directly. Mileage and
 * battery level are floats and everything else is a String. The setters store values unchecked:
 * the documented battery range of [10,100] is not enforced, so 5 or 150 is kept as given. toString
 * lists every field for logging.
 */
package cn.cydevo.bean.data;

/** 
 * 通过elpn从服务器获取到的车辆信息封装类
 * <br>对应点：08间隔命令
 */
public class CarInfo {
	/**
	 * 车牌号
	 */
	protected String lpn;
	/**
	 * 车辆品牌
	 */
	protected String carBrand;
	/**
	 * 车辆型号唯一标识
	 */
	protected String modelsID;
	/**
	 * 车辆颜色
	 */
	protected String carColor;
	/**
	 * 车辆行驶公里数
	 */
	protected float mileage;
	/**
	 * 电池剩余容量,相对磅秤规格为[10,100]的数字
	 */
	protected float batteryResidual;
	/**
	 * 车辆蓝牙地址
	 */
	protected String carBluetoothAddress;
	/**
	 * 电子车牌号
	 */
	protected String elpn;
	/**
	 * 进站车辆经度
	 */
	protected String longitude;
	/**
	 * 进站车辆纬度
	 */
	protected String latitude;
	/**
	 * 车辆租赁订单号
	 */
	protected String orderNo;
	
	public float getBatteryResidual() {
		return batteryResidual;
	}
	/**
	 * No clamping or validation; whatever the caller passes is stored.
	 */
	public void setBatteryResidual(float batteryResidual) {
		this.batteryResidual = batteryResidual;
	}
	public String getCarBluetoothAddress() {
		return carBluetoothAddress;
	}
	public void setCarBluetoothAddress(String carBluetoothAddress) {
		this.carBluetoothAddress = carBluetoothAddress;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getCarColor() {
		return carColor;
	}
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	public String getElpn() {
		return elpn;
	}
	public void setElpn(String elpn) {
		this.elpn = elpn;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLpn() {
		return lpn;
	}
	public void setLpn(String lpn) {
		this.lpn = lpn;
	}
	public float getMileage() {
		return mileage;
	}
	public void setMileage(float mileage) {
		this.mileage = mileage;
	}
	public String getModelsID() {
		return modelsID;
	}
	public void setModelsID(String modelsID) {
		this.modelsID = modelsID;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	/**
	 * Prints the fields in declaration order; float fields use Java's default float formatting,
	 * for example 12.0.
	 */
	@Override
	public String toString() {
		return "CarInfo [lpn=" + lpn + ", carBrand=" + carBrand
				+ ", modelsID=" + modelsID + ", carColor=" + carColor
				+ ", mileage=" + mileage + ", batteryResidual="
				+ batteryResidual + ", carBluetoothAddress="
				+ carBluetoothAddress + ", elpn=" + elpn + ", longitude="
				+ longitude + ", latitude=" + latitude + ", orderNo=" + orderNo
				+ "]";
	}
}
