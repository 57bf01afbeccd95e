/*
 * Shows the user's reserved car on a map, along with its plate, brand, battery and range, and lets
 * the user open or close the car's doors, cancel the order, or move on to the home screen. Shared
 * process instances are initialised in onCreate, take this activity as listener in onStart and
 * drop it in onStop. Their replies come back through onCmdResponse, processDoorSuccess and
 * processDoorFaild, which refresh views, show dialogs or switch screens. Car, user, park,
 * coordinate and city data are all read from the shared application object. EventBus registration
 * spans onResume to onPause, so location and city events are handled only while the screen is in
 * front.
 */
package cn.cydevo.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.event.CityChangedEvent;
import cn.cydevo.bean.event.LocationDestroyEvent;
import cn.cydevo.bean.event.LocationEvent;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseCancleOrderCarCmd;
import cn.cydevo.bean.in.ResponseOpenDoorCmd;
import cn.cydevo.bean.in.ResponseOrderCarByModelsCmd;
import cn.cydevo.bean.out.ResquestCancleOrderCarCmd;
import cn.cydevo.configure.UserState;
import cn.cydevo.interfaces.OnCarDoorProcessListener;
import cn.cydevo.process.CancelOrderCarProcess;
import cn.cydevo.process.CloseDoorProcess;
import cn.cydevo.process.GetFreeParkPointListProcess;
import cn.cydevo.process.GetPersonInfoProcess;
import cn.cydevo.process.OpenDoorProcess;
import cn.cydevo.process.OrderCarByModelsProcess;
import cn.cydevo.service.MyLocationService;
import cn.cydevo.utils.BuilderUtil;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.ToastUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import de.greenrobot.event.EventBus;

import qhx.phone.R;

/**
 * Acts as the command-response listener, the door-process listener and the drawer listener, so
 * every callback below lands on this instance.
 */
