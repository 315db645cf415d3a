/*
 * Extends ResCommon with a list of CourseOrderInfo entries and an isFinal int. The list is stored
 * by reference, and isFinal reads 0 until set, with no meaning given to any value here.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.CourseOrderInfo;

import java.util.List;

public class TSearchCourseOrderInfoByTeacherIDRes extends ResCommon{
	private int												isFinal;
	private List<CourseOrderInfo>							courseOrderInfoList;
	
	

	public int getIsFinal() {
		return isFinal;
	}
	public void setIsFinal(int isFinal) {
		this.isFinal = isFinal;
	}
	public List<CourseOrderInfo> getCourseOrderInfoList() {
		return courseOrderInfoList;
	}
	public void setCourseOrderInfoList(List<CourseOrderInfo> courseOrderInfoList) {
		this.courseOrderInfoList = courseOrderInfoList;
	}
	
	
}
