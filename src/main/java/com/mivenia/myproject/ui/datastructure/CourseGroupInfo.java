/*
 * Middle level of the course tree. It sits in CourseGradeInfo's group list and carries its own ID,
 * name and description plus the CourseCategoryInfo list beneath it.
 */
package com.mivenia.myproject.ui.datastructure;

import java.util.List;

public class CourseGroupInfo
{
	private String	courseGroupID;
	private String	courseGroupName;
	private String	courseGroupDesc;
	/**
	 * Stored by reference from the setter and null until set, so callers must check it before
	 * iterating.
	 */
	private List<CourseCategoryInfo> courseCategoryInfoList ;

	public String getCourseGroupID()
	{
		return courseGroupID;
	}

	public void setCourseGroupID(String courseGroupID)
	{
		this.courseGroupID = courseGroupID;
	}

	public String getCourseGroupName()
	{
		return courseGroupName;
	}

	public void setCourseGroupName(String courseGroupName)
	{
		this.courseGroupName = courseGroupName;
	}

	public String getCourseGroupDesc()
	{
		return courseGroupDesc;
	}

	public void setCourseGroupDesc(String courseGroupDesc)
	{
		this.courseGroupDesc = courseGroupDesc;
	}

	public List<CourseCategoryInfo> getCourseCategoryInfoList()
	{
		return courseCategoryInfoList;
	}

	public void setCourseCategoryInfoList(List<CourseCategoryInfo> courseCategoryInfoList)
	{
		this.courseCategoryInfoList = courseCategoryInfoList;
	}


}
