/*
 * One selectable company tag, with ids, a code, a name, a group number, a selected flag and a type
 * that tells text from picture.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class CompanyPicInfoData implements Serializable {
    public String id;

    public String company_id;

    public String tag_code;

    public String tag_name;

    public String tag_type;

    public int group;

    public int selected; //该标签是否选中

    public int type; //该特征对应的类型，1：文本， 2：图片
}
