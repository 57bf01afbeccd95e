/*
 * Turns each comma-separated entry of R.array.regions into one list row. Tapping a row returns
 * that entry's four fields as result extras and closes the screen.
 */
package cn.cydevo.activities.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

/**
 * 选择省市区：每项为 "省,市,区,邮编"，选中后返回给添加收货地址界面
 */
public class AddAddressCityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address_city);
		findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept final and unmodified so the click listener can split the original entry; only the
		// display copy loses its commas.
		final String[] regions = getResources().getStringArray(R.array.regions);
		String[] names = new String[regions.length];
		for (int i = 0; i < regions.length; i++) {
			// replace swaps every comma, so an entry "A,B,C,100000" is shown as "A B C 100000".
			names[i] = regions[i].replace(",", " ");
		}
		ListView lv_address_city = (ListView) findViewById(R.id.lv_address_city);
		lv_address_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv_address_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes regions directly, because names was built from regions in
				// the same order. Every entry needs at least four comma-separated fields, or
				// region[3] throws.
				String[] region = regions[position].split(",");
				Intent intent = new Intent();
				// The extra keys, including the spelling provice, are the names the caller must
				// read back.
				intent.putExtra("provice", region[0]);
				intent.putExtra("city", region[1]);
				intent.putExtra("area", region[2]);
				intent.putExtra("zipcode", region[3]);
				// The result is delivered only to a caller that used startActivityForResult.
				// Leaving with Back sets no result, so the caller gets RESULT_CANCELED.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void doSthNext(int code) {
	}
}
