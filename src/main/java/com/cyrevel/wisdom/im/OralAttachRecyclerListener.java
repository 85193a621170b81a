package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.AttachBean;

import java.util.List;

/**
 * What the oral homework fragments hand to their screen: attachment taps, removals and the audio
 * controls.
 */
public interface OralAttachRecyclerListener {
    void onAttachClick(AttachBean attachBean, List<AttachBean> attachList);

    void onRemoveAttach(AttachBean attachBean);

    void onStudentRecordAudio();

    void onCloseAudioView();
}
