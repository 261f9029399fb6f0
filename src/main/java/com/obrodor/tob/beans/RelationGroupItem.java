/*
 * Adds nothing to FilterItem; it only gives group entries their own type.
 */
package com.obrodor.tob.beans;

public class RelationGroupItem extends FilterItem {

}
