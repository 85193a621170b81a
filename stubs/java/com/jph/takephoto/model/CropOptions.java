/*
 * Stand-in for TakePhoto's CropOptions (com.jph.takephoto.model): the aspect ratio a picked photo
 * is cropped to.
 */
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {

        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** Asks for the library's own crop screen; here the photo is always cropped to the centre. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
