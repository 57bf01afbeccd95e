/*
 * Lists enterprise users beside a bar of letters that jumps the list to a letter's section.
 * onCreate wires the views and the list process, seeds userList with nine sample users, converts
 * it and posts message 1, then requests the real list; a successful response replaces userList and
 * posts message 1 again. The handler rebuilds the letter bar and the selector map from letter to
 * list position. The touch listener divides the finger's y position by the measured row height to
 * pick a letter and scrolls to its position.
 */
package cn.cydevo.activities.enterprise;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevo.adapters.enterprise.EnterpriseUserListAdapter;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.enterprise.EnterpriseUser;
import cn.cydevo.bean.in.enterprise.ResponseEnterpriseUserListCmd;
import cn.cydevo.bean.out.enterprise.RequestEnterpriseUserListCmd;
import cn.cydevo.process.enterprise.EnterpriseUserListProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qhx.phone.R;

public class EnterpriseUserActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * '#' followed by A to Z, in the order the index bar lists the letters that have members.
	 */
	private static final String ALPHABET="#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * This one params object is shared by every index TextView.
	 */
	private static final LinearLayout.LayoutParams LAYOUT_PARAMS=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	
	private EnterpriseUserListAdapter mAdapter;
	
	private static final int ALPHABET_LENGTH=ALPHABET.length();
	
	private ImageView    addImg                =null;
	private ImageView    addBack               =null;
	private ListView     lvUsers               =null;
	private LinearLayout indexLayout           =null;
	private RelativeLayout rlyToast            =null;
	private TextView     tvToast               =null;
	
	/** 索引栏中每个字母的高度 */
	private int height;
	/**
	 * Holds the output of EnterpriseUser.convert after each update; the bar, selector and adapter
	 * all read that list.
	 */
	private List<EnterpriseUser> userList      =new ArrayList<EnterpriseUser>();
	/**
	 * Number of users taken before convert runs, 9 for the sample data or the size of the server
	 * list; passed to the adapter alongside the converted list.
	 */
	private int userCount= 0;
	
	/**
	 * Maps a letter to a userList index of an entry with that pinyin name; filled only by the
	 * handler and read by the touch listener.
	 */
	private HashMap<String, Integer> selector;
	
	private EnterpriseUserListProcess mEnterpriseUserListProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_user);
		initViews();
		initResponse();
		selector = new HashMap<String, Integer>();
		ViewTreeObserver observer = indexLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Recomputed on every layout pass and 0 until the bar holds a letter. The bar holds
				// only the letters that have members, each one row of the same height.
				height = indexLayout.getChildCount() == 0 ? 0 : indexLayout.getChildAt(0).getHeight();
			}
		});
		
		//测试代码
		EnterpriseUser aa=new EnterpriseUser();
		aa.setEnterpriseUserName("张三");
		aa.setEnterpriseUserPhone("12311111111");
		aa.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa1=new EnterpriseUser();
		aa1.setEnterpriseUserName("李四");
		aa1.setEnterpriseUserPhone("12311111111");
		aa1.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa2=new EnterpriseUser();
		aa2.setEnterpriseUserName("王五");
		aa2.setEnterpriseUserPhone("12311111111");
		aa2.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa3=new EnterpriseUser();
		aa3.setEnterpriseUserName("赵六");
		aa3.setEnterpriseUserPhone("12311111111");
		aa3.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa4=new EnterpriseUser();
		aa4.setEnterpriseUserName("钱七");
		aa4.setEnterpriseUserPhone("12311111111");
		aa4.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa5=new EnterpriseUser();
		aa5.setEnterpriseUserName("孙八");
		aa5.setEnterpriseUserPhone("12311111111");
		aa5.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa6=new EnterpriseUser();
		aa6.setEnterpriseUserName("欧派");
		aa6.setEnterpriseUserPhone("12311111111");
		aa6.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa7=new EnterpriseUser();
		aa7.setEnterpriseUserName("唐朝");
		aa7.setEnterpriseUserPhone("12311111111");
		aa7.setEnterpriseUserRank("白金用户");
		
		EnterpriseUser aa8=new EnterpriseUser();
		aa8.setEnterpriseUserName("天朝");
		aa8.setEnterpriseUserPhone("12311111111");
		aa8.setEnterpriseUserRank("白金用户");
		
		userList.add(aa);
		userList.add(aa1);
		userList.add(aa2);
		userList.add(aa3);
		userList.add(aa4);
		userList.add(aa5);
		userList.add(aa6);
		userList.add(aa7);
		userList.add(aa8);
		
		// Matches the nine sample users added above, counted from the list before convert.
		userCount=9;
		
		userList = EnterpriseUser.convert(userList);
		
		// Handled after onCreate returns, so the bar is first built from the sample data; the
		// response to the request sent by initData then triggers the same rebuild.
		mHandler.sendEmptyMessage(1);
		initData();
	}

	/** UI初始化 */
	private void initViews() {
		addBack       =  (ImageView)findViewById(R.id.img_back);
		addImg        =  (ImageView)findViewById(R.id.img_add);
		lvUsers       =  (ListView)findViewById(R.id.lv_users);
		indexLayout   =  (LinearLayout) findViewById(R.id.indexer_layout);
		rlyToast      =  (RelativeLayout)findViewById(R.id.section_toast_layout);
		tvToast       =  (TextView)findViewById(R.id.section_toast_text);
		
		addBack.setOnClickListener(this);
		addImg.setOnClickListener(this);
		
		indexLayout.setOnTouchListener(alphaTouchListener);
		mAdapter = new EnterpriseUserListAdapter(this);
		lvUsers.setAdapter(mAdapter);
	}
	
	private void initResponse() {
		mEnterpriseUserListProcess = (EnterpriseUserListProcess) EnterpriseUserListProcess.getInstance().init(mContext);
		mEnterpriseUserListProcess.setCommandResponseListener(this);
	}

	private void initData() {
		sendRequestUserList();
	}

	private void sendRequestUserList() {
		RequestEnterpriseUserListCmd mRequestEnterpriseUserListCmd = new RequestEnterpriseUserListCmd();
		data.setDataBean(mRequestEnterpriseUserListCmd);
		mEnterpriseUserListProcess.processOutputCommand(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back :
			finish();
			break;
		case R.id.img_add:
			activityUtil.jumpTo(EnterpriseUserAddActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onNetWorkNotAvailable() {
		super.onNetWorkNotAvailable();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void doSthNext(int code) {
		
	}
	private View.OnTouchListener alphaTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float y = event.getY();
			// With 20 px rows, y = 65 gives index 3, the bar's fourth letter. The cast truncates
			// toward zero, so y between -20 and 0 still gives the first letter.
			int index = (int) (y / height);
			// Before the first layout height is 0: a positive y then divides to infinity, which
			// the cast turns into Integer.MAX_VALUE, so this check rejects it; a y of 0 gives NaN,
			// which casts to 0.
			if (index > -1 && index < indexLayout.getChildCount()) { // 防止越界
				String key = ((TextView) indexLayout.getChildAt(index)).getText().toString();
				if (selector.containsKey(key)) {
					int pos = selector.get(key);
					// selector positions index userList, but ListView positions count header views
					// first, so with one header, position 4 becomes 5.
					if (lvUsers.getHeaderViewsCount() > 0) {// 防止ListView有标题栏
						lvUsers.setSelectionFromTop(
								pos + lvUsers.getHeaderViewsCount(), 0);
					} else {
						lvUsers.setSelectionFromTop(pos, 0);// 滑动到对应项
					}
					tvToast.setVisibility(View.VISIBLE);
					tvToast.setText(key);
				}
			}
			// Only DOWN and UP change the overlay: DOWN greys its background, UP clears it and
			// hides the letter; a cancelled gesture leaves it as it is.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rlyToast.setBackgroundColor(Color
						.parseColor("#606060"));
				break;
			case MotionEvent.ACTION_UP:
				rlyToast.setBackgroundColor(Color
						.parseColor("#00ffffff"));
				tvToast.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Created without a looper argument while the activity is constructed, so its messages run on
	 * the main thread, where views may be changed.
	 */
	Handler mHandler=new Handler(){

		  @Override
		  public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    switch (msg.what) {
		    case 1:
		     //创建字母索引表
		      indexLayout.removeAllViews();
		      // The bar was emptied just above; clearing the map too means repeated messages
		      // neither duplicate rows nor keep positions from an old list.
		      selector.clear();
		      for(int i=0;i<ALPHABET_LENGTH;i++){
		        String str=""+ALPHABET.charAt(i);
		        for(int j=0;j<userList.size();j++){
		          EnterpriseUser user=userList.get(j);
		          // Only entries with status 0 can produce a row; entries with any other status
		          // are skipped.
		          if(user.getStatus()!= 0)
		            continue;

		          // Each matching entry adds its own row, so a letter matched by two entries
		          // appears twice, and selector keeps the index of the later one, as put
		          // overwrites.
		          if(user.getPinyinName().equals(str)){
		            TextView tv=new TextView(EnterpriseUserActivity.this);
		            tv.setText(""+ALPHABET.charAt(i));
		            tv.setLayoutParams(LAYOUT_PARAMS);
		            tv.setGravity(Gravity.CENTER);
		            indexLayout.addView(tv);
		            selector.put(str, j);
		          }
		        }
		      }
		      // The adapter is updated after the bar in the same message, so list and index
		      // describe the same userList.
		      mAdapter.setListData(userCount, userList);
		      mAdapter.notifyDataSetChanged();
		      break;

		    default:
		      break;
		    }
		  }
	};

	@Override
	public void onCmdResponse(CommandData cmd) {
		// Responses with any other event code are ignored, including for the progress dialog.
		if(cmd.getEventCode().equals("boring_person_request_enterprise_user_list")) {
			dismissProgressDialog();
			if(cmd.getDataBean()!=null) {
				ResponseEnterpriseUserListCmd responseCmd= (ResponseEnterpriseUserListCmd) cmd
						.getDataBean();
				// Only code 1 replaces the list; any other code keeps the current entries on
				// screen.
				if(responseCmd!=null&&responseCmd.getCode()==1) {
					userList=responseCmd.getMsg();
					userCount=userList.size();
					
					userList = EnterpriseUser.convert(userList);
					
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}
}
