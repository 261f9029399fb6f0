package com.obrodor.lib.util;

import com.obrodor.lib.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files bundled under assets/.
 */
public class AssetUtils {

    /**
     * The whole asset as UTF-8 text, or null when it is missing or cannot be read.
     */
    public static String readAsset(String fileName) {
        InputStream in = null;
        try {
            in = AppContext.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
