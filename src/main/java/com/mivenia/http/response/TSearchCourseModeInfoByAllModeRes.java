/*
 * Extends ResCommon with a list of CourseModeInfo entries; the setter keeps the caller's list, not
 * a copy, and the getter returns null until it is set.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.CourseModeInfo;

import java.util.List;

public class TSearchCourseModeInfoByAllModeRes extends ResCommon{
	private List<CourseModeInfo>							courseModeInfoList;

	public List<CourseModeInfo> getCourseModeInfoList() {
		return courseModeInfoList;
	}

	public void setCourseModeInfoList(List<CourseModeInfo> courseModeInfoList) {
		this.courseModeInfoList = courseModeInfoList;
	}
	
	
}
