/*
 * Lets the user enter a delivery address, or edit one passed in the launching intent as a
 * serialized DeliveryAddress, and submit it as a RequestEditDeliveryAdressCmd through the
 * EditDeliveryAddressProcess singleton. The province, city, district and zip code are not typed;
 * they come back from AddAddressCityActivity through onActivityResult and are kept in fields that
 * initData shows on screen. On submit, freshData copies the trimmed field text into the String
 * fields, onClick checks them, and sendDataAddOrEditAddress builds the request. The process
 * reports back through onCmdResponse, which closes the progress dialog and either opens
 * GoodsAddressActivity or shows the server's message.
 */
package cn.cydevo.activities.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.DeliveryAddress;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.goods.ResponseEditDeliveryAdressCmd;
import cn.cydevo.bean.out.goods.RequestEditDeliveryAdressCmd;
import cn.cydevo.process.EditDeliveryAddressProcess;
import cn.cydevo.utils.IntentUtils;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.ToastUtils;

import java.io.Serializable;

import qhx.phone.R;

/**
 * 功能简述 :添加收获地址界面
 */
public class GoodsAddAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_goods_add_address;
    private ImageView btn_go_back;
    private EditText et_add_address_name;
    private EditText et_add_address_phone;
    private TextView et_add_address_postcode;
    private EditText et_add_address_address;
    private EditText et_add_address_street;
    private RelativeLayout rl_add_address_city;
    private RelativeLayout rl_add_address_street;
    private TextView tv_add_address_city;
    private CheckBox rbtn_add_address_goods_isdefault;
    private String et_add_address_nameStr;
    private String et_add_address_phoneStr;
    private String et_add_address_postcodeStr;
    private String et_add_address_addressStr;
    private String et_add_address_streetStr;
    /**
     * Set only when the intent carried an address; initData reads it to prefill the form.
     */
    private DeliveryAddress deliveryAddress;
    /**
     * These four region values are filled either from the passed address or from the region
     * picker, and submission is refused while any of them is null.
     */
    private String mProviceName;
    private String mCityName;
    private String mDistrictName;
    private String mZipCode;
    /**
     * Stays null until initData copies the passed address's id. It then also marks that prefilling
     * has already happened.
     */
    private String deliveryAddressId;
    // 是否设为默认地址标识
    private String isDefaultAddress;
    /**
     * Registered with this activity as its response listener in initResponse, so replies arrive in
     * onCmdResponse.
     */
    private EditDeliveryAddressProcess editDeliveryAddressProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_goods);
        // Must run before initData, which reads deliveryAddress and the region fields this sets.
        initBeforeData();
        initView();
        // The listener is registered here, before any click can send a request.
        initResponse();
        initListener();
        initData();
    }

    private void initBeforeData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the form starts empty, deliveryAddressId stays null and the request later
        // carries an empty id.
        if (bundle == null) {
            return;
        } else {
            Serializable serializable = bundle.getSerializable("deliveryAddress");
            if (serializable != null) {
                deliveryAddress = (DeliveryAddress) serializable;
                mProviceName = deliveryAddress.getProvince();
                mCityName = deliveryAddress.getCity();
                mDistrictName = deliveryAddress.getArea();
                mZipCode = deliveryAddress.getZipcode();
                isDefaultAddress = deliveryAddress.getIsDefault();
                MLog.d("deliveryAddress------------> " + deliveryAddress);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 324 = 选择省市区的请求码
        if (requestCode == 324 && data != null) {
            // Only the region fields change here. Because the first initData call already set
            // deliveryAddressId, calling initData again skips the prefill block and refreshes just
            // the region text and zip code.
            initGetData(data);
            initData();
        }
    }

    private void initGetData(Intent data) {
        mProviceName = data.getStringExtra("provice");
        mCityName = data.getStringExtra("city");
        mDistrictName = data.getStringExtra("area");
        mZipCode = data.getStringExtra("zipcode");
    }

    @Override
    public void doSthNext(int code) {

    }

    private void initView() {
        tv_goods_add_address = (TextView) findViewById(R.id.tv_goods_add_address);
        btn_go_back = (ImageView) findViewById(R.id.btn_go_back);

        et_add_address_name = (EditText) findViewById(R.id.et_add_address_name);
        et_add_address_phone = (EditText) findViewById(R.id.et_add_address_phone);
        et_add_address_postcode = (EditText) findViewById(R.id.et_add_address_postcode);
        et_add_address_address = (EditText) findViewById(R.id.et_add_address_address);
        et_add_address_street = (EditText) findViewById(R.id.et_add_address_street);
        rl_add_address_city = (RelativeLayout) findViewById(R.id.rl_add_address_city);
        rl_add_address_street = (RelativeLayout) findViewById(R.id.rl_add_address_street);

        tv_add_address_city = (TextView) findViewById(R.id.tv_add_address_city);

        rbtn_add_address_goods_isdefault = (CheckBox) findViewById(R.id.rbtn_add_address_goods_isdefault);
    }

    private void initResponse() {
        editDeliveryAddressProcess = (EditDeliveryAddressProcess) EditDeliveryAddressProcess.getInstance().init(mContext);
        editDeliveryAddressProcess.setCommandResponseListener(this);
    }

    private void sendDataAddOrEditAddress() {
        // 刷新参数
        freshData();
        // When no passed address supplied an id, the request gets an empty string instead of null.
        deliveryAddressId = (deliveryAddressId == null) ? "" : deliveryAddressId;
        RequestEditDeliveryAdressCmd mRequestEditDeliveryAdressCmd = new RequestEditDeliveryAdressCmd(
                et_add_address_nameStr, isDefaultAddress, deliveryAddressId, mProviceName, mCityName,
                mDistrictName, et_add_address_streetStr, et_add_address_addressStr, et_add_address_phoneStr,
                mZipCode);
        // The request travels inside the command data object, and the process's reply comes back
        // later in onCmdResponse, not as a return value.
        data.setDataBean(mRequestEditDeliveryAdressCmd);
        editDeliveryAddressProcess.processOutputCommand(data);
    }

    private void initListener() {
        tv_goods_add_address.setOnClickListener(this);
        rl_add_address_city.setOnClickListener(this);
        rl_add_address_street.setOnClickListener(this);
        btn_go_back.setOnClickListener(this);

    }

    private void initData() {
        // The stored address fills the fields only until its id is taken, so edits made before a
        // region is picked stay.
        if (deliveryAddress != null && deliveryAddressId == null) {
            MLog.d("deliveryAddress=" + deliveryAddress);
            tv_add_address_city.setText(deliveryAddress.getProvince() + " " + deliveryAddress.getCity() + " " + deliveryAddress.getArea());
            et_add_address_postcode.setText(deliveryAddress.getZipcode());
            et_add_address_name.setText(deliveryAddress.getConsignee());
            et_add_address_phone.setText(deliveryAddress.getContactNumber());
            et_add_address_street.setText(deliveryAddress.getStreet());
            et_add_address_address.setText(deliveryAddress.getDetailDeliveryAddress());
            // Only "1" ticks the box; any other value leaves it unticked.
            if (deliveryAddress.getIsDefault().equals("1"))//1=是,0=不是
                rbtn_add_address_goods_isdefault.setChecked(true);
            else
                rbtn_add_address_goods_isdefault.setChecked(false);
            deliveryAddressId = deliveryAddress.getDeliveryAddressId();
        }
        // On the first run these values come from the same passed address, so the text matches the
        // prefill. After a region is picked, they replace the old region and zip code.
        if (mProviceName != null && mCityName != null && mDistrictName != null && mZipCode != null) {
            tv_add_address_city.setText(mProviceName + " " + mCityName + " " + mDistrictName);
            et_add_address_postcode.setText(mZipCode);
        }
    }

    private void freshData() {
        et_add_address_nameStr = et_add_address_name.getText().toString().trim();
        et_add_address_phoneStr = et_add_address_phone.getText().toString().trim();
        et_add_address_postcodeStr = et_add_address_postcode.getText().toString().trim();
        et_add_address_addressStr = et_add_address_address.getText().toString().trim();
        et_add_address_streetStr = et_add_address_street.getText().toString().trim();
        // The checkbox state always replaces the isDefault value taken from the passed address, so
        // the request sends what is on screen.
        if (rbtn_add_address_goods_isdefault.isChecked())//1=默认地址；0=非默认地址
            isDefaultAddress = "1";
        else
        {
            isDefaultAddress = "0";

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                finish();
                break;
            case R.id.tv_goods_add_address:
                // 点击添加收货地址
                freshData();
                // Checks run in order and only the first failure is shown: name, then phone, then
                // detailed address, then region. The street field is never checked.
                if (et_add_address_nameStr.equals(""))// name
                    showBuider("请填写收货人姓名！");
                else if (et_add_address_phoneStr.trim().equals("")
                        || et_add_address_phoneStr == null
                        || !et_add_address_phoneStr.matches("1[3578][0-9]{9}")) // phone
                    showBuider("请填写正确的收货人联系电话！");
                else if (et_add_address_addressStr.trim().equals("") // 具体的地址
                        || et_add_address_addressStr == null)
                    showBuider("请填写具体的收货地址！");
                else if (mProviceName == null
                        || mCityName == null || mDistrictName == null  // 省市区
                        || mZipCode == null)
                    showBuider("请先选择省市区信息");
                else
                {
                    // The dialog opened here is closed in onCmdResponse when any reply arrives.
                    showTipsDialogs("提示","正在添加收货地址");
                    sendDataAddOrEditAddress();
                }
                break;
            case R.id.rl_add_address_city:
                // 进入选择省市区界面
                Intent intent = new Intent(this, AddAddressCityActivity.class);
                // 324 is the request code that onActivityResult checks before reading the region
                // extras.
                startActivityForResult(intent, 324);
                break;
            // This row has a listener, but clicking it does nothing.
            case R.id.rl_add_address_street:
                break;
            default:
                break;
        }
    }



    @Override
    public void onCmdResponse(CommandData cmd) {

        super.onCmdResponse(cmd);
        // Runs before any checks, so the progress dialog closes even for null or unmatched
        // commands.
        dismissTipsDialogs();
        if(cmd!=null&&cmd.getDataBean()!=null){
            BaseResponseCmd response= (BaseResponseCmd) cmd.getDataBean();
            // Code 1 counts as success and code 0 as failure with a message. Any other code, or
            // another event code, is ignored once the dialog has closed.
            if(response.getCode()==1){
                if(cmd.getEventCode().equals("boring_person_request_edit_delivery_address")){
                    ResponseEditDeliveryAdressCmd dataBean= (ResponseEditDeliveryAdressCmd) cmd.getDataBean();
                    ToastUtils.show(mContext, "保存收货地址成功");
                    // Navigation goes through uiHandler. This activity is not finished here, so it
                    // stays on the back stack under GoodsAddressActivity.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.startActivity(GoodsAddAddressActivity.this, GoodsAddressActivity.class);
                        }
                    });

                }
            }else if(response.getCode()==0){
                if(cmd.getEventCode().equals("boring_person_request_edit_delivery_address")){
                    // A code-0 response for this event is cast to ResponseExceptionCmd to read its
                    // message. The variable is final so the Runnable can capture it.
                    final ResponseExceptionCmd mResponseExceptionCmd= (ResponseExceptionCmd) response;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBuider(mResponseExceptionCmd.getMsg());
                        }
                    });


                }
            }
        }

    }
}
