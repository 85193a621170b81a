package com.cyrevel.wisdom.bean;

/**
 * A file found on the device, listed by the file picker. The adapter reads the fields directly.
 */
public class FileInfo {

    public String fileName;

    public String filePath;

    public FileInfo() {
    }
}
