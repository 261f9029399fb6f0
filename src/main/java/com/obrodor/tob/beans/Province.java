/*
 * Province with its child cities, ordered by the numeric value of its id.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.serializable.Key;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Province implements Serializable, Comparable<Province> {

    private static final long serialVersionUID = 4553631034825407774L;

    @Key(key = "id")
    public String id;
    @Key(key = "name")
    public String name;
    @Key(key = "childCities")
    public List<City> childCities;

    @Override
    public int compareTo(Province another) {
        // Ids compare as numbers, so "9" sorts before "10"; a null or non-numeric id throws.
        BigDecimal current = new BigDecimal(this.id);
        BigDecimal compareTo = new BigDecimal(another.id);
        return current.compareTo(compareTo);
    }
}
