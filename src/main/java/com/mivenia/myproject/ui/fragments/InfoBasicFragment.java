/*
 * Shows and edits a teacher's basic profile: name, university, gender, ID number, and the lists of
 * courses and teaching areas the teacher offers. initSelfView binds the views, fills them from the
 * current user and starts three loading requests counted in mLoadingCache. onResponse and onError
 * pop that counter and stop the waiting indicator when it reaches zero. Adding or deleting a
 * course or area sends one request, and only the server's answer updates the view holder, the
 * backing list and the duplicate-key set together. save sends profile updates counted in
 * mReqCache, and the screen is dismissed once that counter drops to zero.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateTeacherAvailableAreaByAreaIDRes;
import com.mivenia.http.response.TCreateTeacherAvailableCourseByCourseIDRes;
import com.mivenia.http.response.TSearchCourseCategoryInfoByAllCategoryRes;
import com.mivenia.http.response.TSearchCourseModeInfoByAllModeRes;
import com.mivenia.http.response.TSearchTeacherAvailableAreaByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableCourseByTeacherIDRes;
import com.mivenia.http.response.TUpdateTeacherInfoByUniversityRes;
import com.mivenia.http.response.TUpdateUserInfoByUserGenderRes;
import com.mivenia.http.response.TUpdateUserInfoByUserIdentityRes;
import com.mivenia.http.response.TUpdateUserInfoByUserRealNameRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.ResponseParser;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.app.RequestCache;
import com.mivenia.myproject.app.StringDialogHelper;
import com.mivenia.myproject.ui.InfoCertificationActivity;
import com.mivenia.myproject.ui.datastructure.CourseCategoryInfo;
import com.mivenia.myproject.ui.datastructure.CourseGradeInfo;
import com.mivenia.myproject.ui.datastructure.CourseGroupInfo;
import com.mivenia.myproject.ui.datastructure.CourseModeInfo;
import com.mivenia.myproject.ui.datastructure.InfoDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableArea;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableCourse;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.viewholders.ExpandableCourseViewHolder;
import com.mivenia.myproject.ui.viewholders.ExpandableCourseViewHolder.OnDeleteListener;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.OptionsPopupWindow;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Handles clicks on the add-course and add-zone buttons. Requests are answered through the
 * BaseFragment callbacks onResponse and onError, keyed by NetConstants request tags.
 */
public class InfoBasicFragment extends BaseFragment implements OnClickListener {

	/**
	 * Teaching-way flags are distinct bits combined in mWays, so setWays tests each with a mask;
	 * for example mWays = 5 (1 | 4) checks the first and third boxes and clears the second.
	 */
	public static final int way_home = 1;

	public static final int way_public = 2;

	public static final int way_panada = 4;

	private RadioGroup mSelectionGender = null;
	private View mSelectionWays = null;
	/**
	 * Index 0, 1 and 2 match way_home, way_public and way_panada in setWays.
	 */
	private CheckBox[] mCheckWays = null;
	private LinearLayout mCourseView = null;

	private OptionsPopupWindow mOptionsWindow = null;
	private OptionsPopupWindow mZoneOptionsWin = null;

	private ExpandableCourseViewHolder mCourseViewHolder = null;
	private ExpandableCourseViewHolder mZonesViewHolder = null;
	/**
	 * Item whose delete request is in flight, kept so the delete response can remove the same
	 * object and its key; cleared on both success and error.
	 */
	private TeacherAvailableCourse mDeletingCourse = null;
	private TeacherAvailableArea mDeletingArea = null;

	/**
	 * Keys of the form "provinceID-cityID-districtID" and "gradeID-groupID-categoryID" for items
	 * already shown, used to refuse a duplicate before any create request is sent.
	 */
	private HashSet<String> mAddedAreas = new HashSet<String>();
	private HashSet<String> mAddedCourses = new HashSet<String>();

	/**
	 * Picker columns indexed [grade][group][category][price], built in the same order as
	 * mCourseCateData's lists so picked indices can be used on both. Every category's price column
	 * is the same mPriceList instance.
	 */
	private ArrayList<String> m1stColumns = null;
	private ArrayList<ArrayList<String>> m2ndColumns = null;
	private ArrayList<ArrayList<ArrayList<String>>> m3rdColumns = null;
	private ArrayList<ArrayList<ArrayList<ArrayList<String>>>> m4thColumns = null;
	private ArrayList<String> mPriceList = null;

	/**
	 * Parallel area columns: mCities.get(p) and mDistrict.get(p).get(c) belong to province p and
	 * city c.
	 */
	private ArrayList<String> mProvinces = null;
	private ArrayList<ArrayList<String>> mCities = null;
	private ArrayList<ArrayList<ArrayList<String>>> mDistrict = null;
	private HashMap<String, String> mDataCache = null;

