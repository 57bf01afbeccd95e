/*
 * Renders the shared fragment_plain layout as a page whose only content is the title text, with no
 * state and no requests.
 */
package cn.cydevo.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydevo.base.BaseFragment;

import qhx.phone.R;

/**
 * 专线页：只有标题
 */
public class SpecialLineFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container only supplies layout parameters; the FragmentManager attaches the returned
		// view.
		View view = inflater.inflate(R.layout.fragment_plain, container, false);
		((TextView) view.findViewById(R.id.tv_fragment_title)).setText("专线");
		return view;
	}
}
