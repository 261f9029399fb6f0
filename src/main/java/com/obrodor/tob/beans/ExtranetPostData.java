package com.obrodor.tob.beans;

import java.util.List;

/**
 * Groups postings by time range: week, month, three months and other.
 */
public class ExtranetPostData {
    public List<ExtranetPostDataItem> weekData;
    public List<ExtranetPostDataItem> monthData;
    public List<ExtranetPostDataItem> threeMonthData;
    public List<ExtranetPostDataItem> otherData;
}
