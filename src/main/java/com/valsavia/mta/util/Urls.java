package com.valsavia.mta.util;

/**
 * Back-end addresses. BASE_URL is the one setting for the server: the system property
 * "xmb.server.url", by default this machine. Every other back-end address derives from it.
 */
public class Urls {

    /**
     * This is read once when the class loads, so setting the property later has no effect. A
     * missing trailing slash is added, so "x" becomes "x/".
     */
    public static final String BASE_URL = withSlash(System.getProperty("xmb.server.url", "http://127.0.0.1:18080/"));

    public static final String URL_MTA_QUERY_CONFIG_BY_APP_KEY = BASE_URL + "mta/config";
    public static final String URL_MTA_FEEDBACK = BASE_URL + "mta/feedback";
    public static final String URL_MTA_QUERY_FEEDBACK_NEWS = BASE_URL + "mta/feedback/list";
    public static final String URL_MTA_EVENT = BASE_URL + "mta/event";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
