/*
 * Covers the recording screen, opened before each test on theme 0, story 0, with every media
 * source made playable. Holding the steering wheel records an answer to the current item. An
 * answer containing every keyword earns the good badge and keeps its recording; any other answer
 * earns the bad badge and the recording is removed. The tests also check that a hold longer than
 * the item's seconds is judged without a release, that a short press is rejected, and that the
 * arrows and the end scene move through items and on to the next section.
 */
package com.d2c.childnav;

import static com.d2c.childnav.Screens.art;
import static com.d2c.childnav.Screens.idle;
import static com.d2c.childnav.Screens.playable;
import static com.d2c.childnav.Screens.recording;
import static com.d2c.childnav.Screens.source;
import static com.d2c.childnav.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.d2c.childnav.Activities.RecordActivity;
import com.d2c.childnav.Utils.CustomVideoView;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The app's classes are instrumented so that the press timing reads the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.d2c.childnav")
public class RecordTest {

    private List<DataSource> played;
    private RecordActivity activity;

    @Before
    public void openTheZoosFirstStory() {
        played = playable();
        // THEME_TYPE 0 and STORY_ID 0 select the first section of the first theme; its first item
        // saves under code 0 and its second under code 88.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("THEME_TYPE", 0).putExtra("STORY_ID", 0);
        activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    private void holdWheel(String heard, long millis) {
        // The recognizer hears this text during the next press of the wheel.
        SpeechRecognizer.microphone = heard;
        View wheel = activity.findViewById(R.id.record_steer);
        // Down and up both use y = 10, inside the wheel, and the looper is idled between them, so
        // the hold lasts millis on the clock the screen reads.
        touch(wheel, MotionEvent.ACTION_DOWN, 10);
        idle(millis);
        touch(wheel, MotionEvent.ACTION_UP, 10);
        // idle(0) runs whatever the release posted, such as judging the answer.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void answersWithEveryKeywordAreKeptAndPlayedOthersAreDeleted() {
        // The right arrow moves to the second item, whose text and 6-second limit are shown.
        activity.findViewById(R.id.record_right_container).performClick();
        assertEquals("大象说：继续往前开！", text(R.id.nav_txt));
        assertEquals("6 SEC.", text(R.id.nav_time));
        View badge = activity.findViewById(R.id.record_result_status);
        View play = activity.findViewById(R.id.record_play);
        // Play stays disabled while the current item has no kept recording.
        assertFalse(play.isEnabled());

        holdWheel("继续往前开", 2000);
        assertEquals(R.drawable.good, art(badge.getBackground()));
        assertTrue(recording(88).exists());
        // Play is checked only after a further second, the duration that playable gives every
        // source.
        idle(1000);
        assertTrue(play.isEnabled());
        play.performClick();
        // Clicking play plays the kept recording, which is the last source logged.
        assertEquals(source(88), played.get(played.size() - 1));

        // This answer holds only one of the item's two keywords, so it is judged bad and the file
        // under code 88 no longer exists.
        holdWheel("继续开", 2000);
        assertEquals(R.drawable.bad, art(badge.getBackground()));
        assertFalse("one keyword of two is not enough", recording(88).exists());
        assertFalse(play.isEnabled());
    }

    @Test
    public void aHoldPastTheCountdownIsJudgedWithoutARelease() {
        SpeechRecognizer.microphone = "我们出发啦";
        touch(activity.findViewById(R.id.record_steer), MotionEvent.ACTION_DOWN, 10);
        // Seven seconds runs past the first item's countdown, so the answer is judged while the
        // wheel is still held down.
        idle(7000);
        assertEquals(R.drawable.good, art(activity.findViewById(R.id.record_result_status).getBackground()));
        assertTrue(recording(0).exists());
    }

    @Test
    public void aShortPressIsTooShortAndBackAsksBeforeQuitting() {
        // A 1-second hold is rejected with a toast, saves no file and leaves the status area
        // hidden.
        holdWheel("我们出发啦", 1000);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertFalse(recording(0).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.record_status_container).getVisibility());

        activity.findViewById(R.id.record_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the screen open; a second back press followed by the positive
        // button finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.record_back).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowsStepThroughTheItemsAndPastTheLastTheEndSceneLeadsToTheNextSection() {
        View left = activity.findViewById(R.id.record_left_container);
        View right = activity.findViewById(R.id.record_right_container);
        // On the first item there is nothing to the left, and the right arrow shows position 2 of
        // 3.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals("2/3", text(R.id.record_right_pos));
        right.performClick();
        assertEquals("1/3", text(R.id.record_left_pos));
        assertEquals("3/3", text(R.id.record_right_pos));
        // Right then left returns to the second item; one more right reaches the third and last
        // item, where the right arrow stays visible so that it can lead past the end.
        right.performClick();
        left.performClick();
        assertEquals("大象说：继续往前开！", text(R.id.nav_txt));
        right.performClick();
        assertEquals("长颈鹿说：快到啦！", text(R.id.nav_txt));
        assertEquals(View.VISIBLE, right.getVisibility());

        // Past the last item the end scene shows, with its next button hidden until the video has
        // ended.
        right.performClick();
        View scene = activity.findViewById(R.id.scene_end_container);
        assertEquals(View.VISIBLE, scene.getVisibility());
        View next = activity.findViewById(R.id.scene_status_btn);
        assertEquals(View.GONE, next.getVisibility());
        // The host's renderer gives the video its surface, and a new one after a pause and resume;
        // the first player is then released, and the video plays to its end.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        CustomVideoView video = activity.findViewById(R.id.scene_video);
        SurfaceTexture texture = new SurfaceTexture(0);
        video.onSurfaceTextureAvailable(texture, 320, 470);
        idle(500);
        video.onSurfaceTextureDestroyed(texture);
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        // END is the shadow's state for a player that has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // A further second of looper time lets the video reach its end, which reveals the next
        // button.
        idle(1000);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(View.GONE, scene.getVisibility());
        assertEquals("熊猫说：前方注意！", text(R.id.nav_txt));
        // Next hides the scene and opens the following section at its first item; 2/2 on the right
        // arrow means that section has two items.
        assertEquals("2/2", text(R.id.record_right_pos));
    }
}
