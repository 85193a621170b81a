package com.cyrevel.wisdom.cloud.audiorecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.cloud.R;

import java.io.File;

/**
 * Records one audio answer and returns it: the result extra "AudioPath" holds the WAV file.
 * Closing the panel returns RESULT_CANCELED.
 */
public class RecordAudioActivity extends BaseActivity implements RecordingAudioFragment.OnRecordAudioListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new RecordingAudioFragment())
                    .commit();
        }
    }

    @Override
    public void onStopRecord(String filePath) {
        // An empty path means the recorder failed and has shown why; the panel stays for a retry.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            Bundle b = new Bundle();
            b.putString("AudioPath", filePath);
            Intent data = new Intent();
            data.putExtras(b);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onRecordAudioClose() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
