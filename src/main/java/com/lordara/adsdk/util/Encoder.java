package com.lordara.adsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the body of /open/report: Base64 (no line breaks) of the UTF-8 text.
 */
public class Encoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
