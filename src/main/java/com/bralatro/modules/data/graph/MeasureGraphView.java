/*
 * Shows a measurement graph by handing all drawing and touch handling to a MeasureGraphRenderer
 * built in init(). setData passes samples to the renderer, onDraw gives it the view's current size
 * before each render, and a touch-down sends its coordinates to the renderer and then asks for a
 * redraw.
 */
package com.bralatro.modules.data.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralatro.sqlcipher.model.MeasureSample;

import java.util.List;

public class MeasureGraphView extends View {

	private MeasureGraphRenderer mServierGraphRenderer;

	private void init() {

		// setLayerType exists only from Honeycomb on, so the check keeps older devices from
		// calling it; on newer ones this view is drawn in software.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// display 7 days
		mServierGraphRenderer = new MeasureGraphRenderer(this.getContext(), 7, 50, 30, 30, 90, 8, 18, 30);
	}

	public void setData(List<MeasureSample> data) {
		MeasureGraphRenderer.initializeData(mServierGraphRenderer, data, getContext());
	}

	public MeasureGraphView(Context context) {
		super(context);
		init();
	}

	public MeasureGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MeasureGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		// The size is pushed on every draw, so the renderer follows layout changes without a
		// separate size callback.
		mServierGraphRenderer.setSize(width, height);
		mServierGraphRenderer.render(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			mServierGraphRenderer.touch(event.getX(), event.getY());
			// invalidate() schedules onDraw so the renderer's reaction to the touch becomes
			// visible.
			invalidate();
			// Returning true consumes the down event, so the rest of this gesture is delivered to
			// this view.
			return true;

		default:
			return super.onTouchEvent(event);
		}
	}
}
