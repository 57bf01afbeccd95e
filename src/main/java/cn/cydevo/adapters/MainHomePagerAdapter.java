/*
 * Builds ViewPager pages by instantiating Fragment classes from a caller-owned list. Item ids and
 * positions are keyed by class, so after the list is edited and notifyDataSetChanged is called,
 * pages whose class moved or vanished are rebuilt or dropped.
 */
package cn.cydevo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按类列表生成页面；列表中某页的类换了之后 notifyDataSetChanged 会换成新类的页面
 */
public class MainHomePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Shared with the caller. Edits to it take effect only after notifyDataSetChanged.
	 */
	private List<Class> classes;

	public MainHomePagerAdapter(FragmentManager fm, List<Class> classes) {
		super(fm);
		this.classes = classes;
	}

	@Override
	public Fragment getItem(int position) {
		try {
			// Every class needs a public no-argument constructor. Any reflection failure is
			// rethrown as a RuntimeException.
			return (Fragment) classes.get(position).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	/** 页面按类区分，换了类的页面不会复用旧的 Fragment */
	@Override
	public long getItemId(int position) {
		return classes.get(position).getName().hashCode();
	}

	/** 类已不在列表中的页面移除，其余的移到它的类现在的位置 */
	@Override
	public int getItemPosition(Object object) {
		// Example: going from [A, B] to [B, C] drops A's fragment and moves B's to 0. A fragment
		// whose class is a subclass of a listed class is not matched.
		int index = classes.indexOf(object.getClass());
		return index < 0 ? POSITION_NONE : index;
	}
}
