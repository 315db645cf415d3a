/*
 * Stand-in for the support library's SwipeRefreshLayout (support-v4 r7 has none): holds one
 * scrollable child; pulling down while the child is at its top calls the refresh listener, and
 * a spinner shows while refreshing.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container for a single child (a list).
 */
public class SwipeRefreshLayout extends ViewGroup {

	/** Spinner size given to setSize. */
	public static final int DEFAULT = 1;

	/** Told when the user has pulled far enough to refresh. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mListener = null;
	private boolean mRefreshing = false;
	private int mTriggerDistance;
	private int mSpinnerSize;
	private int[] mColors = {Color.BLACK};
	private final int mTouchSlop;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mStartY;
	private float mPullDistance = 0;
	private boolean mBeingDragged = false;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerDistance = dp(64);
		mSpinnerSize = dp(40);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp(3));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Colours of the spinner's arcs.
	 */
	public void setColorSchemeColors(int... colors) {
		mColors = colors.clone();
		invalidate();
	}

	/**
	 * How far (in pixels) the user must pull down to start a refresh.
	 */
	public void setDistanceToTriggerSync(int distance) {
		mTriggerDistance = distance;
	}

	/**
	 * Spinner size: DEFAULT (40dp) or larger (56dp).
	 */
	public void setSize(int size) {
		mSpinnerSize = size == DEFAULT ? dp(40) : dp(56);
		invalidate();
	}

	/**
	 * Shows or hides the spinner; does not call the listener.
	 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		invalidate();
	}

	private View getTarget() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private boolean canChildScrollUp() {
		View target = getTarget();
		return target != null && target.canScrollVertically(-1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View target = getTarget();
		if (target != null) {
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
			target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getTarget();
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
					getPaddingTop() + target.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing && !canChildScrollUp() && ev.getY() - mStartY > mTouchSlop) {
				mBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mPullDistance = canChildScrollUp() ? 0 : Math.max(0, ev.getY() - mStartY);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Raw finger travel is compared here; the support library's version halves the travel
			// (drag rate 0.5), so there a pull must be about twice as long.
			boolean trigger = !mRefreshing && !canChildScrollUp() && ev.getY() - mStartY >= mTriggerDistance;
			mPullDistance = 0;
			mBeingDragged = false;
			invalidate();
			if (trigger) {
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPullDistance = 0;
			mBeingDragged = false;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mRefreshing && mPullDistance <= 0) {
			return;
		}
		// The spinner follows the pull and rests below the top edge while refreshing.
		float top = mRefreshing ? dp(16) : Math.min(mPullDistance, mTriggerDistance) - mSpinnerSize;
		float left = (getWidth() - mSpinnerSize) / 2f;
		RectF oval = new RectF(left, top, left + mSpinnerSize, top + mSpinnerSize);
		// The arcs are drawn still; the support library's spinner animates.
		float sweep = 300f / mColors.length;
		for (int i = 0; i < mColors.length; i++) {
			mPaint.setColor(mColors[i]);
			canvas.drawArc(oval, i * 360f / mColors.length, sweep, false, mPaint);
		}
	}
}
