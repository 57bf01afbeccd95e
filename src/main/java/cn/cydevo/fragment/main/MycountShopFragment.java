/*
 * Lists shop goods in a pull-to-refresh list and opens a goods detail screen when a row is tapped.
 * onCreate registers this fragment as the response listener of the GetGoodsListProcess returned by
 * getInstance, and onDestroy removes it. getShopData sends the request from lazyLoad and from each
 * pull-down refresh. Replies arrive in onCmdResponse or onCommandSendTimeOut, and every view
 * change is posted to uiHandler rather than made in the callback. A successful goods-list reply
 * fills the adapter, a non-success code shows the server message, and a timeout only stops the
 * refresh spinner.
 */
package cn.cydevo.fragment.main;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cydevo.activities.goods.GoodsDetailActivity;
import cn.cydevo.adapters.GoodsListAdapter;
import cn.cydevo.base.BaseFragment;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.ListGoods;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.goods.ResponseGoodsListCmd;
import cn.cydevo.interfaces.OnCommandResponseListener;
import cn.cydevo.process.GetGoodsListProcess;
import cn.cydevo.utils.BuilderUtil;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import qhx.phone.R;

public class MycountShopFragment extends BaseFragment implements OnCommandResponseListener, View.OnClickListener {
    /**
     * Instance returned by getInstance. This fragment's listener is set in onCreate and removed in
     * onDestroy.
     */
    private GetGoodsListProcess mGetGoodsListProcess;
    /**
     * Latest successful list reply, replaced on each success before the UI update is posted.
     */
    private ResponseGoodsListCmd mResponseGoodsListCmd;
    private PullToRefreshListView mPullRefreshGoodsListView;
    /**
     * Built with null data so the list can be attached before any reply arrives. Rows come later
     * through setGoodses.
     */
    private GoodsListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before the process init and the adapter constructor, because both take
        // it.
        mContext = getActivity();

        // 请求所有商品列表
        mGetGoodsListProcess = (GetGoodsListProcess) GetGoodsListProcess.getInstance().init(mContext);
        mGetGoodsListProcess.setCommandResponseListener(this);
        mResponseGoodsListCmd = new ResponseGoodsListCmd();
        mAdapter = new GoodsListAdapter(mContext, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mycount_shop, container, false);
        initView(view);
        initListener();
        application.getUserInfo();
        view.setOnClickListener(null);
        return view;
    }

    /**
     * Data loads only here and on pull-down refresh, never from onCreateView.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initData();
    }

    private void initData() {
        getShopData();
    }

    public void initView(View view) {
        mPullRefreshGoodsListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_shop_list);
        mPullRefreshGoodsListView.setAdapter(mAdapter);
    }

    private void initListener() {
        // 设置下拉刷新模式
        mPullRefreshGoodsListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        mPullRefreshGoodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current time with date and time in abbreviated form, shown as the last-updated
                // text.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 下拉刷新和上拉刷新显示文本
                if (refreshView.isShownHeader()) {
                    mPullRefreshGoodsListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    mPullRefreshGoodsListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    mPullRefreshGoodsListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                    // Do work to refresh the list here.
                    getShopData();
                }

            }
        });

        // Reaching the last row only shows a notice and ends any refresh in progress; no further
        // page is requested.
        mPullRefreshGoodsListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                ToastUtils.show(mContext, "没有更多商品了！");
                mPullRefreshGoodsListView.onRefreshComplete();
            }
        });

        mPullRefreshGoodsListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            }
        });

        mPullRefreshGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 列表头部占一个位置
                getGoodsData(position - 1);
            }
        });
    }

    private void getShopData() {
        // Sends the request with a null argument. The result returns through onCmdResponse or
        // onCommandSendTimeOut on this fragment.
        mGetGoodsListProcess.processOutputCommand(null);
    }

    /**
     * Expects an adapter index already shifted past the header row. The goods id and image are
     * stored on shared application fields before the detail screen starts.
     */
    private void getGoodsData(int position) {
        application.curSelectedGoodsID = ((ListGoods) mAdapter.getItem(position)).getGoodsId();
        application.curSelectedGoodsIMG = ((ListGoods) mAdapter.getItem(position)).getGoodsimguri();
        gotoNextActivity(null, GoodsDetailActivity.class);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so the process stops calling back into this fragment once it
        // is destroyed.
        mGetGoodsListProcess.removeCommandResponseListener(this);
        super.onDestroy();
    }

    @Override
    public void onCommandSendTimeOut(CommandData cmd) {
        super.onCommandSendTimeOut(cmd);

        // A timeout stops the spinner and nothing else: no message is shown and the rows stay as
        // they were.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                mPullRefreshGoodsListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onCmdResponse(CommandData cmd) {
        super.onCmdResponse(cmd);

        if (cmd != null) {
            if (cmd.getDataBean() != null) {
                // Tip dialogs close for any reply that carries a data bean, whether it succeeded
                // or not.
                dismissTipsDialogs();
                BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
                // Only code 1 counts as success here. Any other code goes to the branch below,
                // which casts the bean to ResponseExceptionCmd.
                if (response.getCode() == 1) {
                    // Both the bean type and the event code must match. Other successful replies
                    // only close the tip dialogs.
                    if (cmd.getDataBean() instanceof ResponseGoodsListCmd && cmd.getEventCode().equals("boring_person_request_goods_list")) {
                        mResponseGoodsListCmd = (ResponseGoodsListCmd) cmd.getDataBean();
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The spinner stops even while the fragment is hidden, so a pull
                                // is never left spinning.
                                mPullRefreshGoodsListView.onRefreshComplete();
                                // Nothing is shown while hidden. Item clicks read the rows the
                                // adapter shows, not the stored response.
                                if (isVisible) {
                                    if (mResponseGoodsListCmd != null) {
                                        if (mResponseGoodsListCmd.getMsg() != null && mResponseGoodsListCmd.getMsg().size() > 0) {
                                            // A non-empty list replaces the adapter rows. A null
                                            // or empty list keeps the previous rows and shows the
                                            // empty-shop dialog instead.
                                            mAdapter.setGoodses(mResponseGoodsListCmd.getMsg());
                                            mAdapter.notifyDataSetInvalidated();
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            if (isVisible) {
                                                BuilderUtil.showOK(mContext, "提示！", "对不起，当前商城暂无商品");
                                            }
                                        }
                                    } else {
                                        if (isVisible) {
                                            BuilderUtil.showOK(mContext, "提示！", "对不起，当前商城暂无商品！--------------");
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // The exception reply goes into a field before posting, so the Runnable reads
                    // the message from it.
                    mResponseExceptionCmd = (ResponseExceptionCmd) cmd.getDataBean();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshGoodsListView.onRefreshComplete();
                            if (mResponseExceptionCmd != null && mResponseExceptionCmd.getMsg() != null) {
                                showBuider(mResponseExceptionCmd.getMsg());
                            }
                        }
                    });
                }
                // Logged after either branch, once any data bean has been handled.
                MLog.d("adapter      --------->over");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
