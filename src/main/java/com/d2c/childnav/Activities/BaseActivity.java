package com.d2c.childnav.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.d2c.childnav.Utils.AppConstants;

/**
 * The base of the app's screens: opens other screens and records which screen shows.
 */
public class BaseActivity extends Activity {

    private AppConstants.Screen screen = AppConstants.Screen.NONE;

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    protected void attachContext(Context base, boolean flag) {
        super.attachBaseContext(base);
    }

    public void setScreen(AppConstants.Screen screen) {
        this.screen = screen;
    }

    /**
     * A scene plays over the whole screen: the system bars stay hidden until exitSceneMode.
     */
    public void enterSceneMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void exitSceneMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
