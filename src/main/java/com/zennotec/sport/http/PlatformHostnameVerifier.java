/*
 * A HostnameVerifier that fetches the platform default on every call instead of storing it, so a
 * default installed later through HttpsURLConnection takes effect at once.
 */
package com.zennotec.sport.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts only hosts that the platform's default HostnameVerifier accepts.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {
    // Delegates to the platform's default hostname check.
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
