/*
 * Extends ResCommon with a list of CourseOrderComment entries and an isFinal int, both passed
 * through their accessors unchanged, with the list kept by reference.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;

import java.util.List;

public class TSearchCourseOrderCommentByTeacherIDRes extends ResCommon{
	/**
	 * An int rather than a boolean; it reads 0 until set, and no value is interpreted here.
	 */
	private int												isFinal;
	private List<CourseOrderComment>								courseOrderCommentList;
	
	public int getIsFinal() {
		return isFinal;
	}
	public void setIsFinal(int isFinal) {
		this.isFinal = isFinal;
	}
	public List<CourseOrderComment> getCourseOrderCommentList() {
		return courseOrderCommentList;
	}
	public void setCourseOrderCommentList(
			List<CourseOrderComment> courseOrderCommentList) {
		this.courseOrderCommentList = courseOrderCommentList;
	}
	
	
}
