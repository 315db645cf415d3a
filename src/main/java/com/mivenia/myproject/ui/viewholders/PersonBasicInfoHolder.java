/*
 * Keeps the basic-info section of a teacher profile: the courses and teaching areas the logged-in
 * teacher offers, with buttons to add them and per-row deletion. initDatas sends the mode,
 * area-list and course-list queries. Each answer lands in onRequestSuccess, which fills
 * mCourseList and mZoneList, the duplicate-key sets and the two ExpandableCourseViewHolder lists.
 * Adding opens an OptionsPopupWindow picker whose columns are built from cached categories or from
 * the local region database. The choice is checked against the key set and sent as a create
 * request, and a later success adds a row. Deletion records the pending item, sends a delete
 * request, and on the reply either drops the item and its key or asks the view holder to undo the
 * removal.
 */
package com.mivenia.myproject.ui.viewholders;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateTeacherAvailableAreaByAreaIDRes;
import com.mivenia.http.response.TCreateTeacherAvailableCourseByCourseIDRes;
import com.mivenia.http.response.TSearchCourseCategoryInfoByAllCategoryRes;
import com.mivenia.http.response.TSearchCourseModeInfoByAllModeRes;
import com.mivenia.http.response.TSearchTeacherAvailableAreaByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableCourseByTeacherIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.ResponseParser;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.app.RequestCache;
import com.mivenia.myproject.app.StringDialogHelper;
import com.mivenia.myproject.ui.datastructure.CourseCategoryInfo;
import com.mivenia.myproject.ui.datastructure.CourseGradeInfo;
import com.mivenia.myproject.ui.datastructure.CourseGroupInfo;
import com.mivenia.myproject.ui.datastructure.CourseModeInfo;
import com.mivenia.myproject.ui.datastructure.InfoDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableArea;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableCourse;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.interfaces.IWaitingInterface;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.OptionsPopupWindow;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as its own click and request listener, so every button press and every network reply for
 * this section comes back to onClick, onRequestSuccess or onRequestError here.
 */
public class PersonBasicInfoHolder extends BaseViewHolder implements View.OnClickListener, NetUtil.IRequestListener{
    private TextView mEditGender = null, mEditCollege = null;
    /**
     * 擅长科目
     */
    private LinearLayout mTeachableCourse = null, mZones = null;
    private ExpandableCourseViewHolder mCourseViewHolder = null, mZonesViewHolder = null;
    private MButton mCourseAdd = null, mCourseDelete = null;
    private MButton mZoneAdd = null, mZoneDelete = null;
    /**
     * Duplicate guards: a course key has the form "course-gradeID-groupID-categoryID" and an area
     * key has the form "area-provinceID-cityID-districtID". They are filled from list replies and
     * create replies, emptied on delete replies, and checked before any create request is sent.
     */
    private HashSet<String> mAddedCourses = new HashSet<>(), mAddedAreas = new HashSet<>();
    private IWaitingInterface mWaitingInterface = null;
    /**
     * Last server replies. The two list replies are the models that deletion indexes into and that
     * destroy writes to disk.
     */
    private TSearchCourseCategoryInfoByAllCategoryRes mCourseCateData = null;
    private TSearchCourseModeInfoByAllModeRes mCourseModeData = null;
    private TSearchTeacherAvailableCourseByTeacherIDRes mCourseList = null;
    private TSearchTeacherAvailableAreaByTeacherIDRes mZoneList = null;
    private OptionsPopupWindow mOptionsWindow = null;
    private OptionsPopupWindow mZoneOptionsWin = null;
    /**
     * Parallel picker columns for courses: m2ndColumns.get(i) lists the groups of grade i,
     * m3rdColumns.get(i).get(j) lists the categories of that group, and m4thColumns adds a price
     * column for each category, so one index tuple from the picker addresses all four.
     */
    private ArrayList<String> m1stColumns = null;
    private ArrayList<ArrayList<String>> m2ndColumns = null;
    private ArrayList<ArrayList<ArrayList<String>>> m3rdColumns = null;
    private ArrayList<ArrayList<ArrayList<ArrayList<String>>>> m4thColumns = null;
    private ArrayList<String> mPriceList = null;

