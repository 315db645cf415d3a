package com.mivenia.myproject.ui.datastructure;

/**
 * One withdrawal the user asked for. The amount is text and is never parsed here; type and status
 * are int codes that default to 0.
 */
public class WithdrawDemandInfo
{
	private String	demandID;
	private String	demandAmount;
	/**
	 * The account type and name are kept by value here, not as a link to a WithdrawAccountInfo.
	 */
	private int		accountType;
	private String	accountName;
	private int		demandStatus;
	/**
	 * This stays null when the server sent no feedback.
	 */
	private String	demandFeedback;
	private String	createDate;
	private String	updateDate;

	public String getDemandID()
	{
		return demandID;
	}

	public String getDemandAmount()
	{
		return demandAmount;
	}

	public int getAccountType()
	{
		return accountType;
	}

	public String getAccountName()
	{
		return accountName;
	}

	public int getDemandStatus()
	{
		return demandStatus;
	}

	public String getDemandFeedback()
	{
		return demandFeedback;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public String getUpdateDate()
	{
		return updateDate;
	}
}
