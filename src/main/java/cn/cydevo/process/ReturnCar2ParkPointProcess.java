/*
 * Returns the car to the stored park, building the request from the stored car, user and park when
 * none is given. A successful reply's bill is kept in application.billingInfo.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseReturnCarBillingInfoCmd;
import cn.cydevo.bean.out.RequestReturnCarCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 还车到所选的停车场，响应为账单
 */
public class ReturnCar2ParkPointProcess extends BaseProcess {

	private static ReturnCar2ParkPointProcess instance = new ReturnCar2ParkPointProcess();

	public static synchronized ReturnCar2ParkPointProcess getInstance() {
		return instance;
	}

	@Override
	public void onAppDestroy() {

	}

	/**
	 * 收到响应
	 */
	@Override
	public void processInputCommand(CommandData cmd) {
		parseAndRespond(cmd, ResponseReturnCarBillingInfoCmd.class);
	}

	/**
	 * 还车成功：保存账单，用户状态为 ready
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		// Car and park info are not cleared here; only the bill and the status change.
		application.billingInfo = ((ResponseReturnCarBillingInfoCmd) response).getMsg();
		saveUserStatus("ready");
	}

	/**
	 * cmd 为 null 时以当前订单的车辆与所选停车场发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		// The default command needs a login, stored car info and a stored park; if any is missing,
		// this throws before sending.
		if (cmd == null) {
			CarInfo car = application.getCarInfo();
			cmd = new CommandData(null);
			cmd.setDataBean(new RequestReturnCarCmd(EventCodes.RETURN_CAR_2_PARK, application.getUserInfo().getEquipmentId(),
					car.getOrderNo(), car.getLpn(), application.getParkInfo().getParkId()));
		}
		sendCommand(cmd);
	}
}