public class GetCarInParkActivity extends BaseActivity implements View.OnClickListener, OnCarDoorProcessListener, SlidingDrawer.OnDrawerOpenListener,
		SlidingDrawer.OnDrawerCloseListener {

	private OrderCarByModelsProcess orderCarModelsProcess;
	private CancelOrderCarProcess mCancelOrderCarProcess;
	/**
	 * Compared against 1 in onCmdResponse before a successful open-door response sends the user to
	 * the home screen.
	 */
	int count = 1;
	private GetFreeParkPointListProcess mGetFreeParkPointListProcess;
	/**
	 * Taken from the default adapter in onCreate, and fetched again in openBluetooth if it is
	 * still null.
	 */
	private BluetoothAdapter mBluetoothAdapter = null;
	private CloseDoorProcess closeDoorProcess;
	private OpenDoorProcess openDoorProcess;
	private GetPersonInfoProcess getPersonInfoProcess;

	private MapView mapView;
	private Button ibtn_openCarDoor;
	private Button ibtn_closeCarDoor;
	private Button btn_cacelOrder;
	private Button ibtn_receive_car;
	private TextView tv_order_car_brand_info;
	private TextView tv_order_car_lpn;
	private TextView carlist_cost4time;
	private TextView carlist_cost4km;
	private TextView tv_ordercar_mileage;
	private TextView tv_ordercar_electricity;
	private SlidingDrawer layout_car_contrl_slidingdrawer;
	private ImageView handleView;
	private ImageView iv_electricity_tips;
	/**
	 * Holds the failed cancel response so that the runnable posted in onCmdResponse can read its
	 * message on the UI thread.
	 */
	private ResponseCancleOrderCarCmd mResponseExceptionCmd;
	private TextView tv_actionbar_popwindow;
	private AMap aMap;
	/**
	 * Car position, set only by setParkMarker; flushViews centres the camera on it only after it
	 * is non-null.
	 */
	private LatLng mLatLng;
	/**
	 * User position, rebuilt from application.latitude and application.longitude each time initMap
	 * or setParkMarker runs.
	 */
	private LatLng mLatLng_user;
	/**
	 * Set by doSthNext when the user asks to resync the account, and cleared on each onResume;
	 * onCmdResponse uses it to pick which message to show.
	 */
	private boolean isStateError = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fragment_getcar);
		// Each process is a shared instance initialised with this context; listeners are attached
		// in onStart, and the person-info process also gets one right here.
		orderCarModelsProcess = (OrderCarByModelsProcess) OrderCarByModelsProcess.getInstance().init(mContext);
		mCancelOrderCarProcess = (CancelOrderCarProcess) CancelOrderCarProcess.getInstance().init(mContext);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mGetFreeParkPointListProcess = (GetFreeParkPointListProcess) GetFreeParkPointListProcess.getInstance().init(mContext);
		openDoorProcess = (OpenDoorProcess) OpenDoorProcess.getInstance().init(mContext);
		closeDoorProcess = (CloseDoorProcess) CloseDoorProcess.getInstance().init(mContext);
		getPersonInfoProcess = GetPersonInfoProcess.getInstance().init(mContext);
		getPersonInfoProcess.setCommandResponseListener(this);
		// initView must run before initLisetner because the click listeners are set on the buttons
		// that initView finds.
		initView(savedInstanceState);
		initLisetner();
	}

	@Override
	public void onBackPressed() {
		// Back press is routed to exitapplication instead of the default finish.
		exitapplication();
	}

	/**
	 * 初始化视图控件
	 */
	private void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.return_park_car_map_think);
		// MapView needs the saved state forwarded here, and its onResume, onPause,
		// onSaveInstanceState and onDestroy are forwarded in the matching lifecycle methods below.
		mapView.onCreate(savedInstanceState);

		ibtn_openCarDoor = (Button) findViewById(R.id.ibtn_openCarDoor);
		ibtn_closeCarDoor = (Button) findViewById(R.id.ibtn_closeCarDoor);
		btn_cacelOrder = (Button) findViewById(R.id.btn_cacelOrder);
		ibtn_receive_car = (Button) findViewById(R.id.ibtn_receive_car);
		tv_order_car_brand_info = (TextView) findViewById(R.id.tv_order_car_brand_info);
		tv_order_car_lpn = (TextView) findViewById(R.id.tv_order_car_lpn);
		carlist_cost4time = (TextView) findViewById(R.id.carlist_cost4time);
		carlist_cost4km = (TextView) findViewById(R.id.carlist_cost4km);
		tv_ordercar_mileage = (TextView) findViewById(R.id.tv_ordercar_mileage);
		tv_ordercar_electricity = (TextView) findViewById(R.id.tv_ordercar_electricity);
		layout_car_contrl_slidingdrawer = (SlidingDrawer) findViewById(R.id.layout_car_contrl_slidingdrawer);
		// The arrow image is looked up inside the drawer's handle; the drawer callbacks at the end
		// swap its icon.
		handleView = (ImageView) layout_car_contrl_slidingdrawer.getHandle().findViewById(R.id.iv_handle_btn);
		iv_electricity_tips = (ImageView) findViewById(R.id.iv_electricity_tips);
		tv_actionbar_popwindow = (TextView) findViewById(R.id.tv_actionbar_popwindow);
		layout_car_contrl_slidingdrawer.setOnDrawerOpenListener(this);
		layout_car_contrl_slidingdrawer.setOnDrawerCloseListener(this);
	}

	/**
	 * EventBus delivers onEvent on the posting thread, which is why refreshCity posts its text
	 * update through uiHandler.
	 */
	public void onEvent(CityChangedEvent event) {
		refreshCity();
		MLog.d("--CityChangedEvent--");
	}

	/**
	 * 初始化监听器
	 */
	private void initLisetner() {
		btn_cacelOrder.setOnClickListener(this);
		ibtn_openCarDoor.setOnClickListener(this);
		ibtn_closeCarDoor.setOnClickListener(this);
		ibtn_receive_car.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_closeCarDoor:
			showTipsDialogs("关闭车门", "车门关闭中,请稍等...");
			// Both door buttons first show a waiting dialog, which processDoorSuccess or
			// processDoorFaild then dismisses.
			closeDoorProcess.processOutputCommand(null);
			break;
		case R.id.ibtn_receive_car:
			// The receive-car button just moves on to the home screen without sending any command.
			activityUtil.jumpTo(MainHomeActivity.class);
			break;
		case R.id.ibtn_openCarDoor:
			showTipsDialogs("打开车门", "正在连接车辆,请稍等...");
			// In test state the door is opened through testGetCar instead of the regular output
			// command.
			if (MyApplication.isInTestState) {
				openDoorProcess.testGetCar();
			} else {
				openDoorProcess.processOutputCommand(null);
			}
			break;
		case R.id.btn_cacelOrder:
			showTipsDialogs("提示", "正在取消订单。。。");
			sendDataCancelOrder();
			break;
		default:
			break;
		}

	}

	// 取消订单请求
	public void sendDataCancelOrder() {
		// Missing car or user info is sent as null, and the server's refusal is shown. The request
		// goes out through the shared data object.
		ResquestCancleOrderCarCmd mResquestCancleOrderCarCmd = new ResquestCancleOrderCarCmd(application.getCarInfo() == null ? null : application.getCarInfo().getOrderNo(),
				application.getUserInfo() == null ? null : application.getUserInfo().getEquipmentId());
		data.setDataBean(mResquestCancleOrderCarCmd);
		mCancelOrderCarProcess.processOutputCommand(data);
	}

	/**
	 * 刷新视图
	 */
	private void flushViews() {
		// While no car info is stored, nothing here is changed and the views keep their layout
		// contents.
		if (application.getCarInfo() != null) {
			tv_order_car_lpn.setText(application.getCarInfo().getLpn());
			tv_order_car_brand_info.setText(application.getCarInfo().getCarBrand());
			iv_electricity_tips.setImageResource(R.drawable.electricity_level);
			// The battery value, cast to int, becomes the drawable level that picks which image of
			// electricity_level is drawn.
			iv_electricity_tips.setImageLevel((int) application.getCarInfo().getBatteryResidual());
			tv_ordercar_electricity.setText(application.getCarInfo().getBatteryResidual() + "%");
			tv_ordercar_mileage.setText("续航里程:" + application.getCarInfo().getMileage() + "公里");
			// onStart runs before onResume, so initMap first centres on the user and sets mLatLng
			// via setParkMarker; this call then re-centres on the car at zoom 15.
			if (mLatLng != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
				setParkMarker();
			}
			// Opening the drawer fires onDrawerOpened, which turns the handle arrow down.
			if (!layout_car_contrl_slidingdrawer.isOpened()) {
				layout_car_contrl_slidingdrawer.open();
			}
		}

	}

	/**
	 * 根据状态刷新buttons的显示和隐藏状态
	 */
	private void flushButtons() {
		// Any waiting dialog is closed first, because this is also called after a door success.
		dismissTipsDialogs();
		// Status "ordered" shows cancel and hides receive, and "useCar" does the reverse. Any
		// other status leaves both buttons as they were, while a missing user or status falls back
		// to the ordered layout.
		if (application.getUserInfo() != null && application.getUserInfo().getStatus() != null) {
			if (application.getUserInfo().getStatus().equals("ordered")) {
				btn_cacelOrder.setVisibility(View.VISIBLE);
				ibtn_receive_car.setVisibility(View.GONE);
			} else if (application.getUserInfo().getStatus().equals("useCar")) {
				btn_cacelOrder.setVisibility(View.GONE);
				ibtn_receive_car.setVisibility(View.VISIBLE);
			}
		} else {
			btn_cacelOrder.setVisibility(View.VISIBLE);
			ibtn_receive_car.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the resync flag, so the next person-info reply is read as a timeout unless the
		// user asks to resync again.
		isStateError = false;
		flushViews();
		flushButtons();
		mapView.onResume();
		// The person-info reply is handled in onCmdResponse and may send the user back to the home
		// screen.
		queryPersonInfo();
		// Paired with the unregister in onPause.
		EventBus.getDefault().register(this);
		refreshCity();

	}

	@Override
	public void onStart() {
		// Listeners are attached before super.onStart and removed by the matching six calls in
		// onStop.
		orderCarModelsProcess.setCommandResponseListener(this);
		mCancelOrderCarProcess.setCommandResponseListener(this);
		mGetFreeParkPointListProcess.setCommandResponseListener(this);
		openDoorProcess.setOnCarDoorProcessListener(this);
		closeDoorProcess.setOnCarDoorProcessListener(this);
		getPersonInfoProcess.setCommandResponseListener(this);
		openBluetooth();
		// initMap runs on every start, but the map is fetched and styled only the first time.
		initMap();
		super.onStart();
	}

	@Override
	public void onStop() {
		orderCarModelsProcess.removeCommandResponseListener(this);
		mCancelOrderCarProcess.removeCommandResponseListener(this);
		mGetFreeParkPointListProcess.removeCommandResponseListener(this);
		openDoorProcess.removeOnCarDoorProcessListener(this);
		closeDoorProcess.removeOnCarDoorProcessListener(this);
		getPersonInfoProcess.removeCommandResponseListener(this);
		super.onStop();
	}

	/**
	 * 开启蓝牙
	 */
	private void openBluetooth() {
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// Bluetooth is switched on only when it is currently off.
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		// The dialog is dismissed before the null check, so even an empty reply closes it.
		dismissTipsDialogs();
		if (cmd == null || cmd.getDataBean() == null) {
			return;
		}
		// The cast assumes every reply bean extends BaseResponseCmd.
		BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
		// Only person-info responses reach this branch, and only when UserState.isNeetRevival is
		// false for the current status, or there is no user. The wording depends on isStateError:
		// true means the user asked for a resync, so success is reported; otherwise the order is
		// treated as cancelled for timeout. Either way the screen returns to MainHomeActivity.
		if (cmd.getEventCode().equals("lazy_person_request_person_info")
				&& !UserState.isNeetRevival(application.getUserInfo() == null ? null : application.getUserInfo().getStatus())) {
			if (isStateError) {
				showTipsDialogs("提示", "帐号数据同步成功!");
			} else {
				showTipsDialogs("提示", "订单因超时被取消,请重新约车");
			}
			activityUtil.jumpBackTo(MainHomeActivity.class);// 订单超时被取消处理
		} else if (response.getCode() == 1) {
			// 约车成功
			if (cmd.getDataBean() instanceof ResponseOrderCarByModelsCmd
					&& cmd.getEventCode().equals("lazy_person_request_car_by_models")) {
				// Views are touched only on the UI thread, so the refresh is posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						flushViews();
					}
				});
			}
			// 取消订单成功
			else if (cmd.getDataBean() instanceof ResponseCancleOrderCarCmd
					&& cmd.getEventCode().equals("lazy_person_request_cancel_order_car")) {
				// A successful cancel leaves this screen for the home screen.
				activityUtil.jumpTo(MainHomeActivity.class);

			}

			else if (count > 1 && cmd.getDataBean() instanceof ResponseOpenDoorCmd
					&& cmd.getEventCode().equals("lazy_person_request_open_door")) {
				activityUtil.jumpTo(MainHomeActivity.class);
			}
		} else if (cmd.getEventCode().equals("lazy_person_request_cancel_order_car")) {
			// Only failed replies to the cancel event are handled here; their message, if
			// non-empty, is shown in a dialog. Failed replies to any other event are ignored.
			mResponseExceptionCmd = (ResponseCancleOrderCarCmd) response;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mResponseExceptionCmd.getMsg() != null && mResponseExceptionCmd.getMsg().length() > 0) {
						showBuider(mResponseExceptionCmd.getMsg());
					}
				}
			});
		}

	}

	@Override
	public void doSthNext(int code) {
		switch (code) {
		// The same code is passed to the resync dialog in processDoorFaild; this case flags the
		// resync and queries person info again.
		case 39321:
			isStateError = true;
			queryPersonInfo();
			break;

		default:
			break;
		}
	}

	@Override
	public void processDoorSuccess(int type) {
		dismissTipsDialogs();
		switch (type) {
		// Judging by their messages, type 123 is the open-door result and type 321 the close-door
		// result.
		case 123:
			MLog.d("----->回到主界面信息展示");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// After a door opens, the buttons are recomputed from the user status.
					flushButtons();
					BuilderUtil.showOK(mContext, "温馨提示", "打开车门成功，上车请先开ACC电源！");
				}
			});
			break;
		case 321:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BuilderUtil.showOK(mContext, "温馨提示", "关闭车门成功！");
				}
			});
			break;
		}

	}

	@Override
	public void processDoorFaild(int type, int errorType) {
		// All failure handling, including dismissing the dialog, runs on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissTipsDialogs();
				switch (type) {
				case 123:
					MLog.d("----->on car message showing!");
					switch (errorType) {
					// Codes 11 and 88 both report a network failure, and only 11 also asks the
					// user to turn on mobile data.
					case 11:
						BuilderUtil.showOK(mContext, "温馨提示", "网络连接失败,请打开手机网络!");
						break;
					case 22:
						BuilderUtil.showOK(mContext, "温馨提示", "蓝牙连接失败");
						break;
					case 88:
						BuilderUtil.showOK(mContext, "温馨提示", "网络连接失败");
						break;
					case 77:
						BuilderUtil.showOK(mContext, "温馨提示", "请拔掉充电桩！");
						break;
					case 33:
						// Code 33 asks whether to resync the account and passes code 39321, which
						// doSthNext handles.
						showBuider("温馨提示", "用户帐号异常,是否重新同步帐号信息", 0, 39321);
						break;

					default:
						BuilderUtil.showOK(mContext, "温馨提示", "打开车门失败，请重试！");
						break;
					}
					break;
				case 321:
					switch (errorType) {
					case 22:
						BuilderUtil.showOK(mContext, "温馨提示", "蓝牙连接失败");
						break;
					case 44:
						BuilderUtil.showOK(mContext, "温馨提示", "请关掉ACC电源！");
						break;
					case 55:
						BuilderUtil.showOK(mContext, "温馨提示", "请拉起手刹！");
						break;
					case 66:
						BuilderUtil.showOK(mContext, "温馨提示", "请关掉车门！");
						break;
					default:
						// Close failures not listed above get a toast instead of a dialog.
						ToastUtils.show(mContext, "关闭车门失败，请重试！");
						break;
					}
					break;
				default:
					break;
				}
			}
		});

	}

	private void initMap() {
		// The map is fetched and styled once; later starts reuse it.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// The stored coordinates are parsed with Double.valueOf, which throws
		// NumberFormatException on text that is not a number.
		mLatLng_user = new LatLng(Double.valueOf(application.latitude), Double.valueOf(application.longitude));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng_user, 15));
		setParkMarker();

	}

	private void setParkMarker() {
		MLog.d("review mapview----------------------------->");
		// Markers are redrawn only when car info with a longitude exists; otherwise the map keeps
		// whatever it already shows.
		if (application.getCarInfo() != null && application.getCarInfo().getLongitude() != null) {
			mLatLng = new LatLng(Double.valueOf(application.getCarInfo().getLatitude()), Double.valueOf(application.getCarInfo().getLongitude()));
			mLatLng_user = new LatLng(Double.valueOf(application.latitude), Double.valueOf(application.longitude));
			// Clearing first means each call leaves exactly two markers, one for the car and one
			// for the user.
			aMap.clear();
			// With no park info the car marker's snippet stays empty.
			String parkAddress = "";
			if (application.getParkInfo() != null) {
				parkAddress = application.getParkInfo().getAddress();
			}
			// An anchor of 0.5, 0.5 centres the icon on the coordinate.
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(mLatLng).title("车辆位置")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_location_mark)).snippet(parkAddress).draggable(true)
					.period(10));
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(mLatLng_user).title("我的位置")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).snippet("").draggable(true).period(10));
		}

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Zoom buttons are hidden, while the locate button stays enabled.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 接收位置发生变化的事件
	 */
	public void onEventMainThread(LocationEvent event) {
		// Runs on the main thread, so every location update redraws both markers directly.
		setParkMarker();
		MLog.d("refresh   eventbus ---------------------->eventbus");
	}

	public void onEventMainThread(LocationDestroyEvent event) {
		// When the location service reports it was destroyed, it is started again and the user is
		// told.
		startService(new Intent(getBaseContext(), MyLocationService.class)); // 启动位置更新服务
		ToastUtils.show(mContext, "重新开启定位服务！");
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Unregistering here means city and location events are not handled while the screen is
		// paused.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDrawerOpened() {
		// The arrow points down while the drawer is open and up when it is closed.
		handleView.setImageResource(R.drawable.arrow_down);
	}

	@Override
	public void onDrawerClosed() {
		handleView.setImageResource(R.drawable.arrow_up);
	}

	/**
	 * 刷新当前城市显示
	 */
	private void refreshCity() {
		MLog.d("--------------------------------->");
		// Drops the last character of the current city, so "北京市" becomes "北京"; a one-character
		// name is kept as is, and a null or empty name becomes "".
		if (application.addressNowCity != null && application.addressNowCity.length() > 1) {
			application.addressChooseCity = application.addressNowCity.substring(0, application.addressNowCity.length() - 1);
		} else if (application.addressNowCity != null && application.addressNowCity.length() == 1) {
			application.addressChooseCity = application.addressNowCity;
		} else {
			application.addressChooseCity = "";
		}

		// Posted through uiHandler because this can run on an EventBus posting thread.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				tv_actionbar_popwindow.setText(application.addressChooseCity);
			}
		});

	}

}
