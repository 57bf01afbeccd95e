/*
 * Outgoing request that asks the server to check a park point for returning a car. It carries the
 * park id, plate, order number and park type under a fixed event code.
 */
package cn.cydevo.bean.out;

public class RequestCheckParkPointCmd extends BaseRequestCmd {
    private String parkid;
	 private String orderNo;
    private int parkType;
	private String lpn;
	
	/**
	 * The arguments come in the order equipmentId, parkid, lpn, orderNo, parkType. Both lpn and
	 * orderNo are Strings, so swapping them compiles without error.
	 */
	public RequestCheckParkPointCmd(String equipmentId, String parkid,
									String lpn, String orderNo,
			int parkType) {
		super();
        // Fixed for this request type; any caller-chosen event code is replaced here.
        eventCode = "lazy_person_request_check_park_to_return_car";
		this.equipmentId = equipmentId;
		this.parkid = parkid;
		this.lpn = lpn;
		this.orderNo = orderNo;
		this.parkType = parkType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getParkid() {
		return parkid;
	}
	public void setParkid(String parkid) {
		this.parkid = parkid;
	}
	
	public int getParkType() {
		return parkType;
	}
	public void setParkType(int parkType) {
		this.parkType = parkType;
	}

	public String getLpn() {
		return lpn;
	}

	public void setLpn(String lpn) {
		this.lpn = lpn;
	}
}
