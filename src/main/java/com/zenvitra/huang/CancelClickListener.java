/*
 * Dialog click listener holding a HuangFragment. Its onClick ignores both the dialog and the
 * button index.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final HuangFragment fragment;

	CancelClickListener(HuangFragment huangfragment) {
		fragment = huangfragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
