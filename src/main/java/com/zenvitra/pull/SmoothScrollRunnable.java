package com.zenvitra.pull;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 平滑滚动的线程
 */
final class SmoothScrollRunnable implements Runnable {

	/**
	 * The interpolator, used to make the animation movement in a bell-shaped
	 * motion
	 */
	private final Interpolator interpolator;

	/**
	 * The amount of time to take for the scrolling
	 */
	private final static long ANIMATION_DURATION_MS = 190;
	/**
	 * This is a frame delay in ms, not a rate: 1000 / 60 gives 16 in integer division, about 60
	 * frames per second.
	 */
	private final static int ANIMATION_FPS = 1000 / 60;

	/**
	 * Handler to be used to post() our Runnable
	 */
	private final Handler handler;

	/**
	 * The view that we're scrolling
	 */
	final PullToRefreshBase target;
	private int currentValue;

	private long startTime;
	private final int fromValue;

	/**
	 * The Y-Value that we're animating too
	 */
	private final int toValue;

	/**
	 * Whether the animation has been stopped
	 */
	private boolean running;

	/**
	 * Constructor for SmoothScrollRunnable
	 * 
	 * @param handler
	 *            - Handler to be used in post()
	 * @param fromY
	 *            - The Y value to start at
	 * @param toY
	 *            - The Y value to scroll to
	 */
	public SmoothScrollRunnable(PullToRefreshBase target, Handler handler,
			int fromY, int toY) {
		this.target = target;
		running = true;
		// -1 marks the animation as not started; the first run() only records the clock and posts
		// the next frame.
		startTime = -1;
		currentValue = -1;
		this.handler = handler;
		fromValue = fromY;
		toValue = toY;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * Stops further frames by clearing the flag and dropping any frame already queued on the
	 * handler.
	 */
	public final void cancel() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public final void run() {

		/**
		 * Only set startTime if this is the first time we're starting,
		 * else actually calculate the Y delta
		 */
		if (-1 == startTime) {
			startTime = System.currentTimeMillis();
		} else {

			/**
			 * We do do all calculations in long to reduce software float
			 * calculations. We use 1000 as it gives us good accuracy and
			 * small rounding errors
			 */
			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime))
					/ ANIMATION_DURATION_MS;
			// Clamped to 0..1000 so the interpolator gets 0..1. For example, 95 ms elapsed gives
			// 500, and 250 ms gives 1315, which is capped to 1000.
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

			// At 1000 the interpolated delta equals fromValue - toValue, so currentValue lands
			// exactly on toValue and the loop ends.
			int deltaY = Math.round((fromValue - toValue)
					* interpolator.getInterpolation(normalizedTime / 1000f));
			currentValue = fromValue - deltaY;
			target.setHeaderScroll(currentValue);
		}

		// If we're not at the target Y, keep going...
		if (running && toValue != currentValue) {
			// Re-posts itself each frame; after cancel() the flag stops this even mid-animation.
			handler.postDelayed(this, ANIMATION_FPS);
		}
	}
}
