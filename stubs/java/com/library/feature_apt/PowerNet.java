/* Stand-in for the com.library.feature_apt network helper (not served here): fetches a URL's text. */
package com.library.feature_apt;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PowerNet {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The body of a successful GET, or null when the request fails. Blocks, so call it off the
     * main thread.
     */
    public static String fetchUrlContent(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Whether the given mistaken-click setting asks to drop the feature. How the library judged
     * the value is not known here, so it never does.
     */
    public static boolean ignoreMistakeClick(String iC) {
        return false;
    }
}
