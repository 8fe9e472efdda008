/*
 * A Parcelable holder, so login's app id, key and agent can be written into a Parcel and rebuilt;
 * CREATOR does the rebuilding through the protected Parcel constructor.
 */
package com.galneza.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game hands to login: its app id and key; the SDK adds the agent.
 */
public class LoginInfo implements Parcelable {
	private int appid;
	private String appKey;
	private String agent;

	public LoginInfo() {
	}

	/**
	 * Reads in the order writeToParcel writes: the int appid, then appKey, then agent. Changing
	 * one order without the other scrambles the fields.
	 */
	protected LoginInfo(Parcel in) {
		appid = in.readInt();
		appKey = in.readString();
		agent = in.readString();
	}

	public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
		@Override
		public LoginInfo createFromParcel(Parcel in) {
			return new LoginInfo(in);
		}

		@Override
		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	@Override
	public int describeContents() {
		// Zero, since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appid);
		dest.writeString(appKey);
		dest.writeString(agent);
	}
}
