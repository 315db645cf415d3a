package com.mivenia.myproject.ui.datastructure;

/**
 * One order row of a list. The course fields arrive in the order's nested courseProductInfo and
 * are copied onto this object by ResponseParser; orderStatus and courseDuration are ints that
 * default to 0.
 */
public class CourseOrderInfo
{
	private String	orderID;
	private String	productName;
	private String	paymentAmount;
	private int		orderStatus;
	private String	studentNickname;
	private String	studentHeadImage;
	private String	updateDate;
	private String	courseID;
	private String	studentID;
	private String	teacherID;
	private String	courseName;
	private String	courseGradeID;
	private String	courseGroupID;
	private String	courseCategoryID;
	private String	courseModeID;
	private String	courseHeadDate;
	private String	courseTailDate;
	private int		courseDuration;
	private String	coursePrice;
	private String	courseAddress;
	private String	courseComment;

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

	public String getCourseID()
	{
		return courseID;
	}

	public void setCourseID(String courseID)
	{
		this.courseID = courseID;
	}

	public String getStudentID()
	{
		return studentID;
	}

	public void setStudentID(String studentID)
	{
		this.studentID = studentID;
	}

	public String getTeacherID()
	{
		return teacherID;
	}

	public void setTeacherID(String teacherID)
	{
		this.teacherID = teacherID;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public String getCourseGradeID()
	{
		return courseGradeID;
	}

	public void setCourseGradeID(String courseGradeID)
	{
		this.courseGradeID = courseGradeID;
	}

	public String getCourseGroupID()
	{
		return courseGroupID;
	}

	public void setCourseGroupID(String courseGroupID)
	{
		this.courseGroupID = courseGroupID;
	}

	public String getCourseCategoryID()
	{
		return courseCategoryID;
	}

	public void setCourseCategoryID(String courseCategoryID)
	{
		this.courseCategoryID = courseCategoryID;
	}

	public String getCourseModeID()
	{
		return courseModeID;
	}

	public void setCourseModeID(String courseModeID)
	{
		this.courseModeID = courseModeID;
	}

	public String getCourseHeadDate()
	{
		return courseHeadDate;
	}

	public void setCourseHeadDate(String courseHeadDate)
	{
		this.courseHeadDate = courseHeadDate;
	}

	public String getCourseTailDate()
	{
		return courseTailDate;
	}

	public void setCourseTailDate(String courseTailDate)
	{
		this.courseTailDate = courseTailDate;
	}

	public int getCourseDuration()
	{
		return courseDuration;
	}

	public void setCourseDuration(int courseDuration)
	{
		this.courseDuration = courseDuration;
	}

	public String getCoursePrice()
	{
		return coursePrice;
	}

	public void setCoursePrice(String coursePrice)
	{
		this.coursePrice = coursePrice;
	}

	public String getCourseAddress()
	{
		return courseAddress;
	}

	public void setCourseAddress(String courseAddress)
	{
		this.courseAddress = courseAddress;
	}

	public String getCourseComment()
	{
		return courseComment;
	}

	public void setCourseComment(String courseComment)
	{
		this.courseComment = courseComment;
	}
}
