package com.mivenia.myproject.ui.datastructure;

/**
 * One message to the user. Type and status are int codes that default to 0; redirectAddress holds
 * the order ID of an order message.
 */
public class MessageInfo
{
	private String	messageID;
	/**
	 * A missing type or status reads as 0, indistinguishable from code 0.
	 */
	private int		messageType;
	private int		messageStatus;
	private String	messageContent;
	private String	redirectAddress;
	private String	updateDate;

	public String getMessageID()
	{
		return messageID;
	}

	public int getMessageType()
	{
		return messageType;
	}

	public int getMessageStatus()
	{
		return messageStatus;
	}

	/**
	 * This is the only setter; it changes this object alone.
	 */
	public void setMessageStatus(int messageStatus)
	{
		this.messageStatus = messageStatus;
	}

	public String getMessageContent()
	{
		return messageContent;
	}

	public String getRedirectAddress()
	{
		return redirectAddress;
	}

	public String getUpdateDate()
	{
		return updateDate;
	}
}
