package com.beltavex.adapter.base;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the 68 dlib landmarks of one face into groups. Left and right mean image-left and
 * image-right. With several faces the list holds 68 points per face and the rectangle belongs to
 * the last face, so the last 68 points are used.
 */
public class Face {
    private static final int POINTS = 68;
    private final List<Landmark> leftEye;
    private final List<Landmark> rightEye;
    private final List<Landmark> outerMouth;
    private final List<Landmark> innerMouth;
    private final List<Landmark> leftSlim;
    private final List<Landmark> rightSlim;
    private final int[] rect;

    public Face(List<Landmark> landmarks, int[] rect) {
        // Callers turn this into their "Could not find face" message.
        if (landmarks.size() < POINTS) {
            throw new IllegalArgumentException("Face needs 68 landmarks, got " + landmarks.size());
        }
        // Index of the last face's first point: 136 landmarks give 68.
        int start = landmarks.size() - POINTS;
        // dlib's 68-point layout: eyes 36-41 and 42-47, outer lip 48-59, inner lip 60-67; both
        // ends inclusive.
        this.leftEye = points(landmarks, start, 36, 41);
        this.rightEye = points(landmarks, start, 42, 47);
        this.outerMouth = points(landmarks, start, 48, 59);
        this.innerMouth = points(landmarks, start, 60, 67);
        // Jaw points: element 0 lies below element 1, which sits about ear-lobe height.
        this.leftSlim = new ArrayList<>();
        this.leftSlim.add(landmarks.get(start + 4));
        this.leftSlim.add(landmarks.get(start + 2));
        this.rightSlim = new ArrayList<>();
        this.rightSlim.add(landmarks.get(start + 12));
        this.rightSlim.add(landmarks.get(start + 14));
        // Copies the first four entries (left, top, right, bottom), so later changes to the
        // caller's array do not move this face; rect needs at least four.
        this.rect = new int[]{rect[0], rect[1], rect[2], rect[3]};
    }

    private static List<Landmark> points(List<Landmark> landmarks, int start, int first, int last) {
        List<Landmark> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(landmarks.get(start + i));
        }
        return list;
    }

    public List<Landmark> getLeftEyeLandmarks() {
        return this.leftEye;
    }

    public List<Landmark> getRightEyeLandmarks() {
        return this.rightEye;
    }

    public List<Landmark> getLeftSlimLandmarks() {
        return this.leftSlim;
    }

    public List<Landmark> getRightSlimLandmarks() {
        return this.rightSlim;
    }

    public List<Landmark> getOuterMouthLandmarks() {
        return this.outerMouth;
    }

    public List<Landmark> getInnerMouthLandmarks() {
        return this.innerMouth;
    }

    // A new Rect each time: callers grow and clamp the one they get.
    public Rect getFaceRect() {
        return new Rect(this.rect[0], this.rect[1], this.rect[2], this.rect[3]);
    }
}
