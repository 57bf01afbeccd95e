/*
 * Asks the server for the user's current status and any car and park tied to it. It then stores
 * them so processes that read getCarInfo and getParkInfo can continue the order. init is
 * overridden only to return the subtype for chaining.
 */
package cn.cydevo.process;

import android.content.Context;

import cn.cydevo.bean.data.CarAndParkInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseRevivalCmd;
import cn.cydevo.bean.out.RequestCommonCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 恢复用户进行中的订单：状态、车辆与停车场
 */
public class GetPersonState2RevivalProcess extends BaseProcess {

	private static GetPersonState2RevivalProcess instance = new GetPersonState2RevivalProcess();

	public static synchronized GetPersonState2RevivalProcess getInstance() {
		return instance;
	}

	@Override
	public GetPersonState2RevivalProcess init(Context context) {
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
		parseAndRespond(cmd, ResponseRevivalCmd.class);
	}

	/**
	 * 保存状态、车辆(含订单号)与停车场
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		ResponseRevivalCmd revival = (ResponseRevivalCmd) response;
		// The status is saved even when no car or park comes back; saveUserStatus needs a
		// logged-in user.
		saveUserStatus(revival.getStatus());
		CarAndParkInfo info = revival.getMsg();
		// If car or park data is missing, whatever was stored before stays untouched. Unlike
		// CancelOrderCarProcess, nothing is cleared here.
		if (info != null && info.getCarInfo() != null) {
			application.saveCarInfo(info.getCarInfo());
		}
		if (info != null && info.getParkInfo() != null) {
			application.saveParkInfo(info.getParkInfo());
		}
	}

	/**
	 * cmd 为 null 时以当前用户发送
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			cmd = new CommandData(null);
			// The default command reads the user without a null check, so a login must come first.
			cmd.setDataBean(new RequestCommonCmd(EventCodes.REQUEST_PERSON_STATE_INFO_4_REVIVAL, application.getUserInfo().getEquipmentId()));
		}
		sendCommand(cmd);
	}
}
