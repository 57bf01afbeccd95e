/*
 * BaseProcess calls these on every registered listener, its single listener first.
 */
package cn.cydevo.interfaces;

import cn.cydevo.bean.data.CommandData;

/**
 * 命令响应监听器：收到服务器响应、命令超时、无网络时回调
 */
public interface OnCommandResponseListener {

	void onCmdResponse(CommandData cmd);

	void onCommandSendTimeOut(CommandData cmd);

	void onNetWorkNotAvailable();
}
