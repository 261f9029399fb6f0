/*
 * Carries the data for arranging an interview round: company and contact details, candidate and
 * interviewer contacts, start time and place, the template id and string switches for SMS or mail
 * to each side.
 */
package com.obrodor.tob.beans;

/**
 * 安排面试发送邮件短信
 *
 */
public class ArrangeInterviewBean {

    public String companyName;

    public String mphone;

    public String contactName;

    public String contactPhone;

    public String email;

    public String content;

    public String candidateEmail;

    public String candidatePhone;

    public String interviewerPhone;

    public String stime;

    public String roundID;
    public String cid;
    public String jid;
    public String startTime;// 格式2015/06/11 15:00
    public String contactAddress;
    public String comment;
    public String interviewName; // 面试官名字
    /**
     * All SMS and mail switches are strings, so their flag values travel as text.
     */
    public String smsToCandidate;
    public String smsToInterviewer;
    public String sms;
    public String mailToCandidate;
    public String mailToInterviewer;
    public String template_id;
    public String operationType;// 短信点击状态

}
