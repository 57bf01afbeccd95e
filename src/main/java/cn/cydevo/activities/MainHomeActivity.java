/*
 * Runs the main screen: a four-page swipe pager of fragment classes, kept in step with four bottom
 * radio buttons and a top bar whose city label and icons change with the page. onCreate finds the
 * views, joins the area-code process as a listener and creates the spinner data holders once. Each
 * onResume rebuilds the page list from the user status held by MyApplication, may ask the user to
 * turn on GPS, recomputes the shown city and registers for sticky EventBus events; onPause undoes
 * the EventBus registration and the revival listener. MyApplication is the shared state: user
 * info, login and test flags, city strings and the isJumped flag used by choseSurfacetByStatus.
 */
package cn.cydevo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevo.activities.goods.CartGoodsListActivity;
import cn.cydevo.adapters.MainHomePagerAdapter;
import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.base.BaseFragment;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.event.CityChangedEvent;
import cn.cydevo.bean.event.PopPositionEvent;
import cn.cydevo.configure.UserState;
import cn.cydevo.fragment.backcar.ReturnParkListFragment;
import cn.cydevo.fragment.main.HelpFragment;
import cn.cydevo.fragment.main.MainOrderCarPatternFragment;
import cn.cydevo.fragment.main.MyMenuFragment;
import cn.cydevo.fragment.main.StepFragment;
import cn.cydevo.fragment.vehicle.FreeCarListFragment;
import cn.cydevo.interfaces.OnCommandResponseListener;
import cn.cydevo.process.AreaCodeProcess;
import cn.cydevo.process.GetPersonState2RevivalProcess;
import cn.cydevo.utils.ActivityStackControlUtil;
import cn.cydevo.utils.DialogUtils;
import cn.cydevo.utils.ExitDialogUtils;
import cn.cydevo.utils.MLog;
import cn.cydevo.view.HorizontalScrollViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import qhx.phone.R;

/**
 * 主界面
 */
