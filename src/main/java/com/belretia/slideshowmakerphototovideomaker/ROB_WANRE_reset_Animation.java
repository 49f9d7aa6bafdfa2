package com.belretia.slideshowmakerphototovideomaker;

/**
 * A screen whose preview animation can be stopped and rewound.
 */
public interface ROB_WANRE_reset_Animation {
    void reset_Animation();
}
