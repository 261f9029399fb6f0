/*
 * Unpaged list of RecruitRecord entries under data.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecruitRecordAllResults {

    public List<RecruitRecord> data;

}
