package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for mobile-ffmpeg's FFmpeg (not served by the registries here): runs Debian's ffmpeg with the
// same arguments, blocking until it ends, and keeps its output for
// Config.printLastCommandOutput.
public class FFmpeg {

    // The exit code; RETURN_CODE_CANCEL when the wait is interrupted.
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(output);
            }
            Config.lastOutput = output.toString();
            return process.waitFor();
        } catch (IOException e) {
            Config.lastOutput = e.toString();
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
