/*
 * Extends the touch image base so that pan, zoom, drawing and layout each run the base behaviour
 * first. Then, when the items list has an entry, each steps to the first element and calls
 * Log2.report(). It also offers a matrix that pairs the unrotated fit with the user's pan and
 * zoom.
 */
package com.fenlerel.libfilemng.imagecropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.CropScaleListener;
import unnamed.ImageRecycler;
import unnamed.Log2;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Raw list checked after every base operation; when it is empty, each override returns right
     * after its base call.
     */
    public final ArrayList items = new ArrayList();
    public float scale = 1.0f;

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ScaleGestureDetector(context, new CropScaleListener(this));
    }

    @Override
    public final void translate(float dx, float dy) {
        super.translate(dx, dy);
        Iterator it = this.items.iterator();
        if (!it.hasNext()) {
            return;
        }
        // Only the first item is handled
        it.next();
        Log2.report();
    }

    @Override
    public final void zoomAt(float newScale, float cx, float cy) {
        super.zoomAt(newScale, cx, cy);
        Iterator it = this.items.iterator();
        if (!it.hasNext()) {
            return;
        }
        it.next();
        Log2.report();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator it = this.items.iterator();
        if (!it.hasNext()) {
            return;
        }
        it.next();
        Log2.report();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.bitmapHolder.bitmap != null) {
            // The base onLayout has already rebuilt the base matrix, and the items step runs only
            // once a bitmap is present.
            Iterator it = this.items.iterator();
            if (it.hasNext()) {
                it.next();
                Log2.report();
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        throw null;
    }

    /**
     * Builds a fresh matrix on each call: the fit-to-view transform computed without rotation,
     * then the same supplementary pan and zoom the display uses. Points therefore map as if the
     * bitmap had never been rotated.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix matrix = new Matrix();
        computeMatrix(this.bitmapHolder, matrix, false);
        matrix.postConcat(this.suppMatrix);
        return matrix;
    }

    public void setRecycler(ImageRecycler recycler) {
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ScaleGestureDetector(context, new CropScaleListener(this));
    }
}
