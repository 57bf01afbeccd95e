/*
 * A list reply of DeliveryAddress entries; each entry is Serializable, so it can be passed on
 * through an Intent.
 */
package cn.cydevo.bean.in.goods;

import java.util.List;

import cn.cydevo.bean.data.DeliveryAddress;
import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 收货地址列表
 */
public class ResponseDeliveryAddressListCmd extends BaseResponseCmd {
	private List<DeliveryAddress> msg;

	public List<DeliveryAddress> getMsg() {
		return msg;
	}
}
