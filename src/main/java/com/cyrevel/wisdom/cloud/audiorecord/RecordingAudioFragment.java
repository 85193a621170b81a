package com.cyrevel.wisdom.cloud.audiorecord;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.RecordAudioPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The record panel (RecordAudioPresenter) as a fragment. It records into a new WAV file in the
 * local cache folder and reports to its host, which implements OnRecordAudioListener.
 */
public class RecordingAudioFragment extends BaseFragment {

    public interface OnRecordAudioListener {
        /** Recording ended; filePath is the recorded file, or "" when recording failed. */
        void onStopRecord(String filePath);

        /** The user closed the panel. */
        void onRecordAudioClose();
    }

    private RecordAudioPresenter recordPresenter;
    private OnRecordAudioListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRecordAudioListener) {
            listener = (OnRecordAudioListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recording_audio_layout, container, false);
        recordPresenter = new RecordAudioPresenter((BaseActivity) getActivity(), view, listener);
        String fileName = "record_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".wav";
        recordPresenter.showAudioPresenter(WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath()
                + File.separator + fileName);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (recordPresenter != null) {
            recordPresenter.unBindRecorderService();
        }
        super.onDestroyView();
    }
}
