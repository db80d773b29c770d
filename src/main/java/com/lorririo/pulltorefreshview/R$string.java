package com.lorririo.pulltorefreshview;

/**
 * String ids for the pull, release, refreshing and load-more labels.
 */
public final class R$string {
    public static final int pull_to_refresh = 2131034113;
    public static final int release_to_refresh = 2131034114;
    public static final int refreshing = 2131034115;
    public static final int get_item_more = 2131034116;
    public static final int get_item_finish = 2131034117;
    public static final int get_item_retry = 2131034118;
    public static final int appname = 2131034119;
}