    /**
     * Region picker columns, kept index-aligned in the same way: mCities.get(p) holds the cities
     * of mProvinces.get(p), and mDistrict.get(p).get(c) holds the districts of that city.
     */
    private ArrayList<String> mProvinces = null;
    private ArrayList<ArrayList<String>> mCities = null;
    private ArrayList<ArrayList<ArrayList<String>>> mDistrict = null;
    /**
     * Maps a joined name path to its region code, with one entry per province ("name"), city
     * ("name-city") and district ("name-city-district"); it also marks whether initAreaData has
     * already run.
     */
    private HashMap<String, String> mDataCache = null;
    /**
     * One pending deletion per list: a new onDelete before the reply replaces it, and both the
     * success and the error handlers reset it to null.
     */
    private TeacherAvailableCourse mDeletingCourse = null;
    private TeacherAvailableArea mDeletingArea = null;

    /**
     * Maps a row position from the course view holder to the same index in mCourseList, so rows
     * and list entries must stay in the same order.
     */
    private ExpandableCourseViewHolder.OnDeleteListener mCourseDeleteListener = new ExpandableCourseViewHolder.OnDeleteListener() {
        @Override
        public void onDelete(int position, Object... additionalData) {
            if(mCourseList == null)return;
            List<TeacherAvailableCourse> courses = mCourseList.getTeacherAvailableCourseList();
            // Positions at or beyond the list size are ignored, which includes every position when
            // the list is empty; the course is remembered only when a request is actually sent.
            if(courses != null && courses.size() > 0 && position < courses.size()){
                TeacherAvailableCourse course = courses.get(position);
                mDeletingCourse = course;
                MLog.Info(MLog.MIdentification.DEBUG,"dbg","course name: ", course.getAvailableCourseDesc());
                WaitingUtils.startWaiting(mWaitingInterface);
                // The reply arrives as TAG_DELETE_COURSE, and onRequestSuccess then removes
                // mDeletingCourse, or onRequestError then calls reverseRemove.
                NetUtil.getInstance().requestDeleteCourse(course.getAvailableCourseID(),PersonBasicInfoHolder.this);
            }
        }
    };
    /**
     * Same flow as the course listener, but over mZoneList and the zone view holder, finishing in
     * the TAG_DELETE_TEACH_ZONE branches.
     */
    private ExpandableCourseViewHolder.OnDeleteListener mZoneDeleteListener = new ExpandableCourseViewHolder.OnDeleteListener() {
        @Override
        public void onDelete(int position, Object... additionalData) {
            if(mZoneList == null)return;
            List<TeacherAvailableArea> zones = mZoneList.getTeacherAvailableAreaList();
            if(zones != null && zones.size() > 0 && position < zones.size()){
                TeacherAvailableArea zone = zones.get(position);
                mDeletingArea = zone;
                MLog.Info(MLog.MIdentification.DEBUG,"dbg","zone name: ", zone.getAvailableAreaDesc());
                WaitingUtils.startWaiting(mWaitingInterface);
                NetUtil.getInstance().requestDeleteTeachZone(zone.getAvailableAreaID(),PersonBasicInfoHolder.this);
            }
        }
    };
    private RequestCache mReqCache = RequestCache.Instance();

    /**
     * Binds the views, attaches the delete listeners and the four button clicks, then fills gender
     * and college from the current user if one is logged in; the lists stay empty until initDatas
     * is called.
     */
    public PersonBasicInfoHolder(View itemView){
        super(itemView);
        mEditGender = (TextView) itemView.findViewById(R.id.edt_info_basic_mod_gender);
        mEditCollege = (TextView) itemView.findViewById(R.id.edt_info_basic_college);
        mTeachableCourse = (LinearLayout) itemView.findViewById(R.id.view_info_basic_mod_courses);
        mZones = (LinearLayout) itemView.findViewById(R.id.view_info_basic_mod_teach_zone);
        mCourseViewHolder = new ExpandableCourseViewHolder(mTeachableCourse);
        mZonesViewHolder = new ExpandableCourseViewHolder(mZones);
        mCourseViewHolder.setOnDeleteListener(mCourseDeleteListener);
        mZonesViewHolder.setOnDeleteListener(mZoneDeleteListener);
        mCourseAdd = (MButton) itemView.findViewById(R.id.btn_info_basic_mod_add_course);
        mCourseAdd.setOnClickListener(this);
        mCourseDelete = (MButton) itemView.findViewById(R.id.btn_info_basic_mod_delete_course);
        mCourseDelete.setOnClickListener(this);
        mZoneAdd = (MButton) itemView.findViewById(R.id.btn_info_basic_mod_add_teach_zone);
        mZoneAdd.setOnClickListener(this);
        mZoneDelete = (MButton) itemView.findViewById(R.id.btn_info_basic_mod_delete_teach_zone);
        mZoneDelete.setOnClickListener(this);
        User user = LoginUtil.CurrentUser();
        if(user != null){
            // A gender value of 1 shows 男, and any other value shows 女.
            mEditGender.setText(user.info.getUserGender() == 1?"男":"女");
            mEditCollege.setText(user.info.getTeacherUniversity());
        }
    }

