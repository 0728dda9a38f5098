/*
 * Tracks four states, DONE, PULL, RELEASE and REFRESHING, which showState turns into header
 * padding, label and spinner. onScroll records the first visible row, and onTouchEvent uses it to
 * decide when a drag may start. startPull fixes the y the pull is measured from. The owner must
 * call onRefreshComplete after its RefreshCallback work; until then the header stays open and
 * drags leave it alone.
 */
package com.zenvitra.huang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.app.R;

/**
 * 下拉刷新的列表
 * A ListView whose first header row is the pull bar. It is hidden by a negative top padding;
 * pulling the list down at the top uncovers it, and releasing past its height calls the
 * RefreshCallback until onRefreshComplete hides it again.
 * Callers that set their own OnScrollListener forward onScroll to this view.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** The header follows the finger at half speed. */
	private static final int RATIO = 2;

	private View header;
	private TextView headerText;
	private TextView timeText;
	private View progress;
	/**
	 * Measured with zero padding. The hidden position is a top padding of minus this value.
	 */
	private int headerHeight;
	private int state;
	private RefreshCallback refreshCallback;
	/**
	 * Index of the first visible row, header included, taken from onScroll. A value of 0 means the
	 * pull bar row is at the top.
	 */
	private int firstItemIndex;
	/**
	 * True while a drag is followed from startY. It is cleared on down, up and cancel.
	 */
	private boolean recording;
	private float startY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Adds the pull header and listens to its own scrolling. The constructor calls it, so later
	 * calls change nothing.
	 */
	public void init() {
		if (header != null) {
			return;
		}
		// Inflated with this list as parent only for its layout params. addHeaderView attaches it
		// as a non-selectable row 0.
		header = LayoutInflater.from(getContext()).inflate(R.layout.pull_indicator, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_text);
		timeText = (TextView) header.findViewById(R.id.pull_time);
		progress = header.findViewById(R.id.pull_progress);
		// Must run before showState(DONE), which hides the header using the measured height.
		measureHeader();
		addHeaderView(header, null, false);
		// Registers itself as the scroll listener. A caller's setOnScrollListener replaces it, and
		// firstItemIndex then stops updating unless onScroll is forwarded.
		setOnScrollListener(this);
		showState(DONE);
	}

	/**
	 * Sets what a release past the header calls. listId numbers the caller's lists; the widget
	 * does not need it.
	 */
	public void setOnRefreshListener(RefreshCallback callback, int listId) {
		refreshCallback = callback;
	}

	/**
	 * Hides the header after a refresh.
	 */
	public void onRefreshComplete() {
		showState(DONE);
	}

	/**
	 * Hides the header after a refresh; lastUpdated is shown under the label next time.
	 */
	public void onRefreshComplete(String lastUpdated) {
		// Showing the time row changes the header height, so the header is measured again before
		// DONE hides it by that height.
		timeText.setText(lastUpdated);
		timeText.setVisibility(View.VISIBLE);
		measureHeader();
		onRefreshComplete();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing to do: the pull follows touches, and onScroll tells whether the top is shown.
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture begins a fresh pull whenever the top is showing.
			recording = false;
			startPull(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (firstItemIndex != 0 && state == DONE) {
				// Scrolled away from the top: the pull starts again from where the top shows.
				recording = false;
			}
			// Calling startPull on every move lets a drag that began mid-list start pulling as
			// soon as row 0 reaches the top.
			startPull(event.getY());
			if (recording && state != REFRESHING) {
				// Integer pixels at half speed. With a 100 px header, a 150 px drag gives 75, a
				// top padding of -25 and PULL. A 220 px drag gives 110, a padding of 10 and
				// RELEASE.
				int pull = (int) (event.getY() - startY) / RATIO;
				if (pull > 0) {
					header.setPadding(0, pull - headerHeight, 0, 0);
					showState(pull >= headerHeight ? RELEASE : PULL);
					// Keeps the list pinned at its first row while the header grows.
					setSelection(0);
				} else if (state != DONE) {
					showState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// RELEASE is reached only while recording, which startPull allows only with a callback
			// set. The header then sits at zero padding until onRefreshComplete.
			if (state == RELEASE) {
				showState(REFRESHING);
				refreshCallback.onRefresh();
			} else if (state == PULL) {
				showState(DONE);
			}
			recording = false;
			break;
		}
		// The list still scrolls normally; the pull only changes header padding on top of that.
		return super.onTouchEvent(event);
	}

	/**
	 * Starts following the finger once the list shows its top and someone listens.
	 */
	private void startPull(float y) {
		if (!recording && firstItemIndex == 0 && refreshCallback != null) {
			recording = true;
			startY = y;
		}
	}

	private void showState(int newState) {
		state = newState;
		// The spinner shows only while REFRESHING.
		progress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		switch (newState) {
		case DONE:
			header.setPadding(0, -headerHeight, 0, 0);
			headerText.setText(R.string.pull_to_refresh_pull);
			break;
		// PULL leaves the padding as onTouchEvent set it and only changes the label.
		case PULL:
			headerText.setText(R.string.pull_to_refresh_pull);
			break;
		case RELEASE:
			headerText.setText(R.string.pull_to_refresh_release);
			break;
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			headerText.setText(R.string.pull_to_refresh_refreshing);
			break;
		}
	}

	private void measureHeader() {
		// Padding is reset first so the measured height excludes any hiding offset. The header
		// stays at zero padding until showState sets it again.
		header.setPadding(0, 0, 0, 0);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(unspecified, unspecified);
		headerHeight = header.getMeasuredHeight();
	}
}
