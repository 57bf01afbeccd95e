package cn.cydevo.process;

import android.bluetooth.BluetoothAdapter;

import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseOpenDoorCmd;
import cn.cydevo.bean.out.RequestCarDoorCmd;
import cn.cydevo.configure.EventCodes;
import cn.cydevo.interfaces.OnCarDoorProcessListener;
import cn.cydevo.utils.GsonUtils;

/**
 * 关闭车门。结果交给 OnCarDoorProcessListener，类型 321；
 * 错误：11 无网络，22 蓝牙未开，其余为服务器给出的 errorType
 */
public class CloseDoorProcess extends BaseProcess {

	private static final int DOOR_TYPE = 321;

	private static CloseDoorProcess instance = new CloseDoorProcess();

	private OnCarDoorProcessListener mDoorListener;

	public static synchronized CloseDoorProcess getInstance() {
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
	 * 收到响应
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
			CarInfo car = application.getCarInfo();
			cmd = new CommandData(null);
			cmd.setDataBean(new RequestCarDoorCmd(EventCodes.CLOSE_THE_DOOR, application.getUserInfo().getEquipmentId(),
					car.getOrderNo(), car.getLpn()));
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

	private void doorFaild(int errorType) {
		if (mDoorListener != null) {
			mDoorListener.processDoorFaild(DOOR_TYPE, errorType);
		}
	}
}
