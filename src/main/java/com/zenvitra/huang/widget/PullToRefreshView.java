/*
 * Moves the whole layout with scrollTo. A negative scrollY uncovers the header and a positive one
 * the footer, while the padding set in init hides both at scrollY 0. onInterceptTouchEvent watches
 * moves and, once checkPullStart picks a direction, takes the gesture from the child. onTouchEvent
 * then follows the finger with pullTo and ends with release. A Scroller drives the slides through
 * computeScroll, and while refreshing is true every touch goes to the child.
 */
package com.zenvitra.huang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenvitra.app.R;

/**
 * 下拉刷新、上拉加载更多的容器
 * A vertical LinearLayout around one child from XML (a list, grid or ScrollView). A header above
 * and a footer below it stay out of sight (negative padding). Pulling down with the child at its
 * top shows the header and calls the OnPullRefreshListener; pulling up at its end shows the
 * footer and calls the OnLoadMoreListener. finishRefresh/finishLoadMore slide them away again.
 */
public class PullToRefreshView extends LinearLayout {

	/** The drag distance is divided by this, so header and footer follow the finger at half speed. */
	private static final float FRICTION = 2.0f;
	/**
	 * Length in milliseconds of every slide started by smoothScrollTo.
	 */
	private static final int SCROLL_DURATION = 200;

