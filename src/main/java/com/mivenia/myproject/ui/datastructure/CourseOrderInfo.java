package com.mivenia.myproject.ui.datastructure;

/**
 * One order row of a list. The course fields arrive in the order's nested courseProductInfo and
 * are copied onto this object by ResponseParser; orderStatus is an int that defaults to 0.
 */
public class CourseOrderInfo extends CourseProductInfo
{
	/**
	 * The order fields here are set only by reflection; the course fields live in the superclass.
	 */
	private String	orderID;
	private String	productName;
	private String	paymentAmount;
	/**
	 * A missing status reads as 0, the same as a status coded 0.
	 */
	private int		orderStatus;
	private String	studentNickname;
	private String	studentHeadImage;
	private String	updateDate;

	public String getOrderID()
	{
		return orderID;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getPaymentAmount()
	{
		return paymentAmount;
	}

	public int getOrderStatus()
	{
		return orderStatus;
	}

	public String getStudentNickname()
	{
		return studentNickname;
	}

	public String getStudentHeadImage()
	{
		return studentHeadImage;
	}

	public String getUpdateDate()
	{
		return updateDate;
	}
}
