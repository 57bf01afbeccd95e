package cn.cydevo.process;

import android.bluetooth.BluetoothAdapter;

import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.in.ResponseOpenDoorCmd;
import cn.cydevo.bean.out.RequestCarDoorCmd;
import cn.cydevo.configure.EventCodes;
import cn.cydevo.interfaces.OnCarDoorProcessListener;
import cn.cydevo.utils.GsonUtils;

/**
 * 打开车门。结果交给 OnCarDoorProcessListener，类型 123；
 * 错误：11 无网络，22 蓝牙未开，其余为服务器给出的 errorType
 */
public class OpenDoorProcess extends BaseProcess {

	private static final int DOOR_TYPE = 123;

	private static OpenDoorProcess instance = new OpenDoorProcess();

	private OnCarDoorProcessListener mDoorListener;

	public static synchronized OpenDoorProcess getInstance() {
		return instance;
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
	 * 收到响应：成功时用户状态为 useCar
	 */
	@Override
	public void processInputCommand(CommandData cmd) {
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("")) {
			return;
		}
		ResponseOpenDoorCmd response;
		try {
			response = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseOpenDoorCmd.class);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mResponseCmd = response;
		cmd.setDataBean(response);
		if (response.getCode() == 1) {
			UserInfo user = application.getUserInfo();
			user.setStatus("useCar");
			application.saveUserInfo(user);
			if (mDoorListener != null) {
				mDoorListener.processDoorSuccess(DOOR_TYPE);
			}
		} else if (mDoorListener != null) {
			mDoorListener.processDoorFaild(DOOR_TYPE, response.getErrorType());
		}
		onCmdResponse(cmd);
	}

	/**
	 * cmd 为 null 时以当前订单的车辆发送；无网络或蓝牙未开时不发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			cmd = newDoorCommand(null);
		}
		if (!application.isNetWrokAvailable()) {
			doorFaild(11);
			return;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			doorFaild(22);
			return;
		}
		sendCommand(cmd);
	}

	/**
	 * 测试模式开门：请求带 isTest "1"，服务器不检查车辆状态，也不要求蓝牙
	 */
	public void testGetCar() {
		if (!application.isNetWrokAvailable()) {
			doorFaild(11);
			return;
		}
		sendCommand(newDoorCommand("1"));
	}

	private CommandData newDoorCommand(String isTest) {
		CarInfo car = application.getCarInfo();
		RequestCarDoorCmd request = new RequestCarDoorCmd(EventCodes.OPEN_THE_DOOR, application.getUserInfo().getEquipmentId(),
				car.getOrderNo(), car.getLpn());
		request.setIsTest(isTest);
		CommandData cmd = new CommandData(null);
		cmd.setDataBean(request);
		return cmd;
	}

	private void doorFaild(int errorType) {
		if (mDoorListener != null) {
			mDoorListener.processDoorFaild(DOOR_TYPE, errorType);
		}
	}
}
