/*
 * Draws the view's image as a circle centred in the padded area, optionally with a fill colour
 * behind it and a ring border around or over it. The size, colours and overlay flag come from
 * styled attributes read once in the constructor. Each draw works out the circle's centre and
 * radii from the current size and padding. The bitmap shader and its scaling matrix are rebuilt
 * only when the drawable or the view size differs from what was recorded at the last build.
 * Drawables that are not BitmapDrawable are first rendered into a new bitmap.
 */
package com.mivenia.myproject.ui.widget;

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

import com.solteza.teacher.R;

/**
 * Round head image: the image is center-cropped into the largest circle that fits the padded view,
 * with an optional fill behind it and an optional border (civ_* attributes). The border sits
 * outside the image unless civ_border_overlay is set.
 */
public class MCircleImageView extends ImageView {

    /**
     * Border thickness in pixels; with 0 no ring is drawn and the image gets the full radius.
     */
    private int mBorderWidth = 0;
    private int mBorderColor = Color.BLACK;
    /**
     * When true, the image keeps the full half-side radius and the ring is painted over its outer
     * edge instead of shrinking it.
     */
    private boolean mBorderOverlay = false;
    private int mFillColor = Color.TRANSPARENT;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across rebuilds, so it is reset before each new scale and translation is set.
     */
    private final Matrix mShaderMatrix = new Matrix();

    /** The drawable and view size the shader was built for; a change of either rebuilds it. */
    private Drawable mShaderDrawable = null;
    /**
     * The -1 values never match a real view size, so the first draw always builds the shader.
     */
    private int mShaderWidth = -1, mShaderHeight = -1;
    private Bitmap mBitmap = null;

    public MCircleImageView(Context context) {
        this(context, null, 0);
    }

    public MCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read once here and the TypedArray is recycled straight after, so later
        // attribute changes need a new view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MCircleImageView, defStyleAttr, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.MCircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.MCircleImageView_civ_border_color, Color.BLACK);
        mBorderOverlay = a.getBoolean(R.styleable.MCircleImageView_civ_border_overlay, false);
        mFillColor = a.getColor(R.styleable.MCircleImageView_civ_fill_color, Color.TRANSPARENT);
        a.recycle();

        // A stroke is centred on its circle, which is why the border radius is pulled in by half
        // the stroke width.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // Padding that leaves no room, or a view not yet laid out, draws nothing and leaves the
        // cached shader untouched.
        if (width <= 0 || height <= 0) {
            return;
        }
        // For a 100x80 view without padding and a border of 4: side 80, centre (50, 40), border
        // radius 38 so the stroke spans 36 to 40, and image radius 36, or 40 with overlay.
        float side = Math.min(width, height);
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        float borderRadius = (side - mBorderWidth) / 2f;
        float imageRadius = mBorderOverlay ? side / 2f : side / 2f - mBorderWidth;

        Drawable drawable = getDrawable();
        // A new drawable instance or a new view size forces a rebuild, because the shader matrix
        // bakes in the centre and radius.
        if (drawable != mShaderDrawable || mShaderWidth != getWidth() || mShaderHeight != getHeight()) {
            buildShader(drawable, cx, cy, imageRadius);
        }

        // The fill is drawn first so that the image covers it and it only shows through
        // transparent pixels.
        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, imageRadius, mFillPaint);
        }
        if (mBitmap != null) {
            // The circle's outline clips the shader, so only the part of the scaled bitmap inside
            // the radius appears.
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The ring is drawn last, so with overlay it sits on top of the image edge.
            canvas.drawCircle(cx, cy, borderRadius, mBorderPaint);
        }
    }

    /**
     * Scales the image so that it covers the circle's square and centers it there.
     */
    private void buildShader(Drawable drawable, float cx, float cy, float radius) {
        // The key is recorded before conversion, so a null drawable is not converted again on
        // every draw.
        mShaderDrawable = drawable;
        mShaderWidth = getWidth();
        mShaderHeight = getHeight();
        mBitmap = toBitmap(drawable);
        if (mBitmap == null) {
            mBitmapPaint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float diameter = radius * 2f;
        // The larger scale makes the bitmap cover the circle's square. A 200x100 bitmap with
        // diameter 72 gets max(0.36, 0.72) = 0.72, becomes 144x72 and is shifted left by 72 and up
        // by 36 from the centre, and the circle trims the extra width.
        float scale = Math.max(diameter / bw, diameter / bh);
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bw * scale / 2f, cy - bh * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
    }

    /**
     * Returns the drawable's own bitmap when it has one, null for no drawable, and otherwise
     * renders the drawable into a new ARGB_8888 bitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report 0 or less, so the view size is used instead,
        // kept at least 1 because a bitmap cannot have a zero side.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds belong to ImageView, so they are put back after drawing.
        Rect bounds = new Rect(drawable.getBounds());
        // The drawable is drawn over the whole new bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
