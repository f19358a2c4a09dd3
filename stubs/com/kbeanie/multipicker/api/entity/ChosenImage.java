// Gallery picker replacement (for com.kbeanie.multipicker): a picked image, as the local copy the
// picker made of it.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    /**
     * Path of the copy.
     */
    public String getOriginalPath() {
        return path;
    }
}
