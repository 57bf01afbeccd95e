/*
 * Lists parks with free spaces for returning the car. The list is requested when the page is
 * visible and resumed, and each park is shown with its distance. A tap asks CheckParkPointProcess
 * to confirm that park before ReturnParkActivity opens. Both processes report to onCmdResponse,
 * which tells replies apart by class or event code and does all UI work on the main thread.
 */
package cn.cydevo.fragment.backcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.cydevo.activities.ReturnParkActivity;
import cn.cydevo.base.BaseFragment;
import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.ParkInfo;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.ResponseFreeParkPointListCmd;
import cn.cydevo.bean.out.RequestCheckParkPointCmd;
import cn.cydevo.process.CheckParkPointProcess;
import cn.cydevo.process.GetFreeParkPointListProcess;
import cn.cydevo.utils.DistanceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qhx.phone.R;

/**
 * 还车停车场列表(用车中、还车中时的首页)：点击一个停车场向服务器确认后进入还车界面
 */
public class ReturnParkListFragment extends BaseFragment {

	private ListView lv_return_park;
	/**
	 * Kept index-aligned with the adapter rows; it starts empty and showParks replaces it.
	 */
	private List<ParkInfo> parks = new ArrayList<ParkInfo>();
	private GetFreeParkPointListProcess mGetFreeParkPointListProcess;
	private CheckParkPointProcess mCheckParkPointProcess;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The processes are initialised once here. The listener is set again before each request
		// so replies reach this fragment.
		mGetFreeParkPointListProcess = (GetFreeParkPointListProcess) GetFreeParkPointListProcess.getInstance()
				.init(mContext);
		mCheckParkPointProcess = (CheckParkPointProcess) CheckParkPointProcess.getInstance().init(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_return_park_list, container, false);
		lv_return_park = (ListView) view.findViewById(R.id.lv_return_park);
		lv_return_park.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes parks directly, which relies on showParks building rows in
				// the same order.
				checkPark(parks.get(position));
			}
		});
		// Even a null listener makes the root clickable, so taps do not fall through to views
		// underneath.
		view.setOnClickListener(null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			requestParkList();
		}
	}

	@Override
	protected void lazyLoad() {
		// 页面在创建前就可能被设为可见，这时由 onResume 请求
		if (isResumed()) {
			requestParkList();
		}
	}

	private void requestParkList() {
		mGetFreeParkPointListProcess.setCommandResponseListener(this);
		mGetFreeParkPointListProcess.processOutputCommand(null);
	}

	private void checkPark(ParkInfo park) {
		CarInfo car = application.getCarInfo();
		// Combines the signed-in user's equipmentId, the tapped park id, and the current car's lpn
		// and order number.
		RequestCheckParkPointCmd request = new RequestCheckParkPointCmd(application.getUserInfo().getEquipmentId(),
				park.getParkId(), car.getLpn(), car.getOrderNo(), 0);
		data.setDataBean(request);
		// The spinner stays up until onCmdResponse dismisses it when a reply arrives.
		showTipsDialogs("提示", "正在确认停车场...");
		mCheckParkPointProcess.setCommandResponseListener(this);
		mCheckParkPointProcess.processOutputCommand(data);
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		// A reply without a bean is ignored, so any spinner stays showing.
		if (cmd == null || cmd.getDataBean() == null) {
			return;
		}
		final BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
		final String eventCode = cmd.getEventCode();
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissTipsDialogs();
				// A failure is shown from its text msg, so failing replies must arrive as a
				// ResponseExceptionCmd subclass.
				if (response.getCode() != 1) {
					showBuider(((ResponseExceptionCmd) response).getMsg());
				} else if (response instanceof ResponseFreeParkPointListCmd) {
					showParks(((ResponseFreeParkPointListCmd) response).getMsg());
				} else if ("lazy_person_request_check_park_to_return_car".equals(eventCode)) {
					gotoNextActivity(null, ReturnParkActivity.class);
				}
			}
		});
	}

	private void showParks(List<ParkInfo> list) {
		// A null list becomes empty, so the adapter and later taps see zero rows.
		parks = list == null ? new ArrayList<ParkInfo>() : list;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ParkInfo park : parks) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", park.getParkName());
			// The address and the distance text share the second line, two spaces apart. The
			// park's longitude and latitude come first, then the position stored in application.
			row.put("address", park.getAddress() + "  "
					+ DistanceUtils.distance(park.getLongitude(), park.getLatitude(), application.longitude, application.latitude));
			rows.add(row);
		}
		// The keys "name" and "address" must match the row maps, mapped to text1 and text2.
		lv_return_park.setAdapter(new SimpleAdapter(mContext, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
