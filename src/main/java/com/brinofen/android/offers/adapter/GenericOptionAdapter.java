/*
 * Uses the same two-half grid binding as the city grid, reusing the item_grid_city layout, but for
 * a list of plain strings. Even positions fill the left half and odd positions the right. A
 * selected index shows that half's icon, and each label is prefixed with its position.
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
import com.brinofen.android.offers.util.FontManager;

import java.util.List;

public class GenericOptionAdapter extends ArrayAdapter<String> {
	Context context;

	List<String> titles;
	/**
	 * -1 means nothing is selected, since no position equals it.
	 */
	private int selectedPosition = -1;

	public GenericOptionAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);

		this.context = context;
		this.titles = objects;
	}

	/**
	 * Inflation and typeface setup happen once per new view. Recycled views reuse the holder from
	 * their tag, so the visibility calls below must reset every state a previous row may have
	 * left.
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

		// Only the icon in the visible half is turned on; the else branch hides both so a reused
		// view cannot keep a stale mark.
		if (selectedPosition == position) {
			if (position % 2 == 0)
				holder.iv_icon_left.setVisibility(View.VISIBLE);
			else
				holder.iv_icon_right.setVisibility(View.VISIBLE);
		} else {
			holder.iv_icon_left.setVisibility(View.INVISIBLE);
			holder.iv_icon_right.setVisibility(View.INVISIBLE);
		}
		// The label is position, dash, title: position 3 with title "Alpha" shows "3 - Alpha".
		// titles.get throws if the position is outside the list.
		holder.tv_name_left.setText(position + " - " + titles.get(position));
		holder.tv_name_right.setText(position + " - " + titles.get(position));
		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Changing the selection redraws nothing by itself; the new icon appears when getView next
	 * runs for the affected rows.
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
