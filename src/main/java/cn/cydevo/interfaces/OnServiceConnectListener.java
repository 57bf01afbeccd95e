/*
 * Two callbacks with no arguments; a disconnect carries no reason or error detail.
 */
package cn.cydevo.interfaces;

/**
 * 与服务器的连接建立或断开时回调
 */
public interface OnServiceConnectListener {

	void onServiceConnected();

	void onServiceDisConnected();
}
