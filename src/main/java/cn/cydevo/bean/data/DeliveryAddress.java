/*
 * A delivery address that is Serializable so screens can pass it as an Intent extra. The fields
 * are read only through getters, and toString prints every field for logging.
 */
package cn.cydevo.bean.data;

import java.io.Serializable;

/**
 * 收货地址，通过 Intent 的 "deliveryAddress" 传递
 */
public class DeliveryAddress implements Serializable {
	/**
	 * Kept fixed so the serialized form keeps the same version while the fields stay as they are.
	 */
	private static final long serialVersionUID = 1L;

	private String deliveryAddressId;
	/**
	 * 收货人
	 */
	private String consignee;
	private String contactNumber;
	private String province;
	private String city;
	private String area;
	private String street;
	private String detailDeliveryAddress;
	private String zipcode;
	/**
	 * 1=默认地址，0=非默认地址
	 */
	private String isDefault;

	public String getDeliveryAddressId() {
		return deliveryAddressId;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getStreet() {
		return street;
	}

	public String getDetailDeliveryAddress() {
		return detailDeliveryAddress;
	}

	public String getZipcode() {
		return zipcode;
	}

	/**
	 * Returns the flag as text, so compare it with "1" rather than parsing it.
	 */
	public String getIsDefault() {
		return isDefault;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; a field that was never set shows as "null".
		return "DeliveryAddress [deliveryAddressId=" + deliveryAddressId + ", consignee=" + consignee
				+ ", contactNumber=" + contactNumber + ", province=" + province + ", city=" + city
				+ ", area=" + area + ", street=" + street + ", detailDeliveryAddress="
				+ detailDeliveryAddress + ", zipcode=" + zipcode + ", isDefault=" + isDefault + "]";
	}
}