    public void setWaitingInterface(IWaitingInterface waitingInterface){
        mWaitingInterface = waitingInterface;
    }
    /**
     * Turns row deletion and the add buttons on or off together; both bulk delete buttons stay
     * hidden in either mode, so deletion is done per row through the OnDeleteListener.
     */
    public void setEditable(boolean editable){
        mCourseViewHolder.setDeletable(editable);
        mZonesViewHolder.setDeletable(editable);
        mCourseAdd.setVisibility(editable?View.VISIBLE:View.GONE);
        mCourseDelete.setVisibility(View.GONE);
        mZoneAdd.setVisibility(editable?View.VISIBLE:View.GONE);
        mZoneDelete.setVisibility(View.GONE);
    }

    @Override
    public void update(Object data) {

    }
    /**
     * Writes the current area list and course list as JSON through MFileUtil, each under the text
     * of its list request tag; Gson writes the text null for a list that was never loaded.
     */
    public void destroy(){
        MLog.Info(MLog.MIdentification.DEBUG,"dbg","save updated info");
        Gson gson = new Gson();
        String content = gson.toJson(mZoneList);
        MLog.Info(MLog.MIdentification.DEBUG,"dbg", "content >> ", content);
        MFileUtil.saveData(content,""+ NetConstants.TAG_SEARCH_TEACH_ZONE_LIST);
        content = gson.toJson(mCourseList);
        MFileUtil.saveData(content, "" + NetConstants.TAG_SEARCH_COURSE_LIST);
    }
    public void save(){

    }
    /**
     * Reads all regions from InfoDatabaseHelper in three nested cursor loops and builds the picker
     * columns and the name-to-code map in a single pass. The mDataCache null check makes the build
     * run once per holder.
     */
    private void initAreaData(){
        if(mDataCache == null){
            mDataCache = new HashMap<>();
            mProvinces = new ArrayList<>();
            mCities = new ArrayList<>();
            mDistrict = new ArrayList<>();
            Cursor cursor = InfoDatabaseHelper.instance().getAllProvincesByCode(null);
            while (cursor.moveToNext()){
                String code = cursor.getString(cursor.getColumnIndex("prov_code"));
                String name = cursor.getString(cursor.getColumnIndex("prov_name"));
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districtColumns = new ArrayList<>();
                // A fresh city cursor is opened for each province and a district cursor for each
                // city, and each is closed once its loop ends, so no cursor outlives its parent
                // row.
                Cursor cityCursor = InfoDatabaseHelper.instance().getAllCitiesByProvinceCode(code, null);
                while (cityCursor.moveToNext()){
                    String cityCode = cityCursor.getString(cityCursor.getColumnIndex("city_code"));
                    String cityName = cityCursor.getString(cityCursor.getColumnIndex("city_name"));
                    ArrayList<String> districts = new ArrayList<>();
                    Cursor districtCursor = InfoDatabaseHelper.instance().getAllDistrictsByProvinceAndCityCode(code, cityCode, null);
                    while (districtCursor.moveToNext()){
                        String districtCode = districtCursor.getString(districtCursor.getColumnIndex("dist_code"));
                        String districtName = districtCursor.getString(districtCursor.getColumnIndex("dist_name"));
                        // For province A, city B and district C, the keys "A-B-C", "A-B" and "A"
                        // get the district, city and province codes; addZone later rebuilds the
                        // same strings from the picked names to look the codes up.
                        mDataCache.put(name + "-" + cityName + "-" + districtName, districtCode);
                        districts.add(districtName);
                    }
                    districtCursor.close();
                    mDataCache.put(name + "-" + cityName, cityCode);
                    cities.add(cityName);
                    districtColumns.add(districts);
                }
                cityCursor.close();
                mDataCache.put(name, code);
                mProvinces.add(name);
                mCities.add(cities);
                mDistrict.add(districtColumns);
            }
            cursor.close();
        }
    }
    /**
     * Starts three list queries and pushes one request ID for each, so the waiting indicator stays
     * up until all three are done; without a logged-in user nothing is asked.
     */
    public void initDatas(){
        if(LoginUtil.CurrentUser() == null){
            return;
        }
        MFileUtil.getJsonStringFromJsonFile(MFileUtil.getDataPath("301"));
        WaitingUtils.startWaiting(mWaitingInterface);
        User user = LoginUtil.CurrentUser();
        NetUtil.getInstance().queryCourseModel(this);
        mReqCache.pushRequestID();
        NetUtil.getInstance().requestSearchTeachZoneList(user.info.getUserID(),this);
        mReqCache.pushRequestID();
        NetUtil.getInstance().requestSearchCourseList(user.info.getUserID(),this);
        mReqCache.pushRequestID();
    }

