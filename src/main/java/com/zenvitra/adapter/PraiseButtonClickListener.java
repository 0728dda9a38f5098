/*
 * Turns off the praise button and then runs PraiseTask on a new thread, so further taps do nothing
 * while the button stays disabled.
 */
package com.zenvitra.adapter;

import android.view.View;

final class PraiseButtonClickListener implements View.OnClickListener
{
	final ImageListController controller;

	PraiseButtonClickListener(ImageListController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
		controller.praiseButton.setEnabled(false);
		new Thread(new PraiseTask(this)).start();
	}
}
