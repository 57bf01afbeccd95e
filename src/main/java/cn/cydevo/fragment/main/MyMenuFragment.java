/*
 * Shows the account menu: the user's name or an unlogged label, plus rows that open account
 * screens, share, or log out. initData reads the user from the application, both when the view is
 * built and on every resume, and sets mobile, which onClick treats as the login flag. While mobile
 * is null, the PersonInfoActivity, RechargeActivity, OrderCarHistoryActivity and
 * MyShopOrderActivity rows open a confirm dialog instead of their screen. showBuilder's dialog
 * passes a LOGIN or LOGIN_OUT code to intentType, which opens LoginActivity and, for LOGIN_OUT,
 * first logs out. The time, setting and invite rows work without login.
 */
package cn.cydevo.fragment.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.cydevo.activities.LoginActivity;
import cn.cydevo.activities.MyTimeTypeActivity;
import cn.cydevo.activities.OrderCarHistoryActivity;
import cn.cydevo.activities.PersonInfoActivity;
import cn.cydevo.activities.RechargeActivity;
import cn.cydevo.activities.SettingActivity;
import cn.cydevo.activities.goods.MyShopOrderActivity;
import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseFragment;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.utils.DialogUtils;

import qhx.phone.R;

public class MyMenuFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout ll_item_info, ll_server_mycountmoney, item_mycount_time, item_mycount_order, item_myshop_order, item_mycount_setting, item_mycount_friend, ll_info_loginout;

    private TextView tv_info_money, tv_info_name;
    /**
     * The user's equipment id when logged in, otherwise null. onClick reads null as not logged in.
     */
    private String mobile;
    private UserInfo mUserInfo;
    /**
     * Action codes carried from showBuilder to intentType on confirmation.
     */
    private static final int LOGIN = 0;
    private static final int LOGIN_OUT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        initView(view);
        initListener();
        initData();
        view.setOnClickListener(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is reread on every resume, so the name and mobile follow a login or logout
        // done on another screen without rebuilding the view.
        initData();
    }

    private void initView(View view) {
        ll_item_info = (RelativeLayout) view.findViewById(R.id.ll_item_info);
        ll_server_mycountmoney = (RelativeLayout) view.findViewById(R.id.ll_server_mycountmoney);

        item_mycount_time = (RelativeLayout) view.findViewById(R.id.item_mycount_time);
        item_mycount_order = (RelativeLayout) view.findViewById(R.id.item_mycount_order);
        item_myshop_order = (RelativeLayout) view.findViewById(R.id.item_myshop_order);
        item_mycount_setting = (RelativeLayout) view.findViewById(R.id.item_mycount_setting);
        item_mycount_friend = (RelativeLayout) view.findViewById(R.id.item_mycount_friend);
        ll_info_loginout = (RelativeLayout) view.findViewById(R.id.ll_info_loginout);

        tv_info_name = (TextView) view.findViewById(R.id.tv_info_name);
    }

    private void initListener() {
        ll_item_info.setOnClickListener(this);
        ll_server_mycountmoney.setOnClickListener(this);
        item_mycount_time.setOnClickListener(this);
        item_mycount_order.setOnClickListener(this);
        item_mycount_setting.setOnClickListener(this);
        item_myshop_order.setOnClickListener(this);
        item_mycount_friend.setOnClickListener(this);
        ll_info_loginout.setOnClickListener(this);
    }

    public void initData() {
        mUserInfo = application.getUserInfo();

        // Both the application flag and a non-null user are required. If either fails, mobile is
        // cleared, which gates the protected rows.
        if (MyApplication.isLoginSuccess && (mUserInfo != null)) {// 表示已经登录
            mobile = mUserInfo.getEquipmentId();
            tv_info_name.setText(mUserInfo.getUserName());
        } else {
            mobile = null;
            tv_info_name.setText(R.string.unlogin_name);
        }
    }

    /**
     * LOGIN only opens the login screen. LOGIN_OUT clears the session through the application
     * first, so the login screen starts logged out. Other codes do nothing.
     */
    private void intentType(int type) {
        switch (type) {
            case LOGIN:
                gotoNextActivity(null, LoginActivity.class);
                break;
            case LOGIN_OUT:
                application.logoOut();
                gotoNextActivity(null, LoginActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next four cases share one rule: with mobile null they ask to log in through a
            // confirm dialog, otherwise they open their screen directly.
            case R.id.ll_item_info:
                if (mobile == null) {
                    showBuilder(LOGIN, "您还未登录，是否现在去登录");
                } else {
                    gotoNextActivity(null, PersonInfoActivity.class);
                }
                break;
            case R.id.ll_server_mycountmoney:
                if (mobile == null) {
                    showBuilder(LOGIN, "您还未登录，是否现在去登录");
                } else {
                    gotoNextActivity(null, RechargeActivity.class);
                }
                break;
            case R.id.item_mycount_order:
                if (mobile == null) {
                    showBuilder(LOGIN, "您还未登录，是否现在去登录");
                } else {
                    gotoNextActivity(null, OrderCarHistoryActivity.class);
                }
                break;
            case R.id.item_myshop_order:
                if (mobile == null) {
                    showBuilder(LOGIN, "您还未登录，是否现在去登录");
                } else {
                    gotoNextActivity(null, MyShopOrderActivity.class);
                }
                break;
            case R.id.item_mycount_time:// 我的时间观
                gotoNextActivity(null, MyTimeTypeActivity.class);
                break;
            case R.id.item_mycount_setting:// 我的设置
                gotoNextActivity(null, SettingActivity.class);
                break;
            case R.id.item_mycount_friend://邀请好友
                showShare();
                break;
            case R.id.ll_info_loginout:// 退出登录
                // This row checks the application flag rather than mobile. With the flag set but
                // no user info, logout is still offered even though the rows above ask to log in.
                if (MyApplication.isLoginSuccess) {
                    showBuilder(LOGIN_OUT, "您确定要注销登陆吗？");
                } else {
                    gotoNextActivity(null, LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }
    /**
     * type is final so the positive-button listener can capture it. Only confirming runs
     * intentType; the negative button just closes the dialog.
     */
    private void showBuilder(final int type, String msg) {
        DialogUtils.Builder builder = new DialogUtils.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage(msg);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before acting on the choice, so it is not left over the
                // screen that opens next.
                dialog.dismiss();
                intentType(type);
            }
        });
        builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        DialogUtils dialog = builder.create();
        dialog.show();
    }

    /**
     * 方法描述：分享
     */
    private void showShare() {
        // The share SDK is initialized with this context on every invite tap, before the share
        // panel is built.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle(getString(R.string.share));
        // 标题链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");
        // 分享链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // The panel opens with the fragment's context after all share fields are set.
        oks.show(mContext);
    }
}
