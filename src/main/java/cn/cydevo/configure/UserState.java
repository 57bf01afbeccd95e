/*
 * Maps a status string to whether an order in progress needs recovery.
 */
package cn.cydevo.configure;

/**
 * 用户状态
 */
public class UserState {

	/**
	 * 是否有进行中的订单需要恢复：已约车、用车中、还车中
	 */
	public static boolean isNeetRevival(String status) {
		return "ordered".equals(status) || "useCar".equals(status) || "return".equals(status);
	}
}
