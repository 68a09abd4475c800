package com.calvatix.ijj.module_common.http.header;

/**
 * Holds the User-Agent string that the app builds at start; ApiManager sends it with each request
 * and screens pass it on to the modules they open.
 */
public final class UserAgentHolder {

    private static String userAgent;

    private UserAgentHolder() {
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        UserAgentHolder.userAgent = userAgent;
    }
}
