/*
 * Covers the theme screens. The first test pages the theme pager with its arrows. It checks that
 * the arrow's paging animates slowly, that the shown page's video plays while the page left behind
 * pauses, and that the arrow art and indicator colour follow the theme. It also checks that a
 * theme's go button opens its story list. The second test checks theme 0's story list: two rows
 * with a number, a name and a status icon. The first row's icon turns to a star once all three of
 * its recordings exist, and a row click opens recording for that story.
 */
package com.d2c.childnav;

import static com.d2c.childnav.Screens.art;
import static com.d2c.childnav.Screens.idle;
import static com.d2c.childnav.Screens.nextStarted;
import static com.d2c.childnav.Screens.playable;
import static com.d2c.childnav.Screens.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.d2c.childnav.Activities.RecordActivity;
import com.d2c.childnav.Activities.ThemeDetailActivity;
import com.d2c.childnav.Activities.ThemeRecordActivity;
import com.d2c.childnav.pageindicator.CirclePageIndicator;
import com.sprylab.android.widget.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Native graphics mode lets assertIndicator read real pixels from the drawn indicator.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrowsPageSlowlyRecolouringIndicatorAndArrowsAndGoOpensTheThemesStories() {
        // Playable sources let the theme videos prepare and play.
        playable();
        ActivityController<ThemeRecordActivity> controller = Robolectric.buildActivity(ThemeRecordActivity.class).setup();
        ThemeRecordActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.theme_pager);
        View left = activity.findViewById(R.id.nav_left);
        View right = activity.findViewById(R.id.nav_right);
        CirclePageIndicator indicator = activity.findViewById(R.id.indicators);
        // The host's renderer gives each theme video its surface; the videos then prepare.
        for (int video : new int[] {R.id.zoo_video, R.id.picnic_video, R.id.wonder_video}) {
            ((TextureView) pager.findViewById(video)).getSurfaceTextureListener()
                    .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        }
        // 200 ms lets the videos finish preparing; the first page's video then plays with its mask
        // hidden.
        idle(200);
        TextureVideoView zoo = pager.findViewById(R.id.zoo_video);
        assertTrue(zoo.isPlaying());
        assertEquals(View.GONE, pager.findViewById(R.id.zoo_mask).getVisibility());

        right.performClick();
        // After 160 ms of frames the pager has not yet scrolled a full page width, which shows the
        // arrow's scroll is slowed; a further 1000 ms completes it.
        frames(pager, 160);
        assertNotEquals("the arrow's paging is slowed", pager.getWidth(), pager.getScrollX());
        frames(pager, 1000);
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((TextureVideoView) pager.findViewById(R.id.picnic_video)).isPlaying());
        // Leaving a page pauses its video, while the newly shown page's video plays.
        assertFalse("the page left is paused", zoo.isPlaying());
        assertEquals(R.drawable.picnic_nav_left, art(left.getBackground()));
        assertEquals(R.drawable.picnic_nav_right, art(right.getBackground()));
        assertIndicator(indicator, 1, activity.getColor(R.color.theme_picnic_fg));

        right.performClick();
        frames(pager, 1200);
        assertEquals(R.drawable.wonder_nav_right, art(right.getBackground()));
        assertIndicator(indicator, 2, activity.getColor(R.color.theme_wonder_land_fg));
        // Two left steps from page 2 return to page 0, where the zoo art and colour come back.
        left.performClick();
        frames(pager, 1200);
        left.performClick();
        frames(pager, 1200);
        assertEquals(R.drawable.zoo_nav_left, art(left.getBackground()));
        assertIndicator(indicator, 0, activity.getColor(R.color.theme_zoo_fg));

        // Jumping without animation to page 2 makes its go button reachable, and the intent it
        // starts carries THEME_TYPE 2.
        pager.setCurrentItem(2, false);
        pager.findViewById(R.id.wonder_go).performClick();
        Intent stories = nextStarted(activity, ThemeDetailActivity.class);
        assertEquals(2, stories.getIntExtra("THEME_TYPE", -1));
        controller.pause();
    }

    /** The display's frames: each one moves a scroll under way on. */
    private static void frames(View view, long millis) {
        // Frames are 16 ms apart; calling computeScroll after each one advances the pager's
        // running scroll by one step.
        for (long time = 0; time < millis; time += 16) {
            idle(16);
            view.computeScroll();
        }
    }

    /** The current page's circle is filled in the theme colour; the others are hollow. */
    private static void assertIndicator(CirclePageIndicator indicator, int current, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // The step mirrors onDraw's 2 * radius + extraSpacing, with a radius of 4 dp and the extra
        // spacing taken as 16.5 px.
        float step = 8 * indicator.getResources().getDisplayMetrics().density + 16.5f;
        for (int page = 0; page < 3; page++) {
            // The centres follow onDraw's layout; for example, width 300 and step 24 give 126, 150
            // and 174.
            int x = Math.round((indicator.getWidth() - 2 * step) / 2 + page * step);
            int pixel = bitmap.getPixel(x, indicator.getHeight() / 2);
            // The centre pixel equals the colour for the filled current circle and 0 (transparent)
            // for the others, whose smaller ring leaves the centre empty.
            assertEquals("circle " + page, page == current ? colour : 0, pixel);
        }
    }

    @Test
    public void storyListShowsTheSectionsMarksThoseFullyRecordedAndOpensRecording() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
                .putExtra("THEME_TYPE", 0);
        ActivityController<ThemeDetailActivity> controller =
                Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 0, "01", "动物园出发", R.drawable.nav_status);
        assertRow(list, 1, "02", "熊猫指路", R.drawable.nav_status);

        // With only codes 0 and 88 recorded, the first section keeps the plain status; once 31 is
        // added the star shows, and pause and resume make the list show the new status.
        assertTrue(recording(0).createNewFile());
        assertTrue(recording(88).createNewFile());
        controller.pause().resume();
        assertRow(list, 0, "01", "动物园出发", R.drawable.nav_status);
        assertTrue(recording(31).createNewFile());
        controller.pause().resume();
        assertRow(list, 0, "01", "动物园出发", R.drawable.star_status);

        // Clicking row 1 opens recording with THEME_TYPE 0 and STORY_ID 1, the row's index.
        shadowOf(list).performItemClick(1);
        Intent record = nextStarted(controller.get(), RecordActivity.class);
        assertEquals(0, record.getIntExtra("THEME_TYPE", -1));
        assertEquals(1, record.getIntExtra("STORY_ID", -1));
        controller.get().findViewById(R.id.back).performClick();
        assertTrue(controller.get().isFinishing());
    }

    private static void assertRow(ListView list, int position, String number, String name, int status) {
        // The row is built straight from the adapter with no recycled view, so it reflects the
        // current data.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(number, ((TextView) row.findViewById(R.id.story_number)).getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.record_title)).getText().toString());
        assertEquals(status, art(row.findViewById(R.id.record_status).getBackground()));
    }
}