	private TSearchCourseCategoryInfoByAllCategoryRes mCourseCateData = null;
	private TSearchCourseModeInfoByAllModeRes mCourseModeData = null;
	/**
	 * Server lists whose item order matches the rows in the view holders; the delete listeners
	 * find the item to delete by row index.
	 */
	private TSearchTeacherAvailableCourseByTeacherIDRes mCourseList = null;
	private TSearchTeacherAvailableAreaByTeacherIDRes mZoneList = null;

	private MButton mBtnDeleteCourse = null;
	private MButton mBtnAddCourse = null;

	private LinearLayout mTeachZoneView = null;
	private MButton mBtnAddZone = null;

	/**
	 * Bit set of way_* flags; initSelfView forces it to way_home when a user is logged in.
	 */
	private int mWays = way_home;
	private boolean mMale = true;

	/**
	 * mReqCache belongs to the activity and counts pending save() requests; mLoadingCache comes
	 * from RequestCache.Instance() and counts the three loading requests.
	 */
	private RequestCache mReqCache = null;
	private RequestCache mLoadingCache = RequestCache.Instance();

	private EditText mEditName = null;
	private EditText mEditUniversity = null;
	private EditText mEditID = null;

	/**
	 * Takes the activity's request counter. The cast means this fragment can only be attached to
	 * an InfoCertificationActivity; any other activity throws ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		InfoCertificationActivity certificationActivity = (InfoCertificationActivity) activity;
		mReqCache = certificationActivity.mReqCache;
	}

	/**
	 * Checks fields in a fixed order and toasts only the first failure, returning false; true
	 * means every check passed. Text fields are trimmed, so a name of spaces counts as empty.
	 * Courses and areas are checked by the number of rows in their containers, not by the server
	 * lists.
	 */
	public boolean check() {
		if (!StringUtil.isNotEmpty(mEditName.getText().toString().trim())) {
			MToast.display("姓名不能为空");
		} else if (!StringUtil.isNotEmpty(mEditUniversity.getText().toString().trim())) {
			MToast.display("学校不能为空");
		} else if (mCourseView.getChildCount() == 0) {
			MToast.display("请添加可授课程");
		} else if (mTeachZoneView.getChildCount() == 0) {
			MToast.display("请添加授课区域");
		} else if (!StringUtil.isNotEmpty(mEditID.getText().toString().trim())) {
			MToast.display("身份证不能为空");
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Sends one update request per changed field and pushes an ID for each, so onResponse and
	 * onError can tell when the last one has finished. The name is split as first character plus
	 * the rest, for example a three-character name gives a one-character first part and a
	 * two-character second part; an empty name would make substring throw, and check() rejects
	 * empty names.
	 */
	public void save() {
		// mReqCache is normally set in onAttach; this re-reads it from the current activity in
		// case it is still null.
		if (mReqCache == null) {
			InfoCertificationActivity certificationActivity = (InfoCertificationActivity) getActivity();
			mReqCache = certificationActivity.mReqCache;
		}

		String name = mEditName.getText().toString();
		User user = LoginUtil.CurrentUser();

		if (!StringUtil.isEqual(name, user.info.getUserFirstName() + user.info.getUserSecondName())) {
			String second = name.substring(1);
			String first = name.substring(0, 1);
			NetUtil.getInstance().requestUpdateRealName(second, first, getRequestListener());
			mReqCache.pushRequestID();
		}

		String univ = mEditUniversity.getText().toString();
		if (!StringUtil.isEqual(univ, user.info.getTeacherUniversity())) {
			String major = user.info.getTeacherMajor();
			if (!StringUtil.isNotEmpty(major)) {
				major = "";
			}

			NetUtil.getInstance().requestUpdateDegreeIntro(univ, major, getRequestListener());
			mReqCache.pushRequestID();
		}

		// Gender code 1 is the male button and 2 anything else, matching initSelfView, which
		// treats gender 1 as male.
		int gender = 1;
		if (mSelectionGender.getCheckedRadioButtonId() != R.id.group_info_basic_gender_male) {
			gender = 2;
		}

		// Gender is sent on every save, so at least one request is always pending and the
		// completion check in onResponse or onError is always reached.
		NetUtil.getInstance().requestUpdateUserGender(gender, getRequestListener());
		mReqCache.pushRequestID();

		String id = mEditID.getText().toString();

		if (!StringUtil.isEqual(id, user.info.getUserIdentityNum())) {
			// Identity type is always sent as 1.
			int idType = 1;

			NetUtil.getInstance().requestUpdatePersonID(idType, id, getRequestListener());
			mReqCache.pushRequestID();
		}
	}

	/**
	 * Builds the province/city/district picker columns once. mDataCache maps "prov", "prov-city"
	 * and "prov-city-dist" names to their codes, so names joined with "-" must be unique for the
	 * lookups in onClick. Each cursor is closed once read.
	 */
	private void initAreaData() {
		if (mDataCache == null) {
			mDataCache = new HashMap<String, String>();
			mProvinces = new ArrayList<String>();
			mCities = new ArrayList<ArrayList<String>>();
			mDistrict = new ArrayList<ArrayList<ArrayList<String>>>();

			Cursor provs = InfoDatabaseHelper.instance().getAllProvincesByCode(null);
			while (provs.moveToNext()) {
				String provCode = provs
						.getString(provs.getColumnIndex("prov_code"));
				String provName = provs
						.getString(provs.getColumnIndex("prov_name"));

				// cityArray and dist1stArray grow together, one entry per city, so the district
				// list at index c belongs to the city at index c.
				ArrayList<String> cityArray = new ArrayList<String>();
				ArrayList<ArrayList<String>> dist1stArray = new ArrayList<ArrayList<String>>();

				Cursor cities = InfoDatabaseHelper.instance().getAllCitiesByProvinceCode(provCode,
						null);
				while (cities.moveToNext()) {
					String cityCode = cities.getString(cities
							.getColumnIndex("city_code"));
					String cityName = cities.getString(cities
							.getColumnIndex("city_name"));

					ArrayList<String> districtArray = new ArrayList<String>();

					Cursor districts = InfoDatabaseHelper.instance()
							.getAllDistrictsByProvinceAndCityCode(provCode, cityCode, null);
					while (districts.moveToNext()) {
						String districtCode = districts.getString(districts
								.getColumnIndex("dist_code"));
						String districtName = districts.getString(districts
								.getColumnIndex("dist_name"));

						// District keys use the full "prov-city-dist" path so districts with the
						// same name in different cities do not overwrite each other.
						mDataCache.put(provName + "-" + cityName + "-" + districtName, districtCode);
						districtArray.add(districtName);
					}
					districts.close();

					mDataCache.put(provName + "-" + cityName, cityCode);
					cityArray.add(cityName);
					dist1stArray.add(districtArray);
				}
				cities.close();

				mDataCache.put(provName, provCode);
				mProvinces.add(provName);
				mCities.add(cityArray);
				mDistrict.add(dist1stArray);
			}
			provs.close();
		}
	}

	/**
	 * Starts the waiting indicator and pushes one ID per request, three in all. Each response or
	 * error pops one, and the indicator stops when the count returns to zero.
	 */
	private void initDatas() {
		String path = MFileUtil.getDataPath("301");
		String data = MFileUtil.getJsonStringFromJsonFile(path);

		WaitingUtils.startWaiting(this);

		User user = LoginUtil.CurrentUser();
		NetUtil.getInstance().queryCourseModel(getRequestListener());
		mLoadingCache.pushRequestID();

		NetUtil.getInstance().requestSearchTeachZoneList(user.info.getUserID(), getRequestListener());
		mLoadingCache.pushRequestID();

		NetUtil.getInstance().requestSearchCourseList(user.info.getUserID(), getRequestListener());
		mLoadingCache.pushRequestID();
	}

	/**
	 * Removes every zone row from the holder and the container and forgets their keys; mZoneList
	 * itself is not changed here.
	 */
	public void resetZones() {
		mZonesViewHolder.removeViews();
		mTeachZoneView.removeAllViews();
		mAddedAreas.clear();
	}

	/**
	 * Replaces mZoneList with the server data and appends one row per area in list order, keeping
	 * rows and list indices aligned. Keys are added to mAddedAreas without clearing it first.
	 */
	public void updateZoneInfo(TSearchTeacherAvailableAreaByTeacherIDRes data) {
		mZoneList = data;

		List<TeacherAvailableArea> zones = mZoneList.getTeacherAvailableAreaList();
		if (zones != null && zones.size() > 0) {
			for (TeacherAvailableArea area : zones) {
				// Key built from IDs in the same form the add-zone picker builds from codes, so an
				// area already listed is refused there.
				String key = area.getProvinceID() + "-" + area.getCityID() + "-"
						+ area.getDistrictID();
				mAddedAreas.add(key);
				mZonesViewHolder.addNewCourse(StringDialogHelper.joinWithDashes(
						area.getProvinceName(), area.getCityName(), area.getDistrictName()));
			}
		}
	}

	/**
	 * Builds the four course picker columns once; later calls return at once because m1stColumns
	 * is set. The column contents come from mCourseCateData, parsed from locally stored JSON.
	 */
	private void initCourseData() {
		if (m1stColumns == null) {
			if (mPriceList == null) {
				mPriceList = new ArrayList<String>();

				// Fifty price labels from ¥10/小时 to ¥500/小时 in steps of 10.
				for (int i = 10; i <= 500; i += 10) {
					String p = String.format("¥%d/小时", i);
					mPriceList.add(p);
				}
			}

			String path = MFileUtil
					.getDataPath("301");
			String data = MFileUtil.getJsonStringFromJsonFile(path);

			// With no stored JSON, mCourseCateData keeps its earlier value and the columns are
			// built from that.
			if (StringUtil.isNotEmpty(data)) {
				BaseResult result = ResponseParser.parseResponse(
						NetConstants.TAG_SEARCH_COURSE_CATEGORY, data);

				mCourseCateData = (TSearchCourseCategoryInfoByAllCategoryRes) result.getResCommon();
			}

			m1stColumns = new ArrayList<String>();
			m2ndColumns = new ArrayList<ArrayList<String>>();
			m3rdColumns = new ArrayList<ArrayList<ArrayList<String>>>();
			m4thColumns = new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();

			for (CourseGradeInfo g : mCourseCateData.getCourseGradeInfoList()) {
				m1stColumns.add(g.getCourseGradeName());

				ArrayList<String> a2 = new ArrayList<String>();
				ArrayList<ArrayList<String>> a3 = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<ArrayList<String>>> a4 = new ArrayList<ArrayList<ArrayList<String>>>();

				for (CourseGroupInfo f : g.getCourseGroupInfoList()) {
					a2.add(f.getCourseGroupName());

					ArrayList<String> arr3 = new ArrayList<String>();
					ArrayList<ArrayList<String>> a4_temp = new ArrayList<ArrayList<String>>();

					for (CourseCategoryInfo c : f.getCourseCategoryInfoList()) {
						arr3.add(c.getCourseCategoryName());
						// Every category gets the shared price list, so any price can be picked
						// for any category.
						a4_temp.add(mPriceList);
					}

					a3.add(arr3);
					a4.add(a4_temp);
				}

				m2ndColumns.add(a2);
				m3rdColumns.add(a3);
				m4thColumns.add(a4);
			}
		}
	}

	/**
	 * Stores the value even before the view exists, so initSelfView can apply it once the
	 * RadioGroup is bound.
	 */
	private void setGender(boolean male) {
		mMale = male;

		if (mSelectionGender != null) {
			mSelectionGender.check(male ? R.id.group_info_basic_gender_male
					: R.id.group_info_basic_gender_female);
		}
	}

	/**
	 * The checkboxes are only updated once all three are bound; otherwise only mWays changes.
	 */
	private void setWays(int value) {
		mWays = value;

		if (mCheckWays != null && mCheckWays.length == 3) {
			mCheckWays[0].setChecked((mWays & way_home) != 0);
			mCheckWays[1].setChecked((mWays & way_public) != 0);
			mCheckWays[2].setChecked((mWays & way_panada) != 0);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_info_basic;
	}

	/**
	 * Binds views, wires click and delete listeners, fills fields from the current user and then
	 * starts loading. Loading is started last so both view holders exist before any response adds
	 * rows to them.
	 */
	@Override
	public void initSelfView(View view) {
		mSelectionGender = (RadioGroup) view.findViewById(R.id.group_info_basic_gender);
		mSelectionWays = view.findViewById(R.id.group_info_basic_way);

		// The array survives view recreation; only its elements are rebound.
		if (mCheckWays == null) {
			mCheckWays = new CheckBox[3];
		}

		mCheckWays[0] = (CheckBox) mSelectionWays.findViewById(R.id.cb_info_basic_way_home);
		mCheckWays[1] = (CheckBox) mSelectionWays.findViewById(R.id.cb_info_basic_way_public);
		mCheckWays[2] = (CheckBox) mSelectionWays.findViewById(R.id.cb_info_basic_way_panada);

		mBtnDeleteCourse = (MButton) view.findViewById(R.id.btn_info_basic_delete_course);
		mBtnAddCourse = (MButton) view.findViewById(R.id.btn_info_basic_add_course);

		mBtnAddZone = (MButton) view.findViewById(R.id.btn_info_basic_mod_add_teach_zone);
		mTeachZoneView = (LinearLayout) view.findViewById(R.id.view_info_basic_mod_teach_zone);

		mCourseView = (LinearLayout) view.findViewById(R.id.view_info_basic_courses);

		mBtnDeleteCourse.setOnClickListener(this);
		mBtnAddCourse.setOnClickListener(this);
		mTeachZoneView.setOnClickListener(this);
		mBtnAddZone.setOnClickListener(this);

		setGender(mMale);
		setWays(mWays);

		mCourseViewHolder = new ExpandableCourseViewHolder(mCourseView);
		mZonesViewHolder = new ExpandableCourseViewHolder(mTeachZoneView);

		mCourseViewHolder.setOnDeleteListener(mCourseDeleteListener);
		mZonesViewHolder.setOnDeleteListener(mZoneDeleteListener);

		mEditName = (EditText) view.findViewById(R.id.edt_info_basic_name);
		mEditUniversity = (EditText) view.findViewById(R.id.edt_info_basic_college);
		mEditID = (EditText) view.findViewById(R.id.edt_info_basic_id);

		User user = LoginUtil.CurrentUser();
		if (user != null && user.info != null) {
			// Name shown as second part followed by first part.
			mEditName.setText(user.info.getUserSecondName() + user.info.getUserFirstName());
			setGender(user.info.getUserGender() == 1);

			mEditUniversity.setText(user.info.getTeacherUniversity());

			// For a logged-in user only the first way option stays visible; it is checked, made
			// unclickable and mWays is set to way_home.
			mCheckWays[1].setVisibility(View.GONE);
			mCheckWays[2].setVisibility(View.GONE);
			mCheckWays[0].setBackgroundResource(R.drawable.selector_radio_middle);
			mCheckWays[0].setChecked(true);
			mCheckWays[0].setClickable(false);
			setWays(way_home);

			mEditID.setText(user.info.getUserIdentityNum());
		}

		initDatas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_info_basic_add_course: {
			// The popup and its columns are built on the first click only; later clicks reuse them
			// and reset the selection to the first entry.
			if (mOptionsWindow == null) {
				mOptionsWindow = new OptionsPopupWindow(this.getActivity());
				mOptionsWindow
						.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int option2, int options3,
									int option4) {
								StringBuilder builder = new StringBuilder();
								// The picked indices address the column lists and
								// mCourseCateData's nested lists alike, because both have the same
								// order; for example (0, 1, 2, 3) gives the first grade's second
								// group's third category at the fourth price.
								String gradeName = m1stColumns.get(options1);
								String gradeID = "";
								String groupID = "";
								String categoryID = "";
								if (mCourseCateData != null) {
									CourseGradeInfo grade = mCourseCateData
											.getCourseGradeInfoList().get(options1);
									gradeID = grade.getCourseGradeID();
									CourseGroupInfo group = grade.getCourseGroupInfoList().get(
											option2);
									groupID = group.getCourseGroupID();
									CourseCategoryInfo info = group.getCourseCategoryInfoList().get(
											options3);
									categoryID = info.getCourseCategoryID();
								}
								String groupName = m2ndColumns.get(options1).get(option2);
								String categoryName = m3rdColumns.get(options1).get(option2)
										.get(options3);

								String price = m4thColumns.get(options1).get(option2).get(options3)
										.get(option4);

								String totalName = StringDialogHelper.joinFirstAndLast(gradeName,
										groupName, categoryName) + " " + price;

								// Uses IDs, not names, so it matches the keys added in onResponse.
								// If mCourseCateData is null the key is "--".
								String key = gradeID + "-" + groupID + "-" + categoryID;
								if (!mAddedCourses.contains(key)) {
									// The label, for example ¥120/小时, goes through
									// StringUtil.extractDigits before being sent as the price.
									price = StringUtil.extractDigits(price);

									String modes = "";
									if (mCourseModeData != null) {
										List<CourseModeInfo> modeInfo = mCourseModeData
												.getCourseModeInfoList();
										// The mode is taken from the mode list at the grade index
										// when such an entry exists; otherwise an empty string is
										// sent.
										if (modeInfo != null && modeInfo.size() > 0
												&& options1 < modeInfo.size()) {
											modes = modeInfo.get(options1).getCourseModeID();
										}
									}

									// Create requests are not counted in either request cache;
									// onResponse or onError stops this waiting indicator.
									WaitingUtils.startWaiting(InfoBasicFragment.this);
									NetUtil.getInstance().requestCreateCourse(gradeID, groupID,
											categoryID, price, modes, "", totalName,
											getRequestListener());
								} else {
									MToast.display("记录已存在，不能重复添加。");
								}
							}
						});

				initCourseData();
			}

			mOptionsWindow.setPicker(m1stColumns, m2ndColumns, m3rdColumns, m4thColumns, true);
			mOptionsWindow.setLabels(null, null, null, null);
			mOptionsWindow.setSelectOptions(0, 0, 0, 0);
			mOptionsWindow.setOptionsTitle(R.string.course_selection);
			mOptionsWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.btn_info_basic_mod_add_teach_zone: {
			if (mZoneOptionsWin == null) {
				mZoneOptionsWin = new OptionsPopupWindow(this.getActivity());
				mZoneOptionsWin
						.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int option2, int options3,
									int option4) {
								StringBuilder builder = new StringBuilder();
								// The builder grows through "prov", "prov-city" and
								// "prov-city-dist", the same keys initAreaData stored, so each
								// lookup yields the code for that level.
								String prov = mProvinces.get(options1);
								builder.append(prov);
								String provCode = mDataCache.get(builder.toString());

								builder.append("-");
								String city = mCities.get(options1).get(option2);
								builder.append(city);
								String cityCode = mDataCache.get(builder.toString());

								builder.append("-");
								String dist = mDistrict.get(options1).get(option2).get(options3);
								builder.append(dist);
								String distCode = mDataCache.get(builder.toString());

								MLog.Info(MIdentification.DEBUG, "abc", "province: ", provCode,
										" >> city: ", cityCode, " >> district: ", distCode);

								// If a name path is absent from mDataCache its code is null and
								// appears as "null" in this key.
								String key = provCode + "-" + cityCode + "-" + distCode;
								if (!mAddedAreas.contains(key)) {
									String areaName = StringDialogHelper.joinWithDashes(prov, city,
											dist);

									WaitingUtils.startWaiting(InfoBasicFragment.this);
									NetUtil.getInstance().requestCreateTeachZone(provCode,
											cityCode, distCode, areaName, getRequestListener());
								} else {
									MToast.display("记录已存在，不能重复添加。");
								}
							}
						});

				// Area columns and codes are read from the database only when the zone popup is
				// first created.
				initAreaData();
			}

