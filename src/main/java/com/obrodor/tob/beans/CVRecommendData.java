/*
 * Recommendation page body: the candidates plus the position name, counts, location, position
 * keys, experience range, degree and enlarge terms.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class CVRecommendData {

	public List<Candidate> candidates;

	public String positionName;

	public int whole_count;

	public int archive_count;

	public LocationEntity location;

	public List<Position> position_keys;

	public String experience_begin;

	public String experience_end;

	public String degree_name;

	public String enlarge_terms;

}
