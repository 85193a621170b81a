/*
 * Stand-in for TakePhoto's TImage (com.jph.takephoto.model): one picked photo, its original file
 * and the file after crop and compression (the original when nothing was done).
 */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
        this.compressPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
