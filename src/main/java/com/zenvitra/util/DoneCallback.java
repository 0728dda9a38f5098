/*
 * Single-method callback that ConfirmClickListener invokes once its UpdateChecker has no further
 * step to run.
 */
package com.zenvitra.util;

public interface DoneCallback
{
	void onFinished();
}
