package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push SDK's message: its id and its extra key/value pairs.
 */
public class UMessage {

    public String msg_id;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(String msgId) {
        this.msg_id = msgId;
    }
}
