/*
 * Converts one WAV file to MP3 in a cache folder. startTransformation checks that the source
 * exists, derives the MP3 name, and runs SimpleLame.convertmp3 on a new thread. That thread then
 * posts the output path to a Handler on the constructing thread. handleMessage passes the path on
 * only if the MP3 exists, and isTransformation is true from the start of the conversion until that
 * report.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import android.os.Handler;
import android.os.Message;

import com.cloud.classroom.audiorecord.lame.SimpleLame;
import com.cloud.classroom.audiorecord.lame.SimpleLameCallBack;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;

import java.io.File;

public class AudioTransformation implements Handler.Callback {

    private AudioTransformationListener mAudioTransformationListener;

    private String loaclCachefolder = "";
    private String oraginlWavPath = "";
    /**
     * Binds to the constructing thread's Looper, so handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler(this);

    private boolean isTransformation = false;

    public AudioTransformation(String loaclCachefolder, String oraginlWavPath) {
        this.loaclCachefolder = loaclCachefolder;
        this.oraginlWavPath = oraginlWavPath;
    }

    public void setAudioTransformationListener(AudioTransformationListener mAudioTransformationListener) {
        this.mAudioTransformationListener = mAudioTransformationListener;
    }

    public boolean isTransformation() {
        return isTransformation;
    }

    public void startTransformation() {
        boolean fileExist = FileUtils.fileExists(oraginlWavPath);
        // If the source is missing, nothing is started and nothing is reported.
        if (fileExist) {
            String localMp3Name = CommonUtils.transformationWavToMp3Name(oraginlWavPath);
            String localMp3Path = loaclCachefolder + File.separator + localMp3Name;
            isTransformation = true;
            transformationAudioFile(oraginlWavPath, localMp3Path);
        }
    }

    private void transformationAudioFile(final String localWavAudioUrl, final String localMp3Path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The conversion blocks this worker thread; its callbacks are empty, so the result
                // is judged only by whether the output file exists.
                SimpleLame.convertmp3(localWavAudioUrl, localMp3Path, new SimpleLameCallBack() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
                // Only one kind of message is sent, so what keeps its default value.
                Message message=new Message();
                message.obj=localMp3Path;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    public interface AudioTransformationListener {
        void OnAudioTransformationFinish(String localMp3Path);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mAudioTransformationListener != null) {
            String localMp3Path=(String)msg.obj;
            // With no listener or no output file, nothing is reported and isTransformation stays
            // true.
            if(FileUtils.fileExists(localMp3Path)){
                mAudioTransformationListener.OnAudioTransformationFinish(localMp3Path);
                isTransformation=false;
            }
        }
        return false;
    }
}
