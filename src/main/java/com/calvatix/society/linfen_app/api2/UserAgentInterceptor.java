/*
 * OkHttp interceptor that replaces the User-Agent, Keep-Alive and Connection headers on every
 * request before passing it down the chain.
 */
package com.calvatix.society.linfen_app.api2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    /**
     * Static, so setUserAgent changes the header for all later requests; null falls back to
     * "Okhttp".
     */
    private static String userAgent = "Okhttp";

    public static void setUserAgent(String userAgent) {
        UserAgentInterceptor.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Each header is removed before it is added, so an earlier value is replaced, not
        // duplicated.
        Request authorisedRequest = request.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .removeHeader("Keep-Alive")
                .addHeader("Keep-Alive", "timeout=1000, max=1000")
                .removeHeader("Connection")
                .addHeader("Connection", "keep-alive")
                .build();
        return chain.proceed(authorisedRequest);
    }

    private static String getUserAgent() {
        return userAgent == null ? "Okhttp" : userAgent;
    }
}
