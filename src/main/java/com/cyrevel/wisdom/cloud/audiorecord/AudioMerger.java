/*
 * Combines a list of WAV clips into one WAV by folding them pairwise: the first two clips are
 * merged, then the result is merged with each following clip in order until none remain. Each
 * merge runs SimpleLame.wavMerge on a new thread, which posts a message to a Handler on the
 * constructing thread; handleMessage then starts the next step there, so steps run one after
 * another. The stack of remaining clips and the isMerger flag are the shared state. Call
 * setAudioMergerListener before startMerger. The listener gets the final path with -1, or null
 * when no clip exists, or "-1" when a source file is missing, or an empty path with a clip count
 * when a merge wrote no file.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cloud.classroom.audiorecord.lame.SimpleLame;
import com.cloud.classroom.audiorecord.lame.SimpleLameCallBack;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

//录音片段合并
public class AudioMerger implements Handler.Callback {
    private AudioMergerListener mAudioMergerListener;

    //原始录音片段集合
    private List<String> oraginlWavAudioList = new ArrayList<>();

    /**
     * Remaining clips, first clip on top; filled once by initAudioMergerData and popped by each
     * step.
     */
    private Stack<String> oraginlWavAudioStack = new Stack<>();

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper and
     * handleMessage runs there; the object must be built on a thread that has one.
     */
    private Handler mHandler = new Handler(this);
    /**
     * NextFile carries a freshly merged file to continue from; FinishFile carries the final
     * result.
     */
    private final int NextFile = 0;
    private final int FinishFile = 1;
    private String loaclCachefolder = "";

    private boolean isMerger=false;

    public AudioMerger(String loaclCachefolder, List<String> oraginlAudioList) {
        this.loaclCachefolder = loaclCachefolder;
        this.oraginlWavAudioList = oraginlAudioList;
        initAudioMergerData();
    }

    public void setAudioMergerListener(AudioMergerListener mAudioMergerListener) {
        this.mAudioMergerListener = mAudioMergerListener;
    }

    public boolean isMerger(){
        return isMerger;
    }

    /**
     * Keeps only clips whose files exist, then reverses their order through a temporary stack.
     * Example: [a, b, c] is pushed into the temp stack with c on top, and popping it pushes c, b,
     * a into the main stack, leaving a on top.
     */
    private void initAudioMergerData() {
        Stack<String> oraginlWavAudioStackTemp = new Stack<>();
        for (String localWavAudioUrl : oraginlWavAudioList) {
            boolean fileExist = FileUtils.fileExists(localWavAudioUrl);
            if (fileExist) {
                oraginlWavAudioStackTemp.add(localWavAudioUrl);
            }
        }
        //倒序压栈，使第一个片段位于栈顶
        while (!oraginlWavAudioStackTemp.isEmpty()) {
            String localWavAudioUrl = oraginlWavAudioStackTemp.peek();
            oraginlWavAudioStack.add(localWavAudioUrl);
            oraginlWavAudioStackTemp.pop();
        }

    }

    /**
     * A single clip left on the stack is reported as the result, without merging.
     */
    public void startMerger() {
        if (oraginlWavAudioStack.isEmpty()) {
            isMerger=false;
            mHandler.removeMessages(NextFile);
            mHandler.sendEmptyMessage(FinishFile);
        } else {
            String localMp3AudioUrl1 = oraginlWavAudioStack.peek();
            oraginlWavAudioStack.pop();
            // With a single clip, mergerTwoAudioFile finds the stack empty and reports that clip
            // unchanged as the result.
            if (oraginlWavAudioStack.isEmpty()) {
                mergerTwoAudioFile(localMp3AudioUrl1);
                return;
            }
            String localMp3AudioUrl2 = oraginlWavAudioStack.peek();
            oraginlWavAudioStack.pop();

            boolean fileExist1 = FileUtils.fileExists(localMp3AudioUrl1);
            boolean fileExist2 = FileUtils.fileExists(localMp3AudioUrl2);
            if (fileExist1 && fileExist2) {
                String localMp3Audio1Name = CommonUtils.getUrlContrainFileName(localMp3AudioUrl1);
                String localMp3Audio2Name = CommonUtils.getUrlContrainFileName(localMp3AudioUrl2);
                localMp3Audio1Name = localMp3Audio1Name.replace(".wav", "");
                localMp3Audio2Name = localMp3Audio2Name.replace(".wav", "");
                // The target name joins the two base names. Example: a.wav and b.wav give a_b.wav,
                // and merging that with c.wav later gives a_b_c.wav.
                String targetfile = loaclCachefolder + File.separator + localMp3Audio1Name + "_" + localMp3Audio2Name + ".wav";
                Log.v("test","第一次合并文件");
                Log.v("sourcefile1",localMp3AudioUrl1);
                Log.v("sourcefile2",localMp3AudioUrl2);
                Log.v("targetfile",targetfile);
                // An existing target is used as is, and the merge for this pair is skipped.
                if (FileUtils.fileExists(targetfile)) {
                    mergerTwoAudioFile(targetfile);
                } else {
                    // true marks the first merge, whose thread empties the cache folder before
                    // writing.
                    mergerAudioFile(localMp3AudioUrl1, localMp3AudioUrl2, targetfile, true);
                }
            } else {

                // A missing source ends the run with "-1" as the result path; removing NextFile
                // drops any queued step.
                isMerger=false;
                mHandler.removeMessages(NextFile);
                Message message=new Message();
                message.obj="-1";
                message.what=FinishFile;
                mHandler.sendMessage(message);

            }
        }
    }

    /**
     * Merges the running result localMp3File1 with the next clip on the stack; when no clips
     * remain, localMp3File1 is posted as the final result.
     */
    public void mergerTwoAudioFile(String localMp3File1) {
        if (oraginlWavAudioStack.isEmpty()){
            isMerger=false;
            mHandler.removeMessages(NextFile);
            Message message=new Message();
            message.obj=localMp3File1;
            message.what=FinishFile;
            mHandler.sendMessage(message);
        }
        else {

            String localMp3File2 = oraginlWavAudioStack.peek();
            oraginlWavAudioStack.pop();

            boolean fileExist1 = FileUtils.fileExists(localMp3File1);
            boolean fileExist2 = FileUtils.fileExists(localMp3File2);
            if (fileExist1 && fileExist2) {
                String localMp3Audio1Name = CommonUtils.getUrlContrainFileName(localMp3File1);
                String localMp3Audio2Name = CommonUtils.getUrlContrainFileName(localMp3File2);
                localMp3Audio1Name = localMp3Audio1Name.replace(".wav", "");
                localMp3Audio2Name = localMp3Audio2Name.replace(".wav", "");
                String targetfile = loaclCachefolder + File.separator + localMp3Audio1Name + "_" + localMp3Audio2Name + ".wav";
                Log.v("test","第"+oraginlWavAudioStack.size()+"次合并文件");
                Log.v("sourcefile1",localMp3File1);
                Log.v("sourcefile2",localMp3File2);
                Log.v("targetfile",targetfile);
                if (FileUtils.fileExists(targetfile)) {
                    mergerTwoAudioFile(targetfile);
                } else {
                    mergerAudioFile(localMp3File1, localMp3File2, targetfile, false);
                }

            } else {
                isMerger=false;
                mHandler.removeMessages(NextFile);
                Message message=new Message();
                message.obj="-1";
                message.what=FinishFile;
                mHandler.sendMessage(message);
            }
        }
    }

    private void mergerAudioFile(final String localMp3AudioUrl1, final String localMp3AudioUrl2, final String targetfile,final boolean isfirstMerger) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isfirstMerger){
                    // The cache folder is emptied only before the first target is written into it.
                    CommonUtils.deleteFolder(loaclCachefolder);
                }
                isMerger=true;
                // wavMerge runs on this worker thread and its callbacks do nothing; success is
                // judged later only by whether targetfile exists.
                SimpleLame.wavMerge(localMp3AudioUrl1, localMp3AudioUrl2, targetfile, new SimpleLameCallBack() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
                // Posting to mHandler moves the next step back onto the Handler's thread.
                Message message=new Message();
                message.obj=targetfile;
                message.what=NextFile;
                mHandler.sendMessage(message);
            }
        }).start();

    }


    public interface AudioMergerListener {
        void OnAudioMergerFinish(String targetMp3File, int wrongAudioNum);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NextFile:
                String targetfile = (String) msg.obj;
                File file = new File(targetfile);
                Log.v("AudioMerge总音频数:", "" + oraginlWavAudioList.size());
                Log.v("AudioMerge剩余待合并音频数:", "" + oraginlWavAudioStack.size());
                Log.v("AudioMerge总音频数:", "正在合并第" + (oraginlWavAudioList.size() - oraginlWavAudioStack.size()) + "句音频");
                // An existing target continues the fold with the next clip.
                if (file.exists()) {
                    mergerTwoAudioFile(targetfile);
                }else{
                    // Counts clips already popped. Example: with five clips, if the merge adding
                    // the third clip fails, two are left on the stack, so 5 - 2 = 3.
                    int wrongAudioNum=oraginlWavAudioList.size() - oraginlWavAudioStack.size();
                    isMerger=false;
                    if (mAudioMergerListener != null) {
                        mAudioMergerListener.OnAudioMergerFinish("",wrongAudioNum);
                    }
                }
                break;
            case FinishFile:
                isMerger=false;
                targetfile = (String) msg.obj;
                if (mAudioMergerListener != null) {
                    // A count of -1 marks this path, as opposed to a merge that produced no file.
                    mAudioMergerListener.OnAudioMergerFinish(targetfile, -1);
                }
                break;

            default:
                break;
        }
        return false;
    }
}
