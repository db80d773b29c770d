package com.lorririo.pulltorefreshview;

/**
 * Layout ids for the header, footer and load-more rows of the list.
 */
public final class R$layout {
    public static final int ptr_footer = 2130903125;
    public static final int ptr_header = 2130903126;
    public static final int ptr_more = 2130903127;
}
