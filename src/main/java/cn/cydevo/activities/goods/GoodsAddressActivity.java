/*
 * Shows the user's delivery addresses, two lines per address. The list is fetched through
 * GetDeliveryAddressListProcess on every resume, so it reloads after the add or edit screen
 * closes. The addresses field keeps exactly the list being drawn, so a tapped row can pass its
 * address object on to GoodsAddAddressActivity. The add button opens that same screen with no
 * address extra.
 */
package cn.cydevo.activities.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.DeliveryAddress;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.goods.ResponseDeliveryAddressListCmd;
import cn.cydevo.process.GetDeliveryAddressListProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qhx.phone.R;

/**
 * 收货地址列表：点击一项编辑该地址，新增按钮添加地址
 */
public class GoodsAddressActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_goods_address;
	/**
	 * Always the list behind the current rows, never null. showAddresses replaces it as a whole,
	 * which keeps click positions aligned with what is displayed.
	 */
	private List<DeliveryAddress> addresses = new ArrayList<DeliveryAddress>();
	private GetDeliveryAddressListProcess mGetDeliveryAddressListProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_address);
		findViewById(R.id.btn_go_back).setOnClickListener(this);
		findViewById(R.id.btn_add_address).setOnClickListener(this);
		lv_goods_address = (ListView) findViewById(R.id.lv_goods_address);
		lv_goods_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GoodsAddressActivity.this, GoodsAddAddressActivity.class);
				// The address is passed under the key deliveryAddress. The add button starts the
				// same activity without this extra.
				intent.putExtra("deliveryAddress", addresses.get(position));
				startActivity(intent);
			}
		});
		// Only created here; the listener is set and the request is sent in onResume.
		mGetDeliveryAddressListProcess = (GetDeliveryAddressListProcess) GetDeliveryAddressListProcess.getInstance()
				.init(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume, right before the request, so each reload
		// reports back to this instance.
		mGetDeliveryAddressListProcess.setCommandResponseListener(this);
		mGetDeliveryAddressListProcess.processOutputCommand(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.btn_add_address:
			startActivity(new Intent(this, GoodsAddAddressActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		// An empty reply leaves the current list as it is.
		if (cmd == null || cmd.getDataBean() == null) {
			return;
		}
		final BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
		// A code of 1 means success. Any other code is read as a ResponseExceptionCmd, and its
		// message is shown in a dialog.
		if (response.getCode() != 1) {
			showBuider(((ResponseExceptionCmd) response).getMsg());
		} else if (response instanceof ResponseDeliveryAddressListCmd) {
			// Drawing is posted to uiHandler so the adapter is set on the handler's thread,
			// whatever thread delivered the reply.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showAddresses(((ResponseDeliveryAddressListCmd) response).getMsg());
				}
			});
		}
	}

	private void showAddresses(List<DeliveryAddress> list) {
		// A null list is replaced by an empty one, so the screen clears and later clicks see no
		// stale addresses.
		addresses = list == null ? new ArrayList<DeliveryAddress>() : list;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (DeliveryAddress address : addresses) {
			Map<String, String> row = new HashMap<String, String>();
			// For example, consignee A, number 123 and isDefault "1" give "A  123  [默认]". Any
			// other isDefault value, including null, adds no tag.
			row.put("name", address.getConsignee() + "  " + address.getContactNumber()
					+ ("1".equals(address.getIsDefault()) ? "  [默认]" : ""));
			// Province, city, area, street and detail are joined by single spaces. A null part
			// appears as the text null.
			row.put("address", address.getProvince() + " " + address.getCity() + " " + address.getArea() + " "
					+ address.getStreet() + " " + address.getDetailDeliveryAddress());
			rows.add(row);
		}
		// simple_list_item_2 has two text views: name maps to text1 and address maps to text2.
		lv_goods_address.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void doSthNext(int code) {
	}
}
