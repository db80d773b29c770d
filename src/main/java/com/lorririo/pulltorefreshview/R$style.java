package com.lorririo.pulltorefreshview;

/**
 * Theme style ids. Reference them by name only.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131099648;
    public static final int AppTheme = 2131099649;
}
