// Stand-in for the GDT ad SDK: answers every load with one plain placeholder ad, no network.
package com.qq.e.ads.nativ;

/** Size of an express view in dp; FULL_WIDTH and AUTO_HEIGHT fill the width and wrap the height. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
