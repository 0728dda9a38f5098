/*
 * Screen for writing a caption of up to 140 characters and attaching an image. Each view gets its
 * own listener class built on this activity: back, edit tap, text-change counter, long press on
 * the thumbnail, clear text, pick source and upload. showChoiceDialog lists image sources, and the
 * chosen one is handled by PickImageDialogListener. A successful result is loaded on an
 * ImageLoadThread that reports to a ThumbnailHandler.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;

import java.io.File;

public class UploadimageActivity extends Activity {

	private Button uploadButton;
	EditText contentEdit;
	private ImageButton backButton;
	private TextView selectImageView;
	private LinearLayout clearWordsLayout;
	RelativeLayout messageLayout;
	InputMethodManager inputMethodManager;
	ImageView thumbView;
	TextView wordsCountView;
	String imagePath, tempPath;
	File imageFile;
	/**
	 * Uses the manager looked up in onCreate, so this must not be called before onCreate has run.
	 */
	static void showKeyboard(UploadimageActivity activity) {
		activity.inputMethodManager.showSoftInput(activity.contentEdit, 0);
	}

	/**
	 * Builds a new dialog on each call; the position of the chosen item goes to
	 * PickImageDialogListener.
	 */
	public final void showChoiceDialog(String[] items) {
		DialogInterface.OnClickListener listener = new PickImageDialogListener(this);
		new AlertDialog.Builder(this).setTitle("选择").setIcon(android.R.drawable.btn_star).setItems(items, listener).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored; for a successful one, the request code and data
		// intent are passed unchanged to the loading thread.
		if (resultCode == RESULT_OK) {
			// A new handler is made for each result, so each load reports through its own handler.
			ThumbnailHandler imageHandler = new ThumbnailHandler(this);
			ImageLoadThread imageLoadThread = new ImageLoadThread(this, requestCode, data, imageHandler);
			imageLoadThread.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadimage);
		MyApplication.getInstance().addActivity(this);
		inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		backButton = (ImageButton) this.findViewById(R.id.back);
		uploadButton = (Button) this.findViewById(R.id.imageUpload);
		contentEdit = (EditText) this.findViewById(R.id.imageContent);
		thumbView = (ImageView) this.findViewById(R.id.thumbImage);
		clearWordsLayout = (LinearLayout) this.findViewById(R.id.clearWords);
		wordsCountView = (TextView) this.findViewById(R.id.wordsNum);
		selectImageView = (TextView) this.findViewById(R.id.selectImage);
		messageLayout = (RelativeLayout) findViewById(R.id.message);
		backButton.setOnClickListener(new FinishClickListener3(this));
		contentEdit.setOnClickListener(new ImageClickListener(this));
		contentEdit.addTextChangedListener(new CharCountWatcher(this));
		thumbView.setOnLongClickListener(new DeleteImageLongClickListener(this));
		clearWordsLayout.setOnClickListener(new ClearTextClickListener(this));
		selectImageView.setOnClickListener(new PickSourceClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
		// setFilters replaces any filters set in the layout, and the LengthFilter cuts off input
		// past 140 characters.
		InputFilter[] filters = {new LengthFilter(140)};
		contentEdit.setFilters(filters);
	}
}
