/*
 * Holds the service base addresses and the integer request codes for each backend call. Each code
 * from 0 to 14 is distinct, so a response handler such as the one in PagerFragment can switch on
 * the returned code to tell which request a result answers.
 */
package com.zenmelia.ankangtong.finals;

/**
 * 接口常量
 *
 */
public class InterfaceFinals {

    public static final String URL_HEAD = "https://app.sample-care.example/service";
    /**
     * Same as URL_HEAD but with a trailing slash, so a relative file path can be appended
     * directly.
     */
    public static final String URL_FILE_HEAD = "https://app.sample-care.example/service/";

    /**
     * Codes 0 to 8 cover the found and news screens, 9 to 13 the concern screens, and 14 the order
     * call.
     */
    public static final int FOUNT_TAB_NEWS_REQUEST = 0;
    public static final int FOUNT_NEWS_LIST_REQUEST = 1;
    public static final int FOUNT_NEWS_BY_TYPEID = 2;
    public static final int FOUNT_NEWS_CONTENT_REQUEST = 3;
    public static final int FOUNT_BANNER = 4;
    public static final int FOUNT_BANNER_BY_ID = 5;
    public static final int FOUNT_ADD_POINT = 6;
    public static final int FOUNT_CANCEL_POINT = 7;
    public static final int FOUNT_SEARCH_LIST = 8;

    public static final int CONCERN_QUERY_BY_MONTH = 9;
    public static final int CONCERN_QUERY_BY_DAY = 10;
    public static final int CONCERN_BIND = 11;
    public static final int CONCERN_CANCEL_BIND = 12;
    public static final int CONCERN_QUERY_BIND_LIST = 13;

    public static final int ORDER_INF_WXPLACEORDER = 14;
}
