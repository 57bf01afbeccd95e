/*
 * Sends a verification code request built by the caller and passes the parsed reply to listeners;
 * nothing from the reply is stored here.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseVerificationCodeCmd;

/**
 * 获取短信验证码
 */
public class GetVerificationCodeProcess extends BaseProcess {

	private static GetVerificationCodeProcess instance = new GetVerificationCodeProcess();

	public static synchronized GetVerificationCodeProcess getInstance() {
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
		parseAndRespond(cmd, ResponseVerificationCodeCmd.class);
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
