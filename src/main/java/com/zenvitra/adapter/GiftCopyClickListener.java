/*
 * Copies the gift code at a fixed position to the clipboard when tapped and shows a "copied
 * successfully" toast. The code is read from the adapter's list at click time, not when the
 * listener was made.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

final class GiftCopyClickListener implements View.OnClickListener {
	final GiftAdapter adapter;
	private final int position;

	GiftCopyClickListener(GiftAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager) adapter.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText((CharSequence) ((Map) adapter.items.get(position))
				.get("code"));
		Toast.makeText(adapter.context, "复制成功！", 2000)
				.show();
	}
}
