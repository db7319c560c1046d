/*
 * An image view that is dragged with one finger and zoomed with two by moving its own layout
 * frame. onTouchEvent tracks a mode in touchMode: a down starts a drag, and a second pointer far
 * enough from the first starts a pinch. On release the view either hands off to a
 * PageChangeListener when dragged past half the bound width, or slides back inside the bounds with
 * an animation and grows to at least that width. The bounds maxWidth and maxHeight come from
 * fitToScreen, which the two image setters call, so an image must be set before release clamps the
 * view.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dordarex.gugong.ui.PageChangeListener;

public final class ZoomImageView extends ImageView {
	private PageChangeListener listener;

	/**
	 * 0 means idle, 1 dragging with one finger, 2 pinching.
	 */
	private int touchMode = 0;
	/**
	 * Pointer spacing at the last zoom step; each step resets it, so zoom follows the change since
	 * the previous step, not since the gesture began.
	 */
	private float startDis;
	/**
	 * Fraction of the current width and height moved on each side per zoom step.
	 */
	private float zoomStep = 0.04f;

	/**
	 * Distance from the view's left and top edges to the finger at touch down, kept so the view
	 * moves without jumping under the finger.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private int nowX = 0;
	private int nowY = 0;
	/**
	 * Bound size set by fitToScreen; zero until an image is set.
	 */
	private int maxWidth;
	private int maxHeight;

	private TranslateAnimation translateAnim;
	private float newDist;

	public ZoomImageView(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry at least two
	 * pointers.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// type 3 grows the frame by the given fraction, type 4 shrinks it
	private void scaleFrame(float quotiety, int type) {
		// Each side moves by the fraction of the whole size, so the width changes by about twice
		// it: width 500 with 0.04 gives 20 per side, 540 after growing or 460 after shrinking; the
		// casts truncate, so a width under 25 moves no side.
		if (type == 3) {
			int left = this.getLeft() - (int) (this.getWidth() * quotiety);
			int top = this.getTop() - (int) (this.getHeight() * quotiety);
			int right = this.getRight() + (int) (this.getWidth() * quotiety);
			int bottom = this.getBottom() + (int) (this.getHeight() * quotiety);
			this.setFrame(left, top, right, bottom);
		} else if (type == 4) {
			int left = this.getLeft() + (int) (this.getWidth() * quotiety);
			int top = this.getTop() + (int) (this.getHeight() * quotiety);
			int right = this.getRight() - (int) (this.getWidth() * quotiety);
			int bottom = this.getBottom() - (int) (this.getHeight() * quotiety);
			this.setFrame(left, top, right, bottom);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index so a second finger's down and up match the pointer
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers 10 px apart or closer are not taken as a pinch.
			if (ZoomImageView.spacing(event) > 10f) {
				touchMode = 2;
				startDis = ZoomImageView.spacing(event);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchMode = 1;
			nowX = (int) event.getRawX();
			nowY = (int) event.getRawY();
			offsetX = nowX - getLeft();
			offsetY = nowY - getTop();
			if (event.getPointerCount() == 2) {
				startDis = ZoomImageView.spacing(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Lays out with the position from the previous event and then stores the new one,
				// so the view trails the finger by one event.
				this.layout(nowX - offsetX, nowY - offsetY, nowX + this.getWidth()
						- offsetX, nowY - offsetY + this.getHeight());
				nowX = (int) event.getRawX();
				nowY = (int) event.getRawY();
				break;
			} else if (touchMode == 2) {
				if (ZoomImageView.spacing(event) > 10f) {
					newDist = spacing(event);
					float delta = newDist - startDis;
					if (delta != 0) {
						float deltaAbs = Math.abs(delta);
						// Changes of 5 px or less are ignored, and no step in either direction
						// happens once the width is 70 or less.
						if (deltaAbs > 5 && this.getWidth() > 70) {
							if (delta > 0) {
								scaleFrame(this.zoomStep, 3);
							} else {
								scaleFrame(this.zoomStep, 4);
							}
							startDis = newDist;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_UP:
			// The listener may take over when the image is dragged past half the width
			if (listener != null
					&& (this.getRight() < maxWidth / 2 ? listener.nextPage() : this
							.getLeft() > maxWidth / 2 && listener.previousPage())) {
				// Right edge left of the middle asks for the next page, left edge right of the
				// middle for the previous one; a true answer skips the snap back.
				touchMode = 0;
				break;
			}
			// Move the image back inside the bounds and animate from the old position
			int moveXDis = 0;
			int moveYDis = 0;
			int left = this.getLeft();
			int top = this.getTop();
			int right = this.getRight();
			int bottom = this.getBottom();
			// yDis is bottom minus maxHeight; a negative value means a gap below the view.
			int yDis = this.getHeight() - this.maxHeight + top;
			// A view no taller than the bounds is kept fully inside; a taller one may overflow but
			// is not left with a gap. E.g. height 400, maxHeight 600, top -50 moves to top 0 with
			// moveYDis -50.
			if (this.getHeight() <= this.maxHeight) {
				if (top < 0) {
					moveYDis = top;
					this.layout(left, 0, right, this.getHeight() + 0);
				} else if (bottom >= this.maxHeight) {
					moveYDis = yDis;
					this.layout(left, this.maxHeight - this.getHeight(), right,
							this.maxHeight);
				}
			} else {
				if (top > 0) {
					moveYDis = top;
					this.layout(left, 0, right, this.getHeight() + 0);
				} else if (yDis < 0) {
					moveYDis = yDis;
					int off = this.maxHeight - this.getHeight();
					this.layout(left, off, right, this.maxHeight);
				}
			}

			// Read again after the vertical layout so the horizontal pass uses the updated edges.
			left = this.getLeft();
			top = this.getTop();
			right = this.getRight();
			int xDis = this.getWidth() - this.maxWidth + left;
			bottom = this.getBottom();
			if (this.getWidth() <= this.maxWidth) {
				if (left < 0) {
					moveXDis = left;
					this.layout(0, top, this.getWidth() + 0, bottom);
				} else if (right > this.maxWidth) {
					moveXDis = xDis;
					this.layout(this.maxWidth - this.getWidth(), top,
							this.maxWidth, bottom);
				}
			} else {
				if (left > 0) {
					moveXDis = left;
					this.layout(0, top, this.getWidth() + 0, bottom);
				} else if (xDis < 0) {
					moveXDis = xDis;
					int off = this.maxWidth - this.getWidth();
					this.layout(off, top, this.maxWidth, bottom);
				}
			}

			if (moveXDis != 0 || moveYDis != 0) {

				// Runs from the old offset relative to the new layout to zero, so the view seems
				// to slide from where it was released.
				translateAnim = new TranslateAnimation(moveXDis, 0f, moveYDis,
						0f);
				translateAnim.setDuration(500);
				this.startAnimation(translateAnim);
			}

			// Grows in zoomStep steps until the width reaches maxWidth.
			while (true) {
				if (this.getWidth() >= maxWidth) {
					break;
				}
				this.scaleFrame(zoomStep, 3);
			}

			touchMode = 0;

		default:
			break;
		}
		// Returning true consumes every event, so the view keeps receiving the rest of each
		// gesture.
		return true;
	}

	/**
	 * Sets the bounds to the bitmap size capped at the screen size; only when the longer side is
	 * capped is the other side scaled by the same ratio. E.g. 2000x1000 on a 1080-wide screen
	 * gives 1080 by 540, while 800x600 stays 800 by 600.
	 */
	private void fitToScreen(Bitmap bitmap) {
		Display defaultDisplay = ((WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		final int widthScreen = defaultDisplay.getWidth();
		final int heightScreen = defaultDisplay.getHeight();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		maxWidth = width > widthScreen ? widthScreen : width;
		maxHeight = height > heightScreen ? heightScreen : height;
		if (width >= height) {
			if (maxWidth != widthScreen) {
				return;
			}
			maxHeight = (int) (height * ((float) widthScreen / width));
		} else {
			if (maxHeight != heightScreen) {
				return;
			}
			maxWidth = (int) (width * ((float) heightScreen / height));
		}
	}

	@Override
	public final void setImageResource(int resourceId) {
		// Decoded only to read its size and recycled at once; the superclass loads the resource
		// itself.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), resourceId);
		this.fitToScreen(bitmap);
		bitmap.recycle();
		super.setImageResource(resourceId);
	}

	@Override
	public final void setImageURI(Uri uri) {
		// Decodes the URI's path as a file; if that fails, the bounds keep their old values.
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getEncodedPath());
		if (bitmap != null) {
			this.fitToScreen(bitmap);
			bitmap.recycle();
		}
		super.setImageURI(uri);
	}

	/**
	 * Asked for page changes on release; null turns that hand-off off.
	 */
	public final void setPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}
}
