/*
 * Mutable holder for one course mode's ID and display name, both strings. Nothing is validated, so
 * either value stays null until its setter runs.
 */
package com.mivenia.myproject.ui.datastructure;

public class AvailableCourseMode
{
    private String courseModeID ;
    private String courseModeName ;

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
}
