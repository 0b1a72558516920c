/*
 * Gives an ImageView pressed feedback: its drawable is tinted when a touch goes down and the tint
 * is removed on release or cancel. The listener never consumes the touch, so the view's click
 * listener still fires.
 */
package com.d2c.childnav.Utils;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 触摸反馈类
 */

public class TouchFeedback {

    public static void applyPressEffect( ImageView view ) {
        view.setOnTouchListener(new PressTouchListener());
    }

    private static class PressTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    // The cast relies on applyPressEffect attaching this listener only to
                    // ImageViews.
                    ImageView imageView = (ImageView) view;
                    // SRC_ATOP tints only the drawable's non-transparent pixels.
                    imageView.getDrawable().setColorFilter(0x19000000, PorterDuff.Mode.SRC_ATOP);
                    imageView.invalidate();
                    //false会触发点击
                    return false;
                }

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_CANCEL:
                // Cancel shares the reset with up, so a gesture taken over by a parent still
                // clears the tint.
                case MotionEvent.ACTION_UP: {
                    ImageView imageView = (ImageView) view;
                    imageView.getDrawable().clearColorFilter();
                    imageView.invalidate();
                }
                default:
                    break;
            }
            // Returning false here too leaves the view's own handling, including clicks, to run.
            return false;
        }
    }
}
