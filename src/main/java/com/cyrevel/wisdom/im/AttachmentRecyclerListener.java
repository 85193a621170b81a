package com.cyrevel.wisdom.im;

import android.view.View;

import com.cyrevel.wisdom.bean.AttachBean;

import java.util.List;

/**
 * A tap on an attachment of a list row: the row's position, the tapped view, the attachment and
 * all attachments of that row.
 */
public interface AttachmentRecyclerListener {
    void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachList);
}
