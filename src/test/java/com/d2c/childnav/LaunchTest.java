/*
 * Covers the launch path. On a first launch, the splash reveals a six-page guide after a second,
 * and a tap low on the last page's go area opens the main screen once and finishes the splash. A
 * second launch keeps the guide hidden and moves straight on to the main screen. The tests also
 * check that the main screen's two entries start the theme and search screens, and that the
 * section end scene sets exactly one content view.
 */
package com.d2c.childnav;

import static com.d2c.childnav.Screens.idle;
import static com.d2c.childnav.Screens.nextStarted;
import static com.d2c.childnav.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.d2c.childnav.Activities.MainActivity;
import com.d2c.childnav.Activities.MapSearchActivity;
import com.d2c.childnav.Activities.SectionEndScene;
import com.d2c.childnav.Activities.SplashActivity;
import com.d2c.childnav.Activities.ThemeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTheGuideWhoseGoBandOpensMainAndLaterLaunchesSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager guide = splash.findViewById(R.id.guide_page_container);
        assertEquals(View.GONE, guide.getVisibility());
        // A second of main-looper time lets the splash's delayed step run; until then the guide
        // stays hidden.
        idle(1000);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(6, guide.getAdapter().getCount());

        guide.setCurrentItem(5);
        idle(1000);
        View go = guide.findViewById(R.id.guide_go_container);
        // The first tap is at mid-height and the second at 80 percent of the go area's height;
        // only the lower tap falls in the band that opens the main screen.
        tap(go, go.getHeight() * 0.5f);
        assertNull("a tap above the band does nothing", shadowOf(splash).getNextStartedActivity());
        tap(go, go.getHeight() * 0.8f);
        nextStarted(splash, MainActivity.class);
        // Polling again returns null, which shows that the single tap started exactly one
        // activity.
        assertNull("one tap opens one main screen", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // The guide-shown flag set during the first launch persists, so this splash keeps the
        // guide hidden and starts the main screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        assertEquals(View.GONE, again.findViewById(R.id.guide_page_container).getVisibility());
        nextStarted(again, MainActivity.class);
    }

    private static void tap(View view, float y) {
        // A tap is a down followed by an up at the same y, horizontally centred in the view by
        // touch.
        touch(view, MotionEvent.ACTION_DOWN, y);
        touch(view, MotionEvent.ACTION_UP, y);
    }

    @Test
    public void mainScreenOpensTheThemesAndTheAddressSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_theme).performClick();
        nextStarted(main, ThemeRecordActivity.class);
        main.findViewById(R.id.main_navi).performClick();
        nextStarted(main, MapSearchActivity.class);
    }

    @Test
    public void sectionEndSceneShowsItsScene() {
        SectionEndScene scene = Robolectric.buildActivity(SectionEndScene.class).setup().get();
        ViewGroup content = scene.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }
}
