package com.arthenica.mobileffmpeg;

import android.util.Log;

// Stand-in for mobile-ffmpeg's Config (not served by the registries here): logs the last run's output.
public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    /**
     * FFmpeg.execute sets it; empty before any run.
     */
    static String lastOutput = "";

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastOutput);
    }
}
