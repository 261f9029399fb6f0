/*
 * Two filter lists: functions with counts, and levels as plain FilterItem entries.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class InventoryFunctionsResults {

    public List<InventoryFunctionItem> function_list;
    public List<FilterItem> level_list;

}
