/*
 * An ArrayAdapter of CarBrands that fills each row of the given layout with brand, model, prices,
 * remaining count and park id. Items come from the usual ArrayAdapter add methods.
 */
package cn.cydevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.cydevo.bean.data.CarBrands;

import qhx.phone.R;

/**
 * 可约车型列表：品牌、型号、费用、该停车场剩余车辆
 */
public class CarListHelperAdapter extends ArrayAdapter<CarBrands> {

	/**
	 * Inflated for every new row, so it must contain all five text views used in getView.
	 */
	private int layoutRes;

	public CarListHelperAdapter(Context context, int layoutRes) {
		super(context, layoutRes);
		this.layoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated. A recycled one is reused and every field is overwritten
		// below, so nothing carries over from its old row.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
		}
		// Worked example: cost4time 10 and cost4km 2 produce the line ¥10/半小时  ¥2/公里.
		CarBrands car = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_car_brand)).setText(car.getCarBrand());
		((TextView) convertView.findViewById(R.id.tv_car_models)).setText(car.getModels());
		((TextView) convertView.findViewById(R.id.tv_car_cost)).setText(
				"\u00a5" + car.getCost4time() + "/半小时  \u00a5" + car.getCost4km() + "/公里");
		((TextView) convertView.findViewById(R.id.tv_car_residual)).setText("剩余" + car.getCarResidual() + "辆");
		((TextView) convertView.findViewById(R.id.tv_car_park)).setText("停车场:" + car.getParkid());
		return convertView;
	}
}
