/*
 * Produces Bitmaps in four ways: it renders centred text on a white canvas, decodes a byte array,
 * takes a cropped and downscaled snapshot of a view or activity window, and draws a rounded icon
 * tile. The methods are independent static calls that share no state. captureActivity simply
 * passes the window's decor view to captureView.
 */
package com.obrodor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class BitmapUtils {

    /**
     * The paint's text alignment is set to CENTER and stays that way after return. The baseline y
     * = height/2 - (top + bottom)/2 centres the glyph bounds vertically: bounds top -30, bottom 10
     * and height 100 give 50 + 10 = 60, so the ink spans 30 to 70 around 50.
     */
    public static Bitmap createTextBitmap(TextPaint textPaint, String text, int width, int height) {

        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);

        Bitmap mIndexBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasNew = new Canvas(mIndexBitmap);
        canvasNew.drawColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvasNew.drawText(text, width / 2, height / 2 - (rect.top + rect.bottom) / 2, textPaint);
        canvasNew.save(Canvas.ALL_SAVE_FLAG);
        canvasNew.restore();

        return mIndexBitmap;
    }

    /**
     * An empty array yields null without decoding; a null array throws NullPointerException.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes.length != 0) {
            return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    public static Bitmap captureActivity(Activity activity, int x, int y, int width, int height) {
        return captureView(activity.getWindow().getDecorView(), x, y, width, height);
    }

    /**
     * width and height act as the right and bottom edges of the crop, not its size. For example, x
     * 0, y 100, width 1080, height 1920 crops 1080 x 1820, which is then scaled by 1/8 (integer
     * division) to 135 x 227. Any exception is caught and null is returned: a null cache, an
     * out-of-range crop, or a crop under 8 px so that a scaled side becomes 0.
     */
    public static Bitmap captureView(View view, int x, int y, int width, int height) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap scaledBitmap = null;
        try {
            Bitmap bitmap = view.getDrawingCache();

            Bitmap cropedBitmap = null;
            cropedBitmap = Bitmap.createBitmap(bitmap, x, y, width - x, height - y);

            // createBitmap may return its source. Releasing the view's cache only when the crop is
            // a distinct bitmap keeps the one still in use intact.
            if (cropedBitmap != bitmap) {
                view.destroyDrawingCache();
            }

            scaledBitmap = Bitmap.createScaledBitmap(cropedBitmap, cropedBitmap.getWidth() / 8, cropedBitmap.getHeight()
                    / 8, true);

            // The intermediate crop is recycled only when it is neither the returned bitmap nor
            // the view's cache bitmap.
            if (scaledBitmap != cropedBitmap && cropedBitmap != bitmap) {
                cropedBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            scaledBitmap = null;
        }
        return scaledBitmap;
    }

    /**
     * Builds a 57 dp square on a transparent background with a 1 px light grey rounded outline and
     * 13 dp corners. A BitmapDrawable icon is scaled to 31 dp and drawn at 13 dp, which leaves 13
     * dp on each side (13 + 31 + 13 = 57). Any other Drawable type yields just the outline.
     */
    public static Drawable createRoundedIcon(Drawable icon, Context context) {

        Bitmap roundBitmap = Bitmap.createBitmap(SystemUtils.dpToPx(context, 57), SystemUtils.dpToPx(context, 57),
                Bitmap.Config.ARGB_8888);
        Canvas canvasRound = new Canvas(roundBitmap);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(1);
        bgPaint.setColor(0xFFD9D9D9);
        // The stroke is centred on the rectangle's edge, so the 1 px inset keeps it inside the
        // bitmap.
        canvasRound.drawRoundRect(
                new RectF(1, 1, SystemUtils.dpToPx(context, 57) - 1, SystemUtils.dpToPx(context, 57) - 1),
                SystemUtils.dpToPx(context, 13), SystemUtils.dpToPx(context, 13), bgPaint);

        if (icon instanceof BitmapDrawable) {
            Bitmap arg0Bitmap = ((BitmapDrawable) icon).getBitmap();
            arg0Bitmap = Bitmap.createScaledBitmap(arg0Bitmap, SystemUtils.dpToPx(context, 31),
                    SystemUtils.dpToPx(context, 31), true);
            Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            canvasRound.drawBitmap(arg0Bitmap, SystemUtils.dpToPx(context, 13), SystemUtils.dpToPx(context, 13),
                    iconPaint);
        }

        canvasRound.save(Canvas.ALL_SAVE_FLAG);
        canvasRound.restore();

        return new BitmapDrawable(roundBitmap);
    }

}
