/*
 * Queries the logged-in user's delivery addresses and hands the parsed reply to listeners. Nothing
 * from the reply is kept in application state.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.goods.ResponseDeliveryAddressListCmd;
import cn.cydevo.bean.out.RequestCommonCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 用户的收货地址列表
 */
public class GetDeliveryAddressListProcess extends BaseProcess {

	private static GetDeliveryAddressListProcess instance = new GetDeliveryAddressListProcess();

	public static synchronized GetDeliveryAddressListProcess getInstance() {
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
		parseAndRespond(cmd, ResponseDeliveryAddressListCmd.class);
	}

	/**
	 * cmd 为 null 时以当前用户发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			// Built only when cmd is null. It reads the stored user without a null check, so a
			// login must come first.
			cmd = new CommandData(null);
			cmd.setDataBean(new RequestCommonCmd(EventCodes.REQUEST_DELIVERY_ADDRESS_LIST, application.getUserInfo().getEquipmentId()));
		}
		sendCommand(cmd);
	}
}
