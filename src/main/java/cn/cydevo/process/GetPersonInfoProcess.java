/*
 * Fetches the current user's profile and, on success, stores the server's copy before listeners
 * are notified. init is overridden only to return the subtype, so calls can chain from it.
 */
package cn.cydevo.process;

import android.content.Context;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponsePersonInfoCmd;
import cn.cydevo.bean.out.RequestCommonCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 查询个人信息
 */
public class GetPersonInfoProcess extends BaseProcess {

	private static GetPersonInfoProcess instance = new GetPersonInfoProcess();

	public static synchronized GetPersonInfoProcess getInstance() {
		return instance;
	}

	@Override
	public GetPersonInfoProcess init(Context context) {
		super.init(context);
		return this;
	}

	@Override
	public void onAppDestroy() {

	}

	/**
	 * 收到响应
	 */
	@Override
	public void processInputCommand(CommandData cmd) {
		parseAndRespond(cmd, ResponsePersonInfoCmd.class);
	}

	/**
	 * 保存服务器上的用户信息
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		// Passes the server's user straight to saveUserInfo; this method does not merge it with
		// the stored user.
		application.saveUserInfo(((ResponsePersonInfoCmd) response).getMsg());
	}

	/**
	 * cmd 为 null 时以当前用户发送(未登录时不带手机号，由服务器拒绝)
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			cmd = new CommandData(null);
			cmd.setDataBean(new RequestCommonCmd(EventCodes.REQUEST_PERSON_INFO,
					application.getUserInfo() == null ? null : application.getUserInfo().getEquipmentId()));
		}
		sendCommand(cmd);
	}
}
