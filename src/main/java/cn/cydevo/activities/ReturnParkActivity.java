/*
 * Shows the parking lot where the rented car should be returned on an AMap map, and sends the
 * return or cancel-return requests. onStart centres the map on the user and draws markers.
 * onResume then registers for EventBus location events, starts MyLocationService, opens the drawer
 * and, once park coordinates are known, recentres on the park and fills in its distance, name and
 * address. The return button first asks CloseDoorProcess to close the doors; its success callback
 * then sends the return request, while the test button sends it directly. Replies arrive in
 * onCmdResponse, which opens ShowCarCostActivity or goes back to GetCarInParkActivity on success
 * and shows dialogs on failure.
 */
package cn.cydevo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.event.LocationDestroyEvent;
import cn.cydevo.bean.event.LocationEvent;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseCancleReturnCarInParkCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.ResponseReturnCarBillingInfoCmd;
import cn.cydevo.interfaces.OnCarDoorProcessListener;
import cn.cydevo.process.CancelReturnCar2ParkProcess;
import cn.cydevo.process.CheckParkPointProcess;
import cn.cydevo.process.CloseDoorProcess;
import cn.cydevo.process.OpenDoorProcess;
import cn.cydevo.process.ReturnCar2ParkPointProcess;
import cn.cydevo.service.MyLocationService;
import cn.cydevo.utils.BuilderUtil;
import cn.cydevo.utils.DistanceUtils;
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
 * 归还车辆界面
 */
public class ReturnParkActivity extends BaseActivity implements View.OnClickListener,OnCarDoorProcessListener,SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {

	// 取消还车
	private CancelReturnCar2ParkProcess mCancelReturnCar2ParkProcess;
	private CheckParkPointProcess mCheckParkPointProcess;
	
	// 归车处理
	private ReturnCar2ParkPointProcess mReturnCar2ParkPointProcess;
	/**
	 * Door processes report to processDoorSuccess and processDoorFaild through
	 * OnCarDoorProcessListener, not to onCmdResponse.
	 */
	private OpenDoorProcess openDoorProcess;
	private CloseDoorProcess closeDoorProcess;
	// UI
	private Button ibtn_parkreturncar_return_car;
	private  Button btn_cancle_return_car;
	/**
	 * Shown only while MyApplication.isInTestState is set, which is checked on every onResume; it
	 * sends the return request without closing the doors first.
	 */
	private Button btn_return_car_test;
	
	private ResponseReturnCarBillingInfoCmd mResponseReturnCarBillingInfoCmd;
	/**
	 * Kept as a field rather than a local so the Runnables posted from onCmdResponse can read it;
	 * each failure reply replaces it.
	 */
	private ResponseExceptionCmd mResponseExceptionCmd;
	
	private MapView mapView;
	private AMap aMap;
	// 停车场坐标
	private LatLng mLatLng;
	// 中心位置坐标
	private LatLng mLatLng_user;
	
	private TextView tv_park_point_instance;
	private TextView tv_park_name,tv_park_address;
	
