/*
 * Sends an add or edit address request built by the caller and forwards the parsed reply to
 * listeners. It changes no application state, so success and failure alike reach only the
 * registered listeners.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.goods.ResponseEditDeliveryAdressCmd;

/**
 * 添加或修改收货地址
 */
public class EditDeliveryAddressProcess extends BaseProcess {

	private static EditDeliveryAddressProcess instance = new EditDeliveryAddressProcess();

	public static synchronized EditDeliveryAddressProcess getInstance() {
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
		parseAndRespond(cmd, ResponseEditDeliveryAdressCmd.class);
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
