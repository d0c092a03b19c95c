/*
 * Shows a dialog whose title and description come from the "change_city_popup" argument map, along
 * with a radio group of cities. When the change button is pressed, it compares the checked city's
 * label with the city stored under id 1. The host activity is kept from onAttach so the toast can
 * use it. The radio group is kept in a field so the click listener, which runs later, can read the
 * selection at that moment.
 */
package com.brinofen.android.offers.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.Utility;

import java.util.HashMap;

public class ChangeCityDialog extends BaseDialogFragment  {

	BaseDrawerActivity baseDrawerActivity;
	RadioGroup cityRadioGroup;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseDrawerActivity; any other host makes this cast throw
		// ClassCastException.
		baseDrawerActivity = (BaseDrawerActivity) activity;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Callers must put a serializable HashMap under "change_city_popup" with "title" and
    	// "description" keys; a missing key gives setText a null, which leaves that view empty.
    	HashMap<String, String> change_city_popup = (HashMap<String, String>) getArguments().getSerializable("change_city_popup");
        // Inflate layout
        View rootView = inflater.inflate(R.layout.dialog_layout_change_city, container, false);
        
        TextView title = (TextView) rootView.findViewById(R.id.cc_tv_title);
        TextView description = (TextView) rootView.findViewById(R.id.cc_tv_subtitle);
        
        title.setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.SEMIBOLD));
        description.setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.SEMIBOLD));
        
        title.setText(change_city_popup.get("title"));
        description.setText(change_city_popup.get("description"));
        
        this.cityRadioGroup = (RadioGroup) rootView.findViewById(R.id.cc_rg_city);
        
        ((TextView)rootView.findViewById(R.id.cc_tv_change)).setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.LIGHT));
        
        ((TextView)rootView.findViewById(R.id.cc_tv_change)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checked id is looked up inside the group, so it only finds radio buttons
				// declared in this dialog's layout.
				int checkedRadioID = cityRadioGroup.getCheckedRadioButtonId();
				
				RadioButton cityRadioButton =(RadioButton)cityRadioGroup.findViewById(checkedRadioID);
				
				// The city is matched by its visible label, so the radio texts must match stored
				// city names; the case-insensitive check treats "Delhi" and "DELHI" as the same
				// city.
				String city  = cityRadioButton.getText().toString();
				
				// If same city then nothing to do
				if(getCityName().equalsIgnoreCase(city)){
					Toast.makeText(baseDrawerActivity, "Selected city is same as current city", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
        
        // change listener
        cityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
			}
		});
        // Holds the dialog at the width from Utility.getDialogWidth even when its content is
        // narrower.
        rootView.setMinimumWidth(Utility.getDialogWidth(getActivity()));
        return rootView;
    }

	/**
	 * The stored city (id 1), as DrawerAdapter reads it; empty when none is stored.
	 */
	private String getCityName() {
		City city = City.findById(City.class, 1L);
		if (city != null)
			return city.getCityName();
		return "";
	}

}
