/*
 * Plain holder for a card's name, its chosen value and whether it is currently selected, with a
 * getter and setter for each.
 */
package com.brinofen.android.offers.adapter;

public class MainServerCardData {
	
	private String name;
	private String selectedValue;
	private boolean selectedNow;
	
	public MainServerCardData(String name, String selectedValue,
			boolean selectedNow) {
		super();
		this.name = name;
		this.selectedValue = selectedValue;
		this.selectedNow = selectedNow;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Wraps a non-null value in brackets on read, e.g. "Auto" gives "[ Auto ]"; null is returned
	 * as null. The field itself stays unwrapped, so repeated reads never nest brackets.
	 */
	public String getSelectedValue() {
		if (selectedValue != null)
			return "[ " + selectedValue + " ]";
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public boolean isSelectedNow() {
		return selectedNow;
	}

	public void setSelectedNow(boolean selectedNow) {
		this.selectedNow = selectedNow;
	}
	
	
	

}
