/*
 * A single static method accepts a boolean and keeps no state.
 */
package com.obrodor.tob.modules.cv;

public class CvToggle {

    /**
     * Does nothing.
     */
    public static void setFlag(boolean flag) {
    }
}
