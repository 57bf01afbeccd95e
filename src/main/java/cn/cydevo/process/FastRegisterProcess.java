/*
 * Passes a caller-built registration request through sendCommand and hands the parsed reply to
 * listeners. Unlike LoginProcess, it saves no user data on success.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseFastRegisterCmd;

/**
 * 快速注册
 */
public class FastRegisterProcess extends BaseProcess {

	private static FastRegisterProcess instance = new FastRegisterProcess();

	public static synchronized FastRegisterProcess getInstance() {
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
		parseAndRespond(cmd, ResponseFastRegisterCmd.class);
	}

	@Override
	public void processOutputCommand(CommandData cmd) {
		sendCommand(cmd);
	}
}
