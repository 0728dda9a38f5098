/*
 * Looks names up at run time with getIdentifier in the app's own package; each method returns 0
 * when no resource of that type has the name.
 */
package com.zenvitra.sdk.http;

import android.content.Context;

/** Resource ids looked up by name in the host app's package. */
public class ResourceIds {

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
