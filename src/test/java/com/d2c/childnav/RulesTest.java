/*
 * Covers three rules: how recognized text is pulled from a result JSON, which theme indexes are
 * accepted, and how the navigation voice chooses between recordings and speech. The voice plays a
 * prompt's existing recordings one after another. A prompt given while another is playing is
 * dropped. A prompt with no recording is spoken through text-to-speech.
 */
package com.d2c.childnav;

import static com.d2c.childnav.Screens.idle;
import static com.d2c.childnav.Screens.playable;
import static com.d2c.childnav.Screens.recording;
import static com.d2c.childnav.Screens.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.Utils.AppUtils;
import com.d2c.childnav.Utils.NaviVoiceBroadcaster;
import com.d2c.childnav.Utils.SpeechResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void recognizedTextJoinsTheFirstCandidateOfEachWordAndKeepsWhatParsedBeforeAFault() {
        // Each ws entry contributes the w of its first cw candidate, so the second candidate is
        // ignored and the two words are joined with no separator.
        assertEquals("继续往前", SpeechResultParser.extractText(
                "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"继续\"},{\"w\":\"鸡\"}]},{\"cw\":[{\"w\":\"往前\"}]}]}"));
        assertEquals("", SpeechResultParser.extractText("{\"sn\":1,\"ws\":[]}"));
        // An empty word list and input that is not JSON both yield an empty string.
        assertEquals("", SpeechResultParser.extractText("not json"));
        // The second entry has no candidates, yet the word parsed before it is still returned.
        assertEquals("左", SpeechResultParser.extractText("{\"ws\":[{\"cw\":[{\"w\":\"左\"}]},{\"cw\":[]}]}"));
    }

    @Test
    public void themeIndexesRunFromZeroToTwo() {
        assertEquals(AppConstants.Theme.ZOO, AppUtils.getTheme(0));
        assertEquals(AppConstants.Theme.WONDER, AppUtils.getTheme(2));
        // Both -1 and 3 must throw IllegalArgumentException; fail runs only if no exception is
        // thrown.
        for (int outside : new int[] { -1, 3 }) {
            try {
                AppUtils.getTheme(outside);
                fail("theme " + outside);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void promptsPlayTheRecordingsThatExistElseAreSpokenAndArriveNotWhileOneIsPlaying() throws Exception {
        List<DataSource> played = playable();
        NaviVoiceBroadcaster.instance = null;
        NaviVoiceBroadcaster voice = NaviVoiceBroadcaster.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(recording(4).createNewFile());
        assertTrue(recording(52).createNewFile());
        assertTrue(recording(17).createNewFile());

        // This prompt plays recording 4 at once, and recording 52 follows when 4 ends a second
        // later.
        voice.speak("前方行驶缓慢");
        assertEquals(source(4), played.get(0));
        // Given while the first prompt is still playing, this prompt is neither played nor spoken.
        voice.speak("左转");
        idle(1000);
        assertEquals("the next of the prompt's codes follows", source(52), played.get(1));
        assertNull("a prompt while one plays is dropped",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        idle(1000);

        // Of this prompt's recordings, only the file created under code 17 exists, and only that
        // file is played.
        voice.speak("前方到达收费站");
        assertEquals("only the recordings that exist", source(17), played.get(2));
        idle(1000);
        // Once the last source has finished, a prompt with no recording is spoken instead, and
        // nothing more is played.
        voice.speak("左转");
        idle(0);
        assertEquals(3, played.size());
        assertEquals("左转", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