public class MainHomeActivity extends BaseActivity implements BaseFragment.FragmentContorlListener, View.OnClickListener, ViewPager.OnPageChangeListener, OnCommandResponseListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Set true again in initView; nothing reads it.
     */
    private boolean isCreate = true;
    private boolean isFirst = true;

    private MyApplication application;
    private MainHomePagerAdapter mainHomePagerAdapter;
    private ActivityStackControlUtil activityUtil;
    private Context mContext;
    protected RadioButton rb_bottombar_ordercar;
    private RadioButton rb_bottombar_parkadress;
    private RadioButton rb_bottombar_mycount;
    private RadioButton rb_bottombar_contact;
    private HorizontalScrollViewPager mViewPager;
    /**
     * Index of the page last selected; onPageSelected updates it, and initViewPager uses it as the
     * first page only when the adapter is created.
     */
    private int currIndex;
    /**
     * Bottom buttons in page order 0 to 3, filled in initView.
     */
    private List<RadioButton> btns = new ArrayList<>();
    /**
     * Fragment classes, not instances, given to the pager adapter; rebuilt on every initViewPager
     * call so position 0 follows the user's current status.
     */
    private List<Class> fragments = new ArrayList<>();

    private ImageView ibtn_tobar_cal;
    private ImageView ibtn_tobar_cart_logo;

    private ImageView ibtn_tobar_saoyisao_logo;
    private TextView tv_actionbar_popwindow, testView;

    private GeocodeSearch geocoderSearch;
    /**
     * Allows the GPS prompt once per activity instance: set in onCreate and cleared the first time
     * the prompt is shown.
     */
    private boolean isShowGpsdialog = true;
    private LocationManager locationManager;

    /**
     * Backing list for the spinner adapter built in initData; it starts empty.
     */
    private List<String> list;
    private ArrayAdapter<String> adapter;

    private AreaCodeProcess areacodeProcess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题内容
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_home);

        activityUtil = ActivityStackControlUtil.getInstance(this);
        // Records this activity in the static current-activity slot before any navigation starts
        // from this screen.
        ActivityStackControlUtil.sCurrentActivity = this;
        mContext = this;
        currIndex = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        application = (MyApplication) getApplicationContext();
        // Registers with the application, whose exitApp runs when the exit dialog is confirmed.
        application.addActivitys(this);
        data = new CommandData(null);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isShowGpsdialog = true;
        // Joins the shared area-code process as a listener; onDestroy removes it, so the two calls
        // must stay paired.
        areacodeProcess = (AreaCodeProcess) AreaCodeProcess.getInstance().init(mContext);
        areacodeProcess.addMultiCommandResponseListener(this);
        // initView must run before the first onResume, which uses testView, the city label and the
        // bottom buttons.
        initView();
        initData();
    }

    /**
     * Builds four page classes. Position 0 depends on state and positions 1 to 3 are fixed.
     * Example: status "useCar" or "return" gives ReturnParkListFragment. A null user, a null
     * status or any other status gives MainOrderCarPatternFragment in test state and
     * FreeCarListFragment otherwise.
     */
    private void initViewPager() {
        // Clearing first keeps the list at four entries across repeated onResume calls.
        fragments.clear();
        if (MyApplication.isInTestState) {
            if (application.getUserInfo() != null) {
                if (application.getUserInfo().getStatus() != null) {// 用户状态一定要在这里判断
                    if (application.getUserInfo().getStatus().equals("useCar") || application.getUserInfo().getStatus().equals("return")) {
                        fragments.add(ReturnParkListFragment.class);
                    } else {
                        fragments.add(MainOrderCarPatternFragment.class);
                    }
                } else {
                    fragments.add(MainOrderCarPatternFragment.class);
                }
            } else {
                fragments.add(MainOrderCarPatternFragment.class);
            }
        } else {
            if (application.getUserInfo() != null) {
                if (application.getUserInfo().getStatus() != null) {// 用户状态一定要在这里判断
                    if (application.getUserInfo().getStatus().equals("useCar") || application.getUserInfo().getStatus().equals("return")) {
                        fragments.add(ReturnParkListFragment.class);
                    } else {
                        fragments.add(FreeCarListFragment.class);
                    }
                } else {
                    fragments.add(FreeCarListFragment.class);
                }
            } else {
                fragments.add(FreeCarListFragment.class);
            }
        }

        fragments.add(HelpFragment.class);
        fragments.add(StepFragment.class);
        fragments.add(MyMenuFragment.class);
        // The pager is looked up once and reused on later resumes.
        if (mViewPager == null) {
            mViewPager = (HorizontalScrollViewPager) findViewById(R.id.viewpager_content);
            // Keeps one page on each side of the current page alive, not just the visible one.
            mViewPager.setOffscreenPageLimit(1);
        }
        // A logged-in user whose status UserState marks as needing revival starts on page 0. This
        // only affects the start page while the adapter is still being created below.
        if (MyApplication.isLoginSuccess && application.getUserInfo() != null) {// 如果是登录成功的状态
            if (UserState.isNeetRevival(application.getUserInfo().getStatus())) {// 如果用户是需要进行状态恢复的则进入主页面
                currIndex = 0;
            }
        }
        // The first call creates the adapter, registers this activity as the page listener and
        // shows currIndex. Later calls only call notifyDataSetChanged and leave the current page
        // as it is.
        if (mainHomePagerAdapter == null) {
            mainHomePagerAdapter = new MainHomePagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mainHomePagerAdapter);
            mViewPager.setOnPageChangeListener(this);
            // 默认显示主页
            mViewPager.setCurrentItem(currIndex);
            // Syncs the bottom buttons and city label for the first page directly rather than
            // waiting on the page listener.
            checkButton(currIndex);
        } else {
            mainHomePagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        areacodeProcess.removeMultiCommandResponseListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events are not delivered while paused.
        EventBus.getDefault().unregister(this);
        // Removes the revival listener set in onResume; responses only reach this screen while it
        // is in the foreground.
        GetPersonState2RevivalProcess.getInstance().removeCommandResponseListener(this);
    }

    public void onEvent(PopPositionEvent event) {
        int position = event.getPosition();
        MLog.d("mainactivity    eventbus ---------------------->eventbus  =position" + position);
        // The event's position is used as an index into the application's rowsDataList, so it must
        // be a valid index there; the area name at that index becomes the chosen city.
        application.addressChooseCity = application.rowsDataList.get(position).getAreaName();
        tv_actionbar_popwindow.setText(application.addressChooseCity);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityUtil.onResume(this);
        // The revival response is handled in onCmdResponse.
        GetPersonState2RevivalProcess.getInstance().setCommandResponseListener(this);
        // Rebuilt on every resume so page 0 follows the latest user status.
        initViewPager();
        // The prompt is shown only when the GPS provider is off and it has not been shown since
        // onCreate. The flag is cleared before showing, so later resumes skip it even if the user
        // declines.
        if (isShowGpsdialog) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                isShowGpsdialog = false;
                DialogUtils.Builder builder = new DialogUtils.Builder(this);
                builder.setTitle("开启GPS");
                builder.setMessage("开启GPS后,能够为您提供更顺畅的使用体验,GPS不消耗流量");
                builder.setPositiveButton("愉快地开启", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location-source settings. Coming back runs onResume
                        // again, but the prompt stays suppressed.
                        startActivityForResult(intent, 0);
                    }
                });
                builder.setNegativeButton("任性地拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
        // The test label follows MyApplication.isInTestState on every resume, not just at
        // creation.
        if (MyApplication.isInTestState) {
            testView.setVisibility(View.VISIBLE);
        } else {
            testView.setVisibility(View.GONE);
        }
        refreshCity();
        // Sticky registration at once delivers the latest sticky PopPositionEvent or
        // CityChangedEvent. A city chosen while this screen was paused is therefore applied on
        // return, after refreshCity has run.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The test label is built in code, not in the layout, and is laid over the content by
        // addContentView at the end of this method.
        testView = new TextView(this);
        testView.setText("Test version");
        tv_actionbar_popwindow = (TextView) findViewById(R.id.tv_actionbar_popwindow);
        ibtn_tobar_cart_logo = (ImageView) findViewById(R.id.ibtn_tobar_cart_logo);
        ibtn_tobar_cal = (ImageView) findViewById(R.id.ibtn_tobar_cal);
        ibtn_tobar_saoyisao_logo = (ImageView) findViewById(R.id.ibtn_tobar_saoyisao_logo);
        // Cleared before adding so the list order 0 to 3 matches the pager positions used in
        // onClick and checkButton.
        btns.clear();
        rb_bottombar_ordercar = (RadioButton) findViewById(R.id.rb_bottombar_ordercar);
        rb_bottombar_parkadress = (RadioButton) findViewById(R.id.rb_bottombar_parkadress);
        rb_bottombar_mycount = (RadioButton) findViewById(R.id.rb_bottombar_mycount);
        rb_bottombar_contact = (RadioButton) findViewById(R.id.rb_bottombar_contact);
        btns.add(rb_bottombar_ordercar);
        btns.add(rb_bottombar_parkadress);
        btns.add(rb_bottombar_mycount);
        btns.add(rb_bottombar_contact);
        rb_bottombar_ordercar.setOnClickListener(this);
        rb_bottombar_parkadress.setOnClickListener(this);
        rb_bottombar_mycount.setOnClickListener(this);
        rb_bottombar_contact.setOnClickListener(this);
        // The three top-bar views share TopOnClickListener, which is separate from the
        // bottom-button handler on this activity.
        tv_actionbar_popwindow.setOnClickListener(new TopOnClickListener());
        ibtn_tobar_cart_logo.setOnClickListener(new TopOnClickListener());
        ibtn_tobar_saoyisao_logo.setOnClickListener(new TopOnClickListener());
        isCreate = true;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addContentView(testView, layoutParams);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created lazily, so a repeated call keeps the same list and adapter.
        if (list == null) {
            list = new ArrayList<String>();
        }
        if (adapter == null) {
            adapter = new ArrayAdapter<String>(mContext, R.layout.myspinner, list);
        }
    }

    /**
     * Starts an asynchronous reverse geocode of a fixed "longitude,latitude" string. After the
     * split, index 1 is passed as the latitude and index 0 as the longitude. 200 is the search
     * radius, and the result arrives in onRegeocodeSearched.
     */
    private void getAddress() {
        String[] gpsTemp = "113.81086,23.26116".split(",");
        LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(gpsTemp[1]), Double.valueOf(gpsTemp[0]));
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCmdResponse(CommandData cmd) {
        super.onCmdResponse(cmd);
        /*
         * 此界面只接受人状态的返回 即lazy_person_request_full_power_revival 的返回
         */
        if (cmd.getEventCode().equals("lazy_person_request_full_power_revival")) {
            // Posted to uiHandler, so the screen jump runs on that handler's thread, not on the
            // thread that delivered the response.
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    choseSurfacetByStatus();
                }
            });
        }
    }

    /**
     * Jumps at most once while the application-wide isJumped flag stays set; the flag is set
     * before the jump. Status "ordered" or "useCar" goes to GetCarInParkActivity and "return" goes
     * to ReturnParkActivity. Anything else, including a null user or status, goes to
     * MainHomeActivity.
     */
    @Override
    public void choseSurfacetByStatus() {
        if (!application.isJumped) {
            application.isJumped = true;
            if (application.getUserInfo() != null && application.getUserInfo().getStatus() != null && (application.getUserInfo().getStatus().equals("ordered") || application.getUserInfo().getStatus().equals("useCar"))) {
                activityUtil.jumpTo(GetCarInParkActivity.class);
            } else if (application.getUserInfo() != null && application.getUserInfo().getStatus() != null && application.getUserInfo().getStatus().equals("return")) {
                activityUtil.jumpTo(ReturnParkActivity.class);
            } else {
                activityUtil.jumpTo(MainHomeActivity.class);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        MLog.d("" + result);
        // rCode 0 is treated as success here. The city name plus the "nearby" suffix is only
        // logged, so nothing on screen changes.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getCity() + "附近";
                MLog.d("addressName-----________-------->" + addressName);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onClick(View v) {
        // Unknown view ids fall through to page 0. When the page changes, the button highlight is
        // updated by onPageSelected, not here.
        int nexItem = 0;
        switch (v.getId()) {
        case R.id.rb_bottombar_ordercar:
            nexItem = 0;
            break;
        case R.id.rb_bottombar_parkadress:
            nexItem = 1;
            break;
        case R.id.rb_bottombar_mycount:
            nexItem = 2;
            break;
        case R.id.rb_bottombar_contact:
            nexItem = 3;
            break;

        default:
            break;
        }
        mViewPager.setCurrentItem(nexItem);
    }

    /**
     * Hiding uses GONE, so the label also gives up its space in the top bar.
     */
    public void onCityVisiable(boolean isVisible) {
        if (isVisible) {
            tv_actionbar_popwindow.setVisibility(View.VISIBLE);
        } else {
            tv_actionbar_popwindow.setVisibility(View.GONE);
        }
    }

    /**
     * Positions outside 0 to 3 check no button. Every page other than 0 hides the city label;
     * showing it again on page 0 is done by onPageSelected.
     */
    public void checkButton(int position) {
        switch (position) {
        case 0:
            rb_bottombar_ordercar.setChecked(true);
            refreshTextColor(rb_bottombar_ordercar);
            break;
        case 1:
            rb_bottombar_parkadress.setChecked(true);
            refreshTextColor(rb_bottombar_parkadress);
            break;
        case 2:
            rb_bottombar_mycount.setChecked(true);
            refreshTextColor(rb_bottombar_mycount);
            break;
        case 3:
            rb_bottombar_contact.setChecked(true);
            refreshTextColor(rb_bottombar_contact);
            break;

        default:
            break;
        }
        if (position != 0) {
            tv_actionbar_popwindow.setVisibility(View.GONE);
        }
    }

    public void onEvent(final CityChangedEvent event) {
        // Recomputes and redisplays the city from the application's current city name.
        refreshCity();
        MLog.d("--CityChangedEvent--");
    }

    /**
     * 改变底部控件字体颜色
     * 
     * @param view
     */
    private void refreshTextColor(View view) {
        if (view.getId() == rb_bottombar_ordercar.getId()) {
            rb_bottombar_ordercar.setTextColor(getResources().getColor(R.color.bottom_text_selected));
            rb_bottombar_parkadress.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_mycount.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_contact.setTextColor(getResources().getColor(R.color.bottom_text_default));
        } else if (view.getId() == rb_bottombar_parkadress.getId()) {
            rb_bottombar_ordercar.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_parkadress.setTextColor(getResources().getColor(R.color.bottom_text_selected));
            rb_bottombar_mycount.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_contact.setTextColor(getResources().getColor(R.color.bottom_text_default));
        } else if (view.getId() == rb_bottombar_mycount.getId()) {
            rb_bottombar_ordercar.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_parkadress.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_mycount.setTextColor(getResources().getColor(R.color.bottom_text_selected));
            rb_bottombar_contact.setTextColor(getResources().getColor(R.color.bottom_text_default));
        } else if (view.getId() == rb_bottombar_contact.getId()) {
            rb_bottombar_ordercar.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_parkadress.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_mycount.setTextColor(getResources().getColor(R.color.bottom_text_default));
            rb_bottombar_contact.setTextColor(getResources().getColor(R.color.bottom_text_selected));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit confirmation instead of just finishing this activity.
        exitapplication();
    }

    @Override
    protected void exitapplication() {
        ExitDialogUtils.Builder builder = new ExitDialogUtils.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否退出？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming asks the application to exit, not only this activity.
                application.exitApp();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void doSthNext(int code) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Example: page 2 hides the calendar and scan icons and makes the cart icon INVISIBLE, so it
     * keeps its space. Page 3 shows only the scan icon. Page 1 falls into the last branch like
     * page 0 but does not show the city label again, which checkButton has just hidden.
     */
    @Override
    public void onPageSelected(int position) {
        currIndex = position;
        checkButton(currIndex);
        if (position == 0) {
            tv_actionbar_popwindow.setVisibility(View.VISIBLE);
            ibtn_tobar_cal.setVisibility(View.VISIBLE);
            ibtn_tobar_cart_logo.setVisibility(View.GONE);
            ibtn_tobar_saoyisao_logo.setVisibility(View.GONE);
        } else if (position == 2) {
            ibtn_tobar_cal.setVisibility(View.GONE);
            ibtn_tobar_cart_logo.setVisibility(View.INVISIBLE);
            ibtn_tobar_saoyisao_logo.setVisibility(View.GONE);
        } else if (position == 3) {
            ibtn_tobar_cal.setVisibility(View.GONE);
            ibtn_tobar_cart_logo.setVisibility(View.GONE);
            ibtn_tobar_saoyisao_logo.setVisibility(View.VISIBLE);
        } else {
            ibtn_tobar_cal.setVisibility(View.VISIBLE);
            ibtn_tobar_cart_logo.setVisibility(View.GONE);
            ibtn_tobar_saoyisao_logo.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the top-bar views. The cart requires login, so a user who is not logged in is sent
     * to LoginActivity instead. Other ids do nothing.
     */
    class TopOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
        case R.id.tv_actionbar_popwindow:
            activityUtil.jumpTo(CityParkListActivity.class);
            break;
        case R.id.ibtn_tobar_cart_logo:
            if (MyApplication.isLoginSuccess) {
                activityUtil.jumpTo(CartGoodsListActivity.class);
            } else {
                activityUtil.jumpTo(LoginActivity.class);
            }
            break;
        case R.id.ibtn_tobar_saoyisao_logo:
            activityUtil.jumpTo(QrScanActivity.class);
            break;
        default:
            break;
            }
        }
    }

    @Override
    public void gotoNextActivity(Bundle mBundle, Class<?> cls) {
        // Only the class is used; the bundle is not passed on.
        activityUtil.jumpTo(cls);
    }

    @Override
    public void gotoNextFragment(int id, Bundle mBundle, Class<?> cls) {

    }

    /**
     * 由当前城市名去掉最后一个字符得到显示的城市，并刷新标题栏
     */
    private void refreshCity() {
        MLog.d("--------------------------------->");
        // Example: a three-character name becomes its first two characters, a one-character name
        // is kept whole, and null or empty gives the empty string.
        if (application.addressNowCity != null && application.addressNowCity.length() > 1) {
            application.addressChooseCity = application.addressNowCity.substring(0, application.addressNowCity.length() - 1);
        } else if (application.addressNowCity != null && application.addressNowCity.length() == 1) {
            application.addressChooseCity = application.addressNowCity;
        } else {
            application.addressChooseCity = "";
        }
        // The text update is posted to uiHandler so it runs on that handler's thread, whichever
        // thread called this, including EventBus callbacks.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                tv_actionbar_popwindow.setText(application.addressChooseCity);
            }
        });
    }

    @Override
    public void onCommandSendTimeOut(CommandData cmd) {

    }

    @Override
    public void onNetWorkNotAvailable() {

    }
}
