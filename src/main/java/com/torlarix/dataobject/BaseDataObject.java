/*
 * Gives JSON-capable data objects one shared contract: each subclass writes its own fields into a
 * JSONObject that the caller supplies.
 */
package com.torlarix.dataobject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDataObject {
	public abstract void toJSON(JSONObject JSONData) throws JSONException;
}
