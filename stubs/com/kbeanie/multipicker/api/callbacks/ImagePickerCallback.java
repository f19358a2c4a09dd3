// Gallery picker replacement (for com.kbeanie.multipicker): the picker's callback.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/**
 * Called on the UI thread with the picked image, or with the reason it couldn't be read.
 */
public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> list);

    void onError(String message);
}
