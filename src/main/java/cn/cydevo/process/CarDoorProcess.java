/*
 * Shared logic for door commands; subclasses differ only in a door type, an event code and the
 * onDoorSuccess hook. processOutputCommand checks the network and Bluetooth before sending.
 * processInputCommand parses every reply as ResponseOpenDoorCmd, tells the door listener first and
 * then the ordinary command listeners. Door results and command results go to two separate
 * listener slots, so a screen may register either or both.
 */
package cn.cydevo.process;

import android.bluetooth.BluetoothAdapter;

import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseOpenDoorCmd;
import cn.cydevo.bean.out.RequestCarDoorCmd;
import cn.cydevo.interfaces.OnCarDoorProcessListener;
import cn.cydevo.utils.GsonUtils;

/**
 * 开关车门的共同部分。结果交给 OnCarDoorProcessListener；
 * 错误：11 无网络，22 蓝牙未开，其余为服务器给出的 errorType
 */
public abstract class CarDoorProcess extends BaseProcess {

	/**
	 * Passed back unchanged to the door listener so it can tell an open from a close.
	 */
	private final int doorType;
	private final String eventCode;
	private OnCarDoorProcessListener mDoorListener;

	protected CarDoorProcess(int doorType, String eventCode) {
		this.doorType = doorType;
		this.eventCode = eventCode;
	}

	public void setOnCarDoorProcessListener(OnCarDoorProcessListener listener) {
		mDoorListener = listener;
	}

	public void removeOnCarDoorProcessListener(OnCarDoorProcessListener listener) {
		if (mDoorListener == listener) {
			mDoorListener = null;
		}
	}

	@Override
	public void onAppDestroy() {

	}

	/**
	 * 成功时在通知监听器前调用，默认不做事
	 */
	protected void onDoorSuccess() {
	}

	/**
	 * 收到响应
	 */
	@Override
	public void processInputCommand(CommandData cmd) {
		// Blank replies are dropped without any callback.
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("")) {
			return;
		}
		ResponseOpenDoorCmd response;
		try {
			// Success and failure share this bean, so errorType comes from the same parse rather
			// than from the base class's exception parse.
			response = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseOpenDoorCmd.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that fails to parse reaches no listener of either kind.
			return;
		}
		mResponseCmd = response;
		cmd.setDataBean(response);
		// The hook runs before the door listener, so OpenDoorProcess has already saved useCar by
		// the time the screen reacts.
		if (response.getCode() == 1) {
			onDoorSuccess();
			if (mDoorListener != null) {
				mDoorListener.processDoorSuccess(doorType);
			}
		} else {
			doorFaild(response.getErrorType());
		}
		// Command listeners are notified after the door listener for both outcomes.
		onCmdResponse(cmd);
	}

	/**
	 * cmd 为 null 时以当前订单的车辆发送；无网络或蓝牙未开时不发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		// The default command is built before the checks, so it needs stored car and user info
		// even if the send is then refused.
		if (cmd == null) {
			cmd = newDoorCommand(null);
		}
		// Checked here rather than left to sendCommand so that the door listener gets error 11;
		// command listeners hear nothing in this case.
		if (!application.isNetWrokAvailable()) {
			doorFaild(11);
			return;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth adapter is treated the same as one with Bluetooth switched
		// off.
		if (adapter == null || !adapter.isEnabled()) {
			doorFaild(22);
			return;
		}
		sendCommand(cmd);
	}

	/**
	 * isTest is null for a normal command and "1" when called from OpenDoorProcess.testGetCar.
	 */
	protected CommandData newDoorCommand(String isTest) {
		CarInfo car = application.getCarInfo();
		RequestCarDoorCmd request = new RequestCarDoorCmd(eventCode, application.getUserInfo().getEquipmentId(),
				car.getOrderNo(), car.getLpn());
		request.setIsTest(isTest);
		CommandData cmd = new CommandData(null);
		cmd.setDataBean(request);
		return cmd;
	}

	/**
	 * Without a door listener the failure is silently dropped.
	 */
	protected void doorFaild(int errorType) {
		if (mDoorListener != null) {
			mDoorListener.processDoorFaild(doorType, errorType);
		}
	}
}
