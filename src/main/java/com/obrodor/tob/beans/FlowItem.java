package com.obrodor.tob.beans;

/**
 * Empty class with no fields or methods.
 */
public class FlowItem {

}
