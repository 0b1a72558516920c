package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's error codes.
 */
public class ErrorCode {

    public static final int SUCCESS = 0;
}
