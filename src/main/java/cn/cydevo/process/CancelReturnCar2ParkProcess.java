/*
 * Withdraws a pending return. processOutputCommand can build the request from the stored car, user
 * and park, and a successful reply moves the user back to using the car. Car and park data are
 * kept, because the order is still running.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseCancleReturnCarInParkCmd;
import cn.cydevo.bean.out.RequestReturnCarCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 取消还车，回到用车中
 */
public class CancelReturnCar2ParkProcess extends BaseProcess {

	private static CancelReturnCar2ParkProcess instance = new CancelReturnCar2ParkProcess();

	public static synchronized CancelReturnCar2ParkProcess getInstance() {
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
		parseAndRespond(cmd, ResponseCancleReturnCarInParkCmd.class);
	}

	/**
	 * 取消成功：用户状态为 useCar
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		saveUserStatus("useCar");
	}

	/**
	 * cmd 为 null 时以当前订单的车辆与所选停车场发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		// The default command needs a logged-in user, stored car info and a stored park; if any is
		// missing, this throws before anything is sent.
		if (cmd == null) {
			CarInfo car = application.getCarInfo();
			cmd = new CommandData(null);
			cmd.setDataBean(new RequestReturnCarCmd(EventCodes.CANCEL_RETURN_CAR_2_PARK, application.getUserInfo().getEquipmentId(),
					car.getOrderNo(), car.getLpn(), application.getParkInfo().getParkId()));
		}
		sendCommand(cmd);
	}
}
