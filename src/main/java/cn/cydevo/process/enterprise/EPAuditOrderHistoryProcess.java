/*
 * Fetches the enterprise's audited order history from a caller-built request and forwards the
 * parsed reply to listeners without storing it. As with every process, the reply reaches this
 * instance only if it was the last to send that event code.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseAuditOrderHistoryCmd;
import cn.cydevo.process.BaseProcess;

/**
 * 企业已审核的历史订单
 */
public class EPAuditOrderHistoryProcess extends BaseProcess {

	private static EPAuditOrderHistoryProcess instance = new EPAuditOrderHistoryProcess();

	public static synchronized EPAuditOrderHistoryProcess getInstance() {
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
		parseAndRespond(cmd, ResponseAuditOrderHistoryCmd.class);
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
