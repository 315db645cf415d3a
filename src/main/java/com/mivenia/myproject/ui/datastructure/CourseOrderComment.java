/*
 * Read-only record of one order comment: no constructor or setter assigns a field here, so each
 * getter returns whatever was bound into the private field from outside, or null (0 for the grade)
 * when nothing was.
 */
package com.mivenia.myproject.ui.datastructure;

/**
 * A student's comment on an order; commentGrade is an int that defaults to 0.
 */
public class CourseOrderComment
{
	private String	orderID;
	private String	studentID;
	private String	teacherID;
	private int		commentGrade;
	private String	commentContent;
	private String	productName;
	private String	studentNickname;
	private String	studentHeadImage;
	/**
	 * Both dates are kept as text and are never parsed here.
	 */
	private String	createDate;
	private String	updateDate;

	public String getOrderID()
	{
		return orderID;
	}

	public String getStudentID()
	{
		return studentID;
	}

	public String getTeacherID()
	{
		return teacherID;
	}

	public int getCommentGrade()
	{
		return commentGrade;
	}

	public String getCommentContent()
	{
		return commentContent;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getStudentNickname()
	{
		return studentNickname;
	}

	public String getStudentHeadImage()
	{
		return studentHeadImage;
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
