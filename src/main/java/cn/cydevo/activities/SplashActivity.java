/*
 * Startup screen that decides when to move on to the next screen. onCreate resets the static gate
 * checkCount, starts the location and NIO services, records the screen width class and registers a
 * connectivity receiver. Moving on happens only through loadMainUI, which calls
 * choseSurfacetByStatus once there is no network or checkCount has reached maxCheckCount. A
 * logged-in user gets one person-info query, started by onResume or onServiceConnected, whichever
 * comes first. Its reply, an optional revival command reply, a send timeout or lost connectivity
 * each end the wait. The 1.5-second fade-in adds one to checkCount when it finishes.
 */
package cn.cydevo.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.configure.UserState;
import cn.cydevo.interfaces.OnServiceConnectListener;
import cn.cydevo.process.GetPersonState2RevivalProcess;
import cn.cydevo.service.MyLocationService;
import cn.cydevo.service.NIOService;
import cn.cydevo.utils.MLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import qhx.phone.R;

public class SplashActivity extends BaseActivity implements OnServiceConnectListener {
	private static final String TAG = SplashActivity.class.getSimpleName();
	private AlphaAnimation alphaAnima;
	private RelativeLayout rl_splash_loading;
	/**
	 * Static, so it is shared across instances and reset in onCreate. Animation end adds 1; the
	 * other paths set it straight to maxCheckCount. Logged out, it starts there, so the first
	 * loadMainUI proceeds. Logged in, animation end gives only 1, and entry waits for the
	 * person-info reply.
	 */
	private static int checkCount = 0;
	private final int maxCheckCount = 2;
	/**
	 * Set by whichever of onResume or onServiceConnected fires first, so queryPersonInfo is sent
	 * at most once per instance.
	 */
	private boolean isQueryingPersonInfo = false;
	private GetPersonState2RevivalProcess getPersonState2RevivalProcess;
	private IntentFilter mFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.isAPPForeground = true;
		application.isJumped = false;
		isQueryingPersonInfo = false;
		mContext = this;
		// 启动定位服务获取经纬度
		Intent intent = new Intent(mContext, MyLocationService.class);
		startService(intent);
		// Must be reset here because the field is static and would otherwise carry a value from an
		// earlier SplashActivity.
		checkCount = 0;
		application.setOnServiceConnectListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_load);
		getPersonState2RevivalProcess = GetPersonState2RevivalProcess.getInstance().init(mContext);
		application.isNeetCheckApk = true;
		application.getUserInfo();
		// A logged-out user needs no person query, so the gate opens at once and the end of the
		// animation is enough to proceed.
		if (!MyApplication.isLoginSuccess) {
			checkCount = maxCheckCount;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyApplication.screenWidth = dm.widthPixels;
		// Example: 1080 px wide gives "1080", 720 gives "720", and exactly 600 gives "480" because
		// the tests are strictly greater than.
		if (MyApplication.screenWidth > 900) {
			MyApplication.screenType = "1080";
		} else if (MyApplication.screenWidth > 600) {
			MyApplication.screenType = "720";
		} else {
			MyApplication.screenType = "480";
		}
		// 启动service.
		startService(new Intent(getApplicationContext(), MyLocationService.class));
		startService(new Intent(getApplicationContext(), NIOService.class));
		initNetReciver();
    }
    
	private void initNetReciver() {
	    // The null check keeps the receiver from being registered twice on one instance; onDestroy
	    // unregisters it.
	    if (mFilter == null) {
	    	mFilter = new IntentFilter();
	    	mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    	mContext.registerReceiver(netReceiver, mFilter);
	    }
    }
    
	
    @Override
	protected void onStart() {
		super.onStart();
		application.isGetedAreaCode = false;
		initProgressDialog();
		initView();
		// The fade-in, and with it the checkCount increment on its end, only runs when the network
		// is up; offline starts are handled in onResume.
		if (application.isNetWrokAvailable()) {
			startAnimation(); // 设置淡入动画并显示界面
		}
	}
    
	@Override
	protected void onRestart() {
		super.onRestart();
		application.isGetedAreaCode = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Needs the NIO service to be bound already; if it is not yet, onServiceConnected sends
		// the query later.
		if (!isQueryingPersonInfo && MyApplication.isLoginSuccess && application.nioService != null) {
			isQueryingPersonInfo = true;
			if (application.isNetWrokAvailable()) {
				queryPersonInfo();
			} else {
				// Offline, the query cannot be sent, so the gate is forced open and the next
				// screen is chosen right away.
				checkCount = maxCheckCount;
				loadMainUI();
			}
		} else {
			// Covers logged-out users and a query already in flight: only a lost network forces
			// entry here.
			if (!application.isNetWrokAvailable()) {
				checkCount = maxCheckCount;
			loadMainUI();
		}
	}
	}

	@Override
	public void onCommandSendTimeOut(CommandData cmd) {
		// A command that times out no longer holds the splash screen; the gate opens and entry
		// proceeds.
		checkCount = maxCheckCount;
		loadMainUI();
		super.onCommandSendTimeOut(cmd);
	}

	@Override
    public void onCmdResponse(CommandData cmd) {
        super.onCmdResponse(cmd);
        // Every loadMainUI call below is posted with runOnUiThread so it runs on the UI thread,
        // whatever thread delivered the response, because it dismisses dialogs and switches
        // screens.
        if (cmd.getEventCode().equals("lazy_person_request_person_info")) {
            if (application.getUserInfo() != null && application.getUserInfo().getStatus() != null) {
            	Log.i("--->",application.getUserInfo().getStatus());
            	// A status needing revival sends one more command and leaves the gate closed until
            	// the full_power_revival reply arrives below.
            	if (UserState.isNeetRevival(application.getUserInfo().getStatus())) {
                    Log.i("isNeetRevival","true");
                    Log.i("isNeetRevival", application.getUserInfo().getStatus());
                    getPersonState2RevivalProcess.setCommandResponseListener(this);
                    getPersonState2RevivalProcess.processOutputCommand(null);
                } else {
                	// Car and park info are cleared only when an order number is present.
                	if (application.getCarInfo() != null && application.getCarInfo().getOrderNo() != null) {
                		application.clearCarInfo();
        				application.clearParkInfo();
                	}
                	checkCount = maxCheckCount;
					((SplashActivity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadMainUI();
						}
					});
                } 
            } else {
                // Without a stored user or status, no revival check is possible and entry
                // proceeds.
                checkCount = maxCheckCount;
				((SplashActivity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadMainUI();
					}
				});
            }
        } else if (cmd.getEventCode().equals("lazy_person_request_full_power_revival")) {
        	// The revival reply opens the gate whatever its content.
        	checkCount = maxCheckCount;
			((SplashActivity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadMainUI();
				}
            });
        }
	}

	@Override
	protected void onAppBackground() {
		super.onAppBackground();
		// Closes the splash screen whenever the app goes to the background.
		finish();
	}

	@Override
	public void doSthNext(int code) {

	}

	/**
	 * 下载进度条初始化
	 */
	protected void initProgressDialog() {
		// It builds a fresh progress dialog on every onStart.
		mProgressDialog = new ProgressDialog(this);// 进度条实例化
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在下载...");
	}

	/**
	 * 界面控件初始化
	 */
	protected void initView() {
		// 首页的根布局，设置这个变量是为了整个层首页的淡入动画效果
		rl_splash_loading = (RelativeLayout) findViewById(R.id.rl_splash_loading);// 初始化首页的根布局
	}

	/**
	 * 设置动画
	 */
	private void startAnimation() {
		// 透明度动画效果
		alphaAnima = new AlphaAnimation(0.3f, 1.0f);// Animation控制透明度的变化
		// Fades from 30% to full opacity over 1500 ms.
		alphaAnima.setDuration(1500); // 动画时间
		alphaAnima.setFillEnabled(true); // 动画结束后是否停留
		alphaAnima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Logged out the count already equals maxCheckCount, so it becomes 3 and passes;
				// logged in it goes 0 to 1 and the person-info reply has to set it to 2.
				checkCount++;
				loadMainUI();
			}
		});
		rl_splash_loading.startAnimation(alphaAnima);
	}

	/**
	 * 根据跳转代码，选取跳转页面
	 */
	private void loadMainUI() {
		MLog.d("-->loadMainUI");
		dismissTipsDialogs();
		// Uses this class's own mobile/Wi-Fi check. Example: online, logged in, animation done
		// gives checkCount 1, which is below 2, so nothing happens yet.
		if (!isNetWrokAvailable() || checkCount >= maxCheckCount) {
			MLog.d("-->choseSurfacetByStatus");
			choseSurfacetByStatus();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key exits the app; repeat events from holding the key
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			application.exitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onServiceConnected() {
	    if (!isQueryingPersonInfo && MyApplication.isLoginSuccess) {
			isQueryingPersonInfo = true;
			queryPersonInfo();
		}
		// The listener is removed after the first connection, so later reconnects do not send
		// another query.
		application.removeOnServiceConnectListener(this);
	}

	@Override
	public void onServiceDisConnected() {

	}

	/**
	 * 判断是否有网
	 * 
	 * @return
	 */
	private boolean isNetWrokAvailable() {
		// 获得网络连接服务
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Only mobile and Wi-Fi connections count; any other connected network type is treated as
		// offline.
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (info != null && info.isConnected()) || (wifiinfo != null && wifiinfo.isConnected());
	}
	
	/**
	 * Returns the SHA-1 of the first signing certificate as uppercase hex pairs, each followed by
	 * a colon, e.g. byte 0x0A gives "0A:". The 20-byte digest gives 60 characters ending in ":".
	 * It returns null if the package or algorithm lookup fails.
	 */
	public static String sHA1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
			context.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
			String appendString = Integer.toHexString(0xFF & publicKey[i])
			.toUpperCase(Locale.US);
			if (appendString.length() == 1)
			hexString.append("0");
			hexString.append(appendString);
			hexString.append(":");
			}
			String result = hexString.toString();
			return result;
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			}
		return null; 
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initNetReciver.
        mContext.unregisterReceiver(netReceiver);
    }
	
    //网络状态变化的广播接收器
  	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
  		
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			if ( intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ) {
  				// A connectivity change re-runs the gate; if the network has just been lost, the
  				// offline branch of loadMainUI moves on at once.
  				loadMainUI();
  			}
  		}
  	};

}
