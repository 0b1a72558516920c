/*
 * Covers address search and voice navigation. The first test picks a start place and an end place
 * through the tips screen. It checks the toasts that ask for a missing point, and that the
 * navigation screen receives both points as latitude and longitude extras. The second test starts
 * navigation with a recording present for the first prompt only. It expects that prompt to play
 * from its file, the later prompts to be spoken by text-to-speech, and a click on the navigation
 * view's first child to finish the screen.
 */
package com.d2c.childnav;

import static com.d2c.childnav.Screens.idle;
import static com.d2c.childnav.Screens.nextStarted;
import static com.d2c.childnav.Screens.playable;
import static com.d2c.childnav.Screens.recording;
import static com.d2c.childnav.Screens.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.d2c.childnav.Activities.MapSearchActivity;
import com.d2c.childnav.Activities.NaviActivity;
import com.d2c.childnav.Activities.SearchTipsActivity;
import com.d2c.childnav.Utils.NaviVoiceBroadcaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private List<DataSource> played;

    @Before
    public void freshVoiceForThisApp() {
        // The broadcaster is held in a static field; clearing it before each test makes
        // getInstance build a fresh one, so nothing from an earlier test carries over.
        NaviVoiceBroadcaster.instance = null;
        // The provider is registered before any screen plays, so every source played is logged in
        // order.
        played = playable();
    }

    @Test
    public void pickingStartAndEndTipsOpensNavigationWithTheirPoints() throws Exception {
        ActivityController<MapSearchActivity> search = Robolectric.buildActivity(MapSearchActivity.class).setup();
        search.get().findViewById(R.id.start_nav_btn).performClick();
        // With neither field filled, the start point is asked for first; once the start is picked,
        // the end point is asked for next.
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());

        pick(search, R.id.nav_start_address, "颐和", "颐和园");
        search.get().findViewById(R.id.start_nav_btn).performClick();
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        pick(search, R.id.nav_end_address, "北京南", "北京南站");

        search.get().findViewById(R.id.start_nav_btn).performClick();
        Intent navi = nextStarted(search.get(), NaviActivity.class);
        // The extras are compared within 1e-9, so the coordinates must arrive exactly as the
        // picked tips give them.
        assertEquals(39.9999, navi.getDoubleExtra("NAV_START_LAT", 0), 1e-9);
        assertEquals(116.2755, navi.getDoubleExtra("NAV_START_LNG", 0), 1e-9);
        assertEquals(39.8652, navi.getDoubleExtra("NAV_END_LAT", 0), 1e-9);
        assertEquals(116.3786, navi.getDoubleExtra("NAV_END_LNG", 0), 1e-9);
    }

    /** Types the name letter by letter: the place stays listed all along, and picking it fills the field. */
    private static void pick(ActivityController<MapSearchActivity> search, int field, String typed, String place)
            throws Exception {
        search.get().findViewById(field).performClick();
        // The intent that the search screen started is replayed into a real tips activity, which
        // is then given window focus; the autocomplete only shows its popup when its view has both
        // focus and window focus.
        ActivityController<SearchTipsActivity> controller = Robolectric.buildActivity(SearchTipsActivity.class,
                nextStarted(search.get(), SearchTipsActivity.class)).setup().windowFocusChanged(true);
        SearchTipsActivity tips = controller.get();
        // The window manager's part: it tells the window that it shows.
        Object window = tips.getWindow().getDecorView().getViewRootImpl();
        // ViewRootImpl is hidden from the SDK, so the call is made by reflection on the root
        // object's own class.
        window.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(window, true);
        idle(0);
        final AutoCompleteTextView input = tips.findViewById(R.id.nav_address);
        input.requestFocus();
        // Any dismissal of the popup while typing fails the test at once; the listener is removed
        // before completing, because completion dismisses the popup on purpose.
        input.setOnDismissListener(() -> fail("the tips vanished after " + input.getText()));
        int position = -1;
        // After each typed letter the popup must be showing and the place must be among the
        // adapter's items; position keeps the index of the last match, which is used for the final
        // selection.
        for (char letter : typed.toCharArray()) {
            input.append(String.valueOf(letter));
            idle(100);
            assertTrue("listed after " + input.getText(), input.isPopupShowing());
            position = -1;
            for (int i = 0; i < input.getAdapter().getCount(); i++) {
                position = place.equals(input.getAdapter().getItem(i)) ? i : position;
            }
            assertTrue(place + " listed after " + input.getText(), position >= 0);
        }
        input.setOnDismissListener(null);
        // Selecting the matched row and completing makes the tips screen start the search screen
        // with the chosen place.
        input.setListSelection(position);
        input.performCompletion();

        // The tip reaches the open search screen, not a new one, as that screen is singleTask.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, tips.getPackageManager()
                .getActivityInfo(search.get().getComponentName(), 0).launchMode);
        // newIntent hands that intent to the existing search controller, as singleTask would, and
        // the field then shows the place.
        search.newIntent(nextStarted(tips, MapSearchActivity.class));
        assertEquals(place, ((TextView) search.get().findViewById(field)).getText().toString());
    }

    @Test
    public void navigationSpeaksRecordedPromptsElseSynthesizesThemAndCancelCloses() throws Exception {
        // An empty file under code 0 is enough for the first prompt to be played from it rather
        // than synthesized.
        assertTrue(recording(0).createNewFile());
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.d2c.childnav", NaviActivity.class.getName())
                .putExtra("NAV_START_LAT", 39.9999).putExtra("NAV_START_LNG", 116.2755)
                .putExtra("NAV_END_LAT", 39.8652).putExtra("NAV_END_LNG", 116.3786);
        ActivityController<NaviActivity> controller = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        // idle(0) runs the queued start-up work, which issues the first prompt.
        idle(0);
        assertEquals("路径计算就绪 from its recording", source(0), played.get(0));

        // Each 3 seconds of looper time brings the next prompt; the distance prompt carries a
        // five-digit metre count, which the pattern matches.
        idle(3000);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(speech).getLastSpokenText().matches("继续行驶\\d{5}米"));
        idle(3000);
        assertEquals("您已到达目的地附近", shadowOf(speech).getLastSpokenText());
        idle(3000);
        assertEquals("到达目的地", shadowOf(speech).getLastSpokenText());
        // Only the first prompt had a file, so exactly one source was played and the rest went to
        // speech.
        assertEquals(1, played.size());

        ViewGroup naviView = controller.get().findViewById(R.id.navi_view);
        // The navigation view's first child is the cancel control, and clicking it finishes the
        // screen.
        naviView.getChildAt(0).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
