/*
 * Extends ResCommon with a list of CourseOrderJournal entries; the setter stores the caller's list
 * itself, so a change made through either reference is visible through both.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.CourseOrderJournal;

import java.util.List;

public class TSearchCourseOrderJournalByOrderIDRes extends ResCommon{
	private List<CourseOrderJournal>									courseOrderJournalList;

	public List<CourseOrderJournal> getCourseOrderJournalList() {
		return courseOrderJournalList;
	}

	public void setCourseOrderJournalList(
			List<CourseOrderJournal> courseOrderJournalList) {
		this.courseOrderJournalList = courseOrderJournalList;
	}
	
	
	
}
