package com.d2c.childnav;

import android.content.SharedPreferences;

import com.d2c.childnav.Models.SimpleStorage;
import com.d2c.childnav.Models.StoragePolicy;
import com.d2c.childnav.speech.SpeechInput;

import java.io.File;

/**
 * Holds the app's single storage and speech input, the folder of the recordings, and whether the
 * guide has been seen.
 */
public class Application extends android.app.Application {

    private static final String PREFERENCES = "childnav";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    private StoragePolicy dataManager;
    private SpeechInput speechInput;

    public StoragePolicy getDataManager() {
        if (null == dataManager) {
            dataManager = new SimpleStorage(this);
        }
        return dataManager;
    }

    public SpeechInput getSpeechInput() {
        if (null == speechInput) {
            speechInput = new SpeechInput(this);
        }
        return speechInput;
    }

    /**
     * The folder of the recordings, each named "<sequence number>.wav"; it is created if missing.
     */
    public String getVoiceDir() {
        File dir = new File(getFilesDir(), "voice");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public boolean isGuideShown() {
        return getPreferences().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void setGuideShown(boolean shown) {
        getPreferences().edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }
}
