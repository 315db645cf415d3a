/*
 * Describes one course mode by ID, name and description. It carries the same ID and name pair as
 * AvailableCourseMode plus the description, with plain accessors and null defaults.
 */
package com.mivenia.myproject.ui.datastructure;

public class CourseModeInfo
{
    private String courseModeID ;
    private String courseModeName ;
    private String courseModeDesc ;

    public String getCourseModeID()
    {
        return courseModeID;
    }

    public void setCourseModeID(String courseModeID)
    {
        this.courseModeID = courseModeID;
    }

    public String getCourseModeName()
    {
        return courseModeName;
    }

    public void setCourseModeName(String courseModeName)
    {
        this.courseModeName = courseModeName;
    }

    public String getCourseModeDesc()
    {
        return courseModeDesc;
    }

    public void setCourseModeDesc(String courseModeDesc)
    {
        this.courseModeDesc = courseModeDesc;
    }


}
