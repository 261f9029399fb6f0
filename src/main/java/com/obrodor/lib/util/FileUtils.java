/*
 * readFully drains a stream into memory and closes it; computeHash feeds those bytes to MD5 and
 * formats the digest with HashUtils.toHex.
 */
package com.obrodor.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The MD5 of the file's content as lower-case hex, or null when the file cannot be read.
     */
    public static String computeHash(File file) {
        try {
            // Any failure, including a missing file or unreadable content, returns null rather
            // than throwing.
            return HashUtils.toHex(MessageDigest.getInstance("MD5").digest(readFully(new FileInputStream(file))));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            in.close();
        }
    }
}
