/*
 * Holds two string-to-string reason tables; each getter returns a fresh TreeMap copy sorted by
 * key, so callers can edit the result without touching the stored map.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class AppConfigResume implements Serializable {
	private Map<String, String> reject_reason;

	public Map<String, String> getReject_reason() {
		// A null stored map makes the TreeMap constructor throw NullPointerException, and keys
		// sort as strings, so "10" comes before "2".
		return new TreeMap<>(reject_reason);
	}

	public void setReject_reason(Map<String, String> reject_reason) {
		// The setter keeps the caller's map itself, so later changes to it appear in the next
		// copy.
		this.reject_reason = reject_reason;
	}

	private Map<String, String> reason;

	public Map<String, String> getReason() {
		return new TreeMap<String, String>(reason);
	}

	public void setReason(Map<String, String> reason) {
		this.reason = reason;
	}


}
