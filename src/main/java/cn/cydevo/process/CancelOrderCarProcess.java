/*
 * Cancels a car reservation. The caller builds and passes the request, processInputCommand parses
 * the reply through parseAndRespond, and a successful cancel resets the stored user and trip state
 * before listeners are notified.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseCancleOrderCarCmd;

/**
 * 取消约车
 */
public class CancelOrderCarProcess extends BaseProcess {

	private static CancelOrderCarProcess instance = new CancelOrderCarProcess();

	public static synchronized CancelOrderCarProcess getInstance() {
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
		parseAndRespond(cmd, ResponseCancleOrderCarCmd.class);
	}

	/**
	 * 取消成功：用户回到 ready，清除车辆与停车场信息
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		// The status is saved before car and park data are cleared. Both are cleared only on
		// success, so a failed cancel keeps the reservation's data.
		saveUserStatus("ready");
		application.clearCarInfo();
		application.clearParkInfo();
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
