package com.beltavex.adapter.base;

import android.graphics.PointF;

/**
 * One detected face point, in bitmap pixels, with its 0-67 index within its face.
 */
public class Landmark {
    private final PointF position;
    private final int index;

    public Landmark(PointF position, int index) {
        // Keeps the given PointF itself, so changes to it move this landmark.
        this.position = position;
        this.index = index;
    }

    public PointF getPosition() {
        return this.position;
    }
}
