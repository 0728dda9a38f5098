/*
 * A Gallery that replaces any horizontal fling faster than a density-scaled threshold with a fixed
 * ±600 px/s in the same direction. Slower flings pass through unchanged.
 */
package com.zenvitra.viewbean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	float density = getResources().getDisplayMetrics().density;
	/**
	 * Converts 20 dp to pixels, rounding to nearest: at density 2.0, 40.5 truncates to 40.
	 */
	int flingThreshold = (int)(20 * density + 0.5f);
    int maxFlingVelocity = 600;
    
    public MyGallery(Context context) {
        super(context);
        // Lets Gallery call getChildStaticTransformation for each child when drawing.
        setStaticTransformationsEnabled(true);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(velocityX > flingThreshold) {
            return super.onFling(e1, e2, maxFlingVelocity, velocityY);
        } else if(velocityX < -flingThreshold) {
            return super.onFling(e1, e2, -maxFlingVelocity, velocityY);
        } else {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
	
}
