/*
 * Produces a circular copy of a bitmap by cropping the centered square and masking it with a
 * circle. The input bitmap is only read, and a new ARGB_8888 bitmap is returned.
 */
package com.velrelix.grade.stu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理
 */
public class FilesUtils {

    /**
     * 裁成圆形(取中间的正方形)
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int d = Math.min(width, height);
        // Example: a 200x100 bitmap gives d = 100, left = 50 and top = 0, which is the middle
        // square.
        int left = (width - d) / 2;
        int top = (height - d) / 2;
        Bitmap output = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as the mask. SRC_IN then keeps bitmap pixels only where the
        // circle is opaque, leaving the corners transparent.
        canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + d, top + d), new Rect(0, 0, d, d), paint);
        return output;
    }
}
