/*
 * One picture feature group: a title, a description, the is_need flag and its selectable tags.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyPicInfo implements Serializable {

    public String title;

    public String desc;

    public int is_need; //该特征是否为必选项， 1：必选项，0：非必选项

    public ArrayList<CompanyPicInfoData> data;

}
