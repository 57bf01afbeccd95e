/*
 * Handles the enterprise user list exchange with a single shared instance: commands are sent
 * unchanged through sendCommand, and the reply text becomes a ResponseEnterpriseUserListCmd
 * through Gson, which is set as the command's data bean before onCmdResponse is called.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseEnterpriseUserListCmd;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.utils.GsonUtils;

/**
 * 获取企业用户列表
 */
public class EnterpriseUserListProcess extends BaseProcess {

	private static EnterpriseUserListProcess instance = new EnterpriseUserListProcess();

	public static synchronized EnterpriseUserListProcess getInstance() {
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
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("")) {
			return;
		}

		// A failed parse is printed but not rethrown; the check below still gates the callback.
		try {
			mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseEnterpriseUserListCmd.class);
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
