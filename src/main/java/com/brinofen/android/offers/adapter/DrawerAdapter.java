/*
 * Supplies the five fixed navigation drawer rows from parallel title and icon arrays rather than
 * from ArrayAdapter's own list. Two rows add live text: the third appends the name of the stored
 * City with id 1, and the fifth shows the app version, which is read from the package manager and
 * then cached.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.util.FontManager;

public class DrawerAdapter extends ArrayAdapter<String> {

	/**
	 * Icons by row index, parallel to titles; both arrays must keep the same length and order
	 * because getView indexes each by position.
	 */
	private static final int[] icons = {
			R.drawable.menu_drawer_wallet,
			R.drawable.menu_drawer_bank_offers,
			R.drawable.menu_drawer_ratings,
			R.drawable.menu_drawer_brinofen,
			R.drawable.menu_drawer_feedback
	};

	String[] titles = {"My Wallet" ,
						"My Bank Offers" ,
						"Rate Us" ,
						"Get brinoFen" ,
						"Feedback"
	};
	
	Context mContext;
	/**
	 * Cached version text; it stays null until the first successful lookup.
	 */
	private String versionNumber;

	/**
	 * Passes resource 0 and no list to ArrayAdapter; getCount and getView below build the rows
	 * from titles instead.
	 */
	public DrawerAdapter(Context context) {
		super(context, 0);
		mContext = context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_version;
		ImageView iv_icon;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.title);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv_version = (TextView) convertView
					.findViewById(R.id.version);

			holder.tv_version.setTypeface(FontManager.getInstance().get(
					mContext, FontManager.PROXIMA.SEMIBOLD));
			holder.tv_name.setTypeface(FontManager.getInstance().get(mContext,
					FontManager.PROXIMA.REGULAR));
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// Row 2 becomes "Rate Us (X)" for a city named X, or "Rate Us ()" when no city is stored.
		String text = titles[position];
		if (position == 2)
			text += " (" + getCityName() + ")";
		
		// The version view is shown only on row 4 and hidden explicitly elsewhere, because a
		// recycled view may come from row 4.
		if (position == 4) {
			holder.tv_version.setVisibility(View.VISIBLE);
			holder.tv_version.setText(" (" + getVersionNumber() + ")");
		} else
			holder.tv_version.setVisibility(View.GONE);
		
		holder.iv_icon.setImageResource(icons[position]);
		holder.tv_name.setText(text);
		return convertView;

	}

	/**
	 * Queries the City record with id 1 on every call, so each bind of row 2 reads the store.
	 */
	private String getCityName() {
		City city = City.findById(City.class, 1L);
		if (city != null)
			return city.getCityName();
		return "";
	}

	/**
	 * Builds versionName, a dot, then versionCode, e.g. "1.4" and 12 give "1.4.12". If the package
	 * lookup fails, the cache stays null, the next call retries, and the row shows " (null)".
	 */
	private String getVersionNumber() {
		if (versionNumber == null) {
			PackageInfo pInfo;
			try {
				pInfo = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				versionNumber = pInfo.versionName + "." + pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionNumber;
	}
}
