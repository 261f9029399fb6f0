/*
 * Serializable set of resume search criteria whose equality is defined by its text form. toString
 * writes each criterion as a name:value; pair inside brackets, and equals compares those strings.
 * Two instances therefore match exactly when every listed field renders the same.
 */
package com.obrodor.tob.modules.cv;

import java.io.Serializable;

/**
 * Search parameters for current search
 * <p>
 * 搜索简历参数
 */
public class CvSearchParams implements Serializable {

    /**
     * Every string criterion defaults to an empty string rather than null.
     */
    public String keyword = "";

    public boolean updatedAtDayDesc;

    public boolean edu211985;

    public boolean corpTradeIsTop;

    public boolean avgDutyMonth;

    public String currentLocationAttr = "";

    public String expectantLocationAttr = "";

    public String registerLocationAttr = "";

    public String industry = "";

    public String feLocation = "";

    public String showSrcAttr = "";

    public String edu = "";

    public String updatedAt = "";

    public String workYear = "";

    public String gender = "";

    public String age = "";

    public String hopeMoney = "";

    public String allFunctionTagAttr = "";

    public String currentStatus = "";

    /**
     * Not written by toString, so instances that differ only in offset are equal.
     */
    public int offset;

    /**
     * Returns false for null and for any other type, since instanceof fails on them.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CvSearchParams) {
            CvSearchParams params = (CvSearchParams) o;
            return toString().equals(params.toString());
        }
        return false;
    }

    /**
     * Default string fields render as empty values. A field set to null renders as the text null,
     * which makes it unequal to an empty one. Booleans render as true or false.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("keyword:").append(keyword).append(";");
        builder.append("industry:").append(industry).append(";");
        builder.append("fe_location:").append(feLocation).append(";");
        builder.append("show_src_attr:").append(showSrcAttr).append(";");
        builder.append("edu:").append(edu).append(";");
        builder.append("updated_at:").append(updatedAt).append(";");
        builder.append("workyear:").append(workYear).append(";");
        builder.append("gender:").append(gender).append(";");
        builder.append("age:").append(age).append(";");
        builder.append("hope_money:").append(hopeMoney).append(";");
        builder.append("all_function_tag_attr:").append(allFunctionTagAttr).append(";");
        builder.append("current_status:").append(currentStatus).append(";");
        builder.append("updated_at_day_desc:").append(updatedAtDayDesc).append(";");
        builder.append("edu_211_985:").append(edu211985).append(";");
        builder.append("corp_trade_istop:").append(corpTradeIsTop).append(";");
        builder.append("avg_duty_month:").append(avgDutyMonth).append(";");
        builder.append("current_location_attr:").append(currentLocationAttr).append(";");
        builder.append("expectant_location_attr:").append(expectantLocationAttr).append(";");
        builder.append("register_location_attr:").append(registerLocationAttr).append(";");

        builder.append("]");
        return builder.toString();
    }
}
