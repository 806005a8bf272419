/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int m_code;
    private final String m_message;

    public AdError(int code, String message) {
        m_code = code;
        m_message = message;
    }

    @Override
    public String toString() {
        // Code and message only, where the SDK's text is JSON.
        return m_code + ": " + m_message;
    }
}
