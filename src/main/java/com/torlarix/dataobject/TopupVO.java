/*
 * Holds one top-up option as an id, an integer value and a selection flag, which default to 0, 0
 * and false until set.
 */
package com.torlarix.dataobject;

import org.json.JSONException;
import org.json.JSONObject;

public class TopupVO extends BaseDataObject
{
	/**
	 * Read and written through isSelected and setSelected, the usual bean naming for a boolean
	 * property.
	 */
	private boolean isSelected;
	private int topupID;
	private int topupVal;
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getTopupID() {
		return topupID;
	}

	public void setTopupID(int topupID) {
		this.topupID = topupID;
	}

	public int getTopupVal() {
		return topupVal;
	}

	public void setTopupVal(int topupVal) {
		this.topupVal = topupVal;
	}

	@Override
	public void toJSON(JSONObject jsonObject) throws JSONException
	{
		
	}

	

}
