package com.cyrevel.wisdom.im;

/**
 * Result of a plain entry request: the server's code ("0" is success), its message and the
 * data as a JSON string.
 */
public interface QueryDaoEntryCallBack {
    void queryDaoFinish(String code, String message, String jsonString);
}
