/*
 * Makes an image view darken its drawable while a finger presses it and restore the drawable's
 * colour on release or cancel. The touch listener always returns false, so normal click handling
 * still receives the events. The view must have a drawable set, because the listener reads it
 * without a null check.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CustomerImageView extends ImageView {

    public CustomerImageView(Context context) {
        this(context, null);
    }

    public CustomerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //实现图片点击时变色的效果
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按到图片时，给图片叠加一层半透明的颜色
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) v).getDrawable().setColorFilter(0x19000000, PorterDuff.Mode.SRC_ATOP);
                        // Invalidating redraws the view, so the colour change shows at once.
                        v.invalidate();
                        break;
                    //当手指抬起和取消该操作后，图片显示图片原来的颜色
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        ((ImageView) v).getDrawable().clearColorFilter();
                        v.invalidate();
                        break;
                }
                // Returning false leaves the event unconsumed, so click listeners on the view
                // still fire.
                return false;
            }
        });
    }
}
