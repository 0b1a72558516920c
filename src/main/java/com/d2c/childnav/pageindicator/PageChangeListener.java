/*
 * Declares no members of its own, only inheriting ViewPager's page-change callbacks.
 */
package com.d2c.childnav.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
