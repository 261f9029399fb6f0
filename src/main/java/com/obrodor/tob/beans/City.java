/*
 * City option that extends FilterItem with initials. Two cities are equal and hash alike by id,
 * and they sort by id as numbers.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.serializable.Key;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class City extends FilterItem implements Serializable,
		Comparable<City> {
	private static final long serialVersionUID = 2193340343440380047L;

	@Key(key = "initials")
	public String initials;

	@Override
	public boolean equals(Object o) {
		if (o instanceof City) {
			// Only id decides equality, so two cities with the same id but different names count
			// as equal; hashCode uses the same id to match.
			return ((City) o).id.equals(id);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return id.hashCode();

	}

	public static City fromJson(JSONObject obj) {
		City city = null;
		// Returns null unless the JSON has all three of id, name and initials.
		if (obj.has("id") && obj.has("name") && obj.has("initials")) {
			city = new City();
			city.id = obj.optString("id");
			city.name = obj.optString("name");
			city.initials = obj.optString("initials");
		}
		return city;
	}

	@Override
	public int compareTo(City city) {
		// an empty id sorts as -1
		String _city = "-1";
		if(!id.equals("")){
			_city = id;
		}
		String _city1 = "-1";
		if(!city.id.equals("")){
			_city1 = city.id;
		}

		// BigDecimal compares the ids as numbers, so "9" sorts before "10", and an id that isn't a
		// number throws NumberFormatException.
		BigDecimal big2 = new BigDecimal(_city);
		BigDecimal big1 = new BigDecimal(_city1);

		return big2.compareTo(big1);
	}

}
