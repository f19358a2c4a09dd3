// Stand-in for the ad service's AdError (com.facebook.ads). The blank ads never fail, so none is
// made here; the listeners only read its message.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
