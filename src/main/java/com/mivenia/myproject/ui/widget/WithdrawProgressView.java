/*
 * Draws a three-step progress track: a line with a marker at each step, a label under each step,
 * and the step's time beneath that. updateTimes fills the shared mTimes and mCompletes arrays and
 * onDraw reads them, so updateTimes must run before the view is drawn. Passed steps show small
 * dots in the complete color, the latest reached step shows the checked bitmap, and pending steps
 * show dots in the uncomplete color. Horizontal positions come from the display width, not from
 * the view width.
 */
package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.solteza.teacher.R;
import com.mivenia.http.utils.PhoneUtil;

public class WithdrawProgressView extends View {
    /**
     * COMPLETED marks a passed step, COMPLETE the latest reached step, and WAITING a step not yet
     * reached.
     */
    enum Status{WAITING,COMPLETED,COMPLETE};

    /**
     * Display width, used to place the middle step and the last step.
     */
    private int mScreenWidth = 0;
    private int mCompleteCircle = Color.parseColor("#53d769");
    private int mUncompleteCircle = Color.parseColor("#d6d6d6");
    private int mUncompleteText = Color.parseColor("#666666");

    private int mTimeLable = Color.parseColor("#cccccc");

    private int mTimeSize = 0;
    private int mLableSize = 0;

    /**
     * Vertical offsets are all measured up from the canvas bottom: times at mStartBottom, labels
     * at m2ndStartBottom, and the line and circles at m3rdStartBottom.
     */
    private int mStartX = 0,mStartBottom=0,m2ndStartBottom=0,m3rdStartBottom=0;
    private int mLineHeight = 0;
    private int mRadiusLittle = 0;
    /**
     * The paint's initial stroke width, restored after each line and circle is drawn.
     */
    private float mOriginWidth=0.0f;

    private Bitmap mBitmapComplete = null;

    private String[] mTimes = null;
    private Status[] mCompletes = null;
    private Paint mPaint = null;

    public WithdrawProgressView(Context context) {
        this(context, null,0);
    }

    public WithdrawProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WithdrawProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mRadiusLittle = PhoneUtil.dip2px(context,4);
        // The cast holds only if this drawable is a BitmapDrawable.
        Drawable d = context.getResources().getDrawable(R.drawable.ic_round_checked);
        mBitmapComplete = ((BitmapDrawable)d).getBitmap();

        mStartX = PhoneUtil.dip2px(context,23);
        mStartBottom = PhoneUtil.dip2px(context,15);
        m2ndStartBottom = PhoneUtil.dip2px(context,31);
        m3rdStartBottom = PhoneUtil.dip2px(context,56);
        mLineHeight = PhoneUtil.dip2px(context,2);

        mTimeSize = PhoneUtil.dip2px(context,10);
        mLableSize = PhoneUtil.dip2px(context,12);

