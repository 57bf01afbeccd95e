/*
 * A response with a typed msg list of AreaInfo entries, read through getMsg.
 */
package cn.cydevo.bean.in;

import java.util.List;

import cn.cydevo.bean.data.AreaInfo;

/**
 * 城市区域列表
 */
public class ResponseAreaListCmd extends BaseResponseCmd {
	private List<AreaInfo> msg;

	public List<AreaInfo> getMsg() {
		return msg;
	}
}
