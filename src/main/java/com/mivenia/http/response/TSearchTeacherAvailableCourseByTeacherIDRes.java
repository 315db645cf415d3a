/*
 * Extends ResCommon with a list of TeacherAvailableCourse entries; the setter stores the caller's
 * list itself, not a copy, and the getter returns it, or null until set.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableCourse;

import java.util.List;

public class TSearchTeacherAvailableCourseByTeacherIDRes extends ResCommon{
	private List<TeacherAvailableCourse>							teacherAvailableCourseList;

	public List<TeacherAvailableCourse> getTeacherAvailableCourseList() {
		return teacherAvailableCourseList;
	}

	public void setTeacherAvailableCourseList(
			List<TeacherAvailableCourse> teacherAvailableCourseList) {
		this.teacherAvailableCourseList = teacherAvailableCourseList;
	}
	
	
}
