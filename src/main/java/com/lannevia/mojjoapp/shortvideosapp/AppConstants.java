/*
 * Downloads a video URL into the public Pictures download folder on a worker thread, then acts on
 * the result on the main thread. The constructor fixes the target file, copies the stream, and
 * posts either onDownloaded or a failure toast through a main-looper Handler. When share is 0,
 * onDownloaded only shows a toast. Otherwise it builds a send intent that carries a content URI
 * for the file.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Folder names under public Pictures, and the download of a video there. Creating an instance
 * starts the download; share 0 only saves it, share 1 with target 1 opens a share chooser for it,
 * with target 2 shares it to WhatsApp.
 */
public class AppConstants {

    public static final String appFolderName = "Mojly";
    /**
     * This path is relative to the public Pictures directory, so the saved path is
     * Pictures/Mojly/Downloads; the success toast quotes this same string.
     */
    public static final String downloadFolder = "Mojly/Downloads";
    public static final String saveFolder = "Mojly/Profile";

    public AppConstants(Activity activity, String url, int share, int target, int videoId) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), downloadFolder);
        // The file name comes from the URL alone, since no content disposition is given, so
        // downloading the same URL again writes to the same file.
        File file = new File(dir, URLUtil.guessFileName(url, "", "video/*"));
        // Bound to the main looper so that the toasts and startActivity calls posted from the
        // worker thread run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                dir.mkdirs();
                // A blocking network copy, which is why this work runs off the main thread, where
                // Android rejects network access.
                FileUtils.copyURLToFile(new URL(url), file);
                handler.post(() -> onDownloaded(activity, file, share, target));
            } catch (IOException e) {
                // A partial file would count as "Already Downloaded", so it goes.
                file.delete();
                handler.post(() -> Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    private void onDownloaded(Activity activity, File file, int share, int target) {
        if (share == 0) {
            Toast.makeText(activity, "Video saved to Pictures/" + downloadFolder, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // The authority must match the app's declared FileProvider and the file must lie under a
        // path it exposes, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.lannevia.mojjoapp.provider", file));
        // Lets the receiving app read this content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Target 2 pins the intent to WhatsApp; any other target, not just 1, falls through to the
        // chooser.
        if (target == 2) {
            intent.setPackage("com.whatsapp");
            try {
                // startActivity throws ActivityNotFoundException when the pinned package is not
                // installed, and the catch turns that into a toast.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }
}
