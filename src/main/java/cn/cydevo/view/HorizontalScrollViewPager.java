/*
 * Adds no behavior to ViewPager; the constructor that takes an AttributeSet is the one layout
 * inflation uses.
 */
package cn.cydevo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页面的分页容器，行为与 ViewPager 相同
 */
public class HorizontalScrollViewPager extends ViewPager {

	public HorizontalScrollViewPager(Context context) {
		super(context);
	}

	public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
