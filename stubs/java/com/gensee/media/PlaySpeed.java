// Stand-in for the Gensee live/recorded class SDK (com.gensee): playback speeds.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL, SPEED_125, SPEED_150, SPEED_200
}