    /**
     * Clears the zone rows, the layout children and the area keys, so that a following
     * updateZoneInfo does not show the same area twice.
     */
    public void resetZones(){
        mZonesViewHolder.removeViews();
        mZones.removeAllViews();
        mAddedAreas.clear();
    }
    /**
     * Takes the reply as the new mZoneList, so the argument must not be null because its list is
     * read at once. Each area adds its key and a dashed province-city-district row, in list order,
     * which keeps row positions matching list indexes for deletion.
     */
    public void updateZoneInfo(TSearchTeacherAvailableAreaByTeacherIDRes zones){
        mZoneList = zones;
        List<TeacherAvailableArea> areaList = mZoneList.getTeacherAvailableAreaList();
        if(areaList != null && areaList.size() > 0){
            for (TeacherAvailableArea info : areaList){
                StringBuilder builder = new StringBuilder();
                builder.append("area-");
                String province = info.getProvinceID();
                builder.append(province);
                builder.append("-");
                builder.append(info.getCityID());
                builder.append("-");
                builder.append(info.getDistrictID());
                String key = builder.toString();
                mAddedAreas.add(key);
                mZonesViewHolder.addNewCourse(StringDialogHelper.joinWithDashes(info.getProvinceName(), info.getCityName(), info.getDistrictName()));
            }
        }
    }
    /**
     * Builds the four course columns from the category data read from the data file named 301, and
     * only while m1stColumns is still null. Once built, later category replies do not rebuild
     * them; if the file gives nothing, m1stColumns stays null and addCourse shows the empty-list
     * path.
     */
    private void initCourseData(){
        if(m1stColumns == null){
            if(mPriceList == null){
                mPriceList = new ArrayList<>();
                // Prices from 10 to 500 in steps of 10, which gives 50 entries such as ¥10/小时 and
                // ¥500/小时.
                for(int i = 10; i <= 500; i += 10){
                    mPriceList.add(String.format("¥%d/小时", i));
                }
            }
            String cachedData = MFileUtil.getJsonStringFromJsonFile(MFileUtil.getDataPath("301"));
            if(StringUtil.isNotEmpty(cachedData)){
                mCourseCateData = (TSearchCourseCategoryInfoByAllCategoryRes)ResponseParser.parseResponse(NetConstants.TAG_SEARCH_COURSE_CATEGORY, cachedData).getResCommon();
            }
            List<CourseGradeInfo> courseGradeList = mCourseCateData == null?null:mCourseCateData.getCourseGradeInfoList();
            if(courseGradeList != null && courseGradeList.size() != 0) {
                m1stColumns = new ArrayList<>();
                m2ndColumns = new ArrayList<>();
                m3rdColumns = new ArrayList<>();
                m4thColumns = new ArrayList<>();
                for(CourseGradeInfo grade : courseGradeList){
                    m1stColumns.add(grade.getCourseGradeName());
                    ArrayList<String> s2nd = new ArrayList<>();
                    ArrayList<ArrayList<String>> s3rd = new ArrayList<>();
                    ArrayList<ArrayList<ArrayList<String>>> s4th = new ArrayList<>();
                    List<CourseGroupInfo> courseGroups = grade.getCourseGroupInfoList();
                    for(CourseGroupInfo group : courseGroups){
                        s2nd.add(group.getCourseGroupName());
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<ArrayList<String>> prices = new ArrayList<>();
                        List<CourseCategoryInfo> courseCategories = group.getCourseCategoryInfoList();
                        for(CourseCategoryInfo category : courseCategories){
                            names.add(category.getCourseCategoryName());
                            // Every category shares the same mPriceList instance as its fourth
                            // column, so the price choices are identical for all courses.
                            prices.add(mPriceList);
                        }
                        s3rd.add(names);
                        s4th.add(prices);
                    }
                    m2ndColumns.add(s2nd);
                    m3rdColumns.add(s3rd);
                    m4thColumns.add(s4th);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_info_basic_mod_delete_teach_zone:
                deleteZone();
                break;
            case R.id.btn_info_basic_mod_add_teach_zone:
                addZone(v);
                break;
            case R.id.btn_info_basic_mod_delete_course:
                deleteCourse();
                break;
            case R.id.btn_info_basic_mod_add_course:
                addCourse(v);
                break;
        }
    }
    private void deleteCourse(){

    }
    /**
     * Creates the picker and its selection listener only on the first click; later clicks reuse it
     * and just reload the columns and reset the selection to the first entry.
     */
    private void addCourse(View target){
        if(mOptionsWindow == null){
            mOptionsWindow = new OptionsPopupWindow(target.getContext());
            mOptionsWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1Index, int options2Index, int option3Index, int option4Index) {
                    StringBuilder builder = new StringBuilder();
                    String courseGrade = m1stColumns.get(options1Index);
                    // The IDs stay empty strings when mCourseCateData is null, so the key and the
                    // create request then carry empty ID parts.
                    String gradeID = "", groupID = "", categoryID = "";
                    if(mCourseCateData != null){
                        CourseGradeInfo gradeInfo = mCourseCateData.getCourseGradeInfoList().get(options1Index);
                        gradeID = gradeInfo.getCourseGradeID();
                        CourseGroupInfo groupInfo = gradeInfo.getCourseGroupInfoList().get(options2Index);
                        groupID = groupInfo.getCourseGroupID();
                        categoryID = groupInfo.getCourseCategoryInfoList().get(option3Index).getCourseCategoryID();
                    }
                    String courseGroup = m2ndColumns.get(options1Index).get(options2Index);
                    String courseCategory = m3rdColumns.get(options1Index).get(options2Index).get(option3Index);
                    String price = m4thColumns.get(options1Index).get(options2Index).get(option3Index).get(option4Index);
                    String course = StringDialogHelper.joinFirstAndLast(courseGrade, courseGroup, courseCategory) + " " + price;
                    // For IDs G1, P2 and C3 the key is "course-G1-P2-C3". The price is not part of
                    // the key, so the same course at another price is refused as a duplicate.
                    String key = "course-" + gradeID + "-" + groupID + "-" + categoryID;
                    price = StringUtil.extractDigits(price);
                    // The set only knows courses the server has confirmed, so a second pick of the
                    // same course before the create reply arrives is not caught here.
                    if(mAddedCourses.contains(key)){
                        MToast.display("记录已存在，不能重复添加。");
                    }else {
                        String modelID = "";
                        if(mCourseModeData != null){
                            List<CourseModeInfo> modes = mCourseModeData.getCourseModeInfoList();
                            // The mode is picked by the grade index: with grade index 2 and only
                            // two modes, the check fails and modelID stays an empty string.
                            if(modes != null && modes.size() > 0 && options1Index < modes.size()){
                                modelID = modes.get(options1Index).getCourseModeID();
                            }
                        }
                        WaitingUtils.startWaiting(mWaitingInterface);
                        NetUtil.getInstance().requestCreateCourse(gradeID, groupID, categoryID, price, modelID, "", course, PersonBasicInfoHolder.this);
                    }
                }
            });
        }
        // Builds the columns once the categories are cached; while they are empty the check below
        // asks for the categories again and returns.
        initCourseData();
        if(m1stColumns == null || m1stColumns.size() == 0 ||
            m2ndColumns == null || m2ndColumns.size() == 0 ||
            m3rdColumns == null || m3rdColumns.size() == 0 ||
            m4thColumns == null || m4thColumns.size() == 0){
            MToast.display("课程列表为空");
            NetUtil.getInstance().requestQueryCourseCategory(this);
            mReqCache.pushRequestID();
            return;
        }
        // Reached only when all four columns are non-empty; the trailing true is passed through to
        // OptionsPopupWindow unchanged.
        mOptionsWindow.setPicker(m1stColumns, m2ndColumns, m3rdColumns, m4thColumns, true);
        mOptionsWindow.setLabels(null, null, null, null);
        mOptionsWindow.setSelectOptions(0, 0, 0, 0);
        mOptionsWindow.setOptionsTitle(R.string.course_selection);
        mOptionsWindow.showAtLocation(target, Gravity.BOTTOM, 0, 0);
    }
    private void deleteZone(){

    }
    /**
     * Builds the region data once, together with the picker, and shows the province, city and
     * district columns each time. The codes for the request are found by joining the picked names
     * the same way initAreaData stored them.
     */
    private void addZone(View target){
        if(mZoneOptionsWin == null){
            mZoneOptionsWin = new OptionsPopupWindow(target.getContext());
            mZoneOptionsWin.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1Index, int options2Index, int option3Index, int option4Index) {
                    StringBuilder builder = new StringBuilder();
                    String provName = mProvinces.get(options1Index);
                    builder.append(provName);
                    // The builder grows step by step, so the same StringBuilder gives the province
                    // key, then "province-city", then the full three-part key.
                    String provCode = mDataCache.get(builder.toString());
                    builder.append("-");
                    String cityName = mCities.get(options1Index).get(options2Index);
                    builder.append(cityName);
                    String cityCode = mDataCache.get(builder.toString());
                    builder.append("-");
                    String distName = mDistrict.get(options1Index).get(options2Index).get(option3Index);
                    builder.append(distName);
                    String distCode = mDataCache.get(builder.toString());
                    MLog.Info(MLog.MIdentification.DEBUG,"dbg","province: ", provCode ," >> city: ",cityCode, " >> district: ",distCode );
                    // This key must match the one built in updateZoneInfo and in the create reply,
                    // from server IDs, for the duplicate check to work, so it assumes the database
                    // codes and the server IDs agree.
                    String key = "area-" + provCode + "-" + cityCode + "-" + distCode;
                    if(mAddedAreas.contains(key)){
                        MToast.display("记录已存在，不能重复添加。");
                    }else {
                        String zone = StringDialogHelper.joinWithDashes(provName, cityName, distName);
                        WaitingUtils.startWaiting(mWaitingInterface);
                        NetUtil.getInstance().requestCreateTeachZone(provCode, cityCode, distCode, zone, PersonBasicInfoHolder.this);
                    }
                }
            });
            // Runs after the listener is attached but before setPicker below, so the columns exist
            // on the first show.
            initAreaData();
        }
        mZoneOptionsWin.setPicker(mProvinces, mCities, mDistrict, true);
        mZoneOptionsWin.setLabels(null, null, null);
        mZoneOptionsWin.setSelectOptions(0, 0, 0);
        mZoneOptionsWin.setOptionsTitle(R.string.zone_selection);
        mZoneOptionsWin.showAtLocation(target, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRequestSuccess(BaseResult result) {
        // Every reply is routed by its tag parsed as an int; create and delete replies stop the
        // waiting indicator directly, because they never pushed a request ID.
        int requestID = Integer.valueOf(result.getTag());
        //添加老师可教授区域返回
        if(NetConstants.TAG_CREATE_TEACH_ZONE == requestID){
            TCreateTeacherAvailableAreaByAreaIDRes info = (TCreateTeacherAvailableAreaByAreaIDRes)result.getResCommon();
            StringBuilder builder = new StringBuilder();
            builder.append("area-");
            builder.append(info.getProvinceID());
            builder.append("-");
            builder.append(info.getCityID());
            builder.append("-");
            builder.append(info.getDistrictID());
            String key = builder.toString();
            TeacherAvailableArea newArea = new TeacherAvailableArea();
            // The key is recorded from the server's IDs, so later picks of the same area are
            // refused even before the list query is run again.
            mAddedAreas.add(key);
            newArea.setCityID(info.getCityID());
            newArea.setCityName(info.getCityName());

            newArea.setAvailableAreaID(info.getAvailableAreaID());
            newArea.setTeacherID(info.getTeacherID());
            newArea.setProvinceID(info.getProvinceID());
            newArea.setProvinceName(info.getProvinceName());
            newArea.setDistrictID(info.getDistrictID());
            newArea.setDistrictName(info.getDistrictName());
            newArea.setAvailableAreaDesc(info.getAvailableAreaDesc());
            newArea.setCreateDate(info.getCreateDate());
            newArea.setUpdateDate(info.getUpdateDate());
            String areaDesc = StringDialogHelper.joinWithDashes(info.getProvinceName(), info.getCityName(), info.getDistrictName());
            mZonesViewHolder.addNewCourse(areaDesc);
            // Without a list from the zone list query, one is started here.
            if(mZoneList == null){
                mZoneList = new TSearchTeacherAvailableAreaByTeacherIDRes();
            }
            if(mZoneList.getTeacherAvailableAreaList() == null){
                mZoneList.setTeacherAvailableAreaList(new ArrayList<>());
            }
            mZoneList.getTeacherAvailableAreaList().add(newArea);
            // Create requests are sent one at a time from the picker, each with its own
            // startWaiting, so a single stop here closes it.
            WaitingUtils.stopWaiting(mWaitingInterface);
        }
        //创建老师可教授课程
        else if(NetConstants.TAG_CREATE_COURSE == requestID){
            TCreateTeacherAvailableCourseByCourseIDRes course = (TCreateTeacherAvailableCourseByCourseIDRes)result.getResCommon();
            TeacherAvailableCourse newCourse = new TeacherAvailableCourse();
            newCourse.setAvailableCourseID(course.getAvailableCourseID());
            newCourse.setTeacherID(course.getTeacherID());
            newCourse.setCourseGradeID(course.getCourseGradeID());
            newCourse.setCourseGroupID(course.getCourseGroupID());
            newCourse.setCourseCategoryID(course.getCourseCategoryID());
            newCourse.setCoursePrice(course.getCoursePrice());
            newCourse.setAvailableCourseAddress(course.getAvailableCourseAddress());
            newCourse.setAvailableCourseDesc(course.getAvailableCourseDesc());
            newCourse.setCreateDate(course.getCreateDate());
            newCourse.setUpdateDate(course.getUpdateDate());
            newCourse.setCourseGradeName(course.getCourseGradeName());
            newCourse.setCourseGroupName(course.getCourseGroupName());
            newCourse.setCourseCategoryName(course.getCourseCategoryName());
            newCourse.setAvailableCourseModeList(course.getAvailableCourseModeList());
            StringBuilder builder = new StringBuilder();
            builder.append("course-");
            builder.append(newCourse.getCourseGradeID());
            builder.append("-");
            builder.append(newCourse.getCourseGroupID());
            builder.append("-");
            builder.append(newCourse.getCourseCategoryID());
            String key = builder.toString();
            // Registers the confirmed course. The row label has the form of grade and category
            // joined, then ¥price/小时, matching the labels built from the list reply.
            mAddedCourses.add(key);
            String name = StringDialogHelper.joinFirstAndLast(newCourse.getCourseGradeName(), newCourse.getCourseGroupName(), newCourse.getCourseCategoryName()) + " ¥" + newCourse.getCoursePrice() + "/小时";
            mCourseViewHolder.addNewCourse(name);
            // Like the area branch, a list is started here without one from the list query.
            if(mCourseList == null){
                mCourseList = new TSearchTeacherAvailableCourseByTeacherIDRes();
            }
            if(mCourseList.getTeacherAvailableCourseList() == null){
                mCourseList.setTeacherAvailableCourseList(new ArrayList<>());
            }
            mCourseList.getTeacherAvailableCourseList().add(newCourse);
            WaitingUtils.stopWaiting(mWaitingInterface);
        }
        else if(NetConstants.TAG_DELETE_COURSE == requestID){
            if(mDeletingCourse != null){
                if(mCourseList != null){
                    List<TeacherAvailableCourse> courses = mCourseList.getTeacherAvailableCourseList();
                    if(courses != null && courses.size()>0){
                        courses.remove(mDeletingCourse);
                    }
                }
                StringBuilder builder = new StringBuilder();
                builder.append("course-");
                builder.append(mDeletingCourse.getCourseGradeID());
                builder.append("-");
                builder.append(mDeletingCourse.getCourseGroupID());
                builder.append("-");
                builder.append(mDeletingCourse.getCourseCategoryID());
                String key = builder.toString();
                mAddedCourses.remove(key);
            }
            // Tells the course view holder that the removal is confirmed; the error path calls
            // reverseRemove instead.
            mCourseViewHolder.clearRemove();
            mDeletingCourse = null;
            WaitingUtils.stopWaiting(mWaitingInterface);
        }
        else if(NetConstants.TAG_DELETE_TEACH_ZONE == requestID){
            // Mirrors the course delete branch for areas, using the area key built from the stored
            // province, city and district IDs.
            if(mDeletingArea != null){
                if(mZoneList != null){
                    List<TeacherAvailableArea> zones = mZoneList.getTeacherAvailableAreaList();
                    if(zones != null && zones.size()>0){
                        zones.remove(mDeletingArea);
                    }
                }
                StringBuilder builder = new StringBuilder();
                builder.append("area-");
                builder.append(mDeletingArea.getProvinceID());
                builder.append("-");
                builder.append(mDeletingArea.getCityID());
                builder.append("-");
                builder.append(mDeletingArea.getDistrictID());
                String key = builder.toString();
                mAddedAreas.remove(key);
            }
            mZonesViewHolder.clearRemove();
            mDeletingArea = null;
            WaitingUtils.stopWaiting(mWaitingInterface);
        }
        else {
            // The mode list is kept only for picking modelID in addCourse; it changes no view.
            if(NetConstants.TAG_SEARCH_COURSE_MODEL == requestID){
                mCourseModeData = (TSearchCourseModeInfoByAllModeRes)result.getResCommon();
            }
            // 老师可教授课程列表
            else if(NetConstants.TAG_SEARCH_COURSE_LIST == requestID){
                // Replaces the course list and rebuilds the key set from it, adding one row per
                // course in list order so row positions match list indexes.
                mCourseList = (TSearchTeacherAvailableCourseByTeacherIDRes)result.getResCommon();
                List<TeacherAvailableCourse> courses = mCourseList.getTeacherAvailableCourseList();
                mAddedCourses.clear();
                if(courses != null && courses.size() > 0){
                    for (TeacherAvailableCourse course : courses){
                        StringBuilder builder = new StringBuilder();
                        builder.append("course-");
                        builder.append(course.getCourseGradeID());
                        builder.append("-");
                        builder.append(course.getCourseGroupID());
                        builder.append("-");
                        builder.append(course.getCourseCategoryID());
                        String key = builder.toString();
                        mAddedCourses.add(key);
                        mCourseViewHolder.addNewCourse(StringDialogHelper.joinFirstAndLast(course.getCourseGradeName(), course.getCourseGroupName(), course.getCourseCategoryName()) + " ¥" + course.getCoursePrice() + "/小时");
                    }
                }
            }
            //老师可教授区域列表
            else if(NetConstants.TAG_SEARCH_TEACH_ZONE_LIST == requestID){
                // The zone list is rebuilt from scratch: rows and keys are cleared before the new
                // reply is applied.
                resetZones();
                updateZoneInfo((TSearchTeacherAvailableAreaByTeacherIDRes) result.getResCommon());
            }
            // Only the list queries started from initDatas and the category query of addCourse
            // reach this pop, so the counter pushed for them falls back to zero once all have
            // answered or failed, and only then is the waiting indicator stopped.
            mReqCache.popRequestID();
            int leftRequests = mReqCache.countRequestID();
            if(leftRequests == 0){
                WaitingUtils.stopWaiting(mWaitingInterface);
            }
        }
    }

    /**
     * Here the request tag arrives as code, and each group of tags undoes what its request
     * started, whether that is the pushed ID, the waiting indicator or a pending row removal.
     */
    @Override
    public void onRequestError(int code, int eCode, int resCode, String error) {
        // These are the same list requests as the success branch, so a failure still pops
        // one entry; without it the count would never reach zero and the indicator would stay up.
        if(NetConstants.TAG_SEARCH_COURSE_MODEL == code || NetConstants.TAG_SEARCH_COURSE_LIST == code
                || NetConstants.TAG_SEARCH_TEACH_ZONE_LIST == code || NetConstants.TAG_SEARCH_COURSE_CATEGORY == code){
            mReqCache.popRequestID();
            int leftRequests = mReqCache.countRequestID();
            if(leftRequests == 0){
                WaitingUtils.stopWaiting(mWaitingInterface);
            }
        }else if(NetConstants.TAG_CREATE_TEACH_ZONE == code || NetConstants.TAG_CREATE_COURSE == code){
            // No state was changed before the create reply, so stopping the indicator is all that
            // is needed, and the user can pick again.
            WaitingUtils.stopWaiting(mWaitingInterface);
        }else if(NetConstants.TAG_DELETE_COURSE == code){
            // The row was already taken out when deletion began, so reverseRemove asks the view
            // holder to restore it, while the list and the key set were never touched.
            mCourseViewHolder.reverseRemove();
            mDeletingCourse = null;
            WaitingUtils.stopWaiting(mWaitingInterface);
        } else if(NetConstants.TAG_DELETE_TEACH_ZONE == code){
            mZonesViewHolder.reverseRemove();
            mDeletingArea = null;
            WaitingUtils.stopWaiting(mWaitingInterface);
        }
    }
}
