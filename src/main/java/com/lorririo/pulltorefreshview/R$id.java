package com.lorririo.pulltorefreshview;

/**
 * View ids inside the pull-to-refresh header, footer and more layouts. Look them up by these
 * names, not by their numbers.
 */
public final class R$id {
    public static final int empty_main = 2131427628;
    public static final int header_view = 2131427629;
    public static final int left_view = 2131427630;
    public static final int image_view = 2131427631;
    public static final int spinner_view = 2131427632;
    public static final int txt_view = 2131427633;
    public static final int other_view = 2131427634;
    public static final int loading_more = 2131427635;
    public static final int loading_finish = 2131427636;
    public static final int loading_retry = 2131427637;
}
