package com.d2c.childnav.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager whose internal scroller is swapped for a DurationScroller, so that programmatic page
 * changes can be slowed down.
 */
public class ManualViewPager extends ViewPager {

    private DurationScroller scroller = null;

    public ManualViewPager(Context context) {
        super(context);
        initScroller();
    }

    public ManualViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {

        try {
            // The scroller and interpolator are reached through private fields of ViewPager by
            // their exact names. If either lookup fails, scroller stays null, and both setters
            // below do nothing, so pages change at the normal speed.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // The interpolator is read as a static field, which is why null is passed as the
            // instance.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScrollDurationFactor(double factor) {
        if (null != scroller) scroller.setDurationFactor(factor);
    }

    public void setManual(boolean manual) {
        if (null != scroller) scroller.setManual(manual);
    }
}
