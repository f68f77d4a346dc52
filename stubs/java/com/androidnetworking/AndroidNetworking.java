// Small working replacement for the Fast Android Networking library (com.androidnetworking):
// requests run with HttpURLConnection on a background thread and report on the main thread.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url, null);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url, null);
    }

    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder("GET", url, new java.io.File(dirPath, fileName));
    }

    /** Requests with this tag stop and deliver nothing more. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
