package cn.cydevo.configure;

/**
 * 命令状态(CommandData.curState)：0 未发送，每发送一次加 1，153 已收到响应
 */
public class CommandState {

	/**
	 * 命令超时后是否需要重发
	 */
	public static boolean isNeedRetrySendCMD(int curState) {
		// 1、2 = 发送一次未响应，重发一次(CommandData 先把 1 加到 2)；0 = 未发送或已重置，3 以上已重发，153 已响应
		return curState == 1 || curState == 2;
	}
}
