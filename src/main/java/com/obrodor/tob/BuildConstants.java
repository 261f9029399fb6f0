/*
 * Fixed values for a release build on channel "YYB": debug off, version code 10, name "1.9.1".
 */
package com.obrodor.tob;

public final class BuildConstants {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.obrodor.tob";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "YYB";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.9.1";
    
}
