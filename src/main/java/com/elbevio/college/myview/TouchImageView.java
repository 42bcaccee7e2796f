/*
 * Zooms and pans the picture by editing one shared Matrix that becomes the image matrix. toMatrix
 * runs before each edit. On the first edit it copies the matrix the view is drawing with and
 * switches to MATRIX scale type, so the picture does not jump. onTouchEvent feeds every event to
 * the scale detector, and to the gesture detector only when no pinch is under way.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers and pans with one. A single tap still reaches the
 * OnClickListener. A new image is shown with the view's own scale type again.
 */
public class TouchImageView extends ImageView {

	private ScaleType baseScaleType;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Read after the superclass constructor, so it holds the scale type from the layout
		// attributes or ImageView's default.
		baseScaleType = getScaleType();
		setClickable(true);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						toMatrix();
						// Scales about the fingers' focus point: a factor of 1.1 at (100, 200)
						// enlarges the picture by 10% and leaves that point in place.
						matrix.postScale(detector.getScaleFactor(),
								detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Runs only after the double-tap wait has passed, so the OnClickListener
						// fires once per single tap.
						return performClick();
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						toMatrix();
						// distanceX is the previous minus the current position, so a finger moving
						// right by 30 px gives -30 and the image moves +30.
						matrix.postTranslate(-distanceX, -distanceY);
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	/**
	 * Starts zooming from what is on screen now.
	 */
	private void toMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Called from the ImageView constructor too, before baseScaleType is set.
		if (baseScaleType != null) {
			setScaleType(baseScaleType);
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Always claims the event, so the rest of the gesture keeps coming to this view.
		return true;
	}
}
