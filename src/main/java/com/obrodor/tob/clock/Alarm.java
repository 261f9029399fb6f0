/*
 * Holds a scheduled reminder, which can be rebuilt from a database row through a Cursor, sent
 * between components as a Parcel, or created by one of three factory methods. Interview alarms are
 * keyed by recruitId_roundId and are enabled only when AlarmHelper allows alarms. Resume reminders
 * are keyed by type and resume id and are always enabled. Extra notification data travels as a
 * JSON string in alarmExtra. writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package com.obrodor.tob.clock;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class Alarm implements Parcelable {

	public boolean enabled;
	/**
	 * Due time in epoch milliseconds; AlarmReceiver skips the notification once the current time
	 * is more than one hour past it.
	 */
	public long realTime;
	/**
	 * These three fields start as empty strings, but the Cursor and Parcel constructors overwrite
	 * them with whatever the source holds, which may be null.
	 */
	public String recruitId = "";
	public String roundId = "";
	public String message;
	public String alarmId;
	public String alarmExtra = "";// json数据
	public int alarmType;
	public static final int TYPE_INTERVIEW = 0x01;// 面试
	public static final int TYPE_RESUME_REMINDER = 0x02;

	/**
	 * Required by Parcelable; AlarmReceiver also calls createFromParcel directly on a Parcel it
	 * unmarshalls from raw bytes.
	 */
	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		@Override
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newAlarmArray(int size) {
			return new Alarm[size];
		}

		@Override
		public Alarm[] newArray(int size) {
			return newAlarmArray(size);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(this.alarmType);
		p.writeLong(this.realTime);
		p.writeString(this.message);
		p.writeString(this.alarmId);
		p.writeString(this.recruitId);
		p.writeString(this.roundId);
		p.writeString(this.alarmExtra);
	}

	/**
	 * Private, so callers build alarms only through the factories, a Cursor row or a Parcel.
	 */
	private Alarm() {
	}

	/**
	 * Reads columns by name, so the query must return all eight of them; enabled is true only when
	 * its column holds exactly 1.
	 */
	public Alarm(Cursor c) {
		enabled = c.getInt(c.getColumnIndex("enabled")) == 1;
		realTime = c.getLong(c.getColumnIndex("real_time"));
		message = c.getString(c.getColumnIndex("message"));
		alarmId = c.getString(c.getColumnIndex("alarm_id"));
		recruitId = c.getString(c.getColumnIndex("recruit_id"));
		roundId = c.getString(c.getColumnIndex("round_id"));
		alarmType = c.getInt(c.getColumnIndex("alarm_type"));
		alarmExtra = c.getString(c.getColumnIndex("alarm_extra"));
	}

	/**
	 * Mirrors the order of writeToParcel field for field; changing one without the other shifts
	 * every later field.
	 */
	public Alarm(Parcel p) {
		enabled = p.readInt() == 1;
		alarmType = p.readInt();
		realTime = p.readLong();
		message = p.readString();
		alarmId = p.readString();
		recruitId = p.readString();
		roundId = p.readString();
		alarmExtra = p.readString();
	}

	/**
	 * alarmId joins recruitId and roundId with "_", so recruit "r7" and round "2" give "r7_2". The
	 * same pair always yields the same id, and AlarmReceiver uses that id to disable the stored
	 * alarm after it fires.
	 */
	public static Alarm createInterview(long realTime,
			String message, String recruitId,
			String roundId) {
		Alarm alarm = new Alarm();
		alarm.enabled = AlarmHelper.isAlarmAllowed();
		alarm.realTime = realTime;
		alarm.message = message;
		alarm.recruitId = recruitId;
		alarm.roundId = roundId;
		StringBuilder sb = new StringBuilder();
		sb.append(alarm.recruitId);
		sb.append("_");
		sb.append(alarm.roundId);
		alarm.alarmId = sb.toString();
		alarm.alarmType = TYPE_INTERVIEW;
		return alarm;
	}

	/**
	 * Uses the same id and enabled rule as createInterview, and also stores the resume and
	 * position data as JSON in alarmExtra.
	 */
	public static Alarm createInterviewWithInfo(long realTime, String message,
			String recruitId, String roundId, String resumeId,
			String positionId, String positionName) {
		Alarm alarm = new Alarm();
		alarm.enabled = AlarmHelper.isAlarmAllowed();
		alarm.realTime = realTime;
		alarm.message = message;
		alarm.recruitId = recruitId;
		alarm.roundId = roundId;
		StringBuilder sb = new StringBuilder();
		sb.append(alarm.recruitId);
		sb.append("_");
		sb.append(alarm.roundId);
		alarm.alarmId = sb.toString();
		alarm.alarmType = TYPE_INTERVIEW;
		JSONObject parentObj = new JSONObject();
		try {
			parentObj.put("resume_id", resumeId);
			parentObj.put("position_id", positionId);
			parentObj.put("position_name", positionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// parentObj is always a JSONObject, so the NBSJSONObjectInstrumentation.toString branch is
		// the one taken.
		alarm.alarmExtra = parentObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(parentObj) : parentObj.toString();
		return alarm;
	}

	/**
	 * Always enabled, unlike interview alarms. The id is the type number, two underscores, then
	 * resumeId, so resume "88" gives "2__88".
	 */
	public static Alarm createResumeReminder(String resumeId,
			String message, long realTime) {
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.alarmType = TYPE_RESUME_REMINDER;
		alarm.message = message;
		alarm.realTime = realTime;
		StringBuilder sb = new StringBuilder();
		sb.append(alarm.alarmType);
		sb.append("__");
		sb.append(resumeId);
		alarm.alarmId = sb.toString();
		JSONObject parentObj = new JSONObject();
		try {
			parentObj.put("resume_id", resumeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		alarm.alarmExtra = parentObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(parentObj) : parentObj.toString();
		return alarm;
	}
}
