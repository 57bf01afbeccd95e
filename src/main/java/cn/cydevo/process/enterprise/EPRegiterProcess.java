/*
 * Handles the enterprise registration exchange through a single shared instance: outgoing commands
 * go to sendCommand as given, and reply text is parsed with Gson into ResponseRegisterCmd,
 * attached to the command as its data bean and passed to onCmdResponse.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseRegisterCmd;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.utils.GsonUtils;

/**
 * 注册企业
 */
public class EPRegiterProcess extends BaseProcess {

	private static EPRegiterProcess instance = new EPRegiterProcess();

	public static synchronized EPRegiterProcess getInstance() {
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
		// A null, empty or whitespace-only reply ends handling with no callback.
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("")) {
			return;
		}

		if (cmd.getCommandLine().contains("")) {

			try {
				mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseRegisterCmd.class);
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
