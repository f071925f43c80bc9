/*
 * Draws the image as a circle. On each draw the current drawable becomes a bitmap shader, rebuilt
 * only when the drawable changes, which is scaled centerCrop-style to the view and used to fill a
 * circle, and then an optional border ring is stroked. Border width and color come from XML
 * attributes at construction; the paints, matrix and cached bitmap are reused across draws.
 */
package com.velrelix.grade.stu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrelix.grade.stu.R;

/**
 * 圆形图片（头像）：图片居中裁成圆形，外面一圈边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Border width in pixels; the default of 0 means no ring is drawn, and the color defaults to
     * white.
     */
    private final int mBorderWidth;

    private Drawable mDrawable;// 当前 shader 对应的图片
    private Bitmap mBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn without a drawable or before layout gives the view a size.
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        // Compares by identity, so setting the same drawable object again keeps the cached bitmap
        // and shader.
        if (drawable != mDrawable) {
            mDrawable = drawable;
            mBitmap = toBitmap(drawable, width, height);
            mBitmapPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // 图片按 centerCrop 铺满整个圆
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        // The larger ratio makes the image cover the view: a 200x100 bitmap in a 100x100 view gets
        // scale 1.0 and an x shift of (100-200)/2 = -50, cropping both sides equally.
        float scale = Math.max(width / bw, height / bh);
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate((width - bw * scale) / 2f, (height - bh * scale) / 2f);
        mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);

        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;
        // The image circle shrinks by the full border width, and the ring is stroked at radius
        // minus half the width, so the stroke, centered on its path, fills the gap: a 100 px view
        // with border 4 gives image radius 46 and a ring path at 48 covering 46 to 50.
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 没有固有大小的图片（如颜色）按控件大小画
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The old bounds are saved and restored, so drawing into the bitmap does not move the
        // drawable wherever else it is laid out.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
