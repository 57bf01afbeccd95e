/*
 * Shows the wallet layout and finds its order-list container; the listener and data setup steps
 * are empty, so the screen only shows that layout.
 */
package cn.cydevo.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

/**
 * 我的钱包 界面
 */
public class MyWalletActivity extends BaseActivity{

    private LinearLayout ll_order_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_mine);
        initView();
        initListener();
        initData();
    }

    @Override
    public void doSthNext(int code) {

    }

    /**
     * 初始化
     */
    private void initView() {
        ll_order_list = (LinearLayout) findViewById(R.id.ll_order_list);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

    }

    /**
     * 数据初始化
     */
    private void initData() {

    }

}
