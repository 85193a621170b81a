package com.cyrevel.wisdom.cloud.audiorecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;

/**
 * The track AudioService plays: a sound-book item (textBookChapterBean) of a product
 * (productResourceBean), and its length once prepared.
 */
public class MP3FileBean implements Parcelable {

    private ResourceCatalogSubBean textBookChapterBean;
    private ResourceBean productResourceBean;
    /** Milliseconds, set when the player is prepared. */
    private long duration;

    public MP3FileBean(ResourceCatalogSubBean textBookChapterBean, ResourceBean productResourceBean) {
        this.textBookChapterBean = textBookChapterBean;
        this.productResourceBean = productResourceBean;
    }

    protected MP3FileBean(Parcel in) {
        textBookChapterBean = in.readParcelable(ResourceCatalogSubBean.class.getClassLoader());
        productResourceBean = in.readParcelable(ResourceBean.class.getClassLoader());
        duration = in.readLong();
    }

    public static final Creator<MP3FileBean> CREATOR = new Creator<MP3FileBean>() {
        @Override
        public MP3FileBean createFromParcel(Parcel in) {
            return new MP3FileBean(in);
        }

        @Override
        public MP3FileBean[] newArray(int size) {
            return new MP3FileBean[size];
        }
    };

    public ResourceCatalogSubBean getTextBookChapterBean() {
        return textBookChapterBean;
    }

    public void setTextBookChapterBean(ResourceCatalogSubBean textBookChapterBean) {
        this.textBookChapterBean = textBookChapterBean;
    }

    public ResourceBean getProductResourceBean() {
        return productResourceBean;
    }

    public void setProductResourceBean(ResourceBean productResourceBean) {
        this.productResourceBean = productResourceBean;
    }

    /**
     * The item's play address, the same value as ResourceCatalogSubBean.getPlayAudioPath, by which
     * AudioService finds the item in its play list.
     */
    public String getMp3PlayUrl() {
        return textBookChapterBean == null ? "" : textBookChapterBean.getPlayAudioPath();
    }

    /**
     * The downloaded copy of the item (where the download job stores it), or "" when there is
     * none, so the URL is played.
     */
    public String getResourceFilePath() {
        if (textBookChapterBean == null || productResourceBean == null) {
            return "";
        }
        String filePath = WisDomApplication.getInstance().getSDFileManager()
                .getResourceFilePath(productResourceBean.getId() + "", textBookChapterBean.getMpUrl());
        return FileUtils.fileExists(filePath) ? filePath : "";
    }

    public long getMP3Duration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(textBookChapterBean, flags);
        dest.writeParcelable(productResourceBean, flags);
        dest.writeLong(duration);
    }
}
