/*
 * The logged-in user. Only status has a setter, so screens can change the order state in place
 * while every other field stays as parsed.
 */
package cn.cydevo.bean.data;

/**
 * 登录用户信息
 */
public class UserInfo {
	/**
	 * 用户唯一标识
	 */
	private String userid;
	private String userName;
	/**
	 * 手机号
	 */
	private String equipmentId;
	private String sex;
	/**
	 * 证件号
	 */
	private String personID;
	/**
	 * 余额，单位为分
	 */
	private String userMoney;
	/**
	 * 余额状态，"1" 为退款中
	 */
	private String moneyStatus;
	/**
	 * 用户状态：experience、ready、ordered、useCar、return
	 */
	private String status;
	/**
	 * 审核说明
	 */
	private String userCheckDescribe;
	/**
	 * 驾驶证号
	 */
	private String drivingLicense;

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}

	public String getEquipmentId() {
		return equipmentId;
	}

	public String getSex() {
		return sex;
	}

	public String getPersonID() {
		return personID;
	}

	/**
	 * The balance is in fen, so "1250" is 12.50 yuan.
	 */
	public String getUserMoney() {
		return userMoney;
	}

	public String getMoneyStatus() {
		return moneyStatus;
	}

	/**
	 * Read by BaseActivity.choseSurfacetByStatus and UserState.isNeetRevival; a null status
	 * matches neither check.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserCheckDescribe() {
		return userCheckDescribe;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}
}
