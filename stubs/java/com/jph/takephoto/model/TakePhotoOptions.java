/*
 * Stand-in for TakePhoto's TakePhotoOptions (com.jph.takephoto.model): picking options.
 */
package com.jph.takephoto.model;

public class TakePhotoOptions {

    private boolean correctImage;

    /** Whether the photo is turned upright by its EXIF orientation. */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {

        private final TakePhotoOptions options = new TakePhotoOptions();

        /** Asks for the library's own gallery screen; the system picker is always used here. */
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
