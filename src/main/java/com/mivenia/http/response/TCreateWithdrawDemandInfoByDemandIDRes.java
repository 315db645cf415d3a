/*
 * Holds one withdrawal demand as a ResCommon subclass: its ID, the user ID, a source code, the
 * amount, an account type and name, a status code and feedback text. Accessors pass each value
 * through unchanged.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

public class TCreateWithdrawDemandInfoByDemandIDRes extends ResCommon{
	private String											demandID;
	private String											userID;
	/**
	 * sourceID, accountType and demandStatus are int codes that read 0 until set, and this class
	 * gives no meaning to any value.
	 */
	private int												sourceID;
	/**
	 * The amount is a String and is never parsed here, so its format is whatever the setter
	 * received.
	 */
	private String											demandAmount;
	private int												accountType;
	private String											accountName;
	private int												demandStatus;
	private String											demandFeedback;
	
	
	public String getDemandID() {
		return demandID;
	}
	public void setDemandID(String demandID) {
		this.demandID = demandID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public int getSourceID() {
		return sourceID;
	}
	public void setSourceID(int sourceID) {
		this.sourceID = sourceID;
	}
	public String getDemandAmount() {
		return demandAmount;
	}
	public void setDemandAmount(String demandAmount) {
		this.demandAmount = demandAmount;
	}
	public int getAccountType() {
		return accountType;
	}
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public int getDemandStatus() {
		return demandStatus;
	}
	public void setDemandStatus(int demandStatus) {
		this.demandStatus = demandStatus;
	}
	public String getDemandFeedback() {
		return demandFeedback;
	}
	public void setDemandFeedback(String demandFeedback) {
		this.demandFeedback = demandFeedback;
	}
	
	
	
	
}
