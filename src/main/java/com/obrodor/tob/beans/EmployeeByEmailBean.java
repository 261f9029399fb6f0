/*
 * Response wrapper that looks up contacts by email and returns EmployeeInfo items.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.util.List;

/*--------------------
根据邮箱获取联系人
-----------------*/
public class EmployeeByEmailBean extends ApiError{
    public List<EmployeeInfo> results;
}
