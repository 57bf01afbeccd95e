/*
 * Asks the server whether the chosen park can take the car back. The caller builds the request. On
 * success, the park in the reply is stored and the user's status advances before listeners hear of
 * it.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseCheckParkPointCmd;

/**
 * 选择还车的停车场(请求为 RequestCheckParkPointCmd)
 */
public class CheckParkPointProcess extends BaseProcess {

	private static CheckParkPointProcess instance = new CheckParkPointProcess();

	public static synchronized CheckParkPointProcess getInstance() {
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
		parseAndRespond(cmd, ResponseCheckParkPointCmd.class);
	}

	/**
	 * 停车场可还车：保存该停车场，用户状态为 return
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		application.saveParkInfo(((ResponseCheckParkPointCmd) response).getMsg());
		saveUserStatus("return");
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		// No default request is built here, so the caller must supply cmd.
		sendCommand(cmd);
	}
}
