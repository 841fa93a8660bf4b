/*
 * Each onDraw paints a gray dashed line along the view's top edge, from x 25 to x 2500, with a new
 * Paint and Path every time.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norlatro.layout.main.MixSDK;

public class DashedLineView extends View{

	public DashedLineView(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint=new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFB5B5B5);
		Path path=new Path();
		
		path.moveTo(25, 0);
		path.lineTo(2500, 0);
		// Dashes alternate 15 px drawn and 15 px skipped, and the phase of 1 shifts where the
		// pattern starts; the 5 px stroke is centred on y 0.
		paint.setPathEffect(new DashPathEffect(new float[] {15,15,15,15}, 1));
		paint.setStrokeWidth(5);
		canvas.drawPath(path, paint);
		
	}

}
