/*
 * Handles the audit-order check exchange with a single shared instance: outgoing commands are sent
 * unchanged through sendCommand, and a reply string is parsed with Gson into
 * ResponseCheckAuditOrderCmd, attached to the command as its data bean and forwarded to
 * onCmdResponse.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseCheckAuditOrderCmd;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.utils.GsonUtils;

/**
 * 验证审核订单
 */
public class EPCheckAuditOrderProcess extends BaseProcess {

	private static EPCheckAuditOrderProcess instance = new EPCheckAuditOrderProcess();

	public static synchronized EPCheckAuditOrderProcess getInstance() {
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
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("[")) {
			return;
		}

		if (cmd.getCommandLine().contains("")) {

			try {
				// A parse error is only printed and not rethrown, so whether the callback runs
				// then depends solely on the mResponseCmd check below.
				mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseCheckAuditOrderCmd.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			parserExceptionJSON(cmd);
		}

		if (mResponseCmd != null) {
			cmd.setDataBean(mResponseCmd);
			onCmdResponse(cmd);
		}
	}

	@Override
	public void onProcessTimeOut() {
		super.onProcessTimeOut();
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