			mZoneOptionsWin.setPicker(mProvinces, mCities, mDistrict, true);
			mZoneOptionsWin.setLabels(null, null, null);
			mZoneOptionsWin.setSelectOptions(0, 0, 0);
			mZoneOptionsWin.setOptionsTitle(R.string.zone_selection);
			mZoneOptionsWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}
		}
	}

	/**
	 * The index is the row index in mCourseViewHolder, used directly on mCourseList because rows
	 * and list items are appended in the same order. An index outside the list sends nothing.
	 */
	private OnDeleteListener mCourseDeleteListener = new OnDeleteListener() {
		@Override
		public void onDelete(int index, Object... params) {
			if (mCourseList != null) {
				ArrayList<TeacherAvailableCourse> courseListTemp = (ArrayList<TeacherAvailableCourse>) mCourseList
						.getTeacherAvailableCourseList();

				if (courseListTemp != null && courseListTemp.size() > 0) {
					if (index < courseListTemp.size()) {
						TeacherAvailableCourse del = courseListTemp.get(index);
						// Remembered so the delete response can remove this exact object and its
						// key.
						mDeletingCourse = del;

						MLog.Info(MIdentification.DEBUG, "abc", "course name: ",
								del.getAvailableCourseDesc());
						WaitingUtils.startWaiting(InfoBasicFragment.this);
						NetUtil.getInstance()
								.requestDeleteCourse(del.getAvailableCourseID(),
										getRequestListener());
					}
				}
			}
		}
	};

	/**
	 * Same flow as mCourseDeleteListener, for teaching areas and mZoneList.
	 */
	private OnDeleteListener mZoneDeleteListener = new OnDeleteListener() {
		@Override
		public void onDelete(int index, Object... params) {
			if (mZoneList != null) {
				ArrayList<TeacherAvailableArea> zonelistTemp = (ArrayList<TeacherAvailableArea>) mZoneList
						.getTeacherAvailableAreaList();

				if (zonelistTemp != null && zonelistTemp.size() > 0) {
					if (index < zonelistTemp.size()) {
						TeacherAvailableArea del = zonelistTemp.get(index);
						mDeletingArea = del;

						MLog.Info(MIdentification.DEBUG, "abc", "zone name: ",
								del.getAvailableAreaDesc());
						WaitingUtils.startWaiting(InfoBasicFragment.this);
						NetUtil.getInstance().requestDeleteTeachZone(del.getAvailableAreaID(),
								getRequestListener());
					}
				}
			}
		}
	};

	@Override
	protected void onResponse(int requestID, int resultID, BaseResult result) {
		User user = LoginUtil.CurrentUser();
		if (NetConstants.TAG_CREATE_TEACH_ZONE == requestID) {
			TeacherAvailableArea area = new TeacherAvailableArea();
			TCreateTeacherAvailableAreaByAreaIDRes temp = (TCreateTeacherAvailableAreaByAreaIDRes) result
					.getResCommon();

			// The key is added only once the server confirms the create, so a failed create leaves
			// the area selectable again.
			String key = temp.getProvinceID() + "-" + temp.getCityID() + "-" + temp.getDistrictID();
			mAddedAreas.add(key);

			area.setCityID(temp.getCityID());
			area.setCityName(temp.getCityName());
			area.setAvailableAreaID(temp.getAvailableAreaID());
			area.setTeacherID(temp.getTeacherID());
			area.setProvinceID(temp.getProvinceID());
			area.setProvinceName(temp.getProvinceName());
			area.setDistrictID(temp.getDistrictID());
			area.setDistrictName(temp.getDistrictName());
			area.setAvailableAreaDesc(temp.getAvailableAreaDesc());
			area.setCreateDate(temp.getCreateDate());
			area.setUpdateDate(temp.getUpdateDate());

			String name = StringDialogHelper.joinWithDashes(temp.getProvinceName(),
					temp.getCityName(), temp.getDistrictName());

			mZonesViewHolder.addNewCourse(name);

			// Without a list from the 317 load, one is started here. The list index must stay
			// aligned with the views in mZonesViewHolder, because mZoneDeleteListener looks up the
			// deleted item by view index.
			if (mZoneList == null) {
				mZoneList = new TSearchTeacherAvailableAreaByTeacherIDRes();
			}
			if (mZoneList.getTeacherAvailableAreaList() == null) {
				mZoneList.setTeacherAvailableAreaList(new ArrayList<TeacherAvailableArea>());
			}
			// Appended after the row is added so the new row's index matches its list index.
			mZoneList.getTeacherAvailableAreaList().add(area);

			WaitingUtils.stopWaiting(this);
			return;
		} else if (NetConstants.TAG_CREATE_COURSE == requestID) {
			TCreateTeacherAvailableCourseByCourseIDRes temp = (TCreateTeacherAvailableCourseByCourseIDRes) result
					.getResCommon();

			TeacherAvailableCourse course = new TeacherAvailableCourse();
			course.setAvailableCourseID(temp.getAvailableCourseID());
			course.setTeacherID(temp.getTeacherID());
			course.setCourseGradeID(temp.getCourseGradeID());
			course.setCourseGroupID(temp.getCourseGroupID());
			course.setCourseCategoryID(temp.getCourseCategoryID());
			course.setCoursePrice(temp.getCoursePrice());
			course.setAvailableCourseAddress(temp.getAvailableCourseAddress());
			course.setAvailableCourseDesc(temp.getAvailableCourseDesc());
			course.setCreateDate(temp.getCreateDate());
			course.setUpdateDate(temp.getUpdateDate());

			course.setCourseGradeName(temp.getCourseGradeName());
			course.setCourseGroupName(temp.getCourseGroupName());
			course.setCourseCategoryName(temp.getCourseCategoryName());
			course.setAvailableCourseModeList(temp.getAvailableCourseModeList());

			String key = course.getCourseGradeID() + "-" + course.getCourseGroupID() + "-"
					+ course.getCourseCategoryID();
			mAddedCourses.add(key);

			// Same label form as loaded courses, for example grade-category ¥120/小时, using the
			// price the server returned.
			String name = StringDialogHelper.joinFirstAndLast(course.getCourseGradeName(),
					course.getCourseGroupName(), course.getCourseCategoryName())
					+ " ¥" + course.getCoursePrice() + "/小时";

			mCourseViewHolder.addNewCourse(name);

			if (mCourseList == null) {
				mCourseList = new TSearchTeacherAvailableCourseByTeacherIDRes();
			}
			if (mCourseList.getTeacherAvailableCourseList() == null) {
				mCourseList.setTeacherAvailableCourseList(new ArrayList<TeacherAvailableCourse>());
			}
			mCourseList.getTeacherAvailableCourseList().add(course);
			WaitingUtils.stopWaiting(this);
			return;
		} else if (requestID == NetConstants.TAG_DELETE_COURSE) {
			if (mDeletingCourse != null) {
				if (mCourseList != null) {
					ArrayList<TeacherAvailableCourse> courseListTemp = (ArrayList<TeacherAvailableCourse>) mCourseList
							.getTeacherAvailableCourseList();

					if (courseListTemp != null && courseListTemp.size() > 0) {
						// ArrayList.remove(Object) removes by equals; the stored reference came
						// from this list, so the same entry is removed.
						courseListTemp.remove(mDeletingCourse);
					}
				}

				String key = mDeletingCourse.getCourseGradeID() + "-"
						+ mDeletingCourse.getCourseGroupID() + "-"
						+ mDeletingCourse.getCourseCategoryID();
				mAddedCourses.remove(key);
			}
			// Commits the row removal the holder began; onError calls reverseRemove instead to
			// restore it.
			mCourseViewHolder.clearRemove();
			mDeletingCourse = null;

			WaitingUtils.stopWaiting(this);
			return;
		} else if (requestID == NetConstants.TAG_DELETE_TEACH_ZONE) {
			if (mDeletingArea != null) {
				if (mZoneList != null) {
					ArrayList<TeacherAvailableArea> zoneListTemp = (ArrayList<TeacherAvailableArea>) mZoneList
							.getTeacherAvailableAreaList();

					if (zoneListTemp != null && zoneListTemp.size() > 0) {
						zoneListTemp.remove(mDeletingArea);
					}
				}

				String key = mDeletingArea.getProvinceID() + "-" + mDeletingArea.getCityID() + "-"
						+ mDeletingArea.getDistrictID();
				mAddedAreas.remove(key);
			}
			mZonesViewHolder.clearRemove();
			mDeletingArea = null;

			WaitingUtils.stopWaiting(this);
			return;
		} else if (NetConstants.TAG_UPDATE_REAL_NAME == requestID) {
			TUpdateUserInfoByUserRealNameRes temp = (TUpdateUserInfoByUserRealNameRes) result
					.getResCommon();
			// Server values overwrite the cached user info so later comparisons in save() see the
			// saved state.
			user.info.setUserFirstName(temp.getUserFirstName());
			user.info.setUserSecondName(temp.getUserSecondName());
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_UPDATE_DEGREE_INFO == requestID) {
			TUpdateTeacherInfoByUniversityRes temp = (TUpdateTeacherInfoByUniversityRes) result
					.getResCommon();
			user.info.setTeacherUniversity(temp.getTeacherUniversity());
			user.info.setTeacherMajor(temp.getTeacherMajor());
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_UPDATE_USER_GENDER == requestID) {
			TUpdateUserInfoByUserGenderRes temp = (TUpdateUserInfoByUserGenderRes) result
					.getResCommon();

			user.info.setUserGender(temp.getUserGender());
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_UPDATE_PERSON_ID == requestID) {
			TUpdateUserInfoByUserIdentityRes temp = (TUpdateUserInfoByUserIdentityRes) result
					.getResCommon();

			user.info.setUserIdentityNum(temp.getUserIdentityNum());
			user.info.setUserIdentityType(temp.getUserIdentityType());
			mReqCache.popRequestID();
		} else {
			// initial loading requests
			if (NetConstants.TAG_SEARCH_COURSE_MODEL == requestID) {
				mCourseModeData = (TSearchCourseModeInfoByAllModeRes) result.getResCommon();
			} else if (NetConstants.TAG_SEARCH_COURSE_LIST == requestID) {
				mCourseList = (TSearchTeacherAvailableCourseByTeacherIDRes) result.getResCommon();
				List<TeacherAvailableCourse> list = mCourseList.getTeacherAvailableCourseList();

				// The key set is rebuilt from the server list before rows are added.
				mAddedCourses.clear();
				if (list != null && list.size() > 0) {
					for (TeacherAvailableCourse temp : list) {
						String key = temp.getCourseGradeID() + "-" + temp.getCourseGroupID() + "-"
								+ temp.getCourseCategoryID();
						mAddedCourses.add(key);

						String name = StringDialogHelper.joinFirstAndLast(temp.getCourseGradeName(),
								temp.getCourseGroupName(), temp.getCourseCategoryName())
								+ " ¥" + temp.getCoursePrice() + "/小时";

						mCourseViewHolder.addNewCourse(name);
					}
				}
			} else if (NetConstants.TAG_SEARCH_TEACH_ZONE_LIST == requestID) {
				TSearchTeacherAvailableAreaByTeacherIDRes temp = (TSearchTeacherAvailableAreaByTeacherIDRes) result
						.getResCommon();

				updateZoneInfo(temp);
			}

			// Runs for every loading tag, so the indicator stops after the last of the three
			// responses whatever order they arrive in.
			mLoadingCache.popRequestID();
			if (mLoadingCache.countRequestID() == 0) {
				WaitingUtils.stopWaiting(this);
			}

			return;
		}

		// Only the save() responses reach this point. When the last pending save request is
		// popped, the user info is refreshed and the screen is dismissed.
		if (mReqCache != null) {
			if (mReqCache.countRequestID() == 0) {
				LoginUtil.updateUserInfo();
				dismiss();
			}
		}
	}

	/**
	 * Does nothing when the fragment is detached or hosted by another activity.
	 */
	private void dismiss() {
		Activity act = getActivity();
		if (act != null && act instanceof InfoCertificationActivity) {
			InfoCertificationActivity info = (InfoCertificationActivity) act;
			info.dismiss();
		}
	}

	@Override
	protected void onError(int requestID, int errorID, int errorNum, String errorDes) {
		if (requestID == NetConstants.TAG_UPDATE_REAL_NAME) {
			MToast.display("保存姓名失败");
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_UPDATE_DEGREE_INFO == requestID) {
			MToast.display("保存学校失败");
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_UPDATE_USER_GENDER == requestID) {
			MToast.display("保存性别失败");
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_UPDATE_PERSON_ID == requestID) {
			MToast.display("保存身份证失败");
			mReqCache.popRequestID();
		} else if (NetConstants.TAG_CREATE_TEACH_ZONE == requestID) {
			WaitingUtils.stopWaiting(this);
			return;
		} else if (NetConstants.TAG_CREATE_COURSE == requestID) {
			WaitingUtils.stopWaiting(this);
			return;
		} else if (requestID == NetConstants.TAG_DELETE_COURSE) {
			// Restores the row hidden when the delete started and drops the pending item, so the
			// list, rows and keys stay as before.
			mCourseViewHolder.reverseRemove();
			mDeletingCourse = null;
			
			WaitingUtils.stopWaiting(this);
			return;
		} else if (requestID == NetConstants.TAG_DELETE_TEACH_ZONE) {
			mZonesViewHolder.reverseRemove();
			mDeletingArea = null;

			WaitingUtils.stopWaiting(this);
			return;
		} else if (requestID == NetConstants.TAG_SEARCH_COURSE_MODEL
				|| requestID == NetConstants.TAG_SEARCH_COURSE_LIST
				|| requestID == NetConstants.TAG_SEARCH_TEACH_ZONE_LIST) {
			// Loading errors pop the counter like successes so the indicator still stops after all
			// three have finished.
			mLoadingCache.popRequestID();
			if (mLoadingCache.countRequestID() == 0) {
				WaitingUtils.stopWaiting(this);
			}

			return;
		}

		// When the last save request fails or succeeds here, the fragment dismisses and also
		// finishes the activity.
		if (mReqCache != null) {
			if (mReqCache.countRequestID() == 0) {
				dismiss();
				getActivity().finish();
			}
		}
	}
}
