package com.obrodor.tob.beans;

import java.util.List;

/**
 * One interview round; sorts newest first by its interviewed time.
 */
public class FlowInterviewInfo implements Comparable<FlowInterviewInfo>{
    public String id;
    public String name;
    public long interviewed;
    public String status;
    public String rid;
    public String hr_status;
    public List<EmployeeInfo> employee_info;
    @Override
    public int compareTo(FlowInterviewInfo another) {
        // Descending order: with interviewed values 5 and 3, the round at 5 compares as -1 and
        // sorts first, and equal times give 0.
        return (another.interviewed>interviewed)?1:(another.interviewed<interviewed?-1:0);
    }
}
