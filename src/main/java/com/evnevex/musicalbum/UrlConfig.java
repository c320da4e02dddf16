package com.evnevex.musicalbum;

/**
 * The page an online web fragment opens when it is given no url: a blank page.
 */
public class UrlConfig {

    /**
     * Public and not final: a value set at run time applies to every fragment opened later.
     */
    public static String defaultUrl = "about:blank";
}
