// Stand-in for the Baidu social share SDK (not on a public registry): the callback its share panel
// reports to. Only the members this app calls or implements.
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {
	void onComplete();

	void onComplete(JSONObject response);

	void onComplete(JSONArray response);

	void onError(BaiduException e);

	void onCancel();
}
