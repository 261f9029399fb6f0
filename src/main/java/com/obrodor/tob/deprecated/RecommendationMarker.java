/*
 * Declares an empty interface with no members for types to implement.
 */
package com.obrodor.tob.deprecated;

public interface RecommendationMarker {
}
