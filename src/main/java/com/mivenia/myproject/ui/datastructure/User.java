/*
 * Keeps a signed-in user as the login response object plus an optional teacher-profile response.
 * sync() copies the profile fields from teacherInfo onto info, so info alone carries every value
 * the users database reads and writes.
 */
package com.mivenia.myproject.ui.datastructure;

import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TUserLoginRes;

public class User {
    /**
     * Created eagerly so callers such as the database helper can use its getters without a null
     * check; teacherInfo stays null until something assigns it.
     */
    public TUserLoginRes            info        = new TUserLoginRes();
    public TSearchTeacherInfoByTeacherIDRes       teacherInfo;

    public void sync()
    {
        // Returns with nothing changed when either side is null, so calling sync before the
        // teacher profile has been fetched leaves the login values as they were.
        if(null==info || null==teacherInfo)
            return;

        info.setUserPhone           (teacherInfo.getUserPhone());
        info.setUserEmail           (teacherInfo.getUserEmail());
        info.setUserNickname        (teacherInfo.getUserNickname());
        info.setUserGender          (teacherInfo.getUserGender());
        info.setUserFirstName       (teacherInfo.getUserFirstName());
        info.setUserSecondName      (teacherInfo.getUserSecondName());
        info.setUserIdentityType    (teacherInfo.getUserIdentityType());
        info.setUserIdentityNum     (teacherInfo.getUserIdentityNum());
        info.setUserProvinceID      (teacherInfo.getUserProvinceID());
        info.setUserCityID          (teacherInfo.getUserCityID());
        info.setUserDistrictID      (teacherInfo.getUserDistrictID());
        info.setUserAddress         (teacherInfo.getUserAddress());
        // The user intro is filled from the teacher intro, so after sync both intro fields hold
        // the same text. User ID, token and the current flag are not set here and keep their login
        // values.
        info.setUserIntro           (teacherInfo.getTeacherIntro());
        info.setUserHeadImage       (teacherInfo.getUserHeadImage());
        info.setPhoneAuth           (teacherInfo.getPhoneAuth());
        info.setRealNameAuth        (teacherInfo.getRealNameAuth());
        info.setUserStatus          (teacherInfo.getUserStatus());
        info.setTeacherGrade        (teacherInfo.getTeacherGrade());
        info.setTeacherPhone        (teacherInfo.getTeacherPhone());
        info.setTeacherUniversity   (teacherInfo.getTeacherUniversity());
        info.setTeacherMajor        (teacherInfo.getTeacherMajor());
        info.setTeacherIntro        (teacherInfo.getTeacherIntro());
        info.setTeacherAuth         (teacherInfo.getTeacherAuth());
    }
}
