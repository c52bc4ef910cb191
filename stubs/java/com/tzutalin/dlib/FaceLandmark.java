/*
 * Stand-in for dlib's FaceLandmark (com.tzutalin.dlib), which no registry here serves. Holds the
 * shared list of the last face's landmark points; callers replace it.
 */
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public class FaceLandmark {

    public static ArrayList<Point> mLandmarkPoints = new ArrayList<>();
}
