/*
 * Wraps a list of City objects in a field named city_ids.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class LocationEntity {

    public List<City> city_ids;

}
