/*
 * Lists parks that can take the car back. It reuses the free-car request type with a different
 * event code, and the reply goes to listeners without being stored.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseFreeParkPointListCmd;
import cn.cydevo.bean.out.RequestFreeCarListCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 可还车(有空闲车位)的停车场列表，由近到远
 */
public class GetFreeParkPointListProcess extends BaseProcess {

	private static GetFreeParkPointListProcess instance = new GetFreeParkPointListProcess();

	public static synchronized GetFreeParkPointListProcess getInstance() {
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
		parseAndRespond(cmd, ResponseFreeParkPointListCmd.class);
	}

	/**
	 * cmd 为 null 时以当前位置(经度,纬度)发送，请求与空闲车列表相同，只换事件编码；距离 0 为不限
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			// Unlike the free-car query, this reads the user without a null check, so it requires
			// a login.
			RequestFreeCarListCmd request = new RequestFreeCarListCmd(application.getUserInfo().getEquipmentId(), null,
					application.longitude + "," + application.latitude, 0);
			// Overriding the event code after construction also decides which key sendCommand
			// registers this process under.
			request.setEventCode(EventCodes.REQUEST_FREE_PARK_POINT_LIST);
			cmd = new CommandData(null);
			cmd.setDataBean(request);
		}
		sendCommand(cmd);
	}
}
