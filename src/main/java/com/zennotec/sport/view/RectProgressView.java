/*
 * Draws a horizontal gradient bar with a downward triangle marker and a label that place
 * realMaxhrValue on a scale built from esMaxhrValue. The three setters only store values and never
 * invalidate, so a caller must trigger a redraw after setting them; maxHrDesc is appended to the
 * marker label. Each onDraw reads the current width and rebuilds the gradient paint through
 * initPaint. It then fills the background and calls drawScale, which computes the marker position
 * and passes it to drawMarker with a colour style index.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zennotec.sport.R;

public class RectProgressView extends View {
	private int viewWidth;
	private int esMaxhrValue;
	private int realMaxhrValue;
	private String maxHrDesc;

	private Paint mPaint;

	public RectProgressView(Context context) {
		this(context, null);

	}

	/**
	 * Marker base corners and tip from the latest drawScale call; only that call and the
	 * drawMarker call it makes read them.
	 */
	private float markLeft = 0;
	private float markRight = 0;
	private float markMid = 0;

	public RectProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors chain here; paints are built during onDraw instead, once the width is
	 * known.
	 */
	public RectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	/**
	 * Splits the bar's viewWidth - 40 pixels into a narrow low segment, a wide middle segment and
	 * a narrow high segment. currentValue is mapped linearly within whichever value band it falls
	 * in. Values outside 85%..115% of beforeValue pin the marker to the bar ends.
	 */
	private void drawScale(Canvas canvas, int beforeValue, int currentValue) {
		// With beforeValue 200 the bounds are 170, 230, 180 and 220; each is truncated to an int
		// before use.
		float startBeforeValue = (int) (beforeValue * 0.85);
		float endBeforeValue = (int) (beforeValue * 1.15);
		float startCurrentValue = (int) (beforeValue * 0.90);
		float endCurrentValue = (int) (beforeValue * 1.1);

		// Example: viewWidth 640 gives 600 / 3 = 200, so segments of 100, 400 and 100 pixels,
		// which add back up to the 600-pixel bar.
		float beforeStep = ((viewWidth - 40) / 3 - 100);
		float currentStep = ((viewWidth - 40) / 3 + 200);
		float afterStep = ((viewWidth - 40) / 3 - 100);

		// Pixels per value unit in each band; in the 640 / 200 example all three come to 100 / 10
		// = 400 / 40 = 10.
		float beforeAverValue = beforeStep / (startCurrentValue - startBeforeValue);
		float currentAverValue = currentStep / (endCurrentValue - startCurrentValue);
		float afterAverValue = afterStep / (endBeforeValue - endCurrentValue);

		if (currentValue <= startBeforeValue) {
			markLeft = 20;
			markRight = 40;
			markMid = 30;
			drawMarker(canvas, currentValue, markLeft, markRight, markMid, 0);
		} else if (currentValue > startBeforeValue && currentValue < startCurrentValue) {
			markLeft = (currentValue - startBeforeValue) * beforeAverValue;
			markRight = 20 + (currentValue - startBeforeValue) * beforeAverValue;
			markMid = 10 + (currentValue - startBeforeValue) * beforeAverValue;
			drawMarker(canvas, currentValue, markLeft, markRight, markMid, 0);

		} else if (currentValue >= startCurrentValue && currentValue < endCurrentValue) {
			// Example: currentValue 190 gives markMid = 100 + 10 * 10 = 200, with feet at 190 and
			// 210, drawn in the middle style.
			markLeft = beforeStep - 10 + (currentValue - startCurrentValue) * currentAverValue;
			markRight = 10 + beforeStep + (currentValue - startCurrentValue) * currentAverValue;
			markMid = beforeStep + (currentValue - startCurrentValue) * currentAverValue;
			drawMarker(canvas, currentValue, markLeft, markRight, markMid, 1);
		} else if (currentValue >= endCurrentValue && currentValue < endBeforeValue) {
			// Offsets in this band start after the low and middle segments, beforeStep +
			// currentStep pixels from the left.
			markLeft = (currentStep + beforeStep) - 10 + (currentValue - endCurrentValue) * afterAverValue;
			markRight = 10 + (currentStep + beforeStep) + (currentValue - endCurrentValue) * afterAverValue;
			markMid = (currentStep + beforeStep) + (currentValue - endCurrentValue) * afterAverValue;
			drawMarker(canvas, currentValue, markLeft, markRight, markMid, 2);
		} else if (currentValue >= endBeforeValue) {
			// At or above the top bound the marker is pinned to the last 20 pixels before the
			// right margin, in the high style.
			markLeft = viewWidth - 40;
			markRight = viewWidth - 40 + 20;
			markMid = viewWidth - 40 + 10;
			drawMarker(canvas, currentValue, markLeft, markRight, markMid, 2);
		}

		// Bar drawn after the marker, from y 60 to 120 with 20-pixel side margins, using the
		// gradient paint from initPaint.
		canvas.drawRect(new RectF(20, 60, getWidth() - 20, 120), mPaint);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setColor(getResources().getColor(R.color.rect_tick));
		paint.setStyle(Paint.Style.FILL);
		// Ticks at the segment boundaries, x = beforeStep and beforeStep + currentStep (100 and
		// 500 in the example), covering the bar's lower 20 pixels.
		canvas.drawLine((viewWidth - 40) / 3 - 100, 100, (viewWidth - 40) / 3 - 100, 120, paint);
		canvas.drawLine((viewWidth - 40) / 3 * 2 + 100, 100, (viewWidth - 40) / 3 * 2 + 100, 120, paint);

		Paint startLabelPaint = new Paint();
		startLabelPaint.setAntiAlias(true);
		startLabelPaint.setStrokeWidth(1);
		startLabelPaint.setColor(getResources().getColor(R.color.rect_label));
		startLabelPaint.setStyle(Paint.Style.FILL);
		startLabelPaint.setTextSize(30);
		// Labels print the middle band's bounds below the bar at baseline y 160, each starting 30
		// pixels left of its tick.
		canvas.drawText(String.valueOf((int) startCurrentValue), (viewWidth - 40) / 3 - (30) - 100, 160, startLabelPaint);

		Paint endLabelPaint = new Paint();
		endLabelPaint.setAntiAlias(true);
		endLabelPaint.setStrokeWidth(1);
		endLabelPaint.setColor(getResources().getColor(R.color.rect_label));
		endLabelPaint.setStyle(Paint.Style.FILL);
		endLabelPaint.setTextSize(30);
		canvas.drawText(String.valueOf((int) endCurrentValue), (viewWidth - 40) / 3 * 2 - (30) + 100, 160, endLabelPaint);

	}

	/**
	 * Gradient spans x 0 to viewWidth - 40 with the colours spaced evenly (null positions).
	 * Because the middle colour is repeated, it fills the central third solidly, and CLAMP holds
	 * the end colours beyond the span. viewWidth must already be set, which onDraw ensures.
	 */
	private void initPaint() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(20);
		int[] circleColors = { getResources().getColor(R.color.rect_low), getResources().getColor(R.color.rect_middle),
				getResources().getColor(R.color.rect_middle), getResources().getColor(R.color.rect_high) };
		LinearGradient shader = new LinearGradient(0, 0, viewWidth - 40, 10, circleColors, null, Shader.TileMode.CLAMP);
		mPaint.setShader(shader);
		mPaint.setStyle(Paint.Style.FILL);

	}

	/**
	 * Fills a triangle whose base runs from leftFoot to rightFoot at y 25 and whose tip sits at
	 * vertex, y 45, pointing down toward the bar. It then writes value and maxHrDesc at baseline
	 * 45. special picks the colour: 0 low, 1 middle, 2 high; any other value draws nothing.
	 */
	private void drawMarker(Canvas canvas, int value, float leftFoot, float rightFoot, float vertex, int special) {
		Paint mvPaint = new Paint();
		Path path = new Path();
		Paint tPaint = new Paint();
		int color;
		switch (special) {
		case 0:
			color = getResources().getColor(R.color.rect_low);
			mvPaint.setColor(color);
			mvPaint.setStyle(Paint.Style.FILL);
			path.moveTo(leftFoot, 25);
			path.lineTo(rightFoot, 25);
			path.lineTo(vertex, 45);
			path.close();// 使这些点构成封闭的多边形
			canvas.drawPath(path, mvPaint);

			tPaint.setAntiAlias(true);
			tPaint.setStrokeWidth(1);
			tPaint.setColor(getResources().getColor(R.color.rect_low));
			tPaint.setStyle(Paint.Style.FILL);
			tPaint.setTextSize(36);
			canvas.drawText(value + " " + maxHrDesc, rightFoot + 10, 45, tPaint);
			break;
		case 1:
			color = getResources().getColor(R.color.rect_middle);
			mvPaint.setColor(color);
			mvPaint.setStyle(Paint.Style.FILL);
			path.moveTo(leftFoot, 25);
			path.lineTo(rightFoot, 25);
			path.lineTo(vertex, 45);
			path.close();// 使这些点构成封闭的多边形
			canvas.drawPath(path, mvPaint);

			tPaint.setAntiAlias(true);
			tPaint.setStrokeWidth(1);
			tPaint.setColor(getResources().getColor(R.color.rect_middle));
			tPaint.setStyle(Paint.Style.FILL);
			tPaint.setTextSize(34);
			canvas.drawText(value + " " + maxHrDesc, rightFoot + 10, 45, tPaint);
			break;
		case 2:
			color = getResources().getColor(R.color.rect_high);
			mvPaint.setColor(color);
			mvPaint.setStyle(Paint.Style.FILL);
			path.moveTo(leftFoot, 25);
			path.lineTo(rightFoot, 25);
			path.lineTo(vertex, 45);
			path.close();// 使这些点构成封闭的多边形
			canvas.drawPath(path, mvPaint);

			tPaint.setAntiAlias(true);
			tPaint.setStrokeWidth(1);
			tPaint.setColor(getResources().getColor(R.color.rect_high));
			tPaint.setStyle(Paint.Style.FILL);
			tPaint.setTextSize(34);
			// In the high style the text goes to the left of the marker instead of the right, so
			// it stays inside the view near the right edge.
			canvas.drawText(value + " " + maxHrDesc, (leftFoot - 136 - 10), 45, tPaint);
			break;
		}

	}

	private void setCanvasColor(Canvas canvas) {
		canvas.drawColor(getResources().getColor(R.color.rect_background));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		initPaint();
		setCanvasColor(canvas);
		drawScale(canvas, esMaxhrValue, realMaxhrValue);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("tag", "" + widthMeasureSpec);
		Log.i("tag", "" + heightMeasureSpec);
	}

	public void setEsMaxhrValue(int esMaxhrValue) {
		this.esMaxhrValue = esMaxhrValue;
	}

	public void setMaxHrDesc(String maxHrDesc) {
		this.maxHrDesc = maxHrDesc;
	}

	public void setRealMaxhrValue(int realMaxhrValue) {
		this.realMaxhrValue = realMaxhrValue;
	}
}
