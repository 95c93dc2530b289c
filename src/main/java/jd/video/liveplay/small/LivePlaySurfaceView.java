/*
 * Draws a stretched border bitmap over a rectangle on a transparent surface layered above the
 * window, and moves it between rectangles. startToMoveToRect records the current rect as the start
 * and the new one as the target, then starts a thread running run. That thread locks the canvas
 * about every 20 ms and calls draw, which interpolates for 200 ms using the from-type bitmap, then
 * draws the to-type bitmap at the target and ends the loop. drawRectWithoutAnim instead draws once
 * at the target on the calling thread. initMyView and initBmpBorder must run before any drawing.
 */
package jd.video.liveplay.small;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.log.VLog;

public class LivePlaySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private final static String TAG = LivePlaySurfaceView.class.getSimpleName();

	private SurfaceHolder myHolder;
	/**
	 * Locked from the holder for the current frame and shared by draw, drawFromBmp and drawToBmp;
	 * it is only usable between lockCanvas and unlockCanvasAndPost.
	 */
	private Canvas canvas;

	private Thread thread;

	public RectF preRect;
	public RectF outRect; //最终绘制的大小
	public RectF drawRect; //当前帧绘制的大小
	/**
	 * These flags are volatile because callers on other threads set them while the drawing thread
	 * in run reads them.
	 */
	private volatile boolean isAnimation = false;

	private volatile boolean isWorking = false;

	/**
	 * Indexes into bitmapIds and bmpBorders, from 0 to 6: fromType picks the border drawn while
	 * moving, and toType picks the border drawn at rest.
	 */
	private int fromType;
	private int toType;

	private List<Bitmap> bmpBorders;
	private final int[] bitmapIds = new int[]{
			R.drawable.liveplay_small_202x65, //0棒色背景，白色描边
			R.drawable.liveplay_small_832x233, //1淡灰色背景，灰色描边
			R.drawable.liveplay_small_621x466, //2白色背景，灰色描边
			R.drawable.liveplay_small_292x233, //3淡灰色背景，蓝色描边
			R.drawable.liveplay_small_292x466, //4白色背景，蓝色描边
			R.drawable.liveplay_small_411x742, //5白色描边
			R.drawable.liveplay_small_72x72, //6蓝色描边
	};

	/**
	 * draw interpolates over this many milliseconds, counted from startTime.
	 */
	long animationDuration = 200; //ms
	float lineWidth = 20;
	float floatHeight = 2;
	float xOffset = 7;

	public LivePlaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LivePlaySurfaceView(Context context) {
		super(context);
	}

	/**
	 * Sets a transparent surface format and raises the surface above the window. It also creates a
	 * zero-size target that drawRect shares until the first move.
	 */
	public void initMyView() {
		myHolder = this.getHolder();
		myHolder.setFormat(PixelFormat.TRANSPARENT);
		outRect = new RectF(0, 0, 0, 0);
		drawRect = outRect;
		super.setZOrderOnTop(true);
		this.setKeepScreenOn(true);
	}

	/**
	 * Decodes the resources in bitmapIds order, so each list position matches its type number.
	 */
	public void initBmpBorder() {
		bmpBorders = new ArrayList<Bitmap>();
		for (int i = 0; i < bitmapIds.length; i++) {
			Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), bitmapIds[i]);
			bmpBorders.add(tempBitmap);
		}
	}

	/**
	 * Set by startToMoveToRect; draw measures the elapsed animation time from it.
	 */
	long startTime = 0;

	/**
	 * Expects canvas to be already locked by run. Worked example: preRect.left is 0, outRect.left
	 * is 100, and 50 ms have passed, so rate is 0.25 and the drawn left edge is 25.
	 */
	public synchronized void draw() {
		if (!this.getHolder().getSurface().isValid()) {
			return;
		}

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		if (isAnimation) {
			long time = System.currentTimeMillis();
			long usedTime = time - startTime;

			if (usedTime < animationDuration) {
				//进行中状态
				float rate = usedTime / ((float) animationDuration);

				drawRect = new RectF(
						preRect.left + (outRect.left - preRect.left) * rate,
						preRect.top + (outRect.top - preRect.top) * rate,
						preRect.right + (outRect.right - preRect.right) * rate,
						preRect.bottom + (outRect.bottom - preRect.bottom) * rate);
				//使用 bitmap图拉伸，做到圆角描边
				drawFromBmp();
			} else {
				//进行结束状态
				isAnimation = false;
				// The next frame takes the else branch, which draws once more and clears
				// isWorking, ending the run loop.
				drawRect = outRect;
				drawToBmp();
			}
		} else {
			drawRect = outRect;
			drawToBmp();

			// Because of this, a loop started with no animation pending, as from surfaceCreated,
			// draws a single frame and exits.
			isWorking = false;
			isAnimation = false;
		}
	}

	/**
	 * 不带动画，直接绘制到目标区域
	 */
	public synchronized void drawRectWithoutAnim(RectF rect, int from, int to) {
		// Draws once on the calling thread, with the border bitmap of the to type.
		preRect = drawRect;
		outRect = rect;
		drawRect = rect;
		fromType = from;
		toType = to;

		// lockCanvas returns null while the surface is unavailable; the rects and types set above
		// still apply to the next draw.
		canvas = this.getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawToBmp();
		this.getHolder().unlockCanvasAndPost(canvas);
	}

	private synchronized void drawFromBmp() {
		canvas.drawBitmap(bmpBorders.get(fromType), null, drawRect, null);
	}

	private synchronized void drawToBmp() {
		canvas.drawBitmap(bmpBorders.get(toType), null, drawRect, null);
	}

	@Override
	public void run() {
		// Repeats frames until draw or surfaceDestroyed clears isWorking; any exception ends the
		// loop without logging.
		try {
			while (isWorking) {
				long stime = System.currentTimeMillis();

				canvas = this.getHolder().lockCanvas();
				draw();
				this.getHolder().unlockCanvasAndPost(canvas);

				long etime = System.currentTimeMillis();

				if ((etime - stime) < 20) {
					try {
						// A frame that took 6 ms sleeps for 14 ms, so each frame spans at least 20
						// ms.
						Thread.sleep(20 - (etime - stime)); //保持50fps以下
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public synchronized void startToMoveToRect(RectF rect, int from, int to) {
		// Starting from the currently drawn rect lets a move that begins mid-animation continue
		// from the interpolated position instead of jumping.
		preRect = drawRect;
		outRect = rect;
		fromType = from;
		toType = to;
		startTime = System.currentTimeMillis();
		isAnimation = true;
		isWorking = true;
		this.setWillNotDraw(false);

		// Each call starts a new drawing thread.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		VLog.w(TAG, "surfaceCreated isWorking = true-----");
		isWorking = true;

		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isWorking = false;
		try {
			// Blocks until the drawing loop exits, so no frame touches the surface after this
			// callback returns.
			thread.join(); //等待线程结束
		} catch (Exception e) {
		}
	}
}
