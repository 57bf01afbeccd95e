/*
 * Shows a help screen with two tabs. Tapping either text label runs refreshUI, which swaps the
 * ViewSwitcher child, shows either a scroll view or an image and swaps the two label colors to
 * mark the active tab. The back image finishes the activity. onCreate calls neither tab, so the
 * layout's own first state stays until the first tap.
 */
package cn.cydevo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

public class MyTimeTypeActivity extends BaseActivity implements View.OnClickListener {

    private ViewSwitcher switcher;
    private ImageView btn_go_back;
    private ScrollView sv_help_q;
    private ImageView iv_help_qq;
    private TextView tv_help_q;
    private TextView tv_help_w;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_type);
        // initListener relies on the views found by initView, so the order of these two calls
        // matters.
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
        switcher = (ViewSwitcher) findViewById(R.id.goods_detail_switch);
        sv_help_q = (ScrollView) findViewById(R.id.sv_help_q);
        iv_help_qq = (ImageView) findViewById(R.id.iv_help_qq);
        tv_help_q = (TextView) findViewById(R.id.tv_help_q);
        tv_help_w = (TextView) findViewById(R.id.tv_help_w);
    }

    /**
     * 监听
     */
    private void initListener() {
        btn_go_back.setOnClickListener(this);
        tv_help_q.setOnClickListener(this);
        tv_help_w.setOnClickListener(this);
    }

    /**
     * true selects child 0, shows the scroll view and hides the image; false selects child 1 and
     * does the reverse. The two colors are swapped between the labels, so only the active label
     * uses top_background_default.
     */
    private void refreshUI(boolean isShowText) {
        if (isShowText) {// 两个textview的颜色更改
            tv_help_q.setTextColor(getResources().getColor(R.color.top_background_default));
            tv_help_w.setTextColor(getResources().getColor(R.color.coupon_end_date_txt_default));
            sv_help_q.setVisibility(View.VISIBLE);
            iv_help_qq.setVisibility(View.GONE);
            switcher.setDisplayedChild(0);
        } else {
            tv_help_q.setTextColor(getResources().getColor(R.color.coupon_end_date_txt_default));
            tv_help_w.setTextColor(getResources().getColor(R.color.top_background_default));
            sv_help_q.setVisibility(View.GONE);
            iv_help_qq.setVisibility(View.VISIBLE);
            switcher.setDisplayedChild(1);
        }
    }

    @Override
    public void doSthNext(int code) {

    }

    @Override
    public void onClick(View v) {
        // Any id other than these three does nothing.
        switch (v.getId()) {
        case R.id.btn_go_back:
            finish();
            break;
        case R.id.tv_help_q:
            refreshUI(true);
            break;
        case R.id.tv_help_w:
            refreshUI(false);
            break;

        default:
            break;
        }
    }

}
