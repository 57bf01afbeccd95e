/*
 * Fetches the server's area list and records it in shared application state. processOutputCommand
 * sends the area query. When the reply arrives, processInputCommand parses it through
 * parseAndRespond, whose success hook replaces rowsDataList, marks area codes as fetched and picks
 * areaCodeNow before listeners are told. One shared instance exists, and init must run before
 * sending.
 */
package cn.cydevo.process;

import java.util.List;

import cn.cydevo.bean.data.AreaInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseAreaListCmd;
import cn.cydevo.bean.out.RequestCommonCmd;
import cn.cydevo.configure.EventCodes;

/**
 * 城市区域列表与当前区域编码
 */
public class AreaCodeProcess extends BaseProcess {

	/**
	 * Created eagerly, so every caller shares this instance, its listeners and its mResponseCmd.
	 */
	private static AreaCodeProcess instance = new AreaCodeProcess();

	public static synchronized AreaCodeProcess getInstance() {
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
		parseAndRespond(cmd, ResponseAreaListCmd.class);
	}

	/**
	 * 保存区域列表；当前区域编码取所选城市的区域，没有时取第一个
	 */
	@Override
	protected void onSuccess(BaseResponseCmd response) {
		List<AreaInfo> areas = ((ResponseAreaListCmd) response).getMsg();
		// Clearing before addAll replaces the list instead of appending to it, so repeated queries
		// leave no duplicates. An empty msg makes get(0) below throw; parseAndRespond catches that
		// after the list has already been cleared.
		application.rowsDataList.clear();
		application.rowsDataList.addAll(areas);
		application.isGetedAreaCode = true;
		application.areaCodeNow = areas.get(0).getAreaCode();
		// The loop does not stop at a match, so when several areas carry the chosen city's name
		// the last one wins. For example, areas [A "X", B "Y"] with city "Y" give B's code.
		for (AreaInfo area : areas) {
			if (area.getAreaName().equals(application.addressChooseCity)) {
				application.areaCodeNow = area.getAreaCode();
			}
		}
	}

	/**
	 * cmd 为 null 时发送，未登录也可查询
	 */
	@Override
	public void processOutputCommand(CommandData cmd) {
		if (cmd == null) {
			UserInfo user = application.getUserInfo();
			cmd = new CommandData(null);
			// Without a logged-in user the equipment id is sent as null instead of failing.
			cmd.setDataBean(new RequestCommonCmd(EventCodes.REQUEST_QUERY_AREA, user == null ? null : user.getEquipmentId()));
		}
		sendCommand(cmd);
	}
}
