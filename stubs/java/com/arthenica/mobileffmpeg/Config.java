package com.arthenica.mobileffmpeg;

import android.util.Log;

// Stand-in for mobile-ffmpeg's Config (not served by the registries here): logs the last run's output.
public class Config {

    static String lastOutput = "";

    // printLastCommandOutput
    public static void i(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastOutput);
    }
}
