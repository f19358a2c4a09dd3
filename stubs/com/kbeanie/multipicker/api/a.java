// Gallery picker replacement (for com.kbeanie.multipicker): holds the picker's callback, b.
package com.kbeanie.multipicker.api;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public class a {

    /**
     * Called on the UI thread with the picked image, or with the reason it couldn't be read.
     */
    public interface b {
        void onImagesChosen(List<ChosenImage> list);

        void onError(String message);
    }
}
