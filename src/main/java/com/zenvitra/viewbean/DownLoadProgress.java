/*
 * Overlays download progress on an ImageView as a disc that fills from the bottom up, with a
 * percentage label on top. setProgress stores the value and invalidates. onDraw paints the clipped
 * disc and dispatchDraw, which runs after it, writes the text. A progress below zero draws
 * neither.
 */
package com.zenvitra.viewbean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DownLoadProgress extends ImageView {
	
	//进度颜色
	private int progressColor;
	
	//画笔
	private Paint paint;
	
	//内边距
	private int padding;
	
	//进度
	private int progress;
	
	//文字颜色
	private int textColor;
	
	//最大值
	private int maxProgress;
	
	//状态
	private boolean active;
	
	public DownLoadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DownLoadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	//初始化参数
	{
		// Instance initializers run before the constructor bodies, so initPaint already sees
		// progressColor.
		progressColor = Color.rgb(56, 194, 254);
		padding = 3;
		progress = -1;
		textColor = Color.rgb(0, 0, 0);
		maxProgress = 100;
		active = true;
	}
	
	
	/**
	 * 设置进度: 0 to maxProgress, -1 for none
	 */
	public void setProgress(int progress){
		this.progress = progress;
		invalidate();
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6);
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(progressColor);
	}
	
	/**
	 * 画文字
	 */
	@Override
	public void dispatchDraw(Canvas canvas){
		if (progress>=0) {
			paint.setColor(textColor);
			// Integer math: progress 37 of max 120 gives 3700/120 = 30%. The baseline at
			// height/1.6 sits a little below the centre.
			canvas.drawText(progress*100/maxProgress + "%", this.getWidth()/2, (int)(getHeight()/1.6), paint);	
		}		
	}
	
	
	/**
	 * 绘制进度 
	 */
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (progress>=0) {
			int w = this.getWidth()-padding*2;
			int h = getHeight()-padding*2;
			int wr = w/2;
			int hr = h/2;
			float ratio = 1.0f*progress/maxProgress;
			int s = (int)(100*ratio);
			canvas.save();
			canvas.translate(padding, padding);
			// For progress 30 of 100, s is 30 and f is 0.7×h. DIFFERENCE removes the top 70% band,
			// so only the bottom 30% of the circle is painted.
			double f = 0.01*(100-s)*h;
			canvas.clipRect(0, 0, w, (int)f, Region.Op.DIFFERENCE);
			paint.setColor(progressColor);
			// At 100% the disc turns green instead of the progress colour.
			if (s==100) {
				paint.setColor(Color.rgb(61, 250, 146));
				active = false;
			}
			canvas.drawCircle(wr, hr, wr, paint);
			canvas.restore();
		}
		
		
	}

}
