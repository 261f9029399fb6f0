/*
 * Sets a drawable resource as a view's background, first cropping the bitmap around its centre to
 * the screen's aspect ratio so that it is not stretched.
 */
package com.obrodor.lib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class ViewBackgroundUtils {

    /**
     * The target shape is the full display size, not the view's size. Aspect ratios are height
     * divided by width, and the excess dimension is trimmed equally from both sides. A resource
     * that fails to decode makes getWidth throw NullPointerException.
     */
    @SuppressWarnings("deprecation")
    public static void setCenterCropBackground(View view, int drawableResId) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(view.getResources(), drawableResId);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;

        double oldRatio = (double) h / w;
        double newRatio = (double) height / width;
        Bitmap bitmapDst = null;
        // This branch handles an image wider than the screen. For 1000 x 500 against 1080 x 1920,
        // newWidth1 is 500 / 1.778 = 281.25 and deltaX is 718, so a 282-pixel-wide strip starting
        // at column 359 is kept.
        if (oldRatio < newRatio) {
            double newWidth1 = h / newRatio;
            int deltaX = (int) (w - newWidth1);
            bitmapDst = Bitmap.createBitmap(bitmap, deltaX / 2, 0, w - deltaX, h);

            // The decoded source is recycled only when createBitmap returned a new bitmap, since
            // it may return the source itself.
            if (bitmapDst != bitmap) {
                bitmap.recycle();
            }
        } else if (oldRatio > newRatio) {
            double newHeight = w * newRatio;
            int deltaY = (int) (h - newHeight);
            bitmapDst = Bitmap.createBitmap(bitmap, 0, deltaY / 2, w, h - deltaY);
            if (bitmapDst != bitmap) {
                bitmap.recycle();
            }
        } else {
            bitmapDst = bitmap;
        }

        if (null != bitmapDst && !bitmapDst.isRecycled()) {
            view.setBackgroundDrawable(new BitmapDrawable(bitmapDst));
        }
    }
}
