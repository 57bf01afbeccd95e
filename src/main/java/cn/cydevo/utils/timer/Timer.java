/*
 * Repeats a listener callback on a Handler until stopped; start, stop and reset all remove any
 * pending tick first, so at most one tick is ever queued.
 */
package cn.cydevo.utils.timer;

import android.os.Handler;

/**
 * 计时器：在创建它的线程的 Looper 上运行，start 后每隔 delay 毫秒调用一次 onTimer，直到 stop
 */
public class Timer {
	/**
	 * Bound to the looper of the thread that constructs the Timer, so that thread must have one.
	 */
	private final Handler mHandler = new Handler();
	private final TimerListener mListener;
	private int mDelay;
	private boolean isRunning = false;

	private final Runnable mTick = new Runnable() {

		@Override
		public void run() {
			// Reposted before the callback, so onTimer can call stop or reset and cancel the next
			// tick.
			mHandler.postDelayed(this, mDelay);
			mListener.onTimer(Timer.this);
		}
	};

	public Timer(TimerListener listener, int delayMs) {
		mListener = listener;
		mDelay = delayMs;
	}

	/**
	 * 开始计时，已在计时则重新开始
	 */
	public void start() {
		mHandler.removeCallbacks(mTick);
		isRunning = true;
		mHandler.postDelayed(mTick, mDelay);
	}

	public void stop() {
		mHandler.removeCallbacks(mTick);
		if (isRunning) {
			isRunning = false;
			// onTimerComplete fires only for a running timer; reset never calls it.
			mListener.onTimerComplete(this);
		}
	}

	/**
	 * 停止计时并设置新的间隔，需再 start
	 */
	public void reset(int delayMs) {
		mHandler.removeCallbacks(mTick);
		isRunning = false;
		mDelay = delayMs;
	}
}
