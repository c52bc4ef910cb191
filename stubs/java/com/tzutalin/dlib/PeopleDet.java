/*
 * Stand-in for dlib's face and landmark detector PeopleDet (com.tzutalin.dlib), a native library
 * that no registry here serves. It does not look at the pixels and ignores the model file: for any
 * non-null bitmap it returns one face, and a null bitmap throws.
 *
 * The face box is a centred square: side = (int) (0.6 * min(w, h)), left = (w - side) / 2,
 * top = (h - side) / 2, right = left + side, bottom = top + side. The 68 points are a standard
 * frontal face inside that box, in dlib's order: point = (left + nx * side, top + ny * side) with
 * (nx, ny) from FACE below. In the box: eye centres at about (0.28, 0.38) and (0.72, 0.38), nose
 * tip (0.50, 0.60), mouth from x 0.34 to 0.66 at y 0.74 to 0.86, chin (0.50, 0.99), jaw sides at
 * x 0.02 and 0.98. Each eye opening is kept at least 4 px high.
 */
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PeopleDet {

    /** Normalised (x, y) in the face box; x grows to the image's right, y downwards. */
    private static final float[][] FACE = {
            // 0-16 jaw: from the image-left ear down round the chin to the image-right ear
            {0.02f, 0.36f}, {0.03f, 0.48f}, {0.05f, 0.60f}, {0.08f, 0.71f}, {0.13f, 0.81f},
            {0.20f, 0.89f}, {0.29f, 0.95f}, {0.39f, 0.98f}, {0.50f, 0.99f}, {0.61f, 0.98f},
            {0.71f, 0.95f}, {0.80f, 0.89f}, {0.87f, 0.81f}, {0.92f, 0.71f}, {0.95f, 0.60f},
            {0.97f, 0.48f}, {0.98f, 0.36f},
            // 17-21 image-left brow, outer to inner; 22-26 image-right brow, inner to outer
            {0.10f, 0.28f}, {0.17f, 0.23f}, {0.25f, 0.21f}, {0.33f, 0.22f}, {0.41f, 0.25f},
            {0.59f, 0.25f}, {0.67f, 0.22f}, {0.75f, 0.21f}, {0.83f, 0.23f}, {0.90f, 0.28f},
            // 27-30 nose bridge, top to tip; 31-35 nose base, left to right
            {0.50f, 0.36f}, {0.50f, 0.44f}, {0.50f, 0.52f}, {0.50f, 0.60f},
            {0.41f, 0.65f}, {0.45f, 0.67f}, {0.50f, 0.68f}, {0.55f, 0.67f}, {0.59f, 0.65f},
            // 36-41 image-left eye: outer corner, upper lid (37, 38), inner corner, lower lid
            // (40 under 38, 41 under 37)
            {0.18f, 0.38f}, {0.24f, 0.345f}, {0.31f, 0.345f}, {0.38f, 0.39f}, {0.31f, 0.415f},
            {0.24f, 0.415f},
            // 42-47 image-right eye: inner corner, upper lid (43, 44), outer corner, lower lid
            // (46 under 44, 47 under 43)
            {0.62f, 0.39f}, {0.69f, 0.345f}, {0.76f, 0.345f}, {0.82f, 0.38f}, {0.76f, 0.415f},
            {0.69f, 0.415f},
            // 48-59 outer lips: left corner, upper lip to the right corner (54), lower lip back
            {0.34f, 0.79f}, {0.40f, 0.755f}, {0.46f, 0.74f}, {0.50f, 0.745f}, {0.54f, 0.74f},
            {0.60f, 0.755f}, {0.66f, 0.79f}, {0.60f, 0.835f}, {0.55f, 0.85f}, {0.50f, 0.855f},
            {0.45f, 0.85f}, {0.40f, 0.835f},
            // 60-67 inner lips: left corner, upper edge to the right corner (64), lower edge back
            {0.36f, 0.79f}, {0.45f, 0.775f}, {0.50f, 0.778f}, {0.55f, 0.775f}, {0.64f, 0.79f},
            {0.55f, 0.80f}, {0.50f, 0.802f}, {0.45f, 0.80f},
    };

    public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String landmarkModelPath) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = (int) (0.6f * Math.min(width, height));
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        ArrayList<Point> points = new ArrayList<>();
        for (float[] p : FACE) {
            points.add(new Point(Math.min(left + Math.round(p[0] * side), width - 1),
                    Math.min(top + Math.round(p[1] * side), height - 1)));
        }
        // keep each eye open at least 4 px: upper lid 37/38 over lower lid 41/40 (43/44 over 47/46)
        for (int eye = 36; eye <= 42; eye += 6) {
            for (int k = 1; k <= 2; k++) {
                Point upper = points.get(eye + k);
                Point lower = points.get(eye + 6 - k);
                if (lower.y - upper.y < 4) {
                    int middle = (upper.y + lower.y) / 2;
                    upper.y = Math.max(middle - 2, 0);
                    lower.y = Math.min(middle + 2, height - 1);
                }
            }
        }
        // Always exactly one face, whatever the pixels; dlib's detector returns an empty list for
        // an image in which it finds no face.
        List<VisionDetRet> faces = new ArrayList<>();
        faces.add(new VisionDetRet(left, top, left + side, top + side, points));
        return faces;
    }
}
