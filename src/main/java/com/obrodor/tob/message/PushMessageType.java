/*
 * String codes for the kinds of push messages, each described by its comment, kept together as
 * public constants.
 */
package com.obrodor.tob.message;

public class PushMessageType {

    /**
     * 等待审核
     */
    public static final String CV_REVIEW_SEND = "cv_review_send";

    /**
     * 微信简历审核提醒
     */
    public static final String CV_WECHAT_REVIEW_SEND = "cv_wechat_review_send";

    /**
     * 简历购买提醒
     */
    public static final String CV_BUY = "cv_buy";

    /**
     * 约面提醒
     */
    public static final String INTERVIEW_SEND = "interview_send";

    /**
     * 约塔提醒
     */
    public static final String YUETA_SEND = "yueta_send";

    /**
     * 人脉内推提醒
     */
    public static final String RENMAINEITUI_SEND = "renmaineitui_send";
}
