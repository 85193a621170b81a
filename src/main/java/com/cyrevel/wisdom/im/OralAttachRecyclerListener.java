package com.cyrevel.wisdom.im;

public interface OralAttachRecyclerListener {
}
