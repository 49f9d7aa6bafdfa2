package com.renvidor.soundfile;

/**
 * Sound file reading reports its progress through ProgressListener.
 */
public class ROB_WANRE_CheapSoundFile {

    public interface ProgressListener {
        /** Returns false to stop reading. */
        boolean reportProgress(double fractionComplete);
    }
}
