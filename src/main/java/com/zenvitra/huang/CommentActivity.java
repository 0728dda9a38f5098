/*
 * Shows a game's comments page by page and lets the user post a new one. onCreate reads the game
 * id and name from the intent, sets up the list with a "more" footer, creates the CommentHandler
 * and starts the first load through LoadCommentsTask. fetchComments fills commentItems from the
 * server and advances page. Posting runs PostCommentTask on a new thread. The tap-to-retry layout
 * resets page to 0 and reloads.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.adapter.CommentAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.ArrayList;

public class CommentActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton searchButton;
	Intent intent;
	private String gameName;
	String gameId;
	Handler handler;
	EditText commentText;
	ListView commentList;
	CommentAdapter adapter;
	LinearLayout progressBar;
	LinearLayout noGoodLayout;
	Button sendButton;
	TextView moreView;
	/**
	 * commentItems holds only the most recently fetched page, while adapterData is the list the
	 * adapter displays.
	 */
	ArrayList commentItems;
	ArrayList adapterData;
	int page = 0;
	
	final void loadComments(){
		LoadCommentsTask loadCommentsTask = new LoadCommentsTask(this);
		loadCommentsTask.execute();
	}

	// Fetches the current page of comments into commentItems and advances the page on success
	static void fetchComments(CommentActivity activity) {
		try {
			if (UrlConfig.networkConnected) {
				String result = Tool.streamToString(Tool.openGetStream(UrlConfig.commentListUrl
						+ activity.page + "&id=" + activity.gameId + "&type=0"));
				// A null body leaves commentItems and page unchanged. The literal "0" clears the
				// items without advancing page. Any other body replaces the items with its "list"
				// entries and moves page forward by one.
				if (result != null) {
					if (!result.equals("0")) {
						activity.commentItems.clear();
						activity.commentItems.addAll(Tool.parseList(result, "list"));
						activity.page++;
					} else {
						activity.commentItems.clear();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets paging back to the first request, the same reset the nogood branch does directly.
	 */
	static void resetPage(CommentActivity activity) {
		activity.page = 0;
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.nogood:
				this.progressBar.setVisibility(View.VISIBLE);
				this.noGoodLayout.setVisibility(View.GONE);
				// Paging restarts from 0, so the reload fetches from the beginning.
				this.page = 0;
				this.loadComments();
				break;
			case R.id.sendComment:
		        String content = commentText.getText().toString().trim();
		        
		        if (Tool.isBlank(content)) {
		            // Content is trimmed first, so whitespace-only
		            // comments are rejected.
		            Toast.makeText(CommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		        } else {
		        	// The send button is disabled before the post thread starts, so a second tap
		        	// cannot launch another post while this one runs.
		        	sendButton.setEnabled(false);
		        	PostCommentTask postCommentTask = new PostCommentTask(CommentActivity.this, content);
			        (new Thread(postCommentTask)).start();
		        }
		        break;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment);
		MyApplication.getInstance().addActivity(this);
		this.intent = this.getIntent();
		this.gameId = this.intent.getStringExtra("gameId");
		this.gameName = this.intent.getStringExtra("gameName");
		this.adapterData = new ArrayList();
		this.commentItems = new ArrayList();
        this.titleView = (TextView)this.findViewById(R.id.head_title);
        this.backButton = (ImageButton)this.findViewById(R.id.back);
        this.commentText = (EditText)this.findViewById(R.id.commentText);
        this.sendButton = (Button)this.findViewById(R.id.sendComment);
        this.commentList = (ListView)this.findViewById(R.id.comments);
        LayoutInflater inflater = this.getLayoutInflater();
        this.moreView = (TextView)inflater.inflate(R.layout.morecomment, null);
        this.adapter = new CommentAdapter(this, this.adapterData);
        // The footer is added before setAdapter, since older platform releases throw when a footer
        // is added to a ListView that already has an adapter.
        this.commentList.addFooterView(this.moreView);
        this.commentList.setAdapter(this.adapter);
        this.moreView.setClickable(true);
        this.moreView.setOnClickListener(new CommentClickListener2(this));
        this.progressBar = (LinearLayout)this.findViewById(R.id.progressBar);
        this.noGoodLayout = (LinearLayout)this.findViewById(R.id.nogood);
		this.titleView.setText(this.gameName + " 评论");
		this.backButton.setOnClickListener(this);
		this.noGoodLayout.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.searchButton = (ImageButton)this.findViewById(R.id.search);
		this.searchButton.setOnClickListener(new CommentSearchClickListener(this));
		// The handler is created before loadComments runs, so it exists when loading starts.
		this.handler = new CommentHandler(this);
		this.loadComments();
	}
}
