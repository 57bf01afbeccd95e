/*
 * Queries the logged-in user's coupon list and forwards the parsed reply to listeners without
 * storing it; processOutputCommand can build the request itself.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseCouponsListCmd;
import cn.cydevo.bean.out.RequestCommonCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 用户的优惠券列表
 */
public class GetCouponsListProcess extends BaseProcess {

	private static GetCouponsListProcess instance = new GetCouponsListProcess();

	public static synchronized GetCouponsListProcess getInstance() {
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
		parseAndRespond(cmd, ResponseCouponsListCmd.class);
	}

	/**
	 * cmd 为 null 时以当前用户发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			// The default command reads the stored user without a null check, so a login must come
			// first.
			cmd = new CommandData(null);
			cmd.setDataBean(new RequestCommonCmd(EventCodes.REQUEST_COUPON_LIST, application.getUserInfo().getEquipmentId()));
		}
		sendCommand(cmd);
	}
}
