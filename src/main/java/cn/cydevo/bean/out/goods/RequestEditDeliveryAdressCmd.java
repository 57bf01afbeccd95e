/*
 * A request that saves one delivery address. All ten values arrive in a single constructor, which
 * does not set equipmentId.
 */
package cn.cydevo.bean.out.goods;

import cn.cydevo.bean.out.BaseRequestCmd;

/**
 * 添加或修改收货地址，deliveryAddressId 为空时添加。字段名与 DeliveryAddress 相同
 */
public class RequestEditDeliveryAdressCmd extends BaseRequestCmd {
	private String consignee;
	/**
	 * 1=默认地址，0=非默认地址
	 */
	private String isDefault;
	private String deliveryAddressId;
	private String province;
	private String city;
	private String area;
	private String street;
	private String detailDeliveryAddress;
	private String contactNumber;
	private String zipcode;

	/**
	 * The detailAddress and phone parameters land in detailDeliveryAddress and contactNumber. Pass
	 * consignee, isDefault and the id first, then the address from province down to zipcode.
	 */
	public RequestEditDeliveryAdressCmd(String consignee, String isDefault, String deliveryAddressId,
			String province, String city, String area, String street, String detailAddress, String phone,
			String zipcode) {
		eventCode = "boring_person_request_edit_delivery_address";
		this.consignee = consignee;
		this.isDefault = isDefault;
		this.deliveryAddressId = deliveryAddressId;
		this.province = province;
		this.city = city;
		this.area = area;
		this.street = street;
		this.detailDeliveryAddress = detailAddress;
		this.contactNumber = phone;
		this.zipcode = zipcode;
	}
}
