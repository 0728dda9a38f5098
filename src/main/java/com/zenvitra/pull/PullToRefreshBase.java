/*
 * The constructor inflates header and footer from one layout, measures them and wraps the inner
 * view between them. onInterceptTouchEvent takes a gesture over once checkPullStart finds a pull.
 * onTouchEvent then follows it with pullTo and ends it with release, which either starts a load
 * and calls the listener or slides back. While refreshing, touches are ignored until
 * onLoadComplete.
 */
package com.zenvitra.pull;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;

/**
 * 下拉刷新/上拉加载的基类
 * A vertical LinearLayout of header, inner list and footer. Negative padding keeps header and
 * footer out of sight; a pull at the top (or at the end) scrolls the whole layout to show one of
 * them, and releasing past its height calls the PullListener.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** The drag distance is divided by this, so header and footer follow the finger at half speed. */
	private static final float FRICTION = 2.0f;

	/**
	 * Direction of the pull that started the current or last load: 0 none yet (first load),
	 * 1 pulled down (header, new items), 2 pulled up at the end (footer, more items). It is kept
	 * after onLoadComplete, so the load task can still read it.
	 */
	public int refreshMode;

	final T refreshableView;
	private final View header;
	private final View footer;
	/**
	 * Measured once; each height serves as the hidden padding, the release threshold and the
	 * resting scroll while loading.
	 */
	private final int headerHeight;
	private final int footerHeight;
	private final int touchSlop;
	private final Handler handler = new Handler();

	private PullListener listener;
	private SmoothScrollRunnable scrollRunnable;
	private View emptyView;
	/**
	 * Y of the last down event; moves never update it, so the slop is always measured from there.
	 */
	private float lastY;
	/**
	 * Y where the pull began, so the slop distance already moved does not make the bar jump.
	 */
	private float startY;
	/** 0 not pulling, 1 pulling the header down, 2 pulling the footer up. */
	private int pullDirection;
	/**
	 * Set by a release past the threshold and cleared by onLoadComplete.
	 */
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_indicator, this, false);
		footer = inflater.inflate(R.layout.pull_indicator, this, false);
		setLabel(header, R.string.pull_to_refresh_pull, false);
		setLabel(footer, R.string.pull_to_load_pull, false);
		headerHeight = measureHeight(header);
		footerHeight = measureHeight(footer);

		// The inner view gets the XML attributes (divider, numColumns...) but not the outer id.
		refreshableView = createRefreshableView(context, attrs);
		// Replaces any id the inner view read from the shared attributes, so the two views never
		// share one.
		refreshableView.setId(android.R.id.list);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// Negative padding places each bar just outside the visible area at scroll 0; with a 60 px
		// header, scrollY -60 shows all of it.
		setPadding(0, -headerHeight, 0, -footerHeight);
	}

	/**
	 * Creates the inner list or grid; called once from the constructor.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * The inner list or grid that holds the adapter.
	 */
	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Called when a pull down or up is released past the header/footer height.
	 */
	public final void setOnRefreshListener(PullListener listener) {
		this.listener = listener;
	}

	/**
	 * Ends the load a pull started: header and footer slide out of sight again.
	 */
	public final void onLoadComplete() {
		refreshing = false;
		setLabel(header, R.string.pull_to_refresh_pull, false);
		setLabel(footer, R.string.pull_to_load_pull, false);
		smoothScrollTo(0);
	}

	/**
	 * Scrolls the layout: negative values show the header, positive ones the footer.
	 */
	final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	/**
	 * Puts the empty view below the inner view, where it takes the inner view's place while the
	 * adapter is empty, and lets the inner view switch between the two.
	 */
	final void applyEmptyView(View view) {
		if (emptyView != null) {
			removeView(emptyView);
		}
		emptyView = view;
		if (view != null) {
			// addView throws if the view already has a parent, so it is detached first.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// Placed between the inner view and the footer with the same weight. A null view only
			// clears it, and the inner view must implement EmptyViewHost for the cast that
			// follows.
			addView(view, indexOfChild(refreshableView) + 1,
					new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
		((EmptyViewHost) refreshableView).setEmptyViewDirect(view);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				checkPullStart(event.getY());
			}
			break;
		}
		// Returning true once a direction is set takes the gesture from the child; later events
		// arrive in onTouchEvent.
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch (e.g. the empty view).
			lastY = event.getY();
			pullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				checkPullStart(event.getY());
			}
			if (pullDirection != 0) {
				// On the move that sets the direction, startY equals y, so this first step scrolls
				// 0.
				pullTo(event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDirection != 0) {
				release();
			}
			pullDirection = 0;
			return true;
		}
		return false;
	}

	/**
	 * A move past the touch slop starts a pull when the inner view sits at the matching end.
	 */
	private void checkPullStart(float y) {
		float dy = y - lastY;
		// No pull starts without a listener; a 10 px move with a 16 px slop is ignored.
		if (listener == null || Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && isReadyForPullDown()) {
			pullDirection = 1;
		} else if (dy < 0 && isReadyForPullUp()) {
			pullDirection = 2;
		}
		// Set even when neither end is ready; the direction stays 0 and the next move tests again.
		startY = y;
	}

	private void pullTo(float y) {
		if (pullDirection == 1) {
			// Example: startY 120 and finger at 220 give min(-100, 0) / 2 = -50, showing 50 px of
			// header; moving above startY stops at 0.
			int scroll = Math.round(Math.min(startY - y, 0) / FRICTION);
			setHeaderScroll(scroll);
			setLabel(header, -scroll >= headerHeight ? R.string.pull_to_refresh_release
					: R.string.pull_to_refresh_pull, false);
		} else {
			int scroll = Math.round(Math.max(startY - y, 0) / FRICTION);
			setHeaderScroll(scroll);
			setLabel(footer, scroll >= footerHeight ? R.string.pull_to_load_release
					: R.string.pull_to_load_pull, false);
		}
	}

	/**
	 * Past the header/footer height the load starts and the bar stays in view until
	 * onLoadComplete; short of it the layout slides back.
	 */
	private void release() {
		boolean down = pullDirection == 1;
		// With a 60 px header, scrollY -70 starts a load and rests at -60, while -40 slides back
		// to 0.
		if (Math.abs(getScrollY()) >= (down ? headerHeight : footerHeight)) {
			refreshing = true;
			refreshMode = pullDirection;
			if (down) {
				setLabel(header, R.string.pull_to_refresh_refreshing, true);
			} else {
				setLabel(footer, R.string.pull_to_load_loading, true);
			}
			smoothScrollTo(down ? -headerHeight : footerHeight);
			listener.onPull();
		} else {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int y) {
		if (scrollRunnable != null) {
			scrollRunnable.cancel();
		}
		// Nothing is posted when the layout is already at the target.
		if (getScrollY() != y) {
			scrollRunnable = new SmoothScrollRunnable(this, handler, getScrollY(), y);
			handler.post(scrollRunnable);
		}
	}

	private boolean isReadyForPullDown() {
		View first = refreshableView.getChildAt(0);
		return first == null
				|| (refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	private boolean isReadyForPullUp() {
		// With no children the index is -1 and getChildAt gives null, so an empty view is ready
		// for both pulls.
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return last == null
				|| (refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
						&& last.getBottom() <= refreshableView.getHeight());
	}

	private static void setLabel(View bar, int text, boolean busy) {
		((TextView) bar.findViewById(R.id.pull_text)).setText(text);
		bar.findViewById(R.id.pull_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
	}

	private static int measureHeight(View view) {
		// UNSPECIFIED in both directions yields the bar's natural height before it is attached.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredHeight();
	}
}
