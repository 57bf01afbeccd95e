/*
 * Fetches the shop's goods list and hands the parsed reply to listeners; nothing is stored in
 * application state.
 */
package cn.cydevo.process;

import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.in.goods.ResponseGoodsListCmd;
import cn.cydevo.bean.out.RequestCommonCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 商城商品列表
 */
public class GetGoodsListProcess extends BaseProcess {

	private static GetGoodsListProcess instance = new GetGoodsListProcess();

	public static synchronized GetGoodsListProcess getInstance() {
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
		parseAndRespond(cmd, ResponseGoodsListCmd.class);
	}

	/**
	 * cmd 为 null 时发送，未登录也可查询
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			UserInfo user = application.getUserInfo();
			cmd = new CommandData(null);
			// A missing user is sent as a null equipment id rather than throwing.
			cmd.setDataBean(new RequestCommonCmd(EventCodes.REQUEST_GOODS_LIST, user == null ? null : user.getEquipmentId()));
		}
		sendCommand(cmd);
	}
}
