/*
 * Sends the request that edits an enterprise's address and parses its reply: sendCommand stamps
 * the address-edit event code on the outgoing bean before BaseProcess sends it, and the reply for
 * that code comes back through processInputCommand as a ResponseEditEPAddressCmd.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseEditEPAddressCmd;
import cn.cydevo.configure.EventCodes;
import cn.cydevo.process.BaseProcess;

/**
 * 修改企业地址(地址放在 RequestEditEPphoneCmd 的 contactNumber 中)
 */
public class EditEPAddressProcess extends BaseProcess {

	private static EditEPAddressProcess instance = new EditEPAddressProcess();

	public static synchronized EditEPAddressProcess getInstance() {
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
		parseAndRespond(cmd, ResponseEditEPAddressCmd.class);
	}

	/**
	 * RequestEditEPphoneCmd 不带事件编码，发送前设置本处理的编码
	 */
	@Override
	public void sendCommand(CommandData cmd) {
		// NIOService keys waiting commands and reply dispatch by event code, so the code must be
		// on the bean before super.sendCommand runs.
		cmd.getDataBean().setEventCode(EventCodes.BORING_PERSON_REQUEST_EDIT_ENTERPRISE_ADDRESS);
		cmd.setDataBean(cmd.getDataBean());
		super.sendCommand(cmd);
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
