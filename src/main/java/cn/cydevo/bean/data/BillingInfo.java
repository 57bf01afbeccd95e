/*
 * A read-only bill after a return. Each charge, discount and the final amount come as
 * server-supplied text, so callers must parse them before doing any arithmetic.
 */
package cn.cydevo.bean.data;

/**
 * 还车后的账单，金额、里程、时长都是字符串
 */
public class BillingInfo {
	/**
	 * 最低消费
	 */
	private String minCost;
	/**
	 * 行驶里程(公里)
	 */
	private String orderMileage;
	/**
	 * 里程费用
	 */
	private String orderMileageCost;
	/**
	 * 用时(分钟)
	 */
	private String orderCostTime;
	/**
	 * 时长费用
	 */
	private String orderTimeCost;
	/**
	 * 优惠说明
	 */
	private String breaksInfo;
	/**
	 * 优惠金额
	 */
	private String breaks;
	/**
	 * 优惠券编码
	 */
	private String couponsCode;
	/**
	 * 优惠券金额
	 */
	private String coupons;
	/**
	 * 实际费用
	 */
	private String actualCost;

	public String getMinCost() {
		return minCost;
	}

	public String getOrderMileage() {
		return orderMileage;
	}

	public String getOrderMileageCost() {
		return orderMileageCost;
	}

	public String getOrderCostTime() {
		return orderCostTime;
	}

	public String getOrderTimeCost() {
		return orderTimeCost;
	}

	public String getBreaksInfo() {
		return breaksInfo;
	}

	public String getBreaks() {
		return breaks;
	}

	public String getCouponsCode() {
		return couponsCode;
	}

	public String getCoupons() {
		return coupons;
	}

	/**
	 * The final charge as sent; nothing here recomputes it from the other fields.
	 */
	public String getActualCost() {
		return actualCost;
	}
}
