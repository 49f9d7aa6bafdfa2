/*
 * Stand-in for FFmpegAndroid's FFmpeg (com.writingminds:FFmpegAndroid). The served AAR runs an
 * ffmpeg executable built for Android (its interpreter is /system/bin/linker), which can't run on
 * this host. This class hands the same argument list to the host's `ffmpeg` on a background
 * thread and answers on the main thread, in the order the library does: onStart, onProgress per
 * output line, onSuccess or onFailure with the whole output, onFinish.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Answers onSuccess when `ffmpeg -version` runs, else onFailure. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        main.post(handler::onStart);
        new Thread(() -> {
            boolean ok;
            try {
                ok = run(Arrays.asList("-version"), null) == 0;
            } catch (Exception e) {
                ok = false;
            }
            final boolean loaded = ok;
            main.post(() -> {
                if (loaded) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            });
        }, "ffmpeg-load").start();
    }

    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> args = Arrays.asList(cmd);
        main.post(handler::onStart);
        new Thread(() -> {
            final StringBuilder output = new StringBuilder();
            int code;
            try {
                code = run(args, line -> {
                    output.append(line).append('\n');
                    main.post(() -> handler.onProgress(line));
                });
            } catch (Exception e) {
                output.append(e);
                code = -1;
            }
            running = false;
            final boolean ok = code == 0;
            main.post(() -> {
                if (ok) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }, "ffmpeg-exec").start();
    }

    private interface LineSink {
        void line(String line);
    }

    /** Runs ffmpeg with args, feeding each line of its merged output to sink; returns the exit code. */
    private static int run(List<String> args, LineSink sink) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sink != null) {
                    sink.line(line);
                }
            }
        }
        return process.waitFor();
    }
}
