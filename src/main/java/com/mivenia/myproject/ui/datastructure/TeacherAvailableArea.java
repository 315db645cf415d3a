/*
 * Mutable holder for one teaching area, where every field is private text behind plain accessors
 * and each region level is kept as an ID plus its name. teacherID, createDate and updateDate have
 * setters but no getters, so these three can be written here but not read back through this class.
 */
package com.mivenia.myproject.ui.datastructure;

/**
 * An area where a teacher gives lessons, named by region IDs, with the region names the server
 * resolved.
 */
public class TeacherAvailableArea
{
	private String	availableAreaID;
	private String	teacherID;
	/**
	 * Province, city and district each pair an ID with a name. Setting one leaves the other as it
	 * was, so changing an ID keeps the old name until that name's setter is also called.
	 */
	private String	provinceID;
	private String	provinceName;
	private String	cityID;
	private String	cityName;
	private String	districtID;
	private String	districtName;
	private String	availableAreaDesc;
	private String	createDate;
	private String	updateDate;

	public String getAvailableAreaID()
	{
		return availableAreaID;
	}

	public void setAvailableAreaID(String availableAreaID)
	{
		this.availableAreaID = availableAreaID;
	}

	public void setTeacherID(String teacherID)
	{
		this.teacherID = teacherID;
	}

	public String getProvinceID()
	{
		return provinceID;
	}

	public void setProvinceID(String provinceID)
	{
		this.provinceID = provinceID;
	}

	public String getProvinceName()
	{
		return provinceName;
	}

	public void setProvinceName(String provinceName)
	{
		this.provinceName = provinceName;
	}

	public String getCityID()
	{
		return cityID;
	}

	public void setCityID(String cityID)
	{
		this.cityID = cityID;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getDistrictID()
	{
		return districtID;
	}

	public void setDistrictID(String districtID)
	{
		this.districtID = districtID;
	}

	public String getDistrictName()
	{
		return districtName;
	}

	public void setDistrictName(String districtName)
	{
		this.districtName = districtName;
	}

	public String getAvailableAreaDesc()
	{
		return availableAreaDesc;
	}

	public void setAvailableAreaDesc(String availableAreaDesc)
	{
		this.availableAreaDesc = availableAreaDesc;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public void setUpdateDate(String updateDate)
	{
		this.updateDate = updateDate;
	}
}
