/*
 * Stand-in for CropIwa's AspectRatio (com.steelkiwi.cropiwa), which no registry here serves. A
 * width:height pair. (The library's placeholder drawable, com.steelkiwi.cropiwa.R.drawable
 * .default_image, is stubs/res/drawable/default_image.png.)
 */
package com.steelkiwi.cropiwa;

public class AspectRatio {

    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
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
