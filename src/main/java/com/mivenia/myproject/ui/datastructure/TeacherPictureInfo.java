/*
 * Mutable holder for one teacher picture: every field has a plain getter and setter with no
 * checks, so nulls and any int code are stored exactly as given.
 */
package com.mivenia.myproject.ui.datastructure;

/**
 * One picture of a teacher (certificate, honour or photo); pictureType is an int code that
 * defaults to 0.
 */
public class TeacherPictureInfo
{
	private String	pictureID;
	private String	teacherID;
	/**
	 * The type is a bare int; nothing here limits it to known codes.
	 */
	private int		pictureType;
	/**
	 * The picture location is kept as text and is neither parsed nor validated here.
	 */
	private String	pictureUrl;
	private String	pictureDesc;
	/**
	 * Both dates are stored as unparsed text.
	 */
	private String	createDate;
	private String	updateDate;

	public String getPictureID()
	{
		return pictureID;
	}

	public void setPictureID(String pictureID)
	{
		this.pictureID = pictureID;
	}

	public String getTeacherID()
	{
		return teacherID;
	}

	public void setTeacherID(String teacherID)
	{
		this.teacherID = teacherID;
	}

	public int getPictureType()
	{
		return pictureType;
	}

	public void setPictureType(int pictureType)
	{
		this.pictureType = pictureType;
	}

	public String getPictureUrl()
	{
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl)
	{
		this.pictureUrl = pictureUrl;
	}

	public String getPictureDesc()
	{
		return pictureDesc;
	}

	public void setPictureDesc(String pictureDesc)
	{
		this.pictureDesc = pictureDesc;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public String getUpdateDate()
	{
		return updateDate;
	}

	public void setUpdateDate(String updateDate)
	{
		this.updateDate = updateDate;
	}
}
