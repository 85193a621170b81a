package com.cyrevel.wisdom.im;

public interface AttachmentRecyclerListener {
}
