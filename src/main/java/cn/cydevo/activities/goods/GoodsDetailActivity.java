/*
 * Shows the goods number and image address read from application.curSelectedGoodsID and
 * curSelectedGoodsIMG, which must be set before this screen opens. If they are unset, the labels
 * show null. Back closes the screen.
 */
package cn.cydevo.activities.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

/**
 * 商品详情：商城列表选中的商品(编号和图片地址)
 */
public class GoodsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_goods_detail_id)).setText("商品编号:" + application.curSelectedGoodsID);
		((TextView) findViewById(R.id.tv_goods_detail_img)).setText("商品图片:" + application.curSelectedGoodsIMG);
	}

	@Override
	public void doSthNext(int code) {
	}
}
