/*
 * Response for unread counts; it also implements Serializable.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.io.Serializable;

/**
 * 描述：未读信息的bean
 */
public class MessageUnreadBean extends ApiError implements Serializable {

    public MessageUnreadResults results;

}
