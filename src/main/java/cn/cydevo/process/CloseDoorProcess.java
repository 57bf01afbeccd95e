/*
 * Binds CarDoorProcess to the close event code. Unlike opening, a successful close leaves the
 * user's status untouched.
 */
package cn.cydevo.process;

import cn.cydevo.configure.EventCodes;

/**
 * 关闭车门，类型 321
 */
public class CloseDoorProcess extends CarDoorProcess {

	private static CloseDoorProcess instance = new CloseDoorProcess();

	private CloseDoorProcess() {
		super(321, EventCodes.CLOSE_THE_DOOR);
	}

	public static synchronized CloseDoorProcess getInstance() {
		return instance;
	}
}
