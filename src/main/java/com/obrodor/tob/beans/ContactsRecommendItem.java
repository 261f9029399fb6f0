package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * Every field, including ranks, durations and the hasContact flag, is a string, so convert before
 * comparing numerically.
 */
public class ContactsRecommendItem  implements Serializable {


    public String relationId; //关联id.

    public String interSort; //排名.

    public String relationType; //关联类型.

    public String disciplineName; //学科名称.

    public String architectureName; //系别名称.

    public String companyName; //公司名称.

    public String positionName; //职位名称.

    public String schoolName; //学校名称.

    public String intersectMonths; //交集时长.

    public String intersectDate; //交集时间.

    public String hasContact; //是否有联系方式.

    public String relationResumeName; //关联人简名称.

    public String relationResumeId; //关联人id.
}
