package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * The picture record just stored, with the URL it can be loaded from. The type reads 0 when
 * absent.
 */
public class TCreateTeacherPictureInfoByPictureIDRes extends ResCommon {

    private String pictureID;
    private String teacherID;
    /**
     * An int code that reads 0 when the key is missing. A 0 cannot be told apart from a real type
     * 0.
     */
    private int pictureType;
    /**
     * Where the stored picture is loaded from. It is null if the reply leaves it out.
     */
    private String pictureUrl;
    private String pictureDesc;
    private String createDate;
    private String updateDate;

    public String getPictureID() {
        return pictureID;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public int getPictureType() {
        return pictureType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureDesc() {
        return pictureDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
