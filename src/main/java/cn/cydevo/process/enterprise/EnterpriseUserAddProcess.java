/*
 * Handles the add-enterprise-user exchange via one shared instance: sending goes straight to
 * sendCommand, and a reply is parsed with Gson into ResponseEnterpriseUserAddCmd, set on the
 * command as its data bean and handed to onCmdResponse.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseEnterpriseUserAddCmd;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.utils.GsonUtils;

/**
 * 添加企业用户
 */
public class EnterpriseUserAddProcess extends BaseProcess {

	private static EnterpriseUserAddProcess instance = new EnterpriseUserAddProcess();

	public static synchronized EnterpriseUserAddProcess getInstance() {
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
		// Null or blank replies are skipped, so the parser below only sees non-blank text.
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("")) {
			return;
		}

		try {
			mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseEnterpriseUserAddCmd.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mResponseCmd != null) {
			cmd.setDataBean(mResponseCmd);
			onCmdResponse(cmd);
		}
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
