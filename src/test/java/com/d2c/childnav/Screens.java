/*
 * Static helpers shared by the tests. They idle the main looper for a given time, fetch and check
 * the next started activity, send single touch events, and read the resource id a drawable came
 * from. They also locate recordings by code and make media sources playable while logging each one
 * played.
 */
package com.d2c.childnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.d2c.childnav.Utils.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the main looper's clock, the screen opened next, touches, art and recordings. */
final class Screens {

    static void idle(long millis) {
        // Runs every main-looper task due within millis and advances the clock by that amount, so
        // delayed posts fire in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        // Fails unless an activity was started and it is of the expected class; polling removes
        // the intent from the started list, so each started activity can be checked only once.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The event sits at the view's horizontal centre and at the given y, with both its down
        // time and event time set to the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    static int art(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static File recording(int code) {
        // The path comes from the app's own getWavPath, so the tests and the app look at the same
        // file.
        return new File(AppUtils.getWavPath(RuntimeEnvironment.getApplication(), code));
    }

    static DataSource source(int code) {
        return DataSource.toDataSource(recording(code).getPath());
    }

    /** Lets every source play for a second, as Robolectric plays none by itself; returns those played. */
    static List<DataSource> playable() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source reports a 1000 ms duration, so playback finishes after one second of
            // looper time.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return played;
    }
}
