package com.galneza.pay;

/**
 * What the game fills in to pay: its app id and key, the amount (in yuan, as text), its own bill
 * number, the product, the role and server, and extra text handed back with the result.
 */
public class SjyxPaymentInfo {
	/**
	 * No setter checks its input: an unset appId stays 0 and unset text stays null.
	 */
	private int appId;
	private String appKey;
	private String amount;
	private String billNo;
	private String productName;
	private String serverId;
	private String roleId;
	private String roleName;
	private String extraInfo;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
