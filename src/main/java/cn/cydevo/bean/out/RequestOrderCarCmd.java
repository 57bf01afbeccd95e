/*
 * A booking request with a fixed event code. The arguments go in this order: equipmentId, then
 * model id, then park id.
 */
package cn.cydevo.bean.out;

/**
 * 按车型在停车场约车
 */
public class RequestOrderCarCmd extends BaseRequestCmd {
	private String modelsID;
	private String parkid;

	public RequestOrderCarCmd(String equipmentId, String modelsID, String parkid) {
		eventCode = "lazy_person_request_car_by_models";
		this.equipmentId = equipmentId;
		this.modelsID = modelsID;
		this.parkid = parkid;
	}
}
