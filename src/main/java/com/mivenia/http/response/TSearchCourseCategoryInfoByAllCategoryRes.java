/*
 * Extends ResCommon with a list of CourseGradeInfo entries; the setter keeps the caller's list
 * itself, not a copy, and the getter returns null until it is set.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.CourseGradeInfo;

import java.util.List;

public class TSearchCourseCategoryInfoByAllCategoryRes extends ResCommon{
	private List<CourseGradeInfo>							courseGradeInfoList;

	public List<CourseGradeInfo> getCourseGradeInfoList() {
		return courseGradeInfoList;
	}

	public void setCourseGradeInfoList(
			List<CourseGradeInfo> courseGradeInfoList) {
		this.courseGradeInfoList = courseGradeInfoList;
	}
	
	
	
}
