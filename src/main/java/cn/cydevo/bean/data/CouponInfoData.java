/*
 * A read-only coupon with its code, money amount and end date, all held as text.
 */
package cn.cydevo.bean.data;

/**
 * 优惠券
 */
public class CouponInfoData {
	private String couponsCode;
	private String couponsMoney;
	/**
	 * 截止日期
	 */
	private String endDate;

	public String getCouponsCode() {
		return couponsCode;
	}

	public String getCouponsMoney() {
		return couponsMoney;
	}

	public String getEndDate() {
		return endDate;
	}
}
