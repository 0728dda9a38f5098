/*
 * Runs FileUploader.uploadFile off the main thread behind a progress dialog. The constructor shows
 * the dialog immediately, so the task must be built on the UI thread. doInBackground performs the
 * upload. onPostExecute dismisses the dialog, shows a toast and, on "1", calls the listener set
 * with setListener.
 */
package com.zenvitra.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

public final class UploadTask extends AsyncTask {
	private Activity activity = null;
	private ProgressDialog progressDialog;
	private UploadListener listener;

	public UploadTask(Activity activity) {
		this.activity = activity;

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在上传图片...");
		progressDialog.show();
	}

	public final void setListener(UploadListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		String data = (String) result;
		progressDialog.dismiss();

		if ("1".equalsIgnoreCase(data)) {
			Toast.makeText(activity, "上传成功!", Toast.LENGTH_LONG).show();
			// On success this needs setListener to have been called before the task finishes.
			listener.onUploadSuccess();
		} else {
			Toast.makeText(activity, "上传失败!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(final Object... values) {

	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The varargs array is cast as a whole, so execute must receive a String[] of file path,
		// upload name and server address, for example execute((Object[]) new String[]{path, name,
		// url}).
		String[] args = (String[]) params;
		return FileUploader.uploadFile(new File(args[0]), args[1], args[2]);
	}
}