        mPaint = new Paint();
        mTimes = new String[3];
        mCompletes = new Status[3];
        mOriginWidth = mPaint.getStrokeWidth();
    }

    /**
     * At least one time is needed: with none, i stays 0 and mCompletes[i-1] reads index -1. With
     * two times, the loop leaves [COMPLETED, COMPLETED] and i = 2, the second step becomes
     * COMPLETE and the third becomes WAITING. Times past the third are ignored, and any mTimes
     * slot not given keeps its earlier value.
     */
    public void updateTimes(String... times){
        int i = 0;
        for(String time : times){
            mCompletes[i] = Status.COMPLETED;
            mTimes[i++] = time;
            if(i>=3){
                break;
            }
        }
        mCompletes[i-1] = Status.COMPLETE;
        for(;i<3;i++){
            mCompletes[i] = Status.WAITING;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bottom = canvas.getHeight()-mStartBottom;

        int x = mStartX;
        mPaint.setTextSize(mTimeSize);
        mPaint.setColor(mTimeLable);
        String draw = mTimes[0];
        canvas.drawText(draw,x,bottom,mPaint);

        // Moving x by half the time's width puts the first step at the middle of its time text,
        // and that point anchors the first label, the first circle and the left end of the first
        // line.
        x = x + (int)(mPaint.measureText(draw)/2);
        // center of the first step, reused for its line and circle
        int firstX = x;
        String lable = getContext().getString(R.string.lable_applicaiton_submitted);
        mPaint.setTextSize(mLableSize);
        mPaint.setColor(mCompleteCircle);
        canvas.drawText(lable,(int)(x-mPaint.measureText(lable)/2),canvas.getHeight()-m2ndStartBottom,mPaint);

        boolean isCompleted1;
        //two circles
        if(Status.WAITING == mCompletes[1]){
            isCompleted1 = false;
        }else{
            isCompleted1 = true;
            draw = mTimes[1];
            mPaint.setTextSize(mTimeSize);
            mPaint.setColor(mTimeLable);
            canvas.drawText(draw,(int)(mScreenWidth/2.0f-mPaint.measureText(draw)/2),bottom,mPaint);
        }

        if(isCompleted1) {
            lable = getContext().getString(R.string.lable_applicaiton_approved);
        }else{
            lable = getContext().getString(R.string.lable_applicaiton_waiting);
        }
        mPaint.setTextSize(mLableSize);
        mPaint.setColor(isCompleted1?mCompleteCircle:mUncompleteText);
        canvas.drawText(lable,(int)(mScreenWidth/2.0f-mPaint.measureText(lable)/2),canvas.getHeight()-m2ndStartBottom,mPaint);

        boolean isCompleted2 = true;
        x = mScreenWidth;
        draw = mTimes[2];
        mPaint.setTextSize(mTimeSize);
        mPaint.setColor(mTimeLable);
        // A pending last step draws no time, but the width of the first time is still measured
        // below, so the last circle still gets a position.
        if(Status.WAITING == mCompletes[2]){
            isCompleted2 = false;
            draw = mTimes[0];
        }else{
            canvas.drawText(draw,(int)(x-mPaint.measureText(draw)-mStartX),bottom,mPaint);
        }

        // The last step's center is mScreenWidth minus mStartX minus half the time width, measured
        // at the mTimeSize set above, so it matches the right-aligned time drawn earlier.
        x = (int)(x - mPaint.measureText(draw)/2 - mStartX);
        if(isCompleted2) {
            lable = getContext().getString(R.string.lable_applicaiton_complete);
        }else{
            lable = getContext().getString(R.string.lable_applicaiton_complete_waiting);
        }
        mPaint.setTextSize(mLableSize);
        mPaint.setColor(isCompleted2?mCompleteCircle:mUncompleteText);
        canvas.drawText(lable,(int)(x-mPaint.measureText(lable)/2),canvas.getHeight()-m2ndStartBottom,mPaint);

        //two line
        int y = canvas.getHeight()-m3rdStartBottom;

        // Each line takes the color of the step it leads into: first-to-middle follows
        // mCompletes[1], and middle-to-last follows mCompletes[2].
        drawLine(canvas, mPaint, mCompletes[1],mScreenWidth/2,y,firstX);
        drawLine(canvas, mPaint, mCompletes[2],x,y,mScreenWidth/2);
        //three circles
        // Circles are drawn after the lines so markers sit on top of them.
        drawCircle(canvas, mPaint, mCompletes[0], firstX, y);
        drawCircle(canvas, mPaint, mCompletes[1], mScreenWidth/2, y);
        drawCircle(canvas, mPaint, mCompletes[2], x, y);
    }

    /**
     * Draws a horizontal line from start to x at height y, in mCompleteCircle for reached steps
     * and mUncompleteCircle for pending ones, then puts the shared paint back to its original
     * stroke width.
     */
    private void drawLine(Canvas canvas, Paint paint,Status status,int x,int y,int start) {
        switch (status){
            case COMPLETED:
            case COMPLETE:
                paint.setColor(mCompleteCircle);
                paint.setStrokeWidth(mLineHeight);
                canvas.drawLine(start, y,x,y, paint);
                break;
            case WAITING:
                paint.setColor(mUncompleteCircle);
                paint.setStrokeWidth(mLineHeight);
                canvas.drawLine(start,y,x,y,paint);
                break;
            default:
                break;
        }
        paint.setStrokeWidth(mOriginWidth);
    }
    /**
     * Draws a dot of radius mRadiusLittle for passed and pending steps; for the latest reached
     * step it draws the checked bitmap at its own size, centered on (x, y).
     */
    private void drawCircle(Canvas canvas, Paint paint,Status status,int x,int y) {
        switch (status){
            case COMPLETED:
                paint.setColor(mCompleteCircle);
                canvas.drawCircle(x,y,mRadiusLittle,paint);
                break;
            case WAITING:
                paint.setColor(mUncompleteCircle);
                canvas.drawCircle(x,y,mRadiusLittle,paint);
                break;
            case COMPLETE:
                Rect rect = new Rect();
                rect.left = x-mBitmapComplete.getWidth()/2;
                rect.top = y-mBitmapComplete.getHeight()/2;
                rect.right = rect.left + mBitmapComplete.getWidth();
                rect.bottom=rect.top + mBitmapComplete.getHeight();
                canvas.drawBitmap(mBitmapComplete, null, new RectF(rect), null);
            default:
                break;
        }
        paint.setStrokeWidth(mOriginWidth);
    }
}
