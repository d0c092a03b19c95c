/*
 * Binds City records to grid cells built from item_grid_city, putting each city name in the left
 * or right half of the cell according to whether its position is even or odd. A selected position
 * set by the caller marks one city with its icon. Inflated views are reused through a ViewHolder
 * stored as the view's tag, so every binding has to reset visibility itself.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.util.FontManager;

import java.util.List;

public class CityAdapter extends ArrayAdapter<City> {
	private Context context;

	private List<City> cities;
	/**
	 * Index of the checked city; -1 matches no position, so no icon shows until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public CityAdapter(Context context, int resource, List<City> objects) {
		super(context, resource, objects);

		this.context = context;
		this.cities = objects;
	}

	/**
	 * Child views are looked up and given typefaces only when convertView is null; a recycled view
	 * gets its holder back from the tag and is then fully rebound below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_grid_city, null);
			holder = new ViewHolder();
			holder.tv_name_left = (TextView) convertView
				.findViewById(R.id.item_city_tv_name_left);
			holder.tv_name_right = (TextView) convertView
				.findViewById(R.id.item_city_tv_name_right);

			holder.tv_name_left.setTypeface(FontManager.getInstance().get(
				context, FontManager.PROXIMA.REGULAR));
			holder.tv_name_right.setTypeface(FontManager.getInstance().get(
				context, FontManager.PROXIMA.REGULAR));

			holder.iv_icon_left = (ImageView) convertView
				.findViewById(R.id.item_city_iv_icon_left);
			holder.iv_icon_right = (ImageView) convertView
				.findViewById(R.id.item_city_iv_icon_right);

			holder.rl_left = (RelativeLayout) convertView
				.findViewById(R.id.item_city_rl_left);
			holder.rl_right = (RelativeLayout) convertView
				.findViewById(R.id.item_city_rl_right);

			holder.tv_name_left.setTypeface(FontManager.getInstance().get(
				context, FontManager.PROXIMA.REGULAR));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// even positions use the left cell, odd positions the right one
		if (position % 2 == 0) {
			holder.rl_left.setVisibility(View.VISIBLE);
			holder.rl_right.setVisibility(View.GONE);
		} else {
			holder.rl_right.setVisibility(View.VISIBLE);
			holder.rl_left.setVisibility(View.GONE);
		}

		// For example, with selectedPosition 3, position 3 is odd and shows the right icon, while
		// position 2 falls to the else branch. That branch hides both icons because a recycled
		// view may still carry a visible icon from an earlier position.
		if (selectedPosition == position) {
			if (position % 2 == 0)
				holder.iv_icon_left.setVisibility(View.VISIBLE);
			else
				holder.iv_icon_right.setVisibility(View.VISIBLE);
		} else {
			holder.iv_icon_left.setVisibility(View.INVISIBLE);
			holder.iv_icon_right.setVisibility(View.INVISIBLE);
		}
		// The name is written into both halves; only the half left visible above is seen.
		holder.tv_name_left.setText(cities.get(position).getCityName());
		holder.tv_name_right.setText(cities.get(position).getCityName());
		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Stores the index only; rows already drawn keep their icons until the adapter redraws them.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	static class ViewHolder {
		TextView tv_name_left;
		TextView tv_name_right;
		ImageView iv_icon_left;
		ImageView iv_icon_right;
		RelativeLayout rl_left;
		RelativeLayout rl_right;
	}

}
