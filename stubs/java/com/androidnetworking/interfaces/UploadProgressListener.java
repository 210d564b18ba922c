package com.androidnetworking.interfaces;

// Stand-in for Fast Android Networking's UploadProgressListener (not served here).
public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
