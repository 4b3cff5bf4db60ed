package com.quavelix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle with a progress arc from the top, clockwise. The range is 0..android:max from the
 * layout (100 when not given).
 */
public class SeekCircle extends View
{
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final int max;
	private int progress = 0;

	public SeekCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(12);
		ring.setColor(Color.DKGRAY);
		arc.setStyle(Paint.Style.STROKE);
		arc.setStrokeWidth(12);
		arc.setColor(Color.rgb(135, 206, 235));
	}

	/**
	 * Values outside 0..max are held at the nearest end.
	 */
	public void setProgress(int value)
	{
		progress = Math.max(0, Math.min(max, value));
		invalidate();
	}

	public int getProgress()
	{
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Inset 8 keeps half of the 12-pixel stroke inside the view; a 200-pixel view draws its
		// oval from 8 to 192.
		bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
		canvas.drawOval(bounds, ring);
		// Canvas angle 0 is three o'clock and angles grow clockwise, so -90 starts at the top;
		// progress 25 of 100 sweeps 90 degrees.
		canvas.drawArc(bounds, -90, 360f * progress / max, false, arc);
	}
}
