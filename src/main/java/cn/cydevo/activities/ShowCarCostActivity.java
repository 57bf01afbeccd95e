/*
 * Shows the bill for a returned car and sends the user back to the home screen. onCreate binds the
 * layout, registers this activity as the command-response listener of the
 * ReturnCar2ParkPointProcess singleton, then initData copies each field of application.billingInfo
 * into its text view. Each numeric field goes through the same steps: it must be non-null,
 * non-blank and pass StringUtils.isFloat. It is then shown through the two-decimal DecimalFormat
 * when StringUtils.isNeedFormat(lastEnd, value) is true, or as the raw string otherwise, and
 * otherwise falls back to a zero amount. Both the back key and the return button go through
 * backToHome, which resets the stored car, park and user status before leaving.
 */
package cn.cydevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.BillingInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseReturnCarBillingInfoCmd;
import cn.cydevo.process.ReturnCar2ParkPointProcess;
import cn.cydevo.utils.StringUtils;

import java.text.DecimalFormat;

import qhx.phone.R;

public class ShowCarCostActivity extends BaseActivity implements View.OnClickListener{
	private Button ibtn_return_comment_return;
	private TextView tv_returncar_mincost;//价格明细->订单金额
	private TextView tv_order_mileage;//价格明细->(里程)
	private TextView tv_returncar_mileage_cost;//价格明细->(里程费用)
	private TextView tv_returncar_order_cost_time;//价格明细->(用时)
	private TextView tv_returncar_order_time_cost;//价格明细->(用时时间费用)
	private TextView tv_returncar_breaksinfo;//价格明细->(优惠)
	private TextView tv_returncar_breaks;//价格明细->(-￥整点分时减免费用)
	private TextView tv_returncar_coupons_info;//价格明细->(优惠卷)
	private TextView tv_returncar_coupons;//价格明细->(-￥优惠卷费用)
	private TextView tv_returncar_money;//价格明细->(还车应付款金额)
	private Button btn_over_share;//分享按钮
	private ReturnCar2ParkPointProcess mReturnCar2ParkPointProcess;
	private DecimalFormat decimalFormat;
	private BillingInfo billingInfo;
	/**
	 * Passed as the first argument of every StringUtils.isNeedFormat check in initData.
	 */
	private final int lastEnd = 2;
	StringBuffer temp = new StringBuffer();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.returncarover);
		// The process is a shared singleton, so re-registering this activity as listener is what
		// routes its command responses here while this screen is showing.
		mReturnCar2ParkPointProcess = (ReturnCar2ParkPointProcess) ReturnCar2ParkPointProcess.getInstance().init(mContext);
		mReturnCar2ParkPointProcess.setCommandResponseListener(this);
		// "##0.00" always prints two decimals and at least one integer digit, so 12.5 becomes
		// "12.50" and 0.5 becomes "0.50".
		decimalFormat = new DecimalFormat("##0.00");
		initView();
		initLister();
		initData();
	}

	private void initView() {
		ibtn_return_comment_return = (Button)findViewById(R.id.ibtn_return_comment_return);
		btn_over_share = (Button)findViewById(R.id.btn_over_share);
		tv_returncar_mincost = (TextView)findViewById(R.id.tv_returncar_mincost);
		tv_order_mileage = (TextView)findViewById(R.id.tv_order_mileage);
		tv_returncar_mileage_cost = (TextView)findViewById(R.id.tv_returncar_mileage_cost);
		tv_returncar_order_cost_time = (TextView)findViewById(R.id.tv_returncar_order_cost_time);
		tv_returncar_order_time_cost = (TextView)findViewById(R.id.tv_returncar_order_time_cost);
		tv_returncar_breaksinfo = (TextView)findViewById(R.id.tv_returncar_breaksinfo);
		tv_returncar_breaks = (TextView)findViewById(R.id.tv_returncar_breaks);
		tv_returncar_coupons_info = (TextView)findViewById(R.id.tv_returncar_coupons_info);
		tv_returncar_coupons = (TextView)findViewById(R.id.tv_returncar_coupons);
		tv_returncar_money = (TextView)findViewById(R.id.tv_returncar_money);
	}

	private void initLister() {
		ibtn_return_comment_return.setOnClickListener(this);
		btn_over_share.setOnClickListener(this);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so Bluetooth is closed again each time this screen becomes
		// visible, not only on first creation.
		application.closeBlueTooth();
		
	}
	@Override
	public void onBackPressed(){
		// The system back key does not simply finish this screen; it runs the same reset-and-jump
		// as the return button.
		backToHome();
	}

	@Override
	public void doSthNext(int code) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		// With no billing info stored on the application, no view is touched and each keeps the
		// text from the layout.
		if( application.billingInfo != null){
			billingInfo = application.billingInfo;
			
			// Clears the shared buffer before the fields are filled.
			temp.setLength(0);
			
			
			// Blank or non-numeric values are caught here, before Double.parseDouble, so parsing
			// cannot throw; all such input shows as "¥0".
			if( billingInfo.getMinCost() != null && !billingInfo.getMinCost().trim().equals("") && StringUtils.isFloat(billingInfo.getMinCost().trim())){
			if (StringUtils.isNeedFormat(lastEnd, billingInfo.getMinCost())) {
				// Example: a min cost of "12.5" for which isNeedFormat returns true displays as
				// "¥12.50"; otherwise the string is shown as received, after the ¥ sign.
				tv_returncar_mincost.setText("\u00a5"+ decimalFormat.format(Double.parseDouble(billingInfo.getMinCost())));
			} else {
				tv_returncar_mincost.setText("\u00a5"+ billingInfo.getMinCost());
			}
			}else{
				tv_returncar_mincost.setText("\u00a50");
			}
			
			if( billingInfo.getOrderMileage() != null && !billingInfo.getOrderMileage().trim().equals("") && StringUtils.isFloat(billingInfo.getOrderMileage().trim())){
			if (StringUtils.isNeedFormat(lastEnd, billingInfo.getOrderMileage())) {
				// Mileage has no currency sign; "3.2" formatted displays as 里程(3.20公里), and the
				// fallback is 里程(0公里).
				tv_order_mileage.setText("里程("+ decimalFormat.format(Double.parseDouble(billingInfo.getOrderMileage()))+"公里)");
			} else {
				tv_order_mileage.setText("里程("+ billingInfo.getOrderMileage()+"公里)");
			}
			}else{
				tv_order_mileage.setText("里程(0公里)");
			}
			
			if( billingInfo.getOrderMileageCost() != null && !billingInfo.getOrderMileageCost().trim().equals("") && StringUtils.isFloat(billingInfo.getOrderMileageCost().trim())){
				if (StringUtils.isNeedFormat(lastEnd, billingInfo.getOrderMileageCost())) {
					tv_returncar_mileage_cost.setText("\u00a5"+ decimalFormat.format(Double.parseDouble(billingInfo.getOrderMileageCost())));
				} else {
					tv_returncar_mileage_cost.setText("\u00a5"+ billingInfo.getOrderMileageCost());
				}
			}else{
				tv_returncar_mileage_cost.setText("\u00a50");
			}
			
			if( billingInfo.getOrderCostTime() != null && !billingInfo.getOrderCostTime().trim().equals("") && StringUtils.isFloat(billingInfo.getOrderCostTime().trim())){
				if (StringUtils.isNeedFormat(lastEnd, billingInfo.getOrderCostTime())) {
					// Minutes use the same two-decimal format, e.g. "45" formatted shows
					// 用时(45.00分钟).
					tv_returncar_order_cost_time.setText("用时("+ decimalFormat.format(Double.parseDouble(billingInfo.getOrderCostTime()))+"分钟)");
				} else {
					tv_returncar_order_cost_time.setText("用时("+ billingInfo.getOrderCostTime()+"分钟)");
				}
			}else{
				tv_returncar_order_cost_time.setText("用时(0分钟)");
			}
			
			if( billingInfo.getOrderTimeCost() != null && !billingInfo.getOrderTimeCost().trim().equals("") && StringUtils.isFloat(billingInfo.getOrderTimeCost().trim())){
				if (StringUtils.isNeedFormat(lastEnd, billingInfo.getOrderTimeCost())) {
					tv_returncar_order_time_cost.setText("\u00a5"+ decimalFormat.format(Double.parseDouble(billingInfo.getOrderTimeCost())));
				} else {
					tv_returncar_order_time_cost.setText("\u00a5"+ billingInfo.getOrderTimeCost());
				}
			}else{
				tv_returncar_order_time_cost.setText("\u00a50");
			}
			
			// The breaks description is plain text, so only null/blank is checked, with no numeric
			// test; when absent the label is just 优惠.
			if( billingInfo.getBreaksInfo() != null && !billingInfo.getBreaksInfo().trim().equals("") ){
			tv_returncar_breaksinfo.setText("优惠("+billingInfo.getBreaksInfo()+")");
			}else{
				tv_returncar_breaksinfo.setText("优惠");
			}
			
			if( billingInfo.getBreaks() != null && !billingInfo.getBreaks().trim().equals("") && StringUtils.isFloat(billingInfo.getBreaks().trim())){
				if (StringUtils.isNeedFormat(lastEnd, billingInfo.getBreaks())) {
					// Discounts carry a leading minus, e.g. "5" formatted shows "-¥5.00"; missing
					// or invalid input shows "-¥0".
					tv_returncar_breaks.setText("-\u00a5"+ decimalFormat.format(Double.parseDouble(billingInfo.getBreaks())));
				} else {
					tv_returncar_breaks.setText("-\u00a5"+ billingInfo.getBreaks());
				}
			}else{
				tv_returncar_breaks.setText("-\u00a50");
			}
			
			String couponsCode = billingInfo.getCouponsCode();
			if( couponsCode != null && !couponsCode.trim().equals("") ){
				// Keeps only the last four characters, e.g. "ABCD1234" shows 优惠券(1234); substring
				// needs the code to be at least four characters long.
				couponsCode = couponsCode.substring
		                  (couponsCode.length()-4);
			tv_returncar_coupons_info.setText("优惠券("+couponsCode+")");
			}else{
				tv_returncar_coupons_info.setText("优惠券");
			}
			
			if( billingInfo.getCoupons() != null && !billingInfo.getCoupons().trim().equals("") && StringUtils.isFloat(billingInfo.getCoupons().trim())){
				if (StringUtils.isNeedFormat(lastEnd, billingInfo.getCoupons())) {
					tv_returncar_coupons.setText("-\u00a5"+ decimalFormat.format(Double.parseDouble(billingInfo.getCoupons())));
				} else {
					tv_returncar_coupons.setText("-\u00a5"+ billingInfo.getCoupons());
				}
			}else{
				tv_returncar_coupons.setText("-\u00a50");
			}
			
			// The payable total follows the same rules as the other amounts and is taken directly
			// from getActualCost, not computed from the lines above.
			if( billingInfo.getActualCost() != null && !billingInfo.getActualCost().trim().equals("") && StringUtils.isFloat(billingInfo.getActualCost().trim())){
				if (StringUtils.isNeedFormat(lastEnd, billingInfo.getActualCost())) {
					tv_returncar_money.setText("\u00a5"+ decimalFormat.format(Double.parseDouble(billingInfo.getActualCost())));
				} else {
					tv_returncar_money.setText("\u00a5"+ billingInfo.getActualCost());
				}
			}else{
				tv_returncar_money.setText("\u00a50");
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the return button is matched here; clicks from other views fall through the switch
		// without effect.
		switch (v.getId()) {
		case R.id.ibtn_return_comment_return:
			backToHome();
			break;
		
		}
	}
	
	private void backToHome() {
		// Car and park info are cleared and the status is set to "ready" and saved before the
		// jump, so the home screen starts from the reset state.
		application.clearCarInfo();
		application.clearParkInfo();
		application.getUserInfo().setStatus("ready");
		application.saveUserInfo(application.getUserInfo());
       	activityUtil.jumpBackTo(MainHomeActivity.class);
	}
	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		// super.onCmdResponse runs first, even for a null command; after it, a null command or
		// null data bean returns at once.
		if (cmd == null || cmd.getDataBean() == null) {
			return;
		} else if (cmd.getDataBean() instanceof ResponseReturnCarBillingInfoCmd
				&& cmd.getEventCode().equals("lazy_person_request_return_ordered_car_to_park")) {
		}
	}
}
