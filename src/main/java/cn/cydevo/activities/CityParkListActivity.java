/*
 * Lists the names of the areas in application.rowsDataList. If application.isGetedAreaCode is
 * false, it asks AreaCodeProcess for the areas and redraws the list from that same field when the
 * reply comes. Tapping a row stores that area's code in application.areaCodeNow, posts the row
 * position as a sticky PopPositionEvent and closes the screen.
 */
package cn.cydevo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.AreaInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.event.PopPositionEvent;
import cn.cydevo.process.AreaCodeProcess;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import qhx.phone.R;

/**
 * 城市列表：还没有区域时向服务器查询；选中的城市成为当前区域，并通知主界面(它此时已暂停，故为粘性事件)
 */
public class CityParkListActivity extends BaseActivity {

	private ListView lv_city_park;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_park_list);
		findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_city_park = (ListView) findViewById(R.id.lv_city_park);
		lv_city_park.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used as an index into rowsDataList. This holds only because
				// showAreas built the adapter from that list in the same order, so the list must
				// not change between drawing and a tap.
				application.areaCodeNow = application.rowsDataList.get(position).getAreaCode();
				EventBus.getDefault().postSticky(new PopPositionEvent(position));
				finish();
			}
		});
		// Draws whatever areas are already held, which may be an empty list, before any request is
		// sent.
		showAreas();
		if (!application.isGetedAreaCode) {
			AreaCodeProcess process = (AreaCodeProcess) AreaCodeProcess.getInstance().init(this);
			process.setCommandResponseListener(this);
			// The listener is set before the request goes out, so the reply comes back to
			// onCmdResponse here.
			process.processOutputCommand(null);
		}
	}

	private void showAreas() {
		List<String> names = new ArrayList<String>();
		for (AreaInfo area : application.rowsDataList) {
			names.add(area.getAreaName());
		}
		lv_city_park.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * 区域列表到达(在主线程)
	 */
	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		// The reply itself is not read here; the rows are rebuilt from application.rowsDataList.
		showAreas();
	}

	@Override
	public void doSthNext(int code) {
	}
}
