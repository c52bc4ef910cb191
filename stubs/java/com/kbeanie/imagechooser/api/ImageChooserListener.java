/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser.api), which no registry here
 * serves. Told the picked image, or why there is none.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);

    void onImagesChosen(ChosenImages images);
}
