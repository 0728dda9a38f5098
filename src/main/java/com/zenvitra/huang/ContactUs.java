/*
 * Feedback form: the user types a message and a contact method, and submit sends both from a
 * background thread. Each submit trims the two fields, disables the submit button and runs
 * SubmitFeedbackRunnable on a new Thread. ContactUsHandler is created with the activity when the
 * instance is constructed. A FeedbackTextWatcher receives changes to the content field, and the
 * search button has its own listener.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitra.app.R;

public class ContactUs extends Activity implements View.OnClickListener {
	private ImageButton backButton;
    private ImageButton searchButton;
    private TextView titleView;
	EditText contentText;
	TextView numView;
	private EditText contactMethodText;
	Button submitButton;
	private String feedbackText = null;
	/**
	 * The handler is built during construction, on the main thread, so it already exists before
	 * onCreate and any submit thread.
	 */
	Handler handler = new ContactUsHandler(this);

	@Override
	public void onClick(View view) {
	        switch (view.getId()) {
	        case R.id.back:
	            finish();
	            break;
	        case R.id.submit:
	        	// Both values are trimmed before being handed to the background runnable.
	        	String content = contentText.getText().toString().trim();
		        String contactmethod = contactMethodText.getText().toString().trim();
		        // Disabling the button before the thread starts stops repeated taps from launching
		        // parallel submissions.
		        submitButton.setEnabled(false);
		        Thread thread = new Thread(new SubmitFeedbackRunnable(this, content, contactmethod));
		        thread.start();
	            break;
	        }
	    }

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactus);
		MyApplication.getInstance().addActivity(this);
		titleView = (TextView)this.findViewById(R.id.head_title);
		titleView.setText("意见反馈");
		backButton = (ImageButton) findViewById(R.id.back);
		this.contentText = (EditText) findViewById(R.id.content);
		this.numView = (TextView) findViewById(R.id.num);
		this.contactMethodText = (EditText) findViewById(R.id.contactMethod);
		this.submitButton = (Button) findViewById(R.id.submit);
		this.submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		contentText.addTextChangedListener(new FeedbackTextWatcher(this));
		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton
				.setOnClickListener(new OpenSearchClickListener2(ContactUs.this));
	}
}
