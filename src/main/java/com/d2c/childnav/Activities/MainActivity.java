/*
 * Shows the main layout, records MAIN as the current screen and wires its two entries: one starts
 * the theme list screen and the other starts the address search screen, both through
 * BaseActivity.openActivity.
 */
package com.d2c.childnav.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;

/**
 * The main screen: one entry opens the story themes, the other the address search.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setScreen(AppConstants.Screen.MAIN);

        findViewById(R.id.main_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the target class; openActivity starts it from
                // this activity, so the intent needs no new-task flag.
                openActivity(new Intent(getApplicationContext(), ThemeRecordActivity.class));
            }
        });

        findViewById(R.id.main_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(new Intent(getApplicationContext(), MapSearchActivity.class));
            }
        });
    }
}
