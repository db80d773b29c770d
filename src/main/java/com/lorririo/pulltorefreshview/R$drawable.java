package com.lorririo.pulltorefreshview;

/**
 * Drawable resource ids for the pull-to-refresh views. Always refer to them by field name.
 */
public final class R$drawable {
    public static final int ic_launcher = 2130837565;
    public static final int pulltorefresh_arrow = 2130837643;
    public static final int shadow_bg = 2130837648;
}
