/*
 * Scales the length of a scroll animation by a factor, but only while manual mode is on. Otherwise
 * scrolls keep the duration they were asked for.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private double durationFactor = 1.0;
    private boolean manual = false;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationFactor(double factor) {
        durationFactor = factor;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

        if (manual) {
            // For example, a 250 ms scroll with a factor of 5 lasts 1250 ms, and with a factor of
            // 0.5 it lasts 125 ms. The cast to int drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
