/*
 * Extends ResCommon with a list of TeacherScheduleInfo entries; the list passed to the setter is
 * kept itself, not copied, and reads null until set.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;

import java.util.List;

public class TSearchTeacherScheduleInfoByDateIntervalRes extends ResCommon{
	private List<TeacherScheduleInfo>							teacherScheduleInfoList;

	public List<TeacherScheduleInfo> getTeacherScheduleInfoList() {
		return teacherScheduleInfoList;
	}

	public void setTeacherScheduleInfoList(
			List<TeacherScheduleInfo> teacherScheduleInfoList) {
		this.teacherScheduleInfoList = teacherScheduleInfoList;
	}
	
	
}
