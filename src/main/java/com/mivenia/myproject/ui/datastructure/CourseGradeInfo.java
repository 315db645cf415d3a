/*
 * Top level of a three-level course tree: a grade with ID, name and description owns a list of
 * CourseGroupInfo, and each group holds CourseCategoryInfo entries. The list is stored and
 * returned as the same reference it was given and is null until set.
 */
package com.mivenia.myproject.ui.datastructure;

import java.util.List;

public class CourseGradeInfo
{
	private String	courseGradeID;
	private String	courseGradeName;
	private String	courseGradeDesc;
	private List<CourseGroupInfo> courseGroupInfoList;

	public String getCourseGradeID()
	{
		return courseGradeID;
	}

	public void setCourseGradeID(String courseGradeID)
	{
		this.courseGradeID = courseGradeID;
	}

	public String getCourseGradeName()
	{
		return courseGradeName;
	}

	public void setCourseGradeName(String courseGradeName)
	{
		this.courseGradeName = courseGradeName;
	}

	public String getCourseGradeDesc()
	{
		return courseGradeDesc;
	}

	public void setCourseGradeDesc(String courseGradeDesc)
	{
		this.courseGradeDesc = courseGradeDesc;
	}

	public List<CourseGroupInfo> getCourseGroupInfoList()
	{
		return courseGroupInfoList;
	}

	public void setCourseGroupInfoList(List<CourseGroupInfo> courseGroupInfoList)
	{
		this.courseGroupInfoList = courseGroupInfoList;
	}


}
