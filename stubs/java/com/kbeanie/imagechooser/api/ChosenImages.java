/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser.api), which no registry here
 * serves. Several picked images; this stand-in only ever picks one, so none is made.
 */
package com.kbeanie.imagechooser.api;

public class ChosenImages {

    private ChosenImages() {
    }
}
