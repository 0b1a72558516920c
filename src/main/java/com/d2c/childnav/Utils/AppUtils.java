/*
 * Static helpers for the app: check and look up a theme by index, show a short toast, test whether
 * a path exists, and build the path of a numbered voice recording.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.widget.Toast;

import com.d2c.childnav.Application;

import java.io.File;

/**
 * 实用工具类
 */

public class AppUtils {

    /**
     * Only indexes 0 to 2 are accepted; any other index throws before the themes array is read.
     */
    public static AppConstants.Theme getTheme( int type ) {
        if(type > 2 || type < 0) {
            throw new IllegalArgumentException("theme index out of bound: " + type);
        }
        return AppConstants.themes[type];
    }

    public static void showToast(Context context, String msg){
        Toast toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static boolean fileExists( String file ) {
        return new File(file).exists();
    }

    /**
     * Code 35 gives the app's voice directory plus "/35.wav"; the application context must be the
     * app's Application class, or the cast fails.
     */
    public static String getWavPath( Context context, Integer code ) {
        return ((Application)context.getApplicationContext()).getVoiceDir().concat("/")
                .concat(code.toString())
                .concat(".wav");
    }
}
