/*
 * Binds CarDoorProcess to the open event code and marks the user as using the car after a
 * successful open; testGetCar sends a flagged variant.
 */
package cn.cydevo.process;

import cn.cydevo.configure.EventCodes;

/**
 * 打开车门，类型 123；成功时用户状态为 useCar
 */
public class OpenDoorProcess extends CarDoorProcess {

	private static OpenDoorProcess instance = new OpenDoorProcess();

	private OpenDoorProcess() {
		super(123, EventCodes.OPEN_THE_DOOR);
	}

	public static synchronized OpenDoorProcess getInstance() {
		return instance;
	}

	@Override
	protected void onDoorSuccess() {
		saveUserStatus("useCar");
	}

	/**
	 * 测试模式开门：请求带 isTest "1"，服务器不检查车辆状态，也不要求蓝牙
	 */
	public void testGetCar() {
		// Only the network is checked here; the Bluetooth check in processOutputCommand is
		// skipped. The command still needs stored car and user info.
		if (!application.isNetWrokAvailable()) {
			doorFaild(11);
			return;
		}
		sendCommand(newDoorCommand("1"));
	}
}
