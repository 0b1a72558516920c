/*
 * Holds the app's fixed enums and parallel arrays of their values, together with one layout
 * resource for each theme.
 */
package com.d2c.childnav.Utils;

import com.d2c.childnav.R;

public class AppConstants {

    // app themes
    public static enum Theme { ZOO, PICNIC, WONDER };
    /**
     * The array lists the themes in declaration order, so themes[i].ordinal() equals i.
     * SimpleStorage relies on this order.
     */
    public final static Theme[] themes = new Theme[] { Theme.ZOO, Theme.PICNIC, Theme.WONDER };

    // app sides
    public static enum Side { START, END };
    public final static Side[] sides = new Side[] { Side.START, Side.END };

    // app screens
    public static enum Screen { NONE, MAIN, THEME, LIST, RECORD, HELP, RECORD_PLAY };
    /**
     * The screens array keeps declaration order too, so screens[i].ordinal() equals i.
     */
    public final static Screen[] screens = new Screen[] { Screen.NONE, Screen.MAIN, Screen.THEME, Screen.LIST,
                                                          Screen.RECORD, Screen.HELP, Screen.RECORD_PLAY };

    /**
     * The layouts are in the same order as themes, so the layout at index t.ordinal() belongs to
     * theme t.
     */
    public final static int[] themeLayouts = new int[] { R.layout.zoo_theme, R.layout.picnic_theme, R.layout.wonder_theme };
}
