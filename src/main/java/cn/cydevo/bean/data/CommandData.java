/*
 * Holds one outgoing command: event code, servlet uri, JSON command line, a state counter and an
 * 8-second timeout timer. setDataBean serializes a bean to JSON with Gson and resets the state to
 * 0. prepareSend must then supply the service and a main-thread Handler, because the timer is
 * started only through that handler. Each peek call increments the state and restarts the timer.
 * When the timer fires, CommandState decides between resending through the service and reporting a
 * timeout. A non-empty setCommandLine marks the command with state 153 and stops the timer.
 */
package cn.cydevo.bean.data;

import android.os.Handler;

import cn.cydevo.configure.CommandState;
import cn.cydevo.service.NIOService;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.timer.Timer;
import cn.cydevo.utils.timer.TimerListener;

import com.google.gson.Gson;

public class CommandData {

	/**
	 * 命令超时等待时长
	 */
	private static final int TIME_OUT_DELAY = 8000;
	/**
	 * 事件编码
	 */
	private String eventCode = null;
	/**
	 * 完成 事件编码后 的 Servlet 的Uri
	 */
	private String uri = null;
	/**
	 * 经过格式转换后得到的命令打包字符串
	 */
	private String commandLine = null;
	/**
	 * 当前命令数据的状态
	 */
	private int curState = 0;
	/**
	 * UI线程 中的 Handler
	 */
	private Handler mainHandler = null;
	private Gson gson;
	private BaseCmd dataBean;
	/**
	 * 用于发送命令使用的服务对象
	 */
	private NIOService service;
	/**
	 * 是否在命令发送超时后自动重发,默认为 false
	 */
	public boolean isTimeoutNeedResend = false;
	/**
	 * 命令超时 计时器对象
	 */
	private Timer mTimeOutimer;
	/**
	 * 命令超时计时器对象的监听器
	 */
	private final TimerListener mTimeOutListener = new TimerListener() {

		@Override
		public void onTimerComplete(Timer timer) {
		}

		@Override
		public void onTimer(Timer timer) {
			// Stopping first makes the timer fire once per start; a new peek is needed to arm it
			// again.
			timer.stop();
			MLog.e(getEventCode() + " Time Out. next");
			// Example: the first peek makes the state 1, and a timeout raises it to 2 before the
			// retry check.
			if (curState == 1) {
				curState++;
			}
			if (CommandState.isNeedRetrySendCMD(curState)) {
				// Commands with the event code "e_connection" are never resent from here.
				if (getEventCode().equals("e_connection")) {
					return;
				}
				if (service != null) {
					MLog.e(getEventCode() + " resendCmd");
					service.sendCommand(CommandData.this);
				}
			} else if (curState > 2 && curState != 153) {
				isTimeoutNeedResend = true;
				MLog.e(getEventCode() + " onCommandSendTimeOut");
				service.onCommandSendTimeOut(CommandData.this);
			}
		}
	};

	/**
	 * The Gson instance created here is what setDataBean uses to build commandLine.
	 */
	public CommandData(String commandLine) {
		super();
		this.commandLine = commandLine;
		gson = new Gson();
	}

	/**
	 * 在命令发送前需要做的准备：1、服务中的命令发送方法。2、界面跳转后的 Handler 对象
	 *
	 * @param service
	 * @param mainHandler
	 */
	public void prepareSend(NIOService service, Handler mainHandler) {
		this.service = service;
		this.mainHandler = mainHandler;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getCommandLine() {
		return commandLine;
	}

	public void setCommandLine(String commandLine) {
		this.commandLine = commandLine;
		// A null or empty line leaves the state, the resend flag and the timer unchanged.
		if (commandLine != null && !commandLine.equals("")) {
			curState = 153;
			isTimeoutNeedResend = false;
			stopTimeOutTimer();
		}
	}

	/**
	 * 命令即将发送，计时器管理
	 */
	public String peekSendJson() {
		// Startup is posted to the main handler, so the timer begins slightly after this method
		// returns the line.
		startTimeOutTimer();
		isTimeoutNeedResend = false;
		curState++;
		return getCommandLine();
	}

	public String peekSendUri() {
		startTimeOutTimer();
		isTimeoutNeedResend = false;
		curState++;
		return getUri();
	}

	@Override
	public String toString() {
		return "CommandData [eventCode=" + eventCode + ", uri=" + uri + ", commandLine=" + commandLine + "]";
	}

	public BaseCmd getDataBean() {
		return dataBean;
	}

	public void cleanDataBean() {
		dataBean = null;
	}

	/**
	 * @param dataBean the dataBean to set
	 */
	public void setDataBean(BaseCmd dataBean) {
		this.dataBean = dataBean;
		if (dataBean != null) {
			eventCode = dataBean.getEventCode();
			// Replaces any earlier command line with the bean's JSON; passing null only clears the
			// bean.
			commandLine = gson.toJson(dataBean);
			isTimeoutNeedResend = false;
			curState = 0;
		}
	}

	private void stopTimeOutTimer() {
		if (mTimeOutimer != null) {
			mTimeOutimer.stop();
		}
	}

	/**
	 * 启动定时器
	 */
	private synchronized void startTimeOutTimer() {
		if (mainHandler != null) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mTimeOutimer == null) {
						mTimeOutimer = new Timer(mTimeOutListener, TIME_OUT_DELAY);
					} else {
						mTimeOutimer.reset(TIME_OUT_DELAY);
					}
					MLog.e(getEventCode() + "  Start Time Out Timer");
					mTimeOutimer.start();
				}
			});

		} else {
			MLog.e(getEventCode() + "  mainHandler:null  cannot start timeouttimer");
		}

	}

	public void resetState() {
		curState = 0;
	}
}
