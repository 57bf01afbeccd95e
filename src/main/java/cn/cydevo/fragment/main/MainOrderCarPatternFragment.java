/*
 * Hosts three child pages in a swipeable pager under three tab labels and three indicator views,
 * and keeps labels, indicators and pager in step. Tab clicks move the pager through onClick. Each
 * page change then reaches onPageSelected, which stores the index in currIndex and calls
 * checkButton to recolor the labels, show one indicator and tell a hosting MainHomeActivity
 * whether to show its city selector. onCreateView inflates and wires the views, and the first
 * onResume for that view builds the adapter, so checkButton first runs after initView. currIndex
 * is reset only in onCreate, so a rebuilt view reopens on the last selected page.
 */
package cn.cydevo.fragment.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.adapters.MainHomePagerAdapter;
import cn.cydevo.base.BaseFragment;
import cn.cydevo.fragment.vehicle.FreeCarListFragment;
import cn.cydevo.fragment.vehicle.SpecialCarFragment;
import cn.cydevo.fragment.vehicle.SpecialLineFragment;
import cn.cydevo.view.HorizontalScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import qhx.phone.R;

public class MainOrderCarPatternFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page classes in pager order. Positions 0, 1 and 2 must match the label order used by
     * checkButton and onClick. The list is handed to the adapter and refilled on each resume.
     */
    private List<Class> fragments = new ArrayList<Class>();
    private MainHomePagerAdapter mainHomePagerAdapter;
    private HorizontalScrollViewPager vp_car_order_pattern;
    private TextView tv_time_type_order_car, tv_special_line_order_car, tv_special_car_order_car;
    private View select_point1, select_point2, select_point3;
    private View view;
    /**
     * Index of the selected page, 0 to 2. It is reset only in onCreate, so it outlives the view.
     */
    private int currIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field so onResume can find the pager again. It is inflated with
        // attachToRoot false because the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_order_car_pattern, container, false);
        initView(view);
        initListener();
        application.getUserInfo();
        initData();
        // setOnClickListener makes the root clickable even with a null listener, so taps on empty
        // areas stop here instead of reaching views behind the fragment.
        view.setOnClickListener(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not once. initViewPager guards itself so the adapter is built
        // only once for each view.
        initViewPager(view);
    }

    private void initViewPager(View view) {

        // Cleared first so that repeated resumes keep exactly three entries instead of appending
        // duplicates.
        fragments.clear();
        fragments.add(FreeCarListFragment.class);
        fragments.add(SpecialLineFragment.class);
        fragments.add(SpecialCarFragment.class);

        vp_car_order_pattern = (HorizontalScrollViewPager) view.findViewById(R.id.vp_car_order_pattern);
        // Adapter, listener, starting page and highlight are set only on a view's first pass. Later
        // resumes just notify the existing adapter, so the page the user was on stays selected.
        if (vp_car_order_pattern.getAdapter() == null) {
            mainHomePagerAdapter = new MainHomePagerAdapter(getChildFragmentManager(), fragments);
            vp_car_order_pattern.setAdapter(mainHomePagerAdapter);
            vp_car_order_pattern.setOnPageChangeListener(this);
            // When currIndex is 0 the fresh pager is already on page 0 and no page-change callback
            // arrives. Calling checkButton directly sets the highlight in every case.
            vp_car_order_pattern.setCurrentItem(currIndex);
            checkButton(currIndex);
        } else
            mainHomePagerAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {

        tv_time_type_order_car = (TextView) view.findViewById(R.id.tv_time_type_order_car);
        tv_special_line_order_car = (TextView) view.findViewById(R.id.tv_special_line_order_car);
        tv_special_car_order_car = (TextView) view.findViewById(R.id.tv_special_car_order_car);

        select_point1 = view.findViewById(R.id.select_point1);
        select_point2 = view.findViewById(R.id.select_point2);
        select_point3 = view.findViewById(R.id.select_point3);
    }

    private void initListener() {
        tv_time_type_order_car.setOnClickListener(this);
        tv_special_line_order_car.setOnClickListener(this);
        tv_special_car_order_car.setOnClickListener(this);

        select_point1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
        });

    }

    private void initData() {

    }

    /**
     * For index 0 to 2 it colors that tab's label with the accent color, greys the other two and
     * shows only its indicator. Any other index leaves labels and indicators as they were, but
     * still reaches the step below, which hides the city selector.
     */
    public void checkButton(int index) {
        switch (index) {
            case 0:
                tv_time_type_order_car.setTextColor(Color.parseColor("#04a079"));
                tv_special_line_order_car.setTextColor(Color.parseColor("#454545"));
                tv_special_car_order_car.setTextColor(Color.parseColor("#454545"));

                select_point1.setVisibility(View.VISIBLE);
                select_point2.setVisibility(View.GONE);
                select_point3.setVisibility(View.GONE);

                break;
            case 1:
                tv_time_type_order_car.setTextColor(Color.parseColor("#454545"));
                tv_special_line_order_car.setTextColor(Color.parseColor("#04a079"));
                tv_special_car_order_car.setTextColor(Color.parseColor("#454545"));

                select_point1.setVisibility(View.GONE);
                select_point2.setVisibility(View.VISIBLE);
                select_point3.setVisibility(View.GONE);

                break;
            case 2:
                tv_time_type_order_car.setTextColor(Color.parseColor("#454545"));
                tv_special_line_order_car.setTextColor(Color.parseColor("#454545"));
                tv_special_car_order_car.setTextColor(Color.parseColor("#04a079"));

                select_point1.setVisibility(View.GONE);
                select_point2.setVisibility(View.GONE);
                select_point3.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        // 仅在专线页显示城市选择
        if (index == 1) {
            // The instanceof test also fails on null, so a detached fragment or a different host
            // activity is skipped without error.
            if (this.getActivity() != null && this.getActivity() instanceof MainHomeActivity) {
                MainHomeActivity activity = (MainHomeActivity) this.getActivity();
                if (activity != null) {
                    activity.onCityVisiable(true);
                }
            }
        } else {
            if (this.getActivity() != null && this.getActivity() instanceof MainHomeActivity) {
                MainHomeActivity activity = (MainHomeActivity) this.getActivity();
                if (activity != null) {
                    activity.onCityVisiable(false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and tab clicks both end here, so this is where currIndex changes after a page is
        // selected.
        currIndex = position;
        checkButton(currIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // An unknown view id falls to default and keeps 0, which selects the first page.
        int nexItem = 0;
        switch (v.getId()) {
            case R.id.tv_time_type_order_car:
                nexItem = 0;
                break;
            case R.id.tv_special_line_order_car:
                nexItem = 1;
                break;
            case R.id.tv_special_car_order_car:
                nexItem = 2;
                break;
            default:
                break;
        }

        // This does not update the highlight itself. The pager's callback runs onPageSelected for
        // that, and selecting the current page changes nothing.
        vp_car_order_pattern.setCurrentItem(nexItem);
    }
}
