/*
 * An immutable wrapper for one order number; RequestPassAuditOrderCmd sends a list of these.
 */
package cn.cydevo.bean.data;

/**
 * 企业审核订单时提交的订单号
 */
public class OrderNo {
	private String orderNo;

	public OrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
