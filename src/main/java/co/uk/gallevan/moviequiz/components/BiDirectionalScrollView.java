package co.uk.gallevan.moviequiz.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A frame that scrolls its one child both horizontally and vertically. The child is measured at
 * its own size, however large, and is moved by dragging a finger across it. A tap that does not
 * move past the touch slop still reaches the child, so clickable views inside keep working.
 */
public class BiDirectionalScrollView extends FrameLayout {

    private Scroller scroller;
    private int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public BiDirectionalScrollView(Context context) {
        super(context);
        init(context);
    }

    public BiDirectionalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The child may be larger than this view in both directions.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    /**
     * Scrolls smoothly by the given amounts. The target is kept inside the child when the scroll
     * is applied, so this may be called before the first layout, as an activity's onCreate does.
     */
    public void smoothScrollBy(int dx, int dy) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Keeps the scroll position inside the child: 0 up to the amount the child is larger than this
     * view, 0 when it is not larger.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            x = clamp(x, getWidth() - getPaddingLeft() - getPaddingRight(), child.getWidth());
            y = clamp(y, getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight());
        }
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private static int clamp(int pos, int viewSize, int childSize) {
        return Math.max(0, Math.min(pos, childSize - viewSize));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // a new size may leave the old position outside the child
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * A new touch: remembers where it starts and stops any running scroll.
     */
    private void onDown(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        dragging = false;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * Takes the touch stream from the child once the finger moves past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop)) {
                dragging = true;
                lastX = ev.getX();
                lastY = ev.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        default:
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = (int) (lastX - ev.getX());
            int dy = (int) (lastY - ev.getY());
            // the fraction of a pixel not scrolled is kept for the next move
            lastX -= dx;
            lastY -= dy;
            scrollBy(dx, dy);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        default:
            break;
        }
        return true;
    }
}
