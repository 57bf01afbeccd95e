/*
 * Queries free car models around the device's stored position without needing a login, and
 * forwards the parsed reply to listeners without keeping it.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.in.ResponseFreeCarListCmd;
import cn.cydevo.bean.out.RequestFreeCarListCmd;

/**
 * 各停车场空闲车型列表
 */
public class GetFreeCarModelsListProcess extends BaseProcess {

	private static GetFreeCarModelsListProcess instance = new GetFreeCarModelsListProcess();

	public static synchronized GetFreeCarModelsListProcess getInstance() {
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
		parseAndRespond(cmd, ResponseFreeCarListCmd.class);
	}

	/**
	 * cmd 为 null 时以当前位置(经度,纬度)发送，未登录也可查询；距离 0 为不限
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			UserInfo user = application.getUserInfo();
			cmd = new CommandData(null);
			// The position is sent as longitude then latitude joined by a comma; for example,
			// 116.4 and 39.9 give "116.4,39.9".
			cmd.setDataBean(new RequestFreeCarListCmd(user == null ? null : user.getEquipmentId(), null,
					application.longitude + "," + application.latitude, 0));
		}
		sendCommand(cmd);
	}
}
