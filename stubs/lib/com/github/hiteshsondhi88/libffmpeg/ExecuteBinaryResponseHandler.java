/*
 * Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler (see FFmpeg.java for why): a plain
 * base class whose callbacks do nothing until a caller overrides them.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
