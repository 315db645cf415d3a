/*
 * Mutable holder for one withdrawal account: four fields with plain getters and setters that store
 * values unchecked, nulls included.
 */
package com.mivenia.myproject.ui.datastructure;

/**
 * An account the user withdraws to; accountType is an int code that defaults to 0.
 */
public class WithdrawAccountInfo
{
	private String	accountID;
	private String	userID;
	/**
	 * Any int is accepted; nothing checks it against known account kinds.
	 */
	private int		accountType;
	private String	accountName;

	public String getAccountID()
	{
		return accountID;
	}

	public void setAccountID(String accountID)
	{
		this.accountID = accountID;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public int getAccountType()
	{
		return accountType;
	}

	public void setAccountType(int accountType)
	{
		this.accountType = accountType;
	}

	public String getAccountName()
	{
		return accountName;
	}

	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
}
