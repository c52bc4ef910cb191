/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser.api), which no registry here
 * serves. A picked image: the path of the copy the chooser made of it.
 */
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String filePathOriginal;

    ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
