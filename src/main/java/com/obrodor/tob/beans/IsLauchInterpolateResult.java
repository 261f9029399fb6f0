/*
 * Launch check data with phone numbers, a string balance, an int can_lauchInterpolate field and
 * int prices.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class IsLauchInterpolateResult implements Serializable {
    public String app_extension_number;
    public String app_phone_number;
    public String balance;
    public int can_lauchInterpolate;
    public int resumePrice;
    public int app_lauch_price;

}
