/*
 * Single-method predicate that decides whether a City is accepted.
 */
package com.obrodor.tob.location;

import com.obrodor.tob.beans.City;

public interface CityFilter {
    boolean accept(City city);
}
