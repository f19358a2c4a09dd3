// Stand-in for the ad service's NativeAdBase (com.facebook.ads): the texts and cover of a blank ad,
// all empty, with no call to action and a 0x0 cover.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public Image getAdCoverImage() {
        return new Image(0, 0);
    }

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
