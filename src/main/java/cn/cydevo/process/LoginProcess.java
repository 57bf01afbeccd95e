/*
 * Sends a caller-built login request. On success, onSuccess stores the returned user before any
 * listener is told, so listeners can already read it from the application.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseLoginCmd;

/**
 * 登录(请求为 RequestLoginCmd)
 */
public class LoginProcess extends BaseProcess {

	private static LoginProcess instance = new LoginProcess();

	public static synchronized LoginProcess getInstance() {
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
		parseAndRespond(cmd, ResponseLoginCmd.class);
	}

	/**
	 * 登录成功：保存用户，isLoginSuccess 随之为 true
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		application.saveUserInfo(((ResponseLoginCmd) response).getMsg());
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		// cmd must come from the caller; no default request is built.
		sendCommand(cmd);
	}
}
