/*
 * Stand-in for the LAME wrapper's SimpleLameCallBack (com.cloud.classroom.audiorecord.lame):
 * progress in percent and errors of a conversion or merge.
 */
package com.cloud.classroom.audiorecord.lame;

public interface SimpleLameCallBack {

    void onProgress(int progress);

    void onError(String message);
}
