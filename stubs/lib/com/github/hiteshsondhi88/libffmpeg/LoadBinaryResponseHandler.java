/*
 * Stand-in for FFmpegAndroid's LoadBinaryResponseHandler (see FFmpeg.java for why): a plain base
 * class whose callbacks do nothing until a caller overrides them.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onFailure() {
    }

    public void onSuccess() {
    }

    public void onFinish() {
    }
}
