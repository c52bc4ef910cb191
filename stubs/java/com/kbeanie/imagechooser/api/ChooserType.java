/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser.api), which no registry here
 * serves. The request code of a gallery pick.
 */
package com.kbeanie.imagechooser.api;

public interface ChooserType {

    int REQUEST_PICK_PICTURE = 291;
}
