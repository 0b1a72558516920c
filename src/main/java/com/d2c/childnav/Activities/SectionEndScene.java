/*
 * Shows a fixed layout with no logic of its own, extending Activity directly rather than
 * BaseActivity.
 */
package com.d2c.childnav.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.d2c.childnav.R;

public class SectionEndScene extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_end_scene);
    }
}
