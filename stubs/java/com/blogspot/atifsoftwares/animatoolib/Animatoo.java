/*
 * Stand-in for Animatoo (com.blogspot.atifsoftwares.animatoolib), which no registry here serves.
 * animateSlideLeft sets the activity's slide transition from the framework's own animations; the
 * context must be an Activity.
 */
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {

    public static void animateSlideLeft(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }
}
