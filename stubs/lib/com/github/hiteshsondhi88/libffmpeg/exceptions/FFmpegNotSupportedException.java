/*
 * Stand-in for FFmpegAndroid's FFmpegNotSupportedException (see FFmpeg.java for why).
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
