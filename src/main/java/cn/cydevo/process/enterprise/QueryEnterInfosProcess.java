/*
 * Queries enterprise information through one shared instance: outgoing commands go to sendCommand,
 * and the reply is parsed with Gson into ResponseCheckInfoCmd and attached to the command. When
 * the reply code is 1, its enterprise info is also stored on the shared application object before
 * onCmdResponse runs.
 */
package cn.cydevo.process.enterprise;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseCheckInfoCmd;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.utils.GsonUtils;

public class QueryEnterInfosProcess extends BaseProcess {

	private static QueryEnterInfosProcess instance = new QueryEnterInfosProcess();

	public static synchronized QueryEnterInfosProcess getInstance() {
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

		try {
			mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseCheckInfoCmd.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mResponseCmd != null) {
			cmd.setDataBean(mResponseCmd);
			// Storing before the callback means anything reacting to onCmdResponse already sees
			// the updated application.enterpriseInfo; the cast is needed because mResponseCmd is
			// held as the inherited type.
			if (mResponseCmd.getCode() == 1) {
				application.enterpriseInfo = ((ResponseCheckInfoCmd) mResponseCmd).getEnterpriseInfo();
			}
			onCmdResponse(cmd);
		}
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
