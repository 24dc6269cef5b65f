/*
 * Shows a bitmap through an image matrix made of two parts: a base matrix that fits the bitmap,
 * rotation included, into the view, and a supplementary matrix that holds user pan and zoom.
 * onLayout recomputes the base part, translate and zoomAt change the supplementary part, and
 * getImageViewMatrix joins the two before setImageMatrix. The bitmap and its rotation live in
 * bitmapHolder. setImageBitmap must run before layout, or no fit is computed.
 */
package com.fenlerel.libfilemng.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import unnamed.HitTestResult;

abstract class ImageViewTouchBase extends ImageView {
    /**
     * Fit-to-view transform, rewritten by onLayout; user pan and zoom never change it.
     */
    public final Matrix baseMatrix = new Matrix();
    public final HitTestResult bitmapHolder = new HitTestResult(5);
    /**
     * Scratch result of getImageViewMatrix, reused on every call, so a reference a caller kept
     * changes on the next call.
     */
    public final Matrix displayMatrix = new Matrix();
    public final float[] matrixValues = new float[9];
    /**
     * Accumulates user pan and zoom on top of the base fit.
     */
    public final Matrix suppMatrix = new Matrix();

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Handler();
        // The matrix scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Fits the bitmap inside the view, centred, with its scale capped at 3; when the rotation is
     * an odd multiple of 90, the bitmap's width and height are swapped. Example: a 1080x1920 view
     * and a 400x300 bitmap at rotation 0 give ratios 2.7 and 3 (6.4 capped), so the scale is 2.7
     * and the offsets are x 0 and y (1920-810)/2 = 555.
     */
    public final void computeMatrix(HitTestResult holder, Matrix matrix, boolean includeRotation) {
        int rotatedWidth;
        Matrix m = new Matrix();
        int height = getHeight();
        int width = getWidth();
        Bitmap bitmap = holder.bitmap;
        int imageWidth = bitmap == null ? 0 : holder.rotation / 90 % 2 != 0 ? bitmap.getHeight() : bitmap.getWidth();
        Bitmap bitmap2 = holder.bitmap;
        int imageHeight = bitmap2 == null ? 0 : holder.rotation / 90 % 2 != 0 ? bitmap2.getWidth() : bitmap2.getHeight();
        m.reset();
        float scale = Math.min(Math.min(((float) width) / ((float) imageWidth), 3.0f), Math.min(((float) height) / ((float) imageHeight), 3.0f));
        if (includeRotation) {
            // Rotates about the bitmap centre: it moves the centre to the origin, rotates, then
            // shifts by half the rotated size so the rotated image starts at the origin again
            // before scaling.
            Matrix mRot = new Matrix();
            Bitmap bitmap3 = holder.bitmap;
            if (bitmap3 != null && holder.rotation != 0) {
                mRot.preTranslate((float) (-(bitmap3.getWidth() / 2)), (float) (-(holder.bitmap.getHeight() / 2)));
                mRot.postRotate((float) holder.rotation);
                Bitmap bitmap4 = holder.bitmap;
                if (bitmap4 == null) {
                    rotatedWidth = 0;
                } else {
                    rotatedWidth = holder.rotation / 90 % 2 != 0 ? bitmap4.getHeight() : bitmap4.getWidth();
                }
                int imgWidth = rotatedWidth / 2;
                Bitmap bitmap5 = holder.bitmap;
                mRot.postTranslate((float) imgWidth, (float) ((bitmap5 == null ? 0 : holder.rotation / 90 % 2 != 0 ? bitmap5.getWidth() : bitmap5.getHeight()) / 2));
            }
            m.postConcat(mRot);
        }
        m.postScale(scale, scale);
        m.postTranslate((((float) width) - (((float) imageWidth) * scale)) / 2.0f, (((float) height) - (((float) imageHeight) * scale)) / 2.0f);
        matrix.set(m);
    }

    public void translate(float dx, float dy) {
        this.suppMatrix.postTranslate(dx, dy);
    }

    public void zoomAt(float scale, float centerX, float centerY) {
        float scale2 = scale / getScale();
        this.suppMatrix.postScale(scale2, scale2, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // After scaling, the mapped bitmap bounds are corrected on each axis: centred when smaller
        // than the view, otherwise shifted so no gap shows at an edge. Example: view height 1000,
        // mapped height 600 and top 100 give deltaY (1000-600)/2-100 = 100, which moves the top to
        // 200.
        Bitmap bitmap = this.bitmapHolder.bitmap;
        if (bitmap != null) {
            Matrix m = getImageViewMatrix();
            RectF rect = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            m.mapRect(rect);
            float height = rect.height();
            float width = rect.width();
            float deltaX = 0.0f;
            float deltaY = 0.0f;
            if (height < ((float) getHeight())) {
                deltaY = (((float) getHeight()) - height) / 2.0f - rect.top;
            } else if (rect.top > 0.0f) {
                deltaY = -rect.top;
            } else if (rect.bottom < ((float) getHeight())) {
                deltaY = ((float) getHeight()) - rect.bottom;
            }
            if (width < ((float) getWidth())) {
                deltaX = (((float) getWidth()) - width) / 2.0f - rect.left;
            } else if (rect.left > 0.0f) {
                deltaX = -rect.left;
            } else if (rect.right < ((float) getWidth())) {
                deltaX = ((float) getWidth()) - rect.right;
            }
            // Goes through translate so that a subclass override also sees this correction.
            translate(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Base first, then supplementary, so user pan and zoom apply in view space after the fit.
     */
    public Matrix getImageViewMatrix() {
        this.displayMatrix.set(this.baseMatrix);
        this.displayMatrix.postConcat(this.suppMatrix);
        return this.displayMatrix;
    }

    /**
     * Reads only the x-scale entry of the supplementary matrix, so 1 means no user zoom; the base
     * fit is not included.
     */
    public float getScale() {
        this.suppMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts tracking on the first press of key code 4, so onKeyUp can act only on a press
        // that began here.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the release only while zoomed in, resetting toward scale 1 around the view
        // centre; at scale 1 or below, the key falls through to the default handling.
        if (keyCode == 4 && event.isTracking() && !event.isCanceled() && getScale() > 1.0f) {
            zoomAt(1.0f, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the current view size, so it is redone on every layout while the
        // supplementary matrix is kept.
        if (this.bitmapHolder.bitmap != null) {
            computeMatrix(this.bitmapHolder, this.baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        // A new bitmap always starts unrotated.
        this.bitmapHolder.bitmap = bitmap;
        this.bitmapHolder.rotation = 0;
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        setScaleType(ScaleType.MATRIX);
    }
}
