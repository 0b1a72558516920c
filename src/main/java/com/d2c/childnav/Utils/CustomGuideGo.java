/*
 * Turns a frame layout into a hit area that fires a listener only when a touch is released inside
 * a horizontal band. The band starts at 76 percent of the view's height and runs 42 dp further
 * down. The height comes from the latest size change. The listener is set with
 * setGoClickedListener, and while none is set, touches inside the band do nothing.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomGuideGo extends FrameLayout {

    private View.OnClickListener clickListener;
    private int height = 0;

    public CustomGuideGo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomGuideGo(Context context) {
        this(context, null);
    }

    public CustomGuideGo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept so onTouchEvent can place the band. Before the first size change the height is 0,
        // so the band covers 0 to 42 dp.
        height = h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float y = event.getY();
        // For example, a 1000 px tall view at a density of 2 gives a band from y = 760 to y = 844
        // px.
        double startY = height * 0.76;
        double endY = startY + dpToPx(42);
        // A press fires the listener once, when it is released inside the band.
        if (event.getAction() == MotionEvent.ACTION_UP && y >= startY && y <= endY) {
            if (null != clickListener) {
                clickListener.onClick(this);
            }
        }

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view, so the ACTION_UP can arrive.
        return true;
    }

    public void setGoClickedListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    private float dpToPx(int dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Converts dp to pixels using the display density, for example 42 dp at density 2 gives 84
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
