/*
 * Remembers which resume ids have been opened, as one HashSet kept in memory and persisted under a
 * single preference key. The set is loaded lazily on the first isRead or markRead call, and a
 * missing stored value starts an empty set.
 */
package com.obrodor.tob.modules.cv;

import com.obrodor.lib.util.PreferenceUtils;

import java.util.HashSet;

public class CvReadStore {

    private static final String KEY = "cv_read_set";

    private static class InstanceHolder {

        private static CvReadStore INSTANCE = new CvReadStore();
    }

    public static CvReadStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HashSet<String> readIds;

    private CvReadStore() {
    }

    public boolean isRead(String resumeId) {
        if (readIds == null) {
            readIds = (HashSet<String>) PreferenceUtils.getObject(KEY);
        }
        if (readIds == null) {
            readIds = new HashSet<>();
        }
        return readIds.contains(resumeId);
    }

    public void markRead(String resumeId) {
        if (readIds == null) {
            readIds = (HashSet<String>) PreferenceUtils.getObject(KEY);
        }
        if (readIds == null) {
            readIds = new HashSet<>();
        }
        readIds.add(resumeId);

        // Rewrites the whole set on every mark, even when the id was already present.
        PreferenceUtils.putObject(KEY, readIds);
    }
}