	private SlidingDrawer layout_car_contrl_slidingdrawer;
	private ImageView handleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_returncar);
		
		// getInstance() gives a shared process object and the result of init is cast back to the
		// process type; setting this activity as listener routes the replies for these requests to
		// its onCmdResponse.
		mCancelReturnCar2ParkProcess=(CancelReturnCar2ParkProcess) CancelReturnCar2ParkProcess.getInstance().init(mContext);
		mCancelReturnCar2ParkProcess.setCommandResponseListener(this);
		
		mCheckParkPointProcess=(CheckParkPointProcess) CheckParkPointProcess.getInstance().init(mContext);
		mCheckParkPointProcess.setCommandResponseListener(this);
		
		mReturnCar2ParkPointProcess=(ReturnCar2ParkPointProcess) ReturnCar2ParkPointProcess.getInstance().init(mContext);
		mReturnCar2ParkPointProcess.setCommandResponseListener(this);
		
		openDoorProcess =(OpenDoorProcess) OpenDoorProcess.getInstance().init(mContext);
		openDoorProcess.setOnCarDoorProcessListener(this);
		
		closeDoorProcess=(CloseDoorProcess) CloseDoorProcess.getInstance().init(mContext);
		closeDoorProcess.setOnCarDoorProcessListener(this);
		
		mResponseReturnCarBillingInfoCmd=new ResponseReturnCarBillingInfoCmd();
		initViews(savedInstanceState);
		initListenr();
	}
	
	/**
	 * Fills the park panel from application.getParkInfo(). When setParkMarker has already parsed
	 * the park coordinates into mLatLng, it also moves the camera to the park at zoom 15 and
	 * redraws both markers. With no park info nothing changes.
	 */
	private  void initData()
	{
		
		if(application.getParkInfo()!=null)
		{
			// DistanceUtils.distance takes longitude before latitude for both points, while LatLng
			// elsewhere takes latitude first. Keep each call's own order.
			String distance = DistanceUtils.distance(application.getParkInfo().getLongitude(),application.getParkInfo().getLatitude(), application.longitude, application.latitude);
			tv_park_point_instance.setText(distance);
			tv_park_name.setText(application.getParkInfo().getParkName());
			tv_park_address.setText(application.getParkInfo().getAddress());
			if(mLatLng!=null)
			{
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
				setParkMarker();
			}
		}

	}
	@Override
	public void onBackPressed() {
		// Back does not just finish this screen; it calls exitapplication() from BaseActivity.
		exitapplication();
	}

	/*###############################################################################
	 * 初始化view并赋值相关
	 ###############################################################################*/
	private void initViews(Bundle savedInstanceState) {
		// MAP
		mapView = (MapView) findViewById(R.id.return_park_car_map_think);
		// MapView needs its host's lifecycle calls forwarded; this one pairs with the onResume,
		// onPause, onSaveInstanceState and onDestroy forwards below.
		mapView.onCreate(savedInstanceState);
		ibtn_parkreturncar_return_car=(Button) findViewById(R.id.ibtn_parkreturncar_return_car);
		btn_cancle_return_car=(Button) findViewById(R.id.btn_cancle_return_car);
		btn_return_car_test=(Button) findViewById(R.id.btn_return_car_test);
		// TEXTVIEW 
		tv_park_point_instance=(TextView) findViewById(R.id.tv_park_point_instance);
		tv_park_name=(TextView) findViewById(R.id.tv_park_name);
		tv_park_address=(TextView) findViewById(R.id.tv_park_address);
		
		// 滑动抽屉
		layout_car_contrl_slidingdrawer=(SlidingDrawer) findViewById(R.id.layout_car_contrl_slidingdrawer);
		// The arrow image lives inside the drawer handle, so it is looked up from the handle view;
		// the drawer open/close callbacks swap its icon.
		handleView = (ImageView) layout_car_contrl_slidingdrawer.getHandle().findViewById(R.id.iv_handle_btn);
		layout_car_contrl_slidingdrawer.setOnDrawerCloseListener(this);
		layout_car_contrl_slidingdrawer.setOnDrawerOpenListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The EventBus registration that follows is undone in onPause, so location events only
		// arrive while this screen is in the foreground.
		mapView.onResume();
		// 註冊Evenbus
		EventBus.getDefault().register(this); // 註冊EventBus事件
		// 开启地图定位
		startService(new Intent(getBaseContext(),MyLocationService.class));
		if (MyApplication.isInTestState) {
			btn_return_car_test.setVisibility(View.VISIBLE);
		} else {
			btn_return_car_test.setVisibility(View.GONE);
		}
		// The drawer is reopened on every resume so the park panel is visible.
		if(!layout_car_contrl_slidingdrawer.isOpened())
		{
			layout_car_contrl_slidingdrawer.open();
		}
		// Runs after initMap, which onStart calls, so the camera first centred on the user moves
		// to the park once its coordinates have been parsed.
		initData();
		
	}

	@Override
	public void onStart() {
		// initMap runs before super.onStart and before onResume, so mLatLng may already be set
		// when initData checks it.
		initMap();
		super.onStart();
	}

	/*###############################################################################
	 * 初始化监听器
	 ###############################################################################*/
	private void initListenr() {
		ibtn_parkreturncar_return_car.setOnClickListener(this);
		btn_cancle_return_car.setOnClickListener(this);
		btn_return_car_test.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			// 归还车辆（先关闭车门）
			case R.id.ibtn_parkreturncar_return_car:
				// Returning takes two steps: the door-close request goes out first, and only
				// processDoorSuccess with type 321 sends the return request.
				showTipsDialogs("温馨提示","正在检查车辆状态！");
				closeDoorProcess.processOutputCommand(null);
				break;
			
			// 取消归还车辆
			case R.id.btn_cancle_return_car:
				showTipsDialogs("提示！","正在取消还车中。。。");
				cancelReturnInPark();
				break;
	
			// 归车TEST
			case R.id.btn_return_car_test:
				showTipsDialogs("提示！","正在还车。。。");
				returnCar2ParkPoint();
				break;
	
			default:
				break;
		}
	}

	private void returnCar2ParkPoint() {
		mReturnCar2ParkPointProcess.processOutputCommand(null);
	}

	private void cancelReturnInPark() {
		mCancelReturnCar2ParkProcess.processOutputCommand(null);
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		// Every reply, success or failure, clears the progress dialog before it is handled.
		dismissTipsDialogs();
		super.onCmdResponse(cmd);
		if (cmd != null && cmd.getDataBean() != null) {
			BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
			// Code 1 is the success path; each reply is matched by both its bean class and its
			// event code, so one listener serves both the return and the cancel process.
			if (response.getCode() == 1) {
				// 还车响应
				if (cmd.getDataBean() instanceof ResponseReturnCarBillingInfoCmd
						&& cmd.getEventCode().equals(
								"lazy_person_request_return_ordered_car_to_park")) {
					activityUtil.jumpTo(ShowCarCostActivity.class);
					
					application.closeBlueTooth();
				}
				
				// 取消还车
				if(cmd.getDataBean() instanceof ResponseCancleReturnCarInParkCmd && cmd.getEventCode().equals("lazy_person_request_cancel_return_ordered_car_to_park"))
				{
					MLog.d("cancel return car!");
					activityUtil.jumpBackTo(GetCarInParkActivity.class);
				}
				
			} else {

				// 还车响应错误
				if (cmd.getEventCode().equals("lazy_person_request_return_ordered_car_to_park")) {
					// On failure the bean is cast to ResponseExceptionCmd; UI work is posted with
					// runOnUiThread so it runs on the main thread whatever thread delivers the
					// reply.
					mResponseExceptionCmd = (ResponseExceptionCmd) cmd.getDataBean();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// A message containing the duplicate-submission text is treated as a
							// return that already went through: the user's status is set to
							// "ready" and saved, and the cost screen opens as on success.
							if (mResponseExceptionCmd.getMsg()
									.contains("请不要重复提交")) {
								application.getUserInfo().setStatus("ready");
								application.saveUserInfo(application.getUserInfo());
								activityUtil.jumpTo(ShowCarCostActivity.class);
							} else {
								BuilderUtil.showOK(mContext,"提示" ,mResponseExceptionCmd
										.getMsg());
							}
						}
					});
				}

				// 取消还车失败
				if (cmd.getEventCode().equals("lazy_person_request_cancel_return_ordered_car_to_park")) {

					mResponseExceptionCmd = (ResponseExceptionCmd) cmd.getDataBean();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showBuider("取消还车失败！");
						}
					});
				}
				
			}
		}

	}

	@Override
	public void doSthNext(int code) {
		
	}


	// 车门操作成功响应
	@Override
	public void processDoorSuccess(int type) {
		// Only type 321 continues: the tips dialog is swapped for a returning notice on the UI
		// thread, then the return request is sent and its reply arrives in onCmdResponse.
		dismissTipsDialogs();
		switch (type) {
		// 关门成功后归还车辆
		case 321:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showTipsDialogs("温馨提示","正在归还车辆！");	
					
				}
			});
			returnCar2ParkPoint();
			break;
		default:
			break;
		}
	}

	// 车门开/关门错误
	@Override
	public void processDoorFaild(int type,int errorType) {
		
		// All failure handling runs on the UI thread because it shows dialogs; type and errorType
		// are captured by the Runnable.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissTipsDialogs();
		switch (type) {
		// 关门失败
		case 321:
			// Each known error code maps to its own instruction (ACC power, handbrake, doors,
			// Bluetooth), and any other code gets a generic retry toast; for types other than 321
			// only the dialog is dismissed.
			switch(errorType)
			{
			case 44: BuilderUtil.showOK(mContext, "温馨提示", "请关掉ACC电源！"); break;
			case 55:BuilderUtil.showOK(mContext, "温馨提示", "请拉起手刹！");break;
			case 66:BuilderUtil.showOK(mContext, "温馨提示", "请关掉车门！");break;
			case 22:BuilderUtil.showOK(mContext, "温馨提示", "蓝牙连接失败");break;
			default:ToastUtils.show(mContext, "关闭车门失败，请重试！");break;
			}
			break;
		default:
			break;
		}
			}
		});
	}

	

	/**
	 * aMap is fetched and styled only once per activity instance, while the camera move and marker
	 * redraw run on every onStart.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		mLatLng_user = new LatLng(Double.valueOf(application.latitude),Double.valueOf(application.longitude));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng_user, 15));
		setParkMarker();

	}

	// 设置UI
	private void setUpMap() {

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		// Alpha 100 out of 255 gives a semi-transparent blue accuracy circle.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);
	}

	private void setParkMarker() {
		// clear() removes every marker first, so each call redraws just the user marker plus, when
		// available, the park marker, instead of stacking copies on every location update.
		aMap.clear();
		mLatLng_user = new LatLng(Double.valueOf(application.latitude),Double.valueOf(application.longitude));
		aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f).position(mLatLng_user).title("我的位置")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
				.snippet("").draggable(true).period(10));
		if (application.getParkInfo() != null) {
			String latString=application.getParkInfo().getLatitude();
			String lonString=application.getParkInfo().getLongitude();
			// Missing or blank park coordinates skip the park marker and leave mLatLng as it was
			// (null on the first run), so initData then keeps the camera on the user.
			if(latString!=null&&lonString!=null&&!latString.trim().equals("")
					&&!lonString.trim().equals("")){
				mLatLng = new LatLng(Double.valueOf(latString.trim()),
						Double.valueOf(lonString.trim()));
				aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f).position(mLatLng).title("停车场位置")
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.car_location_mark))
				.snippet("").draggable(true).period(10));
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// 註銷EventBus
		EventBus.getDefault().unregister(this); // 註銷EventBus事件
	}

	/**
	 * EventBus delivers onEventMainThread on the main thread; both markers are redrawn from
	 * application.latitude and application.longitude.
	 */
	public void onEventMainThread(LocationEvent event)// 更新地圖
	{
		// 顯示最新位置
		setParkMarker();
		MLog.d("refresh   eventbus ---------------------->eventbus");
	}

	public void onEventMainThread(LocationDestroyEvent event)// 防止地圖服務結束
	{
		// Restarts MyLocationService whenever it reports being destroyed, so location updates keep
		// coming while this screen is registered.
		startService(new Intent(getBaseContext(), MyLocationService.class));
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
		handleView.setImageResource(R.drawable.arrow_down);

	}

	@Override
	public void onDrawerClosed() {
		handleView.setImageResource(R.drawable.arrow_up);

	}

}
