/*
 * Extends ResCommon with a list of TeacherAvailableArea entries; the getter returns the same list
 * the setter received, or null if the setter was never called.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableArea;

import java.util.List;

public class TSearchTeacherAvailableAreaByTeacherIDRes extends ResCommon{
	private List<TeacherAvailableArea>								teacherAvailableAreaList;

	public List<TeacherAvailableArea> getTeacherAvailableAreaList() {
		return teacherAvailableAreaList;
	}

	public void setTeacherAvailableAreaList(
			List<TeacherAvailableArea> teacherAvailableAreaList) {
		this.teacherAvailableAreaList = teacherAvailableAreaList;
	}
	
	
	
	
}
