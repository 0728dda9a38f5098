/*
 * Scatters up to 15 stored words across the frame as TextViews with random colours and sizes, and
 * animates them in and out. addWord fills the list. doLayout builds the views once the frame has a
 * size and a layout is pending, places the upper-half and lower-half groups with layoutWords, and
 * starts each view's entry animation. animateOut sets the pending flag, starts exit animations on
 * the current children and then calls doLayout at once. onGlobalLayout calls doLayout again when
 * the size changes. Each view's tag is an int[4]: left, top, text width, and vertical distance
 * from the centre.
 */
package com.zenvitra.viewbean;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class RandomTextView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /** 显示的关键字个数上限 */
	private static final int WORDS_NUMBER = 15;
	
	/**
	 * These animation fields are static, so each instance's init replaces the objects that every
	 * instance uses.
	 */
	private static Interpolator interpolator;
	
	/** 淡入 */
	private static AlphaAnimation fadeIn;
	/** 淡出 */
	private static AlphaAnimation fadeOut;
	/** 从2倍尺寸缩小到正常尺寸 */
	private static ScaleAnimation scaleIn;
	/** 从正常尺寸放大到2倍 */
	private static ScaleAnimation scaleOut;
	/** 从无到正常尺寸 */
	private static ScaleAnimation scaleUpIn;
	/** 从正常尺寸变换到无 */
    private static ScaleAnimation scaleDownOut;
    
    /**
     * Views built by the latest doLayout, in word order; replaced with a new list on each run.
     */
    public LinkedList textViews;
    /** 每个显示的关键字的点击事件 */
	private OnClickListener clickListener;
	/** 存放关键字，最多显示WORDS_NUMBER个，可能重复 */
	private Vector words;
	/** 是否需要重新布局关键字 */
	private boolean pendingLayout;
	/** 随机生成器 */
	private Random random;
	/** 用于展现本控件的宽度 */
	private int layoutWidth;
	/** 用于展现本控件的高度 */
	private int layoutHeight;
	/**
	 * Type codes for buildAnimationSet, set in pairs by animateOut: 1 and 3 are entries, 2 and 4
	 * are exits.
	 */
	private int inAnimType;
	private int outAnimType;
	/** 最后一次开始显示的时间 */
	private long lastStartTime;
	/** 关键字每次显示的动画时长（毫秒） */
    private long duration;
    
    public RandomTextView(Context context) {
		super(context);
		init();
	}
	
	public RandomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RandomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
     * 根据动画类型返回不同的动画效果（从里到外二级动画效果，或者从很大到正常尺寸，也是二级动画）
     * @param xy  数组里面返回的是一个View的Layout的数据
     * @param centerX 布局中心点的X坐标
     * @param centerY 布局中心点的Y坐标
     * @param animType 动画效果的类型，根据不同的参数，来产生不同的动画效果
     * @return
     */
    private AnimationSet buildAnimationSet(int[] xy, int centerX, int centerY, int animType) {
    	
    	//返回的是AnimationSet，是这几个动画的组合
        AnimationSet set = new AnimationSet(true);
        
        set.setInterpolator(interpolator);
        // Type 1 fades in while shrinking from double size, sliding from twice the offset between
        // the view's top-centre and the layout centre. Example: left 100, top 50, width 40, centre
        // (160, 120): it starts 80 px left and 140 px up of its spot.
        if(animType == 1) {
    	    set.addAnimation(fadeIn);
    	    set.addAnimation(scaleIn);
    	    set.addAnimation(new TranslateAnimation(((xy[0] + (xy[2] >> 1)) - centerX) << 1, 0, (xy[1] - centerY) << 1, 0));
        } else if (animType == 2) {
    	    set.addAnimation(fadeOut);
    	    set.addAnimation(scaleOut);
    	    set.addAnimation(new TranslateAnimation(0, ((xy[0] + (xy[2] >> 1)) - centerX) << 1, 0, (xy[1] - centerY) << 1));
        } else if (animType == 4) {
            set.addAnimation(fadeOut);
            set.addAnimation(scaleDownOut);
            set.addAnimation(new TranslateAnimation(0, - xy[0] + centerX, 0, - xy[1] + centerY));
        } else if (animType == 3) {
            set.addAnimation(fadeIn);
            set.addAnimation(scaleUpIn);
            set.addAnimation(new TranslateAnimation(- xy[0] + centerX, 0, - xy[1] + centerY, 0));
        }
        // The set's duration is pushed to every child animation, so each part runs for duration
        // ms.
        set.setDuration(duration);
        return set;
    }
    
    /**
     * In-place exchange sort of the first size entries by tag[3], nearest to the centre first.
     * After pass i, slot i holds the smallest distance among the remaining views.
     */
    private static void sortByDistance(LinkedList tvs, int size) {
        int[] temp, temp2;
        TextView view;
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                temp = (int[])((TextView)tvs.get(i)).getTag();
                temp2 = (int[])((TextView)tvs.get(j)).getTag();
                if(temp2[3] < temp[3]) {
                    view = (TextView)tvs.get(i);
                    tvs.set(i, tvs.get(j));
                    tvs.set(j, view);
                }
            }
        }
    }
    
    /**
     * 从上，或者下二部分进行布局的插入
     * @param tvs view的集合
     * @param centerX 布局中心点的X坐标
     * @param centerY 布局中心点的Y坐标
     * @param d 距离最小值
     */
	private void layoutWords(LinkedList tvs, int centerX, int centerY, int d) {
		int size = tvs.size();
		// With the nearest-first order, each view is checked only against views already placed
		// closer to the centre.
		sortByDistance(tvs, size);
		
        boolean layoutCollision;
        int[] limit;
        int[] nearest;
        LayoutParams params;
        TextView view;
        int distance, temp, xl, xr;
        
        //进行tvs中的每个view的布局的安插工作
        for (int i = 0; i < size; i++) {
            layoutCollision = false;
            nearest = null;
            view = (TextView)tvs.get(i);
            //获取每个view的数据集合
            limit = (int[])view.getTag();
            //求出纵坐标与中心点的距离值
            distance = limit[1] - centerY;

            //找到同一侧且水平方向有重叠的最邻近的那个
            for (int j = i - 1; j >= 0; j--) {
            	int[] limits = (int[])((TextView)tvs.get(j))
                						.getTag();	
                int left = limits[0];
                int right = left + limits[2];
                // A product of zero or less means the two lie on opposite sides of the centre
                // line, or one is on it, so it cannot block.
                if((((limits[1] - centerY) * distance) <= 0)) {
                    continue;
                }
                xl = limit[0];
                xr = limit[0] + limit[2];
                // The spans overlap when an end of either span falls inside the other; touching
                // edges count as overlap.
                if((xl >= left && xl <= right)
                		|| (xr >= left && xr <= right)
                		|| (left >= xl && left <= xr)
                		|| (right >= xl && right <= xr)) {
                   layoutCollision = true;
                   nearest = limits;
                   break;
                }
            }
            if (layoutCollision) {
                //与最邻近view相差的高度，不超过最小距离时不移动
                temp = Math.abs(limit[1] - nearest[1]);
                if (temp <= d) temp = 0;
            } else {
                //没有邻近view时取与中心点的距离
                temp = Math.abs(distance);
            }
            // Pulls the view toward the centre by a random amount between half and all of the
            // slack beyond d. Example: 90 below the centre, no neighbour, d 30: temp is 60, and
            // the offset is max(rand(60), 30), i.e. 30–59. The view ends 31–60 from the centre.
            if(temp > d) {
                temp -= d;
                int offset = (Math.max(random.nextInt(temp),
                						temp >> 1)) * distance /
                						Math.abs(distance);
                limit[1] -= offset;
                limit[3] = Math.abs(limit[1] - centerY);

                // Its distance just shrank, so the placed prefix, including this view, is sorted
                // again.
                sortByDistance(tvs, i + 1);
            }
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = limit[0];
            params.topMargin = limit[1];
            addView(view, params);
            
            // The view is placed through top/left margins, then plays the entry animation chosen
            // by animateOut.
            view.startAnimation(buildAnimationSet(limit, centerX, centerY, inAnimType));
        }
	}
	
	private void init() {
		lastStartTime = 0;
		duration = 800;
		random = new Random();
		words = new Vector(WORDS_NUMBER);
		// Registers for layout callbacks so the frame's size becomes known.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		
		fadeIn = new AlphaAnimation(0, 1);
		fadeOut = new AlphaAnimation(1, 0);
	
		scaleIn = new ScaleAnimation(2, 1, 2, 1);
		scaleOut = new ScaleAnimation(1, 2, 1, 2);

		scaleUpIn = new ScaleAnimation(0, 1, 0, 1);
		scaleDownOut = new ScaleAnimation(1, 0, 1, 0);
	}
	
	/**
	 * 规则与逻辑
	 * @return
	 */
	private boolean doLayout() {
		// Builds only when the size is known, at least one word exists and a layout is pending.
		// Clearing the flag first makes later calls no-ops until animateOut sets it again.
		if(layoutWidth > 0 && layoutHeight > 0 && words != null &&
				words.size() > 0 && pendingLayout == true)
		{
			pendingLayout = false;
		    lastStartTime = System.currentTimeMillis();
			//将布局的左边的距离中心点的距离放到halfW中，同理，也将上面到中心的距离放到了halfH中
		    int halfW = layoutWidth >> 1;
			int halfH = layoutHeight >> 1;
			
			int size = words.size();
			// The width and height are split into size equal slots. Each word takes one random
			// column start and one random row start, none reused. Example: 300×200 with 4 words
			// gives w 75 and h 50, xs {0, 75, 150, 225} and ys {12, 62, 112, 162}.
			int w = layoutWidth / size;
			int h = layoutHeight / size;

			LinkedList xs = new LinkedList();
			LinkedList ys = new LinkedList();
			
			//很明显也就是将每个单词的左上角的点的坐标的左边的X,和Y坐标存到这2个集合中
			for (int i = 0; i < size; i++) {
				xs.add(Integer.valueOf(i * w));
				ys.add(Integer.valueOf(i * h + (h >> 2)));
			}

			LinkedList upperViews = new LinkedList();
			LinkedList lowerViews = new LinkedList();
			
			textViews = new LinkedList();
			for (int i = 0; i < size; i++) 
			{
				TextView tv;
				String word = (String)words.get(i);
				// ORing in 0xff000000 makes the colour fully opaque over a random RGB value below
				// 0xffff00.
				int color = 0xff000000 | random.nextInt(0xffff00);
				int[] limits = new int[] {
						((Integer)xs.remove(random.nextInt(xs.size()))).intValue(),
						((Integer)ys.remove(random.nextInt(ys.size()))).intValue(), 0, 0 };
				//这个取得是一个随机值
				int textSize = random.nextInt(11) + 15;
				
				//创建一个text为textview
				tv = new TextView(getContext());
				tv.setOnClickListener(clickListener);
				tv.setText(word);
				tv.setTextColor(color);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				//设置字体的阴影
				tv.setShadowLayer(2, 2, 2, 0xff696969);
				//设置其显示效果
				tv.setGravity(Gravity.CENTER);
				
				//获取画笔
				Paint p = tv.getPaint();
				try {
					//进行取值处理
					limits[2] = (int)Math.ceil(p.measureText(word));
				} catch (Exception e) { 
					// If measuring fails, the whole layout is given up and false is returned;
					// pendingLayout has already been cleared.
					return false;
				}
				
				// A word ending within half a slot of the right edge is pulled left. Example:
				// width 300, w 75, start 225, text 80: 305 exceeds 263, so the start becomes
				// 145–181. A word in the first column is pushed right by at least w/3.
				if(limits[0] + limits[2] > layoutWidth -
						(w >> 1)) {
				    limits[0] = (layoutWidth - limits[2]) - w +
				    		random.nextInt(w >> 1);
				} else if(limits[0] == 0) {
				    limits[0] = Math.max(random.nextInt(w), w / 3);
				}
				
				//将每个距离中心点的距离存在了tag中
				limits[3] = Math.abs(limits[1] - halfH);
				tv.setTag(limits);
				// Tops below the centre go to the lower group; a top exactly on the centre goes to
				// the upper group.
				if(limits[1] > halfH) {
				    lowerViews.add(tv);
				    textViews.add(tv);
				} else {
				    upperViews.add(tv);   
				    textViews.add(tv);
				}
			}
			
			//布局上半部分的关键字
			layoutWords(upperViews, halfW, halfH, h);
			//布局下半部分的关键字
		    layoutWords(lowerViews, halfW, halfH, h);
			return true;
		}
		
		return false;
	}
	
	public final void clearWords() {
		words.clear();
	}
	
	public final void setOnWordClickListener(OnClickListener l) {
		clickListener = l;
	}
	
	/**
	 * 逻辑规则处理 
	 */
	public final boolean animateOut(int type) {
		// Calls within duration ms of the last layout are ignored and return false, so animations
		// do not overlap.
		if(System.currentTimeMillis() - lastStartTime > duration) {
			pendingLayout = true;
		    // Type 1 pairs the shrink-in entry with the collapse-to-centre exit; type 2 pairs the
		    // grow-from-centre entry with the fly-out exit. Other values keep the previous pair.
		    if(type == 1) {
		        inAnimType = 1;
		        outAnimType = 4;
		    } else if(type == 2) {
		        inAnimType = 3;
		        outAnimType = 2;
		    }
		    // Walking backward keeps indexes of children not yet visited stable when removeView
		    // runs.
		    int i = getChildCount() - 1;
		    for (; i >= 0; i--)
			{
				TextView tv = (TextView)getChildAt(i);
				if(tv.getVisibility() == View.GONE) {
				    removeView(tv);
				} else {
					AnimationSet set;
					LayoutParams lp = (LayoutParams)tv.getLayoutParams();
					// Three values are enough here, because the exit types read only left, top and
					// width.
					set = buildAnimationSet(new int[] {lp.leftMargin,
							lp.topMargin, tv.getWidth()}, layoutWidth >> 1,
							layoutHeight >> 1, outAnimType);
					tv.startAnimation(set);					
					Animation.AnimationListener al = new Animate2ListerForRTV(this, tv);
					set.setAnimationListener(al);
				}
			}

		    // The result says whether a new word set was laid out.
		    return doLayout();
		}
		
		return false;
	}

	public final boolean addWord(String word) {
		// Once 15 words are held, new words are dropped and false is returned; duplicate words are
		// accepted.
		if(words.size() < WORDS_NUMBER) {
			return words.add(word);
		}
		
		return false;
	}
	
	@Override
	public void onGlobalLayout() {
		
		int w = getWidth();
		int h = getHeight();	
		//宽度或者高度变化了，重新布局,改变了就重新布局
		if(layoutWidth != w || layoutHeight != h) {
			layoutWidth = w;
			layoutHeight = h;
			
		    doLayout();
		}
	}
}
