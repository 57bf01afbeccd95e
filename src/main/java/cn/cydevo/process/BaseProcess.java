/*
 * Shared base for every request and response pair. A subclass builds a CommandData. sendCommand
 * records the subclass under the command's event code and hands the command to the application's
 * nioService. When the reply comes back, processInputCommand parses it through parseAndRespond,
 * runs the onSuccess hook and fans the result out to listeners. A single listener slot and a list
 * of extra listeners together receive every callback. init must be called first, because
 * application stays null until then.
 */
package cn.cydevo.process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.interfaces.OnCommandResponseListener;
import cn.cydevo.utils.GsonUtils;

/**
 * 业务处理基类：发送命令，接收该命令的响应并通知监听器。
 * 每个事件编码记住最后发送它的处理对象，服务收到响应时交给它处理。
 */
public abstract class BaseProcess {

	/** 事件编码 ---> 发送该命令的处理对象 */
	private static final Map<String, BaseProcess> senders = new HashMap<String, BaseProcess>();

	protected Context mContext;
	/**
	 * Set by init from the context's application. While it is null, sendCommand reports no
	 * network, and subclasses that build default commands cannot run.
	 */
	protected MyApplication application;
	/**
	 * Holds the last response parsed by parseAndRespond or by CarDoorProcess; parseAndRespond
	 * resets it to null before each parse.
	 */
	protected BaseResponseCmd mResponseCmd;
	/**
	 * A single replaceable listener slot, called ahead of the list below.
	 */
	private OnCommandResponseListener mListener;
	/**
	 * Listeners that stay registered side by side; additions skip duplicates.
	 */
	private final List<OnCommandResponseListener> multiListeners = new ArrayList<OnCommandResponseListener>();

	/**
	 * Returns this so calls can chain, e.g.
	 * getInstance().init(context).processOutputCommand(null).
	 */
	public BaseProcess init(Context context) {
		mContext = context;
		application = (MyApplication) context.getApplicationContext();
		return this;
	}

	public abstract void onAppDestroy();

	/** 收到响应 */
	public abstract void processInputCommand(CommandData cmd);

	/** 发送请求 */
	public abstract void processOutputCommand(CommandData cmd);

	/**
	 * Hook that runs before listeners hear of a timeout; it does nothing by default.
	 */
	public void onProcessTimeOut() {
	}

	/**
	 * 发送命令；无网络或服务未启动时通知监听器
	 */
	public void sendCommand(CommandData cmd) {
		// If any of these three checks fails, the command is neither registered in senders nor
		// sent, and listeners hear onNetWorkNotAvailable instead.
		if (application == null || application.nioService == null || !application.isNetWrokAvailable()) {
			for (OnCommandResponseListener listener : listeners()) {
				listener.onNetWorkNotAvailable();
			}
			return;
		}
		// Registering before sending lets even a quick response find this process. A later send of
		// the same event code by another process replaces the entry, and entries are never
		// removed.
		synchronized (senders) {
			senders.put(cmd.getEventCode(), this);
		}
		// Gives the command the service and a Handler bound to the main looper before the service
		// sends it.
		cmd.prepareSend(application.nioService, new Handler(Looper.getMainLooper()));
		application.nioService.sendCommand(cmd);
	}

	/**
	 * 最后发送该事件编码的处理对象，没有时为 null
	 */
	public static BaseProcess getSender(String eventCode) {
		// Guarded by the same lock as sendCommand, so a lookup always sees a complete put.
		synchronized (senders) {
			return senders.get(eventCode);
		}
	}

	/**
	 * 命令重发后仍超时
	 */
	public void onCommandSendTimeOut(CommandData cmd) {
		// The hook runs first so subclass state is settled before listeners react.
		onProcessTimeOut();
		for (OnCommandResponseListener listener : listeners()) {
			listener.onCommandSendTimeOut(cmd);
		}
	}

	protected void onCmdResponse(CommandData cmd) {
		for (OnCommandResponseListener listener : listeners()) {
			listener.onCmdResponse(cmd);
		}
	}

	/**
	 * 失败的响应解析为 ResponseExceptionCmd
	 */
	protected void parserExceptionJSON(CommandData cmd) {
		try {
			mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), ResponseExceptionCmd.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * code 为 1 时(或 cls 本身带错误信息时)解析为 cls，否则解析为 ResponseExceptionCmd，然后通知监听器
	 */
	protected void parseAndRespond(CommandData cmd, Class<? extends BaseResponseCmd> cls) {
		// Cleared first so an empty or unparsable response cannot forward the previous call's
		// result.
		mResponseCmd = null;
		// A blank or empty line returns without notifying any listener.
		if (cmd.getCommandLine() == null || cmd.getCommandLine().trim().equals("")) {
			return;
		}
		try {
			// The first pass reads only the shared code field: code 1 means success, and 0 or any
			// other value means failure.
			boolean success = GsonUtils.getSingleBean(cmd.getCommandLine(), BaseResponseCmd.class).getCode() == 1;
			// A failure is parsed as cls only when cls is ResponseExceptionCmd or a subtype, so
			// its own error fields get filled. onSuccess still runs only for code 1.
			if (success || ResponseExceptionCmd.class.isAssignableFrom(cls)) {
				mResponseCmd = GsonUtils.getSingleBean(cmd.getCommandLine(), cls);
				if (success) {
					onSuccess(mResponseCmd);
				}
			} else {
				// Other failures become a ResponseExceptionCmd, so listeners still receive an
				// error bean.
				parserExceptionJSON(cmd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Listeners are told whenever a bean was produced, even if onSuccess threw after parsing.
		// A parse exception leaves the bean null, and then nobody is called.
		if (mResponseCmd != null) {
			cmd.setDataBean(mResponseCmd);
			onCmdResponse(cmd);
		}
	}

	/**
	 * 成功响应在通知监听器前的处理(保存状态等)，默认不做事
	 */
	protected void onSuccess(BaseResponseCmd response) {
	}

	/**
	 * 保存登录用户的新状态
	 */
	protected void saveUserStatus(String status) {
		// Requires a logged-in user; a null from getUserInfo throws here.
		UserInfo user = application.getUserInfo();
		user.setStatus(status);
		application.saveUserInfo(user);
	}

	public void setCommandResponseListener(OnCommandResponseListener listener) {
		mListener = listener;
	}

	public void removeCommandResponseListener(OnCommandResponseListener listener) {
		// Clears the slot only if it still holds this listener, so an older registrant cannot
		// remove a newer one.
		if (mListener == listener) {
			mListener = null;
		}
	}

	public void addMultiCommandResponseListener(OnCommandResponseListener listener) {
		if (!multiListeners.contains(listener)) {
			multiListeners.add(listener);
		}
	}

	public void removeMultiCommandResponseListener(OnCommandResponseListener listener) {
		multiListeners.remove(listener);
	}

	private List<OnCommandResponseListener> listeners() {
		// Callbacks iterate a fresh copy, so a listener may remove itself or others mid-callback
		// without disturbing the loop.
		List<OnCommandResponseListener> all = new ArrayList<OnCommandResponseListener>(multiListeners);
		// mListener goes first and is skipped if it is also in the list, so no one is called
		// twice. Slot A with list [B, A] gives [B, A]; slot A with list [B] gives [A, B].
		if (mListener != null && !all.contains(mListener)) {
			all.add(0, mListener);
		}
		return all;
	}
}
