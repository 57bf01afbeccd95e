/*
 * Reserves a car by model with a caller-built request. On success, the reply's car and park become
 * the stored trip, which the door, return and cancel processes later read, and listeners are
 * notified afterwards.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CarAndParkInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseOrderCarByModelsCmd;

/**
 * 按车型约车
 */
public class OrderCarByModelsProcess extends BaseProcess {

	private static OrderCarByModelsProcess instance = new OrderCarByModelsProcess();

	public static synchronized OrderCarByModelsProcess getInstance() {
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
		parseAndRespond(cmd, ResponseOrderCarByModelsCmd.class);
	}

	/**
	 * 约车成功：保存车辆(含订单号)与停车场，用户状态为 ordered
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		CarAndParkInfo info = ((ResponseOrderCarByModelsCmd) response).getMsg();
		// Car and park are saved before the status, so anything reacting to the status already
		// finds them. The reply must carry both.
		application.saveCarInfo(info.getCarInfo());
		application.saveParkInfo(info.getParkInfo());
		saveUserStatus("ordered");
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
