/*
 * Draws a half-transparent black mask over the whole view, leaving a clear circle at the centre,
 * then outlines that circle in half-transparent pink. For a 400×600 view the circle is centred at
 * (200, 300) with radius 100, a quarter of the width.
 */
package com.zenvitra.viewbean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CameraView extends View {

	public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
    /**
     * 主要是利用Path对画面进行裁剪，实际上就是在原有的画面基础上重新进行了重画，将不能进行显示的界面用半透明的颜色给填充了
     */
    @Override
    protected void onDraw(Canvas canvas){
    	super.onDraw(canvas);
    	
    	int w = this.getWidth();
    	int h = this.getHeight();
    	
    	Paint paint = new Paint();
    	//设置画笔颜色，为半透明的黑色
    	paint.setColor(0xaa000000);
    	paint.setAntiAlias(true);
    	
    	//创建一个Path,也就是个路径
    	Path path = new Path();
    	
    	//新的绘制的内容
    	paint.setStyle(Paint.Style.FILL);
    	path.moveTo(0, 0);
    	path.lineTo(w, 0);
    	path.lineTo(w, h);
    	path.lineTo(0, h);
    	//封闭成一个多边形
    	path.close();
    	
    	//添加这条路径，绘制上面的内容，圆形区域不被填充
    	path.addCircle(w/2, h/2, w/4, Path.Direction.CCW);
    	// The rectangle and the counter-clockwise circle wind in opposite directions, so under the
    	// default non-zero fill rule the inside of the circle sums to zero and stays unpainted.
    	canvas.drawPath(path, paint);
    	
    	//设置一个画笔的颜色
    	paint.setColor(0xaaff1493);
    	//设置为线条的模式
    	paint.setStyle(Paint.Style.STROKE);
    	//设置画笔的粗细
    	paint.setStrokeWidth(3);
    	// Same centre and radius as the hole, so the 3 px stroke traces its edge, straddling the
    	// boundary.
    	canvas.drawCircle(w/2, h/2, w/4, paint);	
    }
}
