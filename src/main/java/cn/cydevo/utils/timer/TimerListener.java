package cn.cydevo.utils.timer;

/**
 * 计时器回调
 */
public interface TimerListener {

	/**
	 * 每到一次间隔时调用
	 */
	void onTimer(Timer timer);

	/**
	 * 运行中的计时器被 stop 时调用
	 */
	void onTimerComplete(Timer timer);
}
