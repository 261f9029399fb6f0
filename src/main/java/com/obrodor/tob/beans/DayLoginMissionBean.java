/*
 * Response wrapper for the sign-in mission; results carries the reward details.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * @desc 签到任务
 */
public class DayLoginMissionBean extends ApiError{
    public DayLoginMissionResult results;
}
