/*
 * Shows a splash for one second, then either the guide pager, when the application reports the
 * guide not yet shown, or MainActivity. Clicking the guide records it as shown through the
 * application object and opens the main screen, so later launches go straight there.
 */
package com.d2c.childnav.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.d2c.childnav.Application;
import com.d2c.childnav.R;
import com.d2c.childnav.adapters.GuidePagerAdapter;

public class SplashActivity extends BaseActivity {

    private View splashContainer;
    private ViewPager guidePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindViews();
        scheduleStartup();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Hands the base context to BaseActivity's attachContext with the flag true.
        super.attachContext(base, true);
    }

    private void bindViews() {
        splashContainer = findViewById(R.id.splash_container);
        guidePager = (ViewPager) findViewById(R.id.guide_page_container);

        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter();
        guidePagerAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markGuideSeen();
                goToMain();
            }
        });

        guidePager.setAdapter(guidePagerAdapter);
    }

    private void scheduleStartup() {
        // The Handler is created on the UI thread, so the check after 1000 ms runs there and may
        // change views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!((Application) getApplication()).isGuideShown()) {
                    guidePager.setVisibility(View.VISIBLE);
                    // Resource 0 removes the splash background, leaving the pager on a plain
                    // container.
                    splashContainer.setBackgroundResource(0);
                } else {
                    goToMain();
                }
            }
        }, 1000);
    }

    private void markGuideSeen() {
        ((Application) getApplication()).setGuideShown(true);
    }

    private void goToMain() {
        // The splash finishes, so Back from the main screen does not return to it.
        finish();
        openActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
