/*
 * Copies the game's SjyxPaymentInfo into a Parcelable so it can travel as an Intent extra to the
 * payment screen. The no-argument constructor is private, so create builds it from the game's data
 * and CREATOR rebuilds it from a Parcel. The Parcel constructor and writeToParcel must keep the
 * same order of the nine fields: the int first, then eight strings.
 */
package com.galneza.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.galneza.pay.SjyxPaymentInfo;

/**
 * The payment the SDK's payment screen works on, made from the game's SjyxPaymentInfo.
 */
public class PaymentInfo implements Parcelable {
	private int appId;
	private String appKey;
	private String amount;
	private String billNo;
	private String productName;
	private String serverId;
	private String roleId;
	private String roleName;
	private String extraInfo;

	/**
	 * Private, so outside code must go through create or CREATOR.
	 */
	private PaymentInfo() {
	}

	/**
	 * Reads exactly in writeToParcel's order; a new field must go at the same place in both, or
	 * every later field shifts.
	 */
	protected PaymentInfo(Parcel in) {
		appId = in.readInt();
		appKey = in.readString();
		amount = in.readString();
		billNo = in.readString();
		productName = in.readString();
		serverId = in.readString();
		roleId = in.readString();
		roleName = in.readString();
		extraInfo = in.readString();
	}

	/**
	 * Copies each field one to one with no checks; a null info throws a NullPointerException.
	 */
	public static PaymentInfo create(SjyxPaymentInfo info) {
		PaymentInfo payment = new PaymentInfo();
		payment.appId = info.getAppId();
		payment.appKey = info.getAppKey();
		payment.amount = info.getAmount();
		payment.billNo = info.getBillNo();
		payment.productName = info.getProductName();
		payment.serverId = info.getServerId();
		payment.roleId = info.getRoleId();
		payment.roleName = info.getRoleName();
		payment.extraInfo = info.getExtraInfo();
		return payment;
	}

	/**
	 * Used when PaymentActivity calls getParcelableExtra to rebuild the payment.
	 */
	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel in) {
			return new PaymentInfo(in);
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAmount() {
		return amount;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	@Override
	public int describeContents() {
		// 0, since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appId);
		dest.writeString(appKey);
		dest.writeString(amount);
		dest.writeString(billNo);
		dest.writeString(productName);
		dest.writeString(serverId);
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeString(extraInfo);
	}
}
