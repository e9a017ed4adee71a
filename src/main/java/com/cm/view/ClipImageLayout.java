package com.cm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Crop view of ClipImageActivity: shows an image under a square clip frame. One finger moves the
 * image, two fingers zoom it, and the image always covers the frame. clip() gives the image's
 * pixels inside the frame.
 */
public class ClipImageLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener
{
	private final Matrix matrix = new Matrix();
	private final Rect frame = new Rect();
	private final Paint paint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// A FrameLayout skips onDraw unless this is cleared, and the image and frame are drawn
		// there.
		setWillNotDraw(false);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		fit();
	}

	/** The image's pixels inside the frame, at the image's own resolution. */
	public Bitmap clip()
	{
		// Maps the frame back into image pixels, clamped to the image. E.g. for a 1000x800 image
		// in a 500x500 view, the frame is (50,50)-(450,450), the scale is 0.5 and the image sits
		// at (0,50), so the crop is 800x800 at (100,0).
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF area = new RectF(frame);
		inverse.mapRect(area);
		int left = Math.max(0, Math.round(area.left));
		int top = Math.max(0, Math.round(area.top));
		int right = Math.min(bitmap.getWidth(), Math.round(area.right));
		int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame is a square of four fifths of the shorter side: 1080x1920 gives a side of 864
		// at (108,528)-(972,1392). A size change fits the image again, dropping any zoom or pan.
		int side = Math.min(w, h) * 4 / 5;
		frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		fit();
	}

	/** Scales the image to just cover the frame, centred on it. */
	private void fit()
	{
		// Before the first layout the frame is empty, and onSizeChanged fits the image then.
		if (bitmap == null || frame.isEmpty())
		{
			return;
		}
		// The larger ratio is taken, so both sides cover the frame.
		float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
		invalidate();
	}

	/** Grows and shifts the image back where it would leave part of the frame uncovered. */
	private void cover()
	{
		RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(shown);
		// The image only grows, about the frame's centre, and is measured again before shifting.
		float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
		if (grow > 1)
		{
			matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
			shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(shown);
		}
		// Once the image is at least as wide as the frame, at most one edge can be inside it.
		float dx = shown.left > frame.left ? frame.left - shown.left : shown.right < frame.right ? frame.right - shown.right : 0;
		float dy = shown.top > frame.top ? frame.top - shown.top : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
		matrix.postTranslate(dx, dy);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (bitmap == null)
		{
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// After a finger of two is lifted, the other one goes on moving the image.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		// Only one finger pans. Moves with two fingers go to the scale detector.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1)
		{
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			cover();
		}
		// Updated on every event, DOWN included, so the first move does not jump.
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// Zooms about the fingers' focus. cover() then undoes any zoom-out that would uncover the
		// frame.
		matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		cover();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Must return true, or the detector sends no onScale.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmap != null)
		{
			canvas.drawBitmap(bitmap, matrix, null);
		}
		// Dims all but the frame, then outlines the frame.
		paint.setStyle(Paint.Style.FILL);
		// Alpha 0xAA dims to about two thirds.
		paint.setColor(0xAA000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// The outline is 2 dp wide.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		canvas.drawRect(frame, paint);
	}
}