	private final Scroller scroller;
	/**
	 * A move no longer than this many pixels never starts a pull, so taps and small jitters stay
	 * with the child.
	 */
	private final int touchSlop;
	private View header;
	private View footer;
	private View content;
	private int headerHeight;
	private int footerHeight;
	private OnPullRefreshListener headerListener;
	private OnLoadMoreListener footerListener;
	/**
	 * The y of the last ACTION_DOWN; the touch slop is measured from it.
	 */
	private float lastY;
	/**
	 * The y at which the pull began. pullTo counts the drag from here, not from the down point.
	 */
	private float startY;
	/** 0 not pulling, 1 pulling the header down, 2 pulling the footer up. */
	private int pullDirection;
	/**
	 * Set by release once a listener runs. It blocks all pulling until finishRefresh or
	 * finishLoadMore clears it.
	 */
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs here because the XML child exists only after inflation.
		init();
	}

	/**
	 * Puts header and footer around the child. Done once the layout is inflated, so later calls
	 * change nothing.
	 */
	public void init() {
		if (header != null) {
			return;
		}
		// Requires one child from XML, since content is used without a null check.
		content = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.pull_indicator, this, false);
		footer = inflater.inflate(R.layout.pull_indicator, this, false);
		setLabel(header, R.string.pull_to_refresh_pull, false);
		setLabel(footer, R.string.pull_to_load_pull, false);
		headerHeight = measureHeight(header);
		footerHeight = measureHeight(footer);
		// Height 0 with weight 1 makes the child fill the space left over. Once the negative
		// padding is applied, that is exactly the visible height.
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// Negative padding pushes the header above and the footer below the visible area.
		// Scrolling by their heights reveals them.
		setPadding(0, -headerHeight, 0, -footerHeight);
	}

	public void setOnHeaderRefreshListener(OnPullRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnLoadMoreListener listener) {
		footerListener = listener;
	}

	/**
	 * Ends a pull-down refresh: the header slides out of sight.
	 */
	public void finishRefresh() {
		refreshing = false;
		setLabel(header, R.string.pull_to_refresh_pull, false);
		smoothScrollTo(0);
	}

	/**
	 * Ends a pull-up load: the footer slides out of sight.
	 */
	public void finishLoadMore() {
		refreshing = false;
		setLabel(footer, R.string.pull_to_load_pull, false);
		smoothScrollTo(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// During a refresh the child keeps every touch.
		if (refreshing) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Each gesture starts with no pull direction.
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				checkPullStart(event.getY());
			}
			break;
		}
		// Returning true takes over the rest of the gesture: the child gets ACTION_CANCEL and
		// later events come to onTouchEvent.
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch.
			lastY = event.getY();
			pullDirection = 0;
			// Returning true keeps the later events of this gesture coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				// While no direction is set, every move is checked again.
				checkPullStart(event.getY());
			}
			if (pullDirection != 0) {
				pullTo(event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that never picked a direction ends without moving anything.
			if (pullDirection != 0) {
				release();
			}
			pullDirection = 0;
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's next position until the slide ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * A move past the touch slop starts a pull when the child sits at the matching end and that
	 * end has a listener.
	 */
	private void checkPullStart(float y) {
		// dy is measured from the down point. Once it is beyond the slop, every later move is
		// rechecked until the child reaches its end.
		float dy = y - lastY;
		if (Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && headerListener != null && isAtTop()) {
			pullDirection = 1;
		} else if (dy < 0 && footerListener != null && isAtBottom()) {
			pullDirection = 2;
		}
		// startY is written even when no direction is chosen, but only a chosen direction ever
		// uses it.
		startY = y;
	}

	private void pullTo(float y) {
		// A new drag stops any slide still running, so the slide does not overwrite the finger
		// position.
		scroller.forceFinished(true);
		if (pullDirection == 1) {
			// min with 0 stops the header from being dragged past closed. Going from startY 300 to
			// y 500 gives round(-200 / 2) = -100. With an 80 px header, -scroll is 100, so the
			// label switches to release.
			int scroll = Math.round(Math.min(startY - y, 0) / FRICTION);
			scrollTo(0, scroll);
			setLabel(header, -scroll >= headerHeight ? R.string.pull_to_refresh_release
					: R.string.pull_to_refresh_pull, false);
		} else {
			// Mirror of the header case with a positive scroll floored at 0. Going from startY 500
			// to y 380 gives 60.
			int scroll = Math.round(Math.max(startY - y, 0) / FRICTION);
			scrollTo(0, scroll);
			setLabel(footer, scroll >= footerHeight ? R.string.pull_to_load_release
					: R.string.pull_to_load_pull, false);
		}
	}

	/**
	 * Past the header/footer height the listener runs and the bar stays in view until
	 * finishRefresh/finishLoadMore; short of it the layout slides back.
	 */
	private void release() {
		boolean down = pullDirection == 1;
		// Example with an 80 px header released at scrollY -100: refreshing starts and the layout
		// slides to -80, leaving the header fully shown. Released at -50, it slides back to 0.
		if (Math.abs(getScrollY()) >= (down ? headerHeight : footerHeight)) {
			refreshing = true;
			if (down) {
				setLabel(header, R.string.pull_to_refresh_refreshing, true);
				smoothScrollTo(-headerHeight);
				// The listener runs after the slide starts. Until it calls finishRefresh,
				// refreshing stays true and both touch methods return false.
				headerListener.onPullRefresh();
			} else {
				setLabel(footer, R.string.pull_to_load_loading, true);
				smoothScrollTo(footerHeight);
				footerListener.onLoadMore();
			}
		} else {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int y) {
		scroller.forceFinished(true);
		// The slide starts from the current scrollY, so a partial pull and a resting bar both
		// return smoothly. invalidate leads to computeScroll.
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		invalidate();
	}

	private boolean isAtTop() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View first = list.getChildAt(0);
			// An empty list counts as being at the top. Otherwise row 0 must be visible with its
			// top not cut off.
			return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
		}
		// Other children, such as a ScrollView, are at the top when they are not scrolled.
		return content.getScrollY() <= 0;
	}

	private boolean isAtBottom() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View last = list.getChildAt(list.getChildCount() - 1);
			// An empty list counts as being at the end. Otherwise the adapter's last row must be
			// visible and end within the list.
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight());
		}
		if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
			// A ScrollView: its child is the whole scrolled content.
			View inner = ((ViewGroup) content).getChildAt(0);
			// A ScrollView 800 px high with a 2000 px child reaches its end at scrollY 1200.
			return content.getScrollY() + content.getHeight() >= inner.getHeight();
		}
		// Any other view has nothing to scroll, so it always counts as being at its end.
		return true;
	}

	/**
	 * Header and footer share the pull_indicator layout, so both have the same text and progress
	 * ids.
	 */
	private static void setLabel(View bar, int text, boolean busy) {
		((TextView) bar.findViewById(R.id.pull_text)).setText(text);
		bar.findViewById(R.id.pull_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
	}

	private static int measureHeight(View view) {
		// Measured without constraints, so the result is the view's natural height.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredHeight();
	}
}
