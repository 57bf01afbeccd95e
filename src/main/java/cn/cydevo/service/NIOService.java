/*
 * Keeps one blocking socket to the server on its own thread, reconnects three seconds after any
 * drop, and exchanges newline-terminated UTF-8 JSON. Outgoing commands are stored in waitingCmds
 * under their event code and written in call order by a single writer thread. Each incoming line
 * is parsed on the reader thread, then handed on the main thread to the process that
 * BaseProcess.getSender returns. Timed-out commands wait in timeOutCmds until retryCommand resends
 * them or removeTimeOutCmd drops them.
 */
package cn.cydevo.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.BaseCmd;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.configure.Configure;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.utils.GsonUtils;
import cn.cydevo.utils.MLog;

/**
 * 与服务器的长连接：每条命令一行 JSON，响应按事件编码交给发送它的处理对象。
 * 服务器地址为 Configure.HOSTIP，系统属性 cydevo.host 可以替换它。
 */
public class NIOService extends Service {

	private static final int RECONNECT_DELAY = 3000;

	private MyApplication application;
	private Handler mainHandler;
	/**
	 * A single thread, so writes never interleave and go out in the order sendCommand was called.
	 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	/**
	 * Volatile because the reader, writer and main threads all read it; null means not connected.
	 */
	private volatile SocketChannel channel;
	private volatile boolean destroyed;
	/** 等待响应的命令 */
	private final Map<String, CommandData> waitingCmds = new HashMap<String, CommandData>();
	/** 重发后仍超时的命令 */
	private final List<CommandData> timeOutCmds = new ArrayList<CommandData>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = (MyApplication) getApplication();
		application.nioService = this;
		mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectLoop();
			}
		}, "NIOService").start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Set before the channel is closed, so the connect loop stops instead of reconnecting.
		destroyed = true;
		closeChannel();
		writer.shutdownNow();
		if (application.nioService == this) {
			application.nioService = null;
		}
		super.onDestroy();
	}

	private void connectLoop() {
		String host = System.getProperty("cydevo.host", Configure.HOSTIP);
		while (!destroyed) {
			try {
				SocketChannel ch = SocketChannel.open(new InetSocketAddress(host, Configure.PORT));
				channel = ch;
				MLog.d("NIOService connected " + host);
				notifyConnect(true);
				BufferedReader reader = new BufferedReader(new InputStreamReader(Channels.newInputStream(ch), StandardCharsets.UTF_8));
				String line;
				// readLine blocks until a full line arrives; null means the server closed the
				// stream, and closing the channel from another thread ends the read with an
				// IOException.
				while ((line = reader.readLine()) != null) {
					onLine(line);
				}
			} catch (IOException e) {
				MLog.e("NIOService " + e);
			}
			// Non-null only if this round connected and onDestroy has not closed the channel, so a
			// failed connect attempt does not post a second disconnect.
			if (channel != null) {
				closeChannel();
				notifyConnect(false);
			}
			try {
				Thread.sleep(RECONNECT_DELAY);
			} catch (InterruptedException e) {
				// An interrupt ends the loop for good.
				return;
			}
		}
	}

	private void notifyConnect(final boolean connected) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				application.notifyServiceConnect(connected);
			}
		});
	}

	private void closeChannel() {
		// The field is taken and cleared before closing, so other threads stop using the channel
		// first.
		SocketChannel ch = channel;
		channel = null;
		if (ch != null) {
			try {
				ch.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收到一行响应：找到等待它的命令(没有就新建)，交给发送该事件编码的处理对象
	 */
	private void onLine(final String line) {
		final String eventCode;
		try {
			// Parsed on the reader thread, so a malformed line is dropped without posting
			// anything.
			eventCode = GsonUtils.getSingleBean(line, BaseCmd.class).getEventCode();
		} catch (Exception e) {
			MLog.e("NIOService bad line " + line);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				CommandData cmd;
				synchronized (waitingCmds) {
					cmd = waitingCmds.remove(eventCode);
				}
				// A line that no command waits for still reaches its process, wrapped in a new
				// CommandData that carries its code.
				if (cmd == null) {
					cmd = new CommandData(null);
					cmd.setEventCode(eventCode);
				}
				cmd.setCommandLine(line);
				BaseProcess process = BaseProcess.getSender(eventCode);
				if (process != null) {
					process.processInputCommand(cmd);
				}
			}
		});
	}

	/**
	 * 发送命令，未连接时等计时器超时后重发
	 */
	public void sendCommand(final CommandData cmd) {
		synchronized (waitingCmds) {
			waitingCmds.put(cmd.getEventCode(), cmd);
		}
		final String json = cmd.peekSendJson();
		writer.execute(new Runnable() {
			@Override
			public void run() {
				SocketChannel ch = channel;
				// When not connected the write is skipped, but the command stays in waitingCmds,
				// so a later reply with its code still finds it.
				if (ch == null) {
					MLog.e("NIOService not connected, " + cmd.getEventCode() + " waits");
					return;
				}
				try {
					ByteBuffer buffer = ByteBuffer.wrap((json + "\n").getBytes(StandardCharsets.UTF_8));
					// Loops because a single write may send fewer bytes than remain.
					while (buffer.hasRemaining()) {
						ch.write(buffer);
					}
				} catch (IOException e) {
					MLog.e("NIOService write " + e);
				}
			}
		});
	}

	/**
	 * 命令重发后仍超时：交给发送它的处理对象的监听器
	 */
	public void onCommandSendTimeOut(CommandData cmd) {
		synchronized (timeOutCmds) {
			// contains keeps a command that times out again from being listed twice.
			if (!timeOutCmds.contains(cmd)) {
				timeOutCmds.add(cmd);
			}
		}
		BaseProcess process = BaseProcess.getSender(cmd.getEventCode());
		if (process != null) {
			process.onCommandSendTimeOut(cmd);
		}
	}

	/**
	 * 重发所有超时的命令
	 */
	public void retryCommand() {
		List<CommandData> cmds;
		synchronized (timeOutCmds) {
			// Copied and cleared under the lock, then resent outside it; each resend puts the
			// command back into waitingCmds.
			cmds = new ArrayList<CommandData>(timeOutCmds);
			timeOutCmds.clear();
		}
		for (CommandData cmd : cmds) {
			cmd.resetState();
			sendCommand(cmd);
		}
	}

	public void removeTimeOutCmd(CommandData cmd) {
		synchronized (timeOutCmds) {
			timeOutCmds.remove(cmd);
		}
		synchronized (waitingCmds) {
			waitingCmds.remove(cmd.getEventCode());
		}
	}
}
