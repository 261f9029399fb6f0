/*
 * Plain holder of an error number, one message and a message list.
 */
package com.obrodor.lib.network;

import java.util.List;

/**
 * An error answer that may carry several messages.
 */
public class ApiErrorResult {
    public int errNo;
    public String errMsg;
    public List<String> errMsgs;
}
