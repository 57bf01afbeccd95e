/*
 * Holds one enterprise vehicle-use order as returned by the server: the recommended order number,
 * the approver's id, phone, name and rank, the appointment time, the reason, the estimated cost,
 * and start and end points. Every field is a String with a getter and setter pair that stores
 * values without parsing or validation. The class has no constructor logic and no toString.
 */
package cn.cydevo.bean.data;

/** 
 * 获取企业用车信息
 * <br>对应点：87间隔命令
 */
public class EnterpriseOrderInfo {
	/**
	 * 被调度分析中心推荐订单ID（下单成功后需要将本ID返回）
	 */
	private String orderNo;
	/**
	 * 企业用户的ID（和系统设定为企业用车的人员建立绑定关系）
	 */
	private String enterpriseUserId;
	/**
	 * 公务用车审批人电话
	 */
	private String enterpriseUserPhone;
	/**
	 * 公务用车审批人姓名
	 */
	private String enterpriseUserName;
	/**
	 * 公务用车审批人级别
	 */
	private String enterpriseUserRank;
	/**
	 * 预约时间
	 */
	private String orderStartTime;
	/**
	 * 用车理由
	 */
	private String reason;
	/**
	 * 费用预计(依据这个时间制定的订单金额) 
	 */
	private String cost;
	/**
	 * 经纬度，来自百度地图 
	 */
	private String startPoint;
	/**
	 * 经纬度，来自百度地图
	 */
	private String endPoint;
	
	/**
	 * Holds the recommended order id, which is to be returned after the order is placed
	 * successfully.
	 */
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getEnterpriseUserId() {
		return enterpriseUserId;
	}
	public void setEnterpriseUserId(String enterpriseUserId) {
		this.enterpriseUserId = enterpriseUserId;
	}
	public String getEnterpriseUserPhone() {
		return enterpriseUserPhone;
	}
	public void setEnterpriseUserPhone(String enterpriseUserPhone) {
		this.enterpriseUserPhone = enterpriseUserPhone;
	}
	public String getEnterpriseUserName() {
		return enterpriseUserName;
	}
	public void setEnterpriseUserName(String enterpriseUserName) {
		this.enterpriseUserName = enterpriseUserName;
	}
	public String getEnterpriseUserRank() {
		return enterpriseUserRank;
	}
	public void setEnterpriseUserRank(String enterpriseUserRank) {
		this.enterpriseUserRank = enterpriseUserRank;
	}
	public String getOrderStartTime() {
		return orderStartTime;
	}
	public void setOrderStartTime(String orderStartTime) {
		this.orderStartTime = orderStartTime;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * The estimated cost is kept as text; any numeric handling is left to the code that reads it.
	 */
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	/**
	 * The start and end points are each stored as a single String holding longitude and latitude.
	 */
	public String getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
}
