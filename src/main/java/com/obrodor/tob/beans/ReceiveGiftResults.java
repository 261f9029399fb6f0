/*
 * Holds gifts as a concrete ArrayList of CouponItem, not a List.
 */
package com.obrodor.tob.beans;

import java.util.ArrayList;

public class ReceiveGiftResults {

    public ArrayList<CouponItem> giftList;

}
