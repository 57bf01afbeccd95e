/*
 * Receives door command results, tagged with the door type that was sent.
 */
package cn.cydevo.interfaces;

/**
 * 车门操作结果监听器。type 为 123 开门，321 关门
 */
public interface OnCarDoorProcessListener {

	void processDoorSuccess(int type);

	void processDoorFaild(int type, int errorType);
}
