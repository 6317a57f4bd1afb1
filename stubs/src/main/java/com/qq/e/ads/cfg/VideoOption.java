// Stand-in for the GDT ad SDK: answers every load with one plain placeholder ad, no network.
package com.qq.e.ads.cfg;

/** Video playback settings; the placeholder ads have no video. */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
