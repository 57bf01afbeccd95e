/*
 * Plain data holder for one vehicle brand and model entry: name, model id, power type,
 * per-kilometre and per-half-hour costs, remaining count, image path, coordinates and park id.
 * Every field is a String, so no numeric parsing, range check or defaulting happens here. Each
 * field has a getter and setter pair that stores or returns the value exactly as given, null
 * included. toString prints every field, which makes the object easy to read in logs.
 */
package cn.cydevo.bean.data;

/**
 * 品牌信息
 */
public class CarBrands {
	/**
	 * 车辆品牌名称
	 */
	private String carBrand;
	/**
	 * 车辆型号名称
	 */
	private String models;
	/**
	 * 车辆型号唯一标识
	 */
	private String modelsID;
	/**
	 * 动力系统类型
	 */
	private String powerRapeType;
	/**
	 * 每公里量
	 */
	private String cost4km;
	/**
	 * 每半小时费用
	 */
	private String cost4time;
	/**
	 * 车辆剩余量
	 */
	private String carResidual;
	/**
	 * 车辆图片路径
	 */
	private String carimgUri;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;

	/**
	 * Unlike the other fields, it has no doc comment; it is kept as a String and is printed last
	 * by toString.
	 */
	private String parkid;
	
	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}

	public String getModelsID() {
		return modelsID;
	}

	public void setModelsID(String modelsID) {
		this.modelsID = modelsID;
	}

	public String getPowerRapeType() {
		return powerRapeType;
	}

	public void setPowerRapeType(String powerRapeType) {
		this.powerRapeType = powerRapeType;
	}

	public String getCost4km() {
		return cost4km;
	}

	public void setCost4km(String cost4km) {
		this.cost4km = cost4km;
	}

	public String getCost4time() {
		return cost4time;
	}

	public void setCost4time(String cost4time) {
		this.cost4time = cost4time;
	}

	public String getCarResidual() {
		return carResidual;
	}

	public void setCarResidual(String carResidual) {
		this.carResidual = carResidual;
	}

	public String getCarimgUri() {
		return carimgUri;
	}

	public void setCarimgUri(String carimgUri) {
		this.carimgUri = carimgUri;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	

	public String getParkid() {
		return parkid;
	}

	public void setParkid(String parkid) {
		this.parkid = parkid;
	}

	/**
	 * Quotes each value in single quotes; a null field prints as null without quotes, for example
	 * parkid='null' becomes parkid=null.
	 */
	@Override
	public String toString() {
		return "CarBrands{" +
				"carBrand='" + carBrand + '\'' +
				", models='" + models + '\'' +
				", modelsID='" + modelsID + '\'' +
				", powerRapeType='" + powerRapeType + '\'' +
				", cost4km='" + cost4km + '\'' +
				", cost4time='" + cost4time + '\'' +
				", carResidual='" + carResidual + '\'' +
				", carimgUri='" + carimgUri + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", parkid='" + parkid + '\'' +
				'}';
	}
}
