/*
 * A door reply that adds an int errorType next to the inherited code.
 */
package cn.cydevo.bean.in;

/**
 * 开门或关门的响应，失败时 errorType 为错误类型
 */
public class ResponseOpenDoorCmd extends BaseResponseCmd {
	private int errorType;

	public int getErrorType() {
		return errorType;
	}
}
