package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One attachment: a picked or recorded local file on its way to the server, or a file already
 * there. Only the @Expose fields (type, url and the teacher's correction of it) are sent when a
 * list is posted; the local path, upload state and progress stay on the device. It is passed as a
 * Parcelable ("AttachBean") and, in image lists, as a Serializable ("filePathList").
 */
public class AttachBean implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * fileState values. The upload callbacks set 10 (started), 11 (loading), 12 (uploaded) and 13
     * (failed). NOT_UPLOADED is a local file that was never sent; NOT_CHECKED is the state of a
     * bean read from JSON, which the attachment list turns into 12 or NOT_UPLOADED by its url.
     */
    public static final int NOT_UPLOADED = -11;
    public static final int NOT_CHECKED = -12;

    /**
     * "image", "audio", "video", or another file kind.
     */
    @Expose
    private String fileType = "";
    /**
     * Server address; "" while the file has not been uploaded.
     */
    @Expose
    private String url = "";
    /**
     * Recorded comment and text a teacher put on this attachment (written homework images).
     */
    @Expose
    private String correctAudioUrl = "";
    @Expose
    private String correctText = "";

    private String fileSdCardPath = "";
    /**
     * Upload state and percent are device state only, so they are transient: a cached or
     * serialized copy starts unchecked again.
     */
    private transient int fileState = NOT_CHECKED;
    private transient int fileProgress = 0;

    public AttachBean() {
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.fileState = NOT_CHECKED;
    }

    /**
     * A local file that is still to be uploaded.
     */
    public AttachBean(String fileSdCardPath, String fileType) {
        this.fileSdCardPath = fileSdCardPath;
        this.fileType = fileType;
        this.fileState = NOT_UPLOADED;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCorrectAudioUrl() {
        return correctAudioUrl;
    }

    public void setCorrectAudioUrl(String correctAudioUrl) {
        this.correctAudioUrl = correctAudioUrl;
    }

    public String getCorrectText() {
        return correctText;
    }

    public void setCorrectText(String correctText) {
        this.correctText = correctText;
    }

    public String getFileSdCardPath() {
        return fileSdCardPath;
    }

    public void setFileSdCardPath(String fileSdCardPath) {
        this.fileSdCardPath = fileSdCardPath;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getFileProgress() {
        return fileProgress;
    }

    /**
     * True when url is an http or https address, that is, the file is on the server.
     */
    public boolean isWebUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * True for a local file that is not on the server and is not being uploaded now (never sent,
     * or its upload failed).
     */
    public boolean needtoUpload() {
        return !isWebUrl() && !TextUtils.isEmpty(fileSdCardPath) && fileState != 10 && fileState != 11;
    }

    /**
     * The attachments of a JSON list as it is posted (the attachUrl of a homework, a record or a
     * correction). An empty or malformed text gives an empty list.
     */
    static List<AttachBean> fromJsonList(String json) {
        List<AttachBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<AttachBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<AttachBean>() : list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileType);
        dest.writeString(this.url);
        dest.writeString(this.correctAudioUrl);
        dest.writeString(this.correctText);
        dest.writeString(this.fileSdCardPath);
        dest.writeInt(this.fileState);
        dest.writeInt(this.fileProgress);
    }

    protected AttachBean(Parcel in) {
        this.fileType = in.readString();
        this.url = in.readString();
        this.correctAudioUrl = in.readString();
        this.correctText = in.readString();
        this.fileSdCardPath = in.readString();
        this.fileState = in.readInt();
        this.fileProgress = in.readInt();
    }

    public static final Parcelable.Creator<AttachBean> CREATOR = new Parcelable.Creator<AttachBean>() {
        @Override
        public AttachBean createFromParcel(Parcel source) {
            return new AttachBean(source);
        }

        @Override
        public AttachBean[] newArray(int size) {
            return new AttachBean[size];
        }
    };
}
