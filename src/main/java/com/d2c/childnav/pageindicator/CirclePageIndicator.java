/*
 * Draws one circle per pager page in a horizontal row centred in the view: the selected page's
 * circle is filled at full radius and the others are smaller rings. Nothing is drawn until
 * setViewPager has been called and the pager has an adapter. setViewPager registers this view as
 * the pager's page listener, and onPageSelected then stores each new page and redraws. The colour
 * and spacing setters change only the paint or the gap, then redraw.
 */
package com.d2c.childnav.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of its pager, centred in the view: the current page's circle is filled and
 * the others are rings, all in the page colour.
 */
public class CirclePageIndicator extends View implements PageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private float extraSpacing;
    private float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels, and the stroke is half the radius, so rings are drawn with
        // a 2 dp line.
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(Color.DKGRAY);
        pagePaint.setStrokeWidth(radius / 2);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setExtraSpacing(float spacing) {
        extraSpacing = spacing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == viewPager || null == viewPager.getAdapter()) {
            return;
        }

        int count = viewPager.getAdapter().getCount();
        float step = 2 * radius + extraSpacing;
        // The first centre is placed so that the row is centred. For example, width 300, three
        // pages, radius 8 and spacing 0 give step 16 and x = (300 - 32) / 2 = 134, so the centres
        // fall at 134, 150 and 166.
        float x = (getWidth() - (count - 1) * step) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += step) {
            pagePaint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            // Circles other than the current one use three quarters of the radius, for example 6
            // px when the radius is 8, and are drawn only as a stroke.
            canvas.drawCircle(x, y, i == currentPage ? radius : radius - radius / 4, pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
