/*
 * Runs a screen of theme pages in a paging view, each page driven by a video adapter, with a
 * circle indicator and left and right arrow buttons. Setup runs in initViews before the screen is
 * recorded as the theme screen, and the first page starts playing at the end of setup. Each page
 * selection recolours the indicator and arrows for that page's theme and starts that page. Button
 * presses turn on slow scrolling, and the next page selection turns it off again. The current page
 * pauses in onPause and resumes in onResume.
 */
package com.d2c.childnav.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;
import com.d2c.childnav.Utils.ManualViewPager;
import com.d2c.childnav.adapters.VideoPagerAdapter;
import com.d2c.childnav.pageindicator.CirclePageIndicator;

public class ThemeRecordActivity extends BaseActivity {

    private ManualViewPager pager;
    private VideoPagerAdapter adapter;
    private CirclePageIndicator indicator;
    private View navLeft;
    private View navRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_record);

        initViews();
        setScreen(AppConstants.Screen.THEME);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter only exists once initViews has run in onCreate, so this check guards against
        // a null adapter.
        if (null != adapter) {
            adapter.resumeCurrent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != adapter) {
            adapter.pauseCurrent();
        }
    }

    private void initViews() {

        pager = (ManualViewPager) findViewById(R.id.theme_pager);
        // A factor of 5 applies only while the pager is in manual mode, so a 200 ms button scroll
        // takes 1000 ms, and swipes keep their normal speed.
        pager.setScrollDurationFactor(5);

        adapter = new VideoPagerAdapter();
        pager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicators);
        indicator.setExtraSpacing(16.5f);
        indicator.setViewPager(pager);

        navLeft = findViewById(R.id.nav_left);
        navRight = findViewById(R.id.nav_right);

        // Two pages on each side stay attached, so the neighbouring pages are ready to show
        // without being rebuilt.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {

                // Clears the slow-scroll mode that a button set, so later swipes are not slowed.
                pager.setManual(false);

                // The page position is mapped to a theme. A theme without a case here leaves the
                // indicator and arrows in their previous colours.
                switch (AppUtils.getTheme(position)) {

                    case ZOO: {

                        indicator.setPageColor(getResources().getColor(R.color.theme_zoo_fg));
                        navLeft.setBackgroundResource(R.drawable.zoo_nav_left);
                        navRight.setBackgroundResource(R.drawable.zoo_nav_right);
                        break;
                    }
                    case WONDER: {

                        indicator.setPageColor(getResources().getColor(R.color.theme_wonder_land_fg));
                        navLeft.setBackgroundResource(R.drawable.wonder_nav_left);
                        navRight.setBackgroundResource(R.drawable.wonder_nav_right);
                        break;
                    }
                    case PICNIC: {

                        indicator.setPageColor(getResources().getColor(R.color.theme_picnic_fg));
                        navLeft.setBackgroundResource(R.drawable.picnic_nav_left);
                        navRight.setBackgroundResource(R.drawable.picnic_nav_right);
                        break;
                    }
                }

                // The adapter is told to play the new page only after the colours are set.
                adapter.playPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = pager.getCurrentItem();
                // On the first page the press does nothing, because the index would go below zero.
                if (index > 0) {
                    pager.setManual(true);
                    pager.setCurrentItem(--index, true);
                }
            }
        });

        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = pager.getCurrentItem();
                // The upper bound is the number of child views the pager holds right now, not the
                // number of pages in the adapter.
                if (index < pager.getChildCount() - 1) {
                    pager.setManual(true);
                    pager.setCurrentItem(++index);
                }
            }
        });

        // Page selection does not fire for the first page at start, so page 0 is started here
        // directly.
        adapter.playPage(0);
    }
}
