/*
 * A resume's intention: basic and expected salary ranges as int from/to pairs, plus current status
 * and expected city, industry and position names.
 */
package com.obrodor.tob.beans;

public class ResumeIntention {

	public int basic_salary_from;
	public int basic_salary_to;
	public String current_status;
	public String expect_city_names;
	public String expect_industry_name;
	public String expect_position_name;
	public int expect_salary_from;
	public int expect_salary_to;

}
