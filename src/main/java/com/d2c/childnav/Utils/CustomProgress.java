/*
 * Builds a button from the progress_button layout that, once clicked, shows a frame-animated icon,
 * starts it and disables itself. Every constructor inflates the layout, binds the icon and its
 * animation, and sets the click listener, in that order. startAnimation can also be called
 * directly.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.d2c.childnav.R;

public class CustomProgress extends FrameLayout {

    private View container;
    private ImageView icon;
    private AnimationDrawable animation;

    public CustomProgress(Context context) {
        super(context);
        setupView(context);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public CustomProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {

        // The layout is inflated with no parent and then added as this frame's only child.
        container = LayoutInflater.from(context).inflate(R.layout.progress_button, null);
        addView(container);

        bindViews();
        setupClickListener();
    }

    private void bindViews() {

        // This lookup works only after addView, because the icon is found inside the inflated
        // child.
        icon = (ImageView) findViewById(R.id.progress_icon);
        // The progress_icon image must have an AnimationDrawable as its drawable, or this cast
        // throws while the view is being built.
        animation = (AnimationDrawable) icon.getDrawable();
    }

    private void setupClickListener() {
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimation();
            }
        });
    }

    /**
     * After this, clicks on the container are ignored. Nothing in this class enables it again or
     * stops the animation.
     */
    public void startAnimation() {
        icon.setVisibility(View.VISIBLE);
        animation.start();
        container.setEnabled(false);
    }
}
