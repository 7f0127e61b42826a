/*
 * Drawable that steps through frame resource ids on a main-looper Handler, one every delay
 * milliseconds. After the set number of loops it calls the listener, or never when loops is -1.
 * draw decodes a frame only when its id changes and applies deltaY and scaleCoef. It then writes
 * the win and lose counts through the two format strings and marks the last touch until the next
 * frame.
 */
package com.meldevo.yumm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class YummAnimation extends Drawable {
	private Context context;
	private FrameAnimationListener listener;
	private final int winsStringId;
	private final int losesStringId;
	private int wins;
	private int loses;
	private int bitmapWidth;
	private int bitmapHeight;
	private float scaleCoef = 1;
	private int deltaY;
	private int[] resources;
	private int delay;
	private int loops;
	private int frame;
	private int loop;
	private Bitmap bitmap;
	private int bitmapId;
	private boolean touched;
	private int touchX;
	private int touchY;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// Loops are counted only at the wrap. With three frames and loops 2, the listener
			// fires on the sixth tick, and loops 0 ends after one pass, just like 1.
			frame++;
			if (frame == resources.length) {
				loop++;
				if (loops != -1 && loop >= loops) {
					// Steps back to the last index, so getFrameId and draw keep showing the final
					// frame instead of reading past the end.
					frame--;
					listener.finishedAnimation();
					return;
				}
				frame = 0;
			}
			// The touch mark therefore lasts at most one frame.
			touched = false;
			invalidateSelf();
			handler.postDelayed(this, delay);
		}
	};

	public YummAnimation(Context context, int winsStringId, int losesStringId) {
		this.context = context;
		this.winsStringId = winsStringId;
		this.losesStringId = losesStringId;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(FrameAnimationListener listener) {
		this.listener = listener;
	}

	public void setBitmapSize(int width, int height) {
		bitmapWidth = width;
		bitmapHeight = height;
	}

	public void setScaleCoef(float scaleCoef) {
		this.scaleCoef = scaleCoef;
	}

	public float getScaleCoef() {
		return scaleCoef;
	}

	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}

	public int getDeltaY() {
		return deltaY;
	}

	/**
	 * Resets the index but not the loop count or a pending tick; start begins the new list from a
	 * clean state.
	 */
	public void setResourceList(int[] resources) {
		this.resources = resources;
		frame = 0;
	}

	public void setDelayPerFrame(int ms) {
		delay = ms;
	}

	public void setLoops(int loops) {
		this.loops = loops;
	}

	public void start() {
		// Removing the pending tick first keeps a single chain when start is called while the
		// animation is running.
		handler.removeCallbacks(nextFrame);
		frame = 0;
		loop = 0;
		touched = false;
		invalidateSelf();
		handler.postDelayed(nextFrame, delay);
	}

	public void stop() {
		handler.removeCallbacks(nextFrame);
	}

	public int getWins() {
		return wins;
	}

	public void increaseWins() {
		wins++;
		invalidateSelf();
	}

	public void increaseLoses() {
		loses++;
		invalidateSelf();
	}

	public void touchDown(int x, int y) {
		touched = true;
		touchX = x;
		touchY = y;
		invalidateSelf();
	}

	int getFrameId() {
		// Entries of 0 are allowed; they draw no bitmap, only the counts.
		return resources == null ? 0 : resources[frame];
	}

	@Override
	public void draw(Canvas canvas) {
		int id = getFrameId();
		canvas.save();
		canvas.translate(0, deltaY);
		canvas.scale(scaleCoef, scaleCoef);
		if (id != 0) {
			if (id != bitmapId) {
				Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), id);
				// Bitmap.createScaledBitmap rejects a zero size, so setBitmapSize must come before
				// the first non-zero frame. A later size change shows only when the frame id
				// changes.
				bitmap = Bitmap.createScaledBitmap(decoded, bitmapWidth, bitmapHeight, true);
				bitmapId = id;
			}
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(18);
		// Both lines go through the canvas transform: at scale 0.5 and deltaY 100, the first
		// baseline lands at (5, 140) in 9-pixel text.
		canvas.drawText(context.getString(winsStringId, wins), 10, 80, paint);
		canvas.drawText(context.getString(losesStringId, loses), 10, 102, paint);
		canvas.restore();
		// Drawn after restore, so the touch point is in raw canvas pixels, while the radius still
		// follows the scale: 6 pixels at 0.5.
		if (touched) {
			paint.setColor(Color.YELLOW);
			canvas.drawCircle(touchX, touchY, 12 * scaleCoef, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
