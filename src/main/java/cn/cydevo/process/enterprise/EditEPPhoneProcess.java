/*
 * Sends the request that edits an enterprise's contact number and parses its reply: sendCommand
 * stamps the contact-number event code on the outgoing bean before BaseProcess sends it, and the
 * reply for that code comes back through processInputCommand as a ResponseEditEPPhoneCmd.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseEditEPPhoneCmd;
import cn.cydevo.configure.EventCodes;
import cn.cydevo.process.BaseProcess;

/**
 * 修改企业联系电话
 */
public class EditEPPhoneProcess extends BaseProcess {

	private static EditEPPhoneProcess instance = new EditEPPhoneProcess();

	public static synchronized EditEPPhoneProcess getInstance() {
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
		parseAndRespond(cmd, ResponseEditEPPhoneCmd.class);
	}

	/**
	 * RequestEditEPphoneCmd 不带事件编码，发送前设置本处理的编码
	 */
	@Override
	public void sendCommand(CommandData cmd) {
		// NIOService keys waiting commands and reply dispatch by event code, so the code must be
		// set before super.sendCommand runs.
		cmd.getDataBean().setEventCode(EventCodes.BORING_PERSON_REQUEST_EDIT_ENTERPRISE_CONTACTNUMBER);
		cmd.setDataBean(cmd.getDataBean());
		super.sendCommand(cmd);
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
