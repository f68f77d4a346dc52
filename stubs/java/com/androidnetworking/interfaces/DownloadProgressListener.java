// Small working replacement for Fast Android Networking's download progress listener; totalBytes
// is -1 when the server sends no length.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
