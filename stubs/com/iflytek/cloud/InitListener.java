package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's listener that hears whether an engine is ready.
 */
public interface InitListener {

    void onInit(int code);
}
