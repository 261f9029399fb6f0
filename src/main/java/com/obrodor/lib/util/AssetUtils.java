/*
 * Opens the asset through the application context and reads it fully with FileUtils, which closes
 * the stream.
 */
package com.obrodor.lib.util;

import com.obrodor.lib.AppContext;

import java.io.IOException;

/**
 * Reads files bundled under assets/.
 */
public class AssetUtils {

    /**
     * The whole asset as UTF-8 text, or null when it is missing or cannot be read.
     */
    public static String readAsset(String fileName) {
        try {
            // AppContext.init must have run, or the context here is null.
            return new String(FileUtils.readFully(AppContext.getContext().getAssets().open(fileName)), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
