/*
 * Full resume detail payload carried by ResumeDetailBean: the basic section, purchase and pricing
 * values, favor and is_invite ints, the intention, and one list for each resume section, such as
 * work, education and skill.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class ResumeDetailResults {
	
	public ResumeDetailBasic basic;
	public int buy_type;
	public String coupon;
	public int favor;
	/**
	 * balance and price are strings, so any arithmetic on them needs parsing first.
	 */
	public String balance;
	public String price;
	public ResumeInterpolateInfo interpolate_info;
	public List<ResumeLanguage> language;
	public List<ResumeSkill> skill;
	public List<ResumeWork> work;
	public List<ResumeCertificate> certificate;
	public List<ResumeProject> project;
	public List<ResumeTraining> training;
	public List<ResumeEducation> education;
	public String other_info;
	public int is_invite;
	public ResumeIntention intention;

}
