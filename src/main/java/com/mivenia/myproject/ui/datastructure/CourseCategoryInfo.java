package com.mivenia.myproject.ui.datastructure;

/**
 * One course category, the lowest level under grade and group.
 */
public class CourseCategoryInfo
{
	/**
	 * No setters exist, so both fields stay null unless filled by reflection.
	 */
	private String	courseCategoryID;
	private String	courseCategoryName;

	public String getCourseCategoryID()
	{
		return courseCategoryID;
	}

	public String getCourseCategoryName()
	{
		return courseCategoryName;
	}
}
