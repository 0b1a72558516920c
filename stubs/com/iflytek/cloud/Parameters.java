package com.iflytek.cloud;

import java.util.HashMap;

/**
 * Part of the speech SDK's stand-in: an engine's parameters, where a "params" of null clears every
 * parameter set before.
 */
class Parameters extends HashMap<String, String> {

    boolean set(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && null == value) {
            clear();
        } else {
            put(key, value);
        }
        return true;
    }
}
