/*
 * Pinch-zooms and drags the first child view of this layout by setting that child's scale and
 * translation. A ScaleGestureDetector updates the shared static scale. The touch listener tracks
 * one-finger drags only while zoomed in, then clamps the translation to half the extra size gained
 * by scaling and applies both values to the child. After each apply, a registered
 * ZoomChangeListener is notified once the translation has moved more than 20 pixels from the point
 * of its last notification. The listener is installed in the constructor, so gestures work as soon
 * as the layout is inflated.
 */
package com.taldenia.rebindictplus.activities.zoomable_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

public class My_Zoomable_layout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Public and static, so every instance and any outside reader see the same zoom level; onScale
     * keeps it within 1 to 4.
     */
    public static float scale = 1.0f;
    ZoomChangeListener zoomListener;
    private TouchMode touchMode = TouchMode.NONE;
    private float lastScaleFactor = 0f;
    /**
     * Static, so shared by every instance: the translation at which the listener was last
     * notified, per axis.
     */
    private static float anchorX, anchorY;
    /**
     * Finger position minus saved translation at ACTION_DOWN, so later moves pan relative to where
     * the drag started.
     */
    private float dragStartX = 0, dragStartY = 0;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    /**
     * Translation stored at ACTION_UP; the next drag starts from here instead of jumping back to
     * zero.
     */
    private float savedTranslateX = 0;
    private float savedTranslateY = 0;

    public My_Zoomable_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    private void applyTransform() {
        getContentView().setScaleX(scale);
        getContentView().setScaleY(scale);
        getContentView().setTranslationX(translateX);
        getContentView().setTranslationY(translateY);

        //get the amount moved
        if (translateX > anchorX + 20 || translateX < anchorX - 20) {
            if (zoomListener != null) {
                zoomListener.onZoomChanged();
                anchorX = translateX;
                return;
            }
        }
        if (translateY > anchorY + 20 || translateY < anchorY - 20) {
            if (zoomListener != null) {
                zoomListener.onZoomChanged();
                anchorY = translateY;
            }
        }
    }

    private View getContentView() {
        // first child user added view
        return getChildAt(0);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        Log.i("ZoomLayout", "onScale" + scaleFactor);
        Log.e("ssssss", "applyScaleAndTranslation: 5");
        // A factor whose sign differs from the previous one is not applied and resets
        // lastScaleFactor to 0, so the next factor is accepted again.
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            // Clamps to 1..4; for example, a scale of 3.5 times 1.5 gives 5.25, which is stored as
            // 4.
            scale = Math.max(1f, Math.min(scale, 4.0f));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }
        return true;
    }



    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.i("ZoomLayout", "onScaleBegin");
        Log.e("ssssss", "applyScaleAndTranslation: 2");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i("ZoomLayout", "onScaleEnd");
        Log.e("ssssss", "applyScaleAndTranslation: 1");
    }

    private enum TouchMode {
        NONE, DRAG, ZOOM
    }

    public void initGestures(Context context) {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("ZoomLayout", "DOWN");
                        // At scale 1 a one-finger touch leaves the mode at NONE, so moves do not
                        // pan an unzoomed view.
                        if (scale > 1.0f) {
                            touchMode = TouchMode.DRAG;
                            // offset between the finger and the saved translation
                            dragStartX = event.getX() - savedTranslateX;
                            dragStartY = event.getY() - savedTranslateY;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("ZoomLayout", "UP");
                        // UP ends every mode and stores the current translation as the base for
                        // the next drag.
                        touchMode = TouchMode.NONE;
                        savedTranslateX = translateX;
                        savedTranslateY = translateY;
                        break;

                    // ACTION_POINTER_UP is not handled, so the mode stays ZOOM until the last
                    // finger lifts.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // a second pointer went down: pinch zoom
                        touchMode = TouchMode.ZOOM;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TouchMode.DRAG) {
                            // Example: saved translation 50 and finger down at x 300 give
                            // dragStartX 250; moving to x 320 gives translateX 70.
                            translateX = event.getX() - dragStartX;
                            translateY = event.getY() - dragStartY;
                        }
                        break;
                }
                // The detector runs after the mode switch and before clamping, so the bounds below
                // use the scale that already includes this event.
                scaleDetector.onTouchEvent(event);
                if ((touchMode == TouchMode.DRAG && scale >= 1) || touchMode == TouchMode.ZOOM) {
                    // Stops an enclosing scrolling parent from taking over the gesture while
                    // dragging or pinching.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Equals width times (scale minus 1) over 2; for example, width 400 at scale 2
                    // gives (400 - 200) / 2 * 2 = 200, and scale 1 gives 0, which pins the view in
                    // place.
                    float maxTranslateX = ((getContentView().getWidth() - (getContentView().getWidth() / scale)) / 2 * scale);

                    float maxTranslateY = ((getContentView().getHeight() - (getContentView().getHeight() / scale)) / 2 * scale);
                    translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                    translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);
                    Log.i("ZoomLayout", "Width: " + getContentView().getWidth()
                            + ", scale " + scale + ", dx " + translateX
                            + ", max " + maxTranslateX);
                    applyTransform();

                }
                // Consuming every event keeps the following MOVE and UP events arriving at this
                // listener.
                return true;
            }
        });
    }


    public void setOnZoomChangeListner(ZoomChangeListener listener) {
        this.zoomListener = listener;
    }
}
