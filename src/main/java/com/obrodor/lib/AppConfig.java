/*
 * Static flags read by the rest of the library; Logger checks DEBUG on every call, and
 * AppInitializer logs envKind and isTestEnvironment at startup.
 */
package com.obrodor.lib;

/**
 * Flags that the Application sets from the manifest meta-data before anything else runs.
 */
public class AppConfig {

    /**
     * LOGABLE from the manifest: logging, and the SDKs' debug modes.
     */
    public static boolean DEBUG;
    public static boolean initialized;
    /**
     * ENV_KIND from the manifest, 0 release, 1 testing, 2 dev: it selects the server host.
     */
    public static int envKind;
    public static boolean isTestEnvironment;
}
