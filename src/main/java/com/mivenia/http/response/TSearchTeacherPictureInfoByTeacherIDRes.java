/*
 * Extends ResCommon with a list of TeacherPictureInfo entries and an isFinal int. isFinal reads 0
 * until set, and the list, kept by reference, reads null until set; no value is interpreted here.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;

import java.util.List;

public class TSearchTeacherPictureInfoByTeacherIDRes extends ResCommon {
	private int												isFinal;
	private List<TeacherPictureInfo>							teacherPictureInfoList;
	
	

	public int getIsFinal() {
		return isFinal;
	}
	public void setIsFinal(int isFinal) {
		this.isFinal = isFinal;
	}
	public List<TeacherPictureInfo> getTeacherPictureInfoList() {
		return teacherPictureInfoList;
	}
	public void setTeacherPictureInfoList(
			List<TeacherPictureInfo> teacherPictureInfoList) {
		this.teacherPictureInfoList = teacherPictureInfoList;
	}
	
	
}
