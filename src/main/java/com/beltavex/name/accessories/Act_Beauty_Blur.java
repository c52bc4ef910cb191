package com.beltavex.name.accessories;

import com.beltavex.adapter.base.BeautyHelper;

/**
 * Skin smoothing screen, started by Act_Beauty for 400: the whitening screen with the smoothing
 * routine, its own header and result code.
 */
public class Act_Beauty_Blur extends Act_Beauty_White {

    /**
     * Set in the constructor so they are in place before the inherited onCreate and Done read
     * them.
     */
    public Act_Beauty_Blur() {
        resultCode = 400;
        strHeader = "Smooth";
    }

    @Override
    void applySkin(int[] base, int[] out, int w, int h, int strength) {
        BeautyHelper.smoothSkin(base, out, w, h, strength);
    }
}
