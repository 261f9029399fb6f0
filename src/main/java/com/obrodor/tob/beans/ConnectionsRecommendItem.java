/*
 * Empty class with no fields or methods.
 */
package com.obrodor.tob.beans;

public class ConnectionsRecommendItem {
}
