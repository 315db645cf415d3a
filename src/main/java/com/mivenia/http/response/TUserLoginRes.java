/*
 * Holds a user's account, name, identity, address, authentication, teacher-profile and token
 * values on top of ResCommon. Every accessor except getUserSecondName simply stores or returns its
 * field. That getter instead falls back to the user ID when StringUtil.isNotEmpty accepts neither
 * name, so its result can change without userSecondName itself changing.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.http.utils.StringUtil;

/**
 * 登录返回
 */
public class TUserLoginRes extends ResCommon {

    /**
     * A primitive boolean read through isCurrent(), so it is false until setCurrent(true) is
     * called.
     */
    private boolean current;
    private String userID;
    private String userPhone;
    private String userEmail;
    private String userNickname;
    /**
     * An int code with no checks here; when unset it reads 0.
     */
    private int userGender;
    private String userFirstName;
    private String userSecondName;
    /**
     * The identity type is an int and the number a String, matching the identity-update result.
     */
    private int userIdentityType;
    private String userIdentityNum;
    private String userProvinceID;
    private String userCityID;
    private String userDistrictID;
    private String userAddress;
    private String userIntro;
    private String userHeadImage;
    /**
     * phoneAuth, realNameAuth, userStatus, teacherGrade and teacherAuth are ints that this class
     * never interprets, and each reads 0 until set.
     */
    private int phoneAuth;
    private int realNameAuth;
    private int userStatus;
    private int teacherGrade;
    private String teacherPhone;
    private String teacherUniversity;
    private String teacherMajor;
    private String teacherIntro;
    private int teacherAuth;
    /**
     * The token is stored and returned as a plain String with no checks.
     */
    private String userToken;

    /**
     * Follows the JavaBeans is-prefix for boolean properties, so there is no getCurrent().
     */
    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    /**
     * getUserSecondName calls this getter rather than reading the field, so its fallback returns
     * whatever this returns, null included.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    /**
     * userFirstName is also read by getUserSecondName, so setting a first name can switch that
     * getter from the user ID back to the stored second name.
     */
    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    /**
     * 姓名为空时以用户ID代替
     */
    public String getUserSecondName() {
        // The user ID is used only when both names are null or empty, so a blank second name with a
        // non-empty first name still returns the blank second name.
        if (!StringUtil.isNotEmpty(userSecondName) && !StringUtil.isNotEmpty(userFirstName))
            return getUserID();
        else
            return userSecondName;
    }

    /**
     * The value stored here may not be what getUserSecondName returns. For example, if isNotEmpty
     * rejects both names and userID is "u42", the getter yields "u42" while the userSecondName
     * field keeps whatever was set.
     */
    public void setUserSecondName(String userSecondName) {
        this.userSecondName = userSecondName;
    }

    public int getUserIdentityType() {
        return userIdentityType;
    }

    public void setUserIdentityType(int userIdentityType) {
        this.userIdentityType = userIdentityType;
    }

    public String getUserIdentityNum() {
        return userIdentityNum;
    }

    public void setUserIdentityNum(String userIdentityNum) {
        this.userIdentityNum = userIdentityNum;
    }

    public String getUserProvinceID() {
        return userProvinceID;
    }

    public void setUserProvinceID(String userProvinceID) {
        this.userProvinceID = userProvinceID;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public void setUserCityID(String userCityID) {
        this.userCityID = userCityID;
    }

    public String getUserDistrictID() {
        return userDistrictID;
    }

    public void setUserDistrictID(String userDistrictID) {
        this.userDistrictID = userDistrictID;
    }

    /**
     * userAddress is free text stored alongside the three region ID strings above, and none of
     * them are cross-checked.
     */
    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public int getPhoneAuth() {
        return phoneAuth;
    }

    public void setPhoneAuth(int phoneAuth) {
        this.phoneAuth = phoneAuth;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getTeacherGrade() {
        return teacherGrade;
    }

    public void setTeacherGrade(int teacherGrade) {
        this.teacherGrade = teacherGrade;
    }

    /**
     * The teacher fields are separate from the user fields, so teacherPhone and userPhone may
     * differ and setting one does not update the other.
     */
    public String getTeacherPhone() {
        return teacherPhone;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }

    public String getTeacherUniversity() {
        return teacherUniversity;
    }

    public void setTeacherUniversity(String teacherUniversity) {
        this.teacherUniversity = teacherUniversity;
    }

    public String getTeacherMajor() {
        return teacherMajor;
    }

    public void setTeacherMajor(String teacherMajor) {
        this.teacherMajor = teacherMajor;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public int getTeacherAuth() {
        return teacherAuth;
    }

    public void setTeacherAuth(int teacherAuth) {
        this.teacherAuth = teacherAuth;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
