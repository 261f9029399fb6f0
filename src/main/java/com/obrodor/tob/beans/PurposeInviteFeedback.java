/*
 * Feedback with a list of call times, a reason, remarks and an int has_offer.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PurposeInviteFeedback {

    public List<String> call_time;
    public String reason;
    public String expect_work_at;

    public String remarks;
    public int has_offer;

}
