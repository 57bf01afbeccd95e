/*
 * A response with a ParkInfo list; ReturnParkListFragment treats a null list as empty.
 */
package cn.cydevo.bean.in;

import java.util.List;

import cn.cydevo.bean.data.ParkInfo;

/**
 * 有空闲车位的停车场列表
 */
public class ResponseFreeParkPointListCmd extends BaseResponseCmd {
	private List<ParkInfo> msg;

	public List<ParkInfo> getMsg() {
		return msg;
	}
}
