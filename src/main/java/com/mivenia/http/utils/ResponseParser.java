/*
 * Turns the JSON body of a server reply into a typed response object, chosen by the integer
 * request tag that came with it. parseResponse logs the body, switches on the tag and stores the
 * result in a fresh BaseResult through setResCommon. Most tags are bound straight to their
 * response class by Gson; tags whose reply carries arrays go through one of the static list
 * parsers. Those parsers share one pattern: parse the text into a JsonObject tree, build each
 * array element as a data-structure item, bind the wrapper response, then attach the built list
 * through its setter.
 */
package com.mivenia.http.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateFeedbackInfoByFeedbackIDRes;
import com.mivenia.http.response.TCreateTeacherAvailableAreaByAreaIDRes;
import com.mivenia.http.response.TCreateTeacherAvailableCourseByCourseIDRes;
import com.mivenia.http.response.TCreateTeacherPictureInfoByPictureIDRes;
import com.mivenia.http.response.TCreateTeacherScheduleInfoByDateNodeRes;
import com.mivenia.http.response.TCreateUserAddressByAddressIDRes;
import com.mivenia.http.response.TCreateWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.TCreateWithdrawDemandInfoByDemandIDRes;
import com.mivenia.http.response.TDeleteTeacherAvailableAreaByAreaIDRes;
import com.mivenia.http.response.TDeleteTeacherAvailableCourseByCourseIDRes;
import com.mivenia.http.response.TDeleteTeacherPictureInfoByPictureIDRes;
import com.mivenia.http.response.TDeleteTeacherScheduleInfoByDateNodeRes;
import com.mivenia.http.response.TDeleteUserAddressByAddressIDRes;
import com.mivenia.http.response.TDeleteWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.TSearchCourseCategoryInfoByAllCategoryRes;
import com.mivenia.http.response.TSearchCourseModeInfoByAllModeRes;
import com.mivenia.http.response.TSearchCourseOrderCommentByOrderIDRes;
import com.mivenia.http.response.TSearchCourseOrderCommentByTeacherIDRes;
import com.mivenia.http.response.TSearchCourseOrderInfoByOrderIDRes;
import com.mivenia.http.response.TSearchCourseOrderInfoByTeacherIDRes;
import com.mivenia.http.response.TSearchCourseOrderJournalByOrderIDRes;
import com.mivenia.http.response.TSearchMessageInfoByMessageIDRes;
import com.mivenia.http.response.TSearchMessageInfoByUserIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableAreaByAreaIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableAreaByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableCourseByCourseIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableCourseByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherPictureInfoByPictureIDRes;
import com.mivenia.http.response.TSearchTeacherPictureInfoByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherScheduleInfoByDateIntervalRes;
import com.mivenia.http.response.TSearchTeacherScheduleInfoByDateNodeRes;
import com.mivenia.http.response.TSearchUserAddressByAddressIDRes;
import com.mivenia.http.response.TSearchUserAddressByUserIDRes;
import com.mivenia.http.response.TSearchUserBalanceInfoByUserIDRes;
import com.mivenia.http.response.TSearchUserBalanceJournalByUserIDRes;
import com.mivenia.http.response.TSearchUserInfoByUserIDRes;
import com.mivenia.http.response.TSearchWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.TSearchWithdrawAccountInfoByUserIDRes;
import com.mivenia.http.response.TSearchWithdrawDemandInfoByDemandIDRes;
import com.mivenia.http.response.TSearchWithdrawDemandInfoByUserIDRes;
import com.mivenia.http.response.TUpdateCourseOrderInfoByOrderStatusRes;
import com.mivenia.http.response.TUpdateDeviceInfoRes;
import com.mivenia.http.response.TUpdateMessageInfoByMessageIDRes;
import com.mivenia.http.response.TUpdateTeacherAvailableAreaByAreaIDRes;
import com.mivenia.http.response.TUpdateTeacherAvailableCourseByCourseIDRes;
import com.mivenia.http.response.TUpdateTeacherInfoByTeacherIntroRes;
import com.mivenia.http.response.TUpdateTeacherInfoByTeacherPhoneRes;
import com.mivenia.http.response.TUpdateTeacherInfoByUniversityRes;
import com.mivenia.http.response.TUpdateUserInfoByUserEmailRes;
import com.mivenia.http.response.TUpdateUserInfoByUserGenderRes;
import com.mivenia.http.response.TUpdateUserInfoByUserHeadImageRes;
import com.mivenia.http.response.TUpdateUserInfoByUserIdentityRes;
import com.mivenia.http.response.TUpdateUserInfoByUserIntroRes;
import com.mivenia.http.response.TUpdateUserInfoByUserLocationRes;
import com.mivenia.http.response.TUpdateUserInfoByUserNicknameRes;
import com.mivenia.http.response.TUpdateUserInfoByUserPasswordRes;
import com.mivenia.http.response.TUpdateUserInfoByUserPhoneRes;
import com.mivenia.http.response.TUpdateUserInfoByUserRealNameRes;
import com.mivenia.http.response.TUpdateWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.TUserLoginRes;
import com.mivenia.http.response.TUserRegisterRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.app.Constants;
import com.mivenia.myproject.ui.datastructure.AvailableCourseMode;
import com.mivenia.myproject.ui.datastructure.CourseModeInfo;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;
import com.mivenia.myproject.ui.datastructure.CourseOrderInfo;
import com.mivenia.myproject.ui.datastructure.CourseOrderJournal;
import com.mivenia.myproject.ui.datastructure.MessageInfo;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableArea;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableCourse;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;
import com.mivenia.myproject.ui.datastructure.UserAddress;
import com.mivenia.myproject.ui.datastructure.UserBalanceJournal;
import com.mivenia.myproject.ui.datastructure.WithdrawAccountInfo;
import com.mivenia.myproject.ui.datastructure.WithdrawDemandInfo;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields; each call creates its own Gson and JsonParser, so calls
 * share no state and need no set order.
 */
public final class ResponseParser {
	
	/**
	 * Returns a new BaseResult unless a parse throws; for a tag the switch does not list,
	 * setResCommon is not called at all. Malformed JSON makes Gson or JsonParser throw
	 * JsonSyntaxException, which is not caught here, so the caller gets the exception rather than
	 * a result. A null or empty body gives a null ResCommon: Gson returns null for such input in
	 * the direct cases, and the list parsers return null when StringUtil.isNotEmpty fails.
	 */
	public static BaseResult parseResponse(final int aResponseID, final String aResponseData) {
		if (Constants.DEBUG){
		}
		// Logs the tag and the whole raw body at debug level before any parsing, so the payload is
		// recorded even when a later step throws.
		MLog.Info(MLog.MIdentification.DEBUG, "data", "res >> ", aResponseID, " >> ", aResponseData);
		
        // The container is created before the switch, so every path, including the default one,
        // returns the same object to the caller.
        BaseResult baseResult = new BaseResult();
        
        // One Gson instance serves whichever direct case runs; the list parsers below create their
        // own instead of receiving this one.
        Gson gson = new Gson();
        
        // Cases are grouped by area: device, login and profile updates, addresses, balance and
        // withdrawals, course categories and orders, feedback and messages, teaching zones,
        // courses and teacher info, pictures, and calendar entries. A new tag needs its own case
        // here, or its reply is silently left unparsed.
        switch (aResponseID) {
	        	// Direct cases bind the whole body to the response class by field name: JSON keys
	        	// with no matching field are skipped by Gson, and fields whose keys are missing
	        	// keep their default values.
	        	case NetConstants.TAG_UPDATE_DEVICE: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateDeviceInfoRes.class)); break;
	        	case NetConstants.TAG_USER_REGISTER: baseResult.setResCommon(gson.fromJson(aResponseData, TUserRegisterRes.class)); break;
	        	case NetConstants.TAG_LOGIN: baseResult.setResCommon(gson.fromJson(aResponseData, TUserLoginRes.class)); break;
	        	case NetConstants.TAG_UPDATE_USER_NICK_NAME: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserNicknameRes.class)); break;
	        	case NetConstants.TAG_UPDATE_USER_PASSWORD: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserPasswordRes.class)); break;
	        	case NetConstants.TAG_UPDATE_USER_PHONE: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserPhoneRes.class)); break;
	        	case NetConstants.TAG_UPDATE_USER_EMAIL: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserEmailRes.class)); break;
	        	case NetConstants.TAG_UPDATE_USER_GENDER: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserGenderRes.class)); break;
	        	case NetConstants.TAG_UPDATE_REAL_NAME: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserRealNameRes.class)); break; 	
	        	case NetConstants.TAG_UPDATE_PERSON_ID: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserIdentityRes.class)); break;
	        	case NetConstants.TAG_UPDATE_LIVING_ADDRESS: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserLocationRes.class)); break;
	        	case NetConstants.TAG_UPDATE_INTRODUCTION: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserIntroRes.class)); break;
	        	case NetConstants.TAG_UPDATE_USER_HEAD: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateUserInfoByUserHeadImageRes.class)); break;
	        	
	        	case NetConstants.TAG_QUERY_USER_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchUserInfoByUserIDRes.class)); break;
	        	case NetConstants.TAG_CREATE_USER_ADDRESS: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateUserAddressByAddressIDRes.class)); break;
	        	case NetConstants.TAG_REMOVE_USER_ADDRESS: baseResult.setResCommon(gson.fromJson(aResponseData, TDeleteUserAddressByAddressIDRes.class)); break;
	        	case NetConstants.TAG_QUERY_USER_ADDRESS: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchUserAddressByAddressIDRes.class)); break;
	        	// Address lists go through parseUserAddressList, which builds each address item
	        	// itself and returns null for an empty body instead of a response holding an empty
	        	// list.
	        	case NetConstants.TAG_QUERY_ADDRESS_LIST: baseResult.setResCommon(parseUserAddressList(aResponseData)); break;
	        	
	        	case NetConstants.TAG_SEARCH_USER_BALLANCE: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchUserBalanceInfoByUserIDRes.class)); break;
	        	// The balance journal reply is split into UserBalanceJournal items by
	        	// parseUserBalanceJournalList; the single-balance search just above binds its
	        	// response class directly.
	        	case NetConstants.TAG_SEARCH_BALANCE_LOG: baseResult.setResCommon(parseUserBalanceJournalList(aResponseData)); break;
	        	case NetConstants.TAG_CREATE_WITHDRAW_ACCOUNT: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateWithdrawAccountInfoByAccountIDRes.class)); break;
	        	case NetConstants.TAG_DELETE_WITHDRAW_ACCOUNT: baseResult.setResCommon(gson.fromJson(aResponseData, TDeleteWithdrawAccountInfoByAccountIDRes.class)); break;
	        	case NetConstants.TAG_UPDATE_WITHDRAW_ACCOUNT: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateWithdrawAccountInfoByAccountIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_WITHDRAW_ACCOUNT: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchWithdrawAccountInfoByAccountIDRes.class)); break;
	        	// Withdraw accounts have both a direct single-account case above and this list
	        	// case, which builds WithdrawAccountInfo items one by one.
	        	case NetConstants.TAG_SEARCH_ACCOUNT_LIST: baseResult.setResCommon(parseWithdrawAccountList(aResponseData)); break;
	        	case NetConstants.TAG_CREATE_WITHDRAW_REQUEST: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateWithdrawDemandInfoByDemandIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_WITHDRAW_REQUEST: baseResult.setResCommon(gson.fromJson(MFileUtil.getAssetsFileString("209"), TSearchWithdrawDemandInfoByDemandIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_REQUEST_LIST: baseResult.setResCommon(parseWithdrawDemandList(aResponseData)); break;
	        	
	        	case NetConstants.TAG_SEARCH_COURSE_CATEGORY: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchCourseCategoryInfoByAllCategoryRes.class)); break;
	        	// Course modes come back as a list, so this tag uses parseCourseModeList rather
	        	// than a direct bind.
	        	case NetConstants.TAG_SEARCH_COURSE_MODEL: baseResult.setResCommon(parseCourseModeList(aResponseData)); break;
	        	case NetConstants.TAG_SEARCH_ORDER_COMMENT: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchCourseOrderCommentByOrderIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_COMMENT_LIST: baseResult.setResCommon(parseCourseOrderCommentList(aResponseData)); break;
	        	// Goes through parseUpdateCourseOrderStatus, which binds directly as the cases
	        	// around it do but returns null for an empty body without calling Gson.
	        	case NetConstants.TAG_UPDATE_ORDER_STATUS: baseResult.setResCommon(parseUpdateCourseOrderStatus(aResponseData)); break;
	        	case NetConstants.TAG_SEARCH_ORDER_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchCourseOrderInfoByOrderIDRes.class)); break;
	        	// Order lists need parseCourseOrderInfoList, because each order carries its course
	        	// details in a nested courseProductInfo object that is copied onto the flat order
	        	// item.
	        	case NetConstants.TAG_ORDER_LIST: baseResult.setResCommon(parseCourseOrderInfoList(aResponseData)); break;
	        	// Order journals are built as CourseOrderJournal items by
	        	// parseCourseOrderJournalList.
	        	case NetConstants.TAG_SEARCH_ORDER_LOG: baseResult.setResCommon(parseCourseOrderJournalList(aResponseData)); break;
	        	
	        	case NetConstants.TAG_CREATE_USER_FEEDBACK: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateFeedbackInfoByFeedbackIDRes.class)); break;
	        	case NetConstants.TAG_UPDATE_MESSAGE_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateMessageInfoByMessageIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_MESSAGE_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchMessageInfoByMessageIDRes.class)); break;
	        	// The message list goes through parseMessageInfoList; the single-message search
	        	// above binds directly.
	        	case NetConstants.TAG_SEARCH_MESSAGE_LIST: baseResult.setResCommon(parseMessageInfoList(aResponseData)); break;
	        	
	        	case NetConstants.TAG_CREATE_TEACH_ZONE: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateTeacherAvailableAreaByAreaIDRes.class)); break;
	        	case NetConstants.TAG_DELETE_TEACH_ZONE: baseResult.setResCommon(gson.fromJson(aResponseData, TDeleteTeacherAvailableAreaByAreaIDRes.class)); break;
	        	case NetConstants.TAG_UPDATE_TEACH_ZONE: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateTeacherAvailableAreaByAreaIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_TEACH_ZONE: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchTeacherAvailableAreaByAreaIDRes.class)); break;
	        	// Teaching zone lists are split into TeacherAvailableArea items; create, delete,
	        	// update and single search bind directly.
	        	case NetConstants.TAG_SEARCH_TEACH_ZONE_LIST: baseResult.setResCommon(parseTeacherAvailableAreaList(aResponseData)); break;
	        	
	        	// Create, update and search of a course each go to their own parser, since each
	        	// reply carries an availableCourseModeList array that is built as
	        	// AvailableCourseMode items; only delete binds directly.
	        	case NetConstants.TAG_CREATE_COURSE: baseResult.setResCommon(parseCreateAvailableCourseList(aResponseData)); break;
	        	case NetConstants.TAG_DELETE_COURSE: baseResult.setResCommon(gson.fromJson(aResponseData, TDeleteTeacherAvailableCourseByCourseIDRes.class)); break;
	        	case NetConstants.TAG_UPDATE_COURSE: baseResult.setResCommon(parseUpdateAvailableCourseList(aResponseData)); break;
	        	case NetConstants.TAG_SEARCH_COURSE: baseResult.setResCommon(parseSearchAvailableCourseList(aResponseData)); break;
	        	// The course list is two levels deep: each course holds its own mode array, which
	        	// parseTeacherAvailableCourseList builds separately for every course.
	        	case NetConstants.TAG_SEARCH_COURSE_LIST: baseResult.setResCommon(parseTeacherAvailableCourseList(aResponseData)); break;
	        	case NetConstants.TAG_UPDATE_CONTACT_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateTeacherInfoByTeacherPhoneRes.class)); break;
	        	case NetConstants.TAG_UPDATE_TEACHER_INTRO: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateTeacherInfoByTeacherIntroRes.class)); break;
	        	case NetConstants.TAG_UPDATE_DEGREE_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TUpdateTeacherInfoByUniversityRes.class)); break;
	        	// The teacher intro search carries three arrays (courses, areas and comments), all
	        	// built by parseTeacherInfo.
	        	case NetConstants.TAG_SEARCH_TEACH_INTRO: baseResult.setResCommon(parseTeacherInfo(aResponseData)); break;
	        	
	        	case NetConstants.TAG_CREATE_IMAGE_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateTeacherPictureInfoByPictureIDRes.class)); break;
	        	case NetConstants.TAG_DELETE_IMAGE_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TDeleteTeacherPictureInfoByPictureIDRes.class)); break;
	        	case NetConstants.TAG_SEARCH_IMAGE_INFO: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchTeacherPictureInfoByPictureIDRes.class)); break;
	        	// Picture lists are split into TeacherPictureInfo items by
	        	// parseTeacherPictureInfoList.
	        	case NetConstants.TAG_SEARCH_IMAGE_LIST: baseResult.setResCommon(parseTeacherPictureInfoList(aResponseData)); break;
	        	
	        	case NetConstants.TAG_CREATE_CALENDER: baseResult.setResCommon(gson.fromJson(aResponseData, TCreateTeacherScheduleInfoByDateNodeRes.class)); break;
	        	case NetConstants.TAG_DELETE_CALENDER: baseResult.setResCommon(gson.fromJson(aResponseData, TDeleteTeacherScheduleInfoByDateNodeRes.class)); break;
	        	case NetConstants.TAG_SEARCH_CALENDER: baseResult.setResCommon(gson.fromJson(aResponseData, TSearchTeacherScheduleInfoByDateNodeRes.class)); break;
	        	// Calendar lists use parseTeacherScheduleInfoList, whose wrapper class is the
	        	// date-interval search response, while the single calendar search above binds the
	        	// date-node class.
	        	case NetConstants.TAG_SEARCH_CALENDER_LIST: baseResult.setResCommon(parseTeacherScheduleInfoList(aResponseData)); break;
	        	
	        	// Unknown tags fall through without error; the caller receives a BaseResult whose
	        	// ResCommon was never set here.
	        	default: break;
      }
      return baseResult;
	}

	/**
	 * Builds the address list response. Example: a body whose userAddressList holds two objects
	 * yields a response with two UserAddress items in array order; if the key is absent or holds
	 * an empty array, the list is empty but not null. The top level must be a JSON object.
	 */
	public static ResCommon parseUserAddressList(String aUserAddressListJsonData){
		TSearchUserAddressByUserIDRes tSearchUserAddressByUserIDRes = null;
		
		if(StringUtil.isNotEmpty(aUserAddressListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        // getAsJsonObject throws IllegalStateException when the top level is an array or a
	        // primitive, so a body such as a bare list is rejected here.
	        JsonObject jsonObject = jsonParser.parse(aUserAddressListJsonData).getAsJsonObject();
	        
	        // getAsJsonArray returns null when the key is absent, which the check below handles; a
	        // member that is present but not an array fails the cast instead.
	        JsonArray userAddressJsonArray = jsonObject.getAsJsonArray("userAddressList");
	        ArrayList<UserAddress> userAddressList = new ArrayList<UserAddress>();
	        
	        // The list is created before this check, so a missing or empty array leaves an empty
	        // list rather than null.
	        if((userAddressJsonArray != null) && (userAddressJsonArray.size() > 0)){
	        	for(int i = 0; i < userAddressJsonArray.size(); i++){
	        		// Each element is bound straight from the parsed tree, so the text is not
	        		// serialized again per item.
	        		UserAddress userAddressItem = gson.fromJson(userAddressJsonArray.get(i), UserAddress.class);
	        		userAddressList.add(userAddressItem);
	        	}
	        }
	        jsonObject.remove("userAddressList");
	        
	        // The wrapper is bound from the full input string, and then the list built above is
	        // set on it, replacing whatever Gson may have bound for that field.
	        tSearchUserAddressByUserIDRes = gson.fromJson(aUserAddressListJsonData, TSearchUserAddressByUserIDRes.class);
	        tSearchUserAddressByUserIDRes.setUserAddressList(userAddressList);
		}
        
		return tSearchUserAddressByUserIDRes;
	}
	
	/**
	 * Builds the order list response and flattens each order: the top-level order fields and the
	 * fields of its nested courseProductInfo object are both bound as CourseOrderInfo, and the
	 * course values are then copied onto the order item. The top level must be a JSON object, and
	 * a missing or empty order array gives an empty list.
	 */
	public static ResCommon parseCourseOrderInfoList(String aCourseOrderInfoListJsonData){
		TSearchCourseOrderInfoByTeacherIDRes tSearchCourseOrderInfoByTeacherIDRes = null;
		
		if(StringUtil.isNotEmpty(aCourseOrderInfoListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aCourseOrderInfoListJsonData).getAsJsonObject();
	        
	        JsonArray orderInfoJsonArray = jsonObject.getAsJsonArray("courseOrderInfoList");
	        ArrayList<CourseOrderInfo> courseOrderInfoList = new ArrayList<CourseOrderInfo>();
	        
	        if((orderInfoJsonArray != null) && (orderInfoJsonArray.size() > 0)){
	        	for(int i = 0; i < orderInfoJsonArray.size(); i++){
	        		
	        		// Each order element must be a JSON object, or getAsJsonObject throws before
	        		// any binding.
	        		JsonElement tJsonElementOrder = orderInfoJsonArray.get(i);
	        		// The nested course object is read by key; every order is expected to carry
	        		// courseProductInfo, since its bound form is dereferenced without a null check
	        		// in the copy below.
	        		JsonElement tJsonElementCourse = tJsonElementOrder.getAsJsonObject().get("courseProductInfo");
	        		
	        		// The order and its course are bound to the same class, so fields one level
	        		// does not carry come back at their defaults in that object.
	        		CourseOrderInfo tCourseOrderInfo = gson.fromJson(tJsonElementOrder, CourseOrderInfo.class);
	        		// Binding the nested object as a CourseOrderInfo lets its course fields be
	        		// read through the ordinary getters.
	        		CourseOrderInfo cCourseOrderInfo = gson.fromJson(tJsonElementCourse, CourseOrderInfo.class);
	        		
	        		// Fourteen fields are copied from the course object, and they overwrite any
	        		// same-named values bound at the order level, including studentID and
	        		// teacherID. Example: an order with teacherID 5 at the top and 7 inside
	        		// courseProductInfo ends with teacherID 7.
	        		tCourseOrderInfo.setCourseAddress(cCourseOrderInfo.getCourseAddress());
	        		tCourseOrderInfo.setCourseCategoryID(cCourseOrderInfo.getCourseCategoryID());
	        		tCourseOrderInfo.setCourseComment(cCourseOrderInfo.getCourseComment());
	        		tCourseOrderInfo.setCourseDuration(cCourseOrderInfo.getCourseDuration());
	        		tCourseOrderInfo.setCourseGradeID(cCourseOrderInfo.getCourseGradeID());
	        		tCourseOrderInfo.setCourseGroupID(cCourseOrderInfo.getCourseGroupID());
	        		tCourseOrderInfo.setCourseHeadDate(cCourseOrderInfo.getCourseHeadDate());
	        		tCourseOrderInfo.setCourseID(cCourseOrderInfo.getCourseID());
	        		tCourseOrderInfo.setCourseModeID(cCourseOrderInfo.getCourseModeID());
	        		tCourseOrderInfo.setCourseName(cCourseOrderInfo.getCourseName());
	        		tCourseOrderInfo.setCoursePrice(cCourseOrderInfo.getCoursePrice());
	        		tCourseOrderInfo.setCourseTailDate(cCourseOrderInfo.getCourseTailDate());
	        		tCourseOrderInfo.setStudentID(cCourseOrderInfo.getStudentID());
	        		tCourseOrderInfo.setTeacherID(cCourseOrderInfo.getTeacherID());
	        		
	        		// Items keep the order of the server array, so position i in the list matches
	        		// element i of courseOrderInfoList.
	        		courseOrderInfoList.add(tCourseOrderInfo);
	        	}
	        }
	        jsonObject.remove("courseOrderInfoList");
	        
	        // Unlike most parsers here, the wrapper is bound from the tree after the removal
	        // above, so Gson sees only the remaining top-level members; the removal must come
	        // first for this to hold. The built list is then set on the result.
	        tSearchCourseOrderInfoByTeacherIDRes = gson.fromJson(jsonObject.toString(), TSearchCourseOrderInfoByTeacherIDRes.class);
	        tSearchCourseOrderInfoByTeacherIDRes.setCourseOrderInfoList(courseOrderInfoList);
		}

		return tSearchCourseOrderInfoByTeacherIDRes;
	}
	
	/**
	 * Builds the withdraw account list response from withdrawAccountInfoList. A missing or empty
	 * array gives an empty list; an empty body returns null; a top level that is not an object
	 * throws.
	 */
	public static ResCommon parseWithdrawAccountList(String aWithdrawAccountListJsonData){
		TSearchWithdrawAccountInfoByUserIDRes tSearchWithdrawAccountInfoByUserIDRes = null;
		  
		if(StringUtil.isNotEmpty(aWithdrawAccountListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aWithdrawAccountListJsonData).getAsJsonObject();
	        
	        JsonArray accountInfoJsonArray = jsonObject.getAsJsonArray("withdrawAccountInfoList");
	        ArrayList<WithdrawAccountInfo> withdrawAccountInfoList = new ArrayList<WithdrawAccountInfo>();
	        
	        if((accountInfoJsonArray != null) && (accountInfoJsonArray.size() > 0)){
	        	for(int i = 0; i < accountInfoJsonArray.size(); i++){
	        		// Each array element becomes one WithdrawAccountInfo, in server order.
	        		WithdrawAccountInfo accountInfoItem = gson.fromJson(accountInfoJsonArray.get(i), WithdrawAccountInfo.class);
	        		withdrawAccountInfoList.add(accountInfoItem);
	        	}
	        }
	        jsonObject.remove("withdrawAccountInfoList");
	        
	        // The wrapper comes from the full input string; the setter on the next line puts the
	        // built account list in place.
	        tSearchWithdrawAccountInfoByUserIDRes = gson.fromJson(aWithdrawAccountListJsonData, TSearchWithdrawAccountInfoByUserIDRes.class);
	        tSearchWithdrawAccountInfoByUserIDRes.setWithdrawAccountInfoList(withdrawAccountInfoList);
		}

		return tSearchWithdrawAccountInfoByUserIDRes;
	}
	
	/**
	 * Builds the balance journal response from userBalanceJournalList: one UserBalanceJournal per
	 * array element, in order, with an empty list for a missing or empty array and null for an
	 * empty body.
	 */
	public static ResCommon parseUserBalanceJournalList(String aUserBalanceJournalListJsonData){
		TSearchUserBalanceJournalByUserIDRes tSearchUserBalanceJournalByUserIDRes = null;
		
		if(StringUtil.isNotEmpty(aUserBalanceJournalListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aUserBalanceJournalListJsonData).getAsJsonObject();
	        
	        JsonArray balanceJournalJsonArray = jsonObject.getAsJsonArray("userBalanceJournalList");
	        ArrayList<UserBalanceJournal> userBalanceJournalList = new ArrayList<UserBalanceJournal>();
	        
	        if((balanceJournalJsonArray != null) && (balanceJournalJsonArray.size() > 0)){
	        	for(int i = 0; i < balanceJournalJsonArray.size(); i++){
	        		UserBalanceJournal balanceJournalItem = gson.fromJson(balanceJournalJsonArray.get(i), UserBalanceJournal.class);
	        		userBalanceJournalList.add(balanceJournalItem);
	        	}
	        }
	        jsonObject.remove("userBalanceJournalList");
	        
	        // The wrapper is bound from the original text, and the journal list built above is
	        // attached afterwards.
	        tSearchUserBalanceJournalByUserIDRes = gson.fromJson(aUserBalanceJournalListJsonData, TSearchUserBalanceJournalByUserIDRes.class);
	        tSearchUserBalanceJournalByUserIDRes.setUserBalanceJournalList(userBalanceJournalList);
		}

		return tSearchUserBalanceJournalByUserIDRes;
	}
	
	/**
	 * Builds the withdrawal demand list response from the withdrawDemandInfoList array, one
	 * WithdrawDemandInfo per element. An empty body returns null.
	 */
	public static ResCommon parseWithdrawDemandList(String aWithdrawDemandListJsonData){
		TSearchWithdrawDemandInfoByUserIDRes tSearchWithdrawDemandInfoByUserIDRes = null;
		
		if(StringUtil.isNotEmpty(aWithdrawDemandListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aWithdrawDemandListJsonData).getAsJsonObject();
	        
	        JsonArray demandJsonArray = jsonObject.getAsJsonArray("withdrawDemandInfoList");
	        ArrayList<WithdrawDemandInfo> withdrawDemandInfoList = new ArrayList<WithdrawDemandInfo>();
	        
	        if((demandJsonArray != null) && (demandJsonArray.size() > 0)){
	        	for(int i = 0; i < demandJsonArray.size(); i++){
	        		WithdrawDemandInfo demandItem = gson.fromJson(demandJsonArray.get(i), WithdrawDemandInfo.class);
	        		withdrawDemandInfoList.add(demandItem);
	        	}
	        }
	        jsonObject.remove("withdrawAccountInfoList");
	        
	        // The wrapper is bound from the original string, then given the demand list built from
	        // the array above.
	        tSearchWithdrawDemandInfoByUserIDRes = gson.fromJson(aWithdrawDemandListJsonData, TSearchWithdrawDemandInfoByUserIDRes.class);
	        tSearchWithdrawDemandInfoByUserIDRes.setWithdrawDemandInfoList(withdrawDemandInfoList);
		}

		return tSearchWithdrawDemandInfoByUserIDRes;
	}
	
	/**
	 * Builds the course mode list response from courseModeInfoList, one CourseModeInfo per element
	 * in array order. A missing or empty array yields an empty list; an empty body returns null.
	 */
	public static ResCommon parseCourseModeList(String aCourseModeListJsonData){
		TSearchCourseModeInfoByAllModeRes tSearchCourseModeInfoByAllModeRes = null;
		
		if(StringUtil.isNotEmpty(aCourseModeListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aCourseModeListJsonData).getAsJsonObject();
	        
	        JsonArray courseModeJsonArray = jsonObject.getAsJsonArray("courseModeInfoList");
	        ArrayList<CourseModeInfo> courseModeInfoList = new ArrayList<CourseModeInfo>();
	        
	        if((courseModeJsonArray != null) && (courseModeJsonArray.size() > 0)){
	        	for(int i = 0; i < courseModeJsonArray.size(); i++){
	        		CourseModeInfo courseModeItem = gson.fromJson(courseModeJsonArray.get(i), CourseModeInfo.class);
	        		courseModeInfoList.add(courseModeItem);
	        	}
	        }
	        jsonObject.remove("courseModeInfoList");
	        
	        // The wrapper is bound from the full text, and then the mode list is attached through
	        // its setter.
	        tSearchCourseModeInfoByAllModeRes = gson.fromJson(aCourseModeListJsonData, TSearchCourseModeInfoByAllModeRes.class);
	        tSearchCourseModeInfoByAllModeRes.setCourseModeInfoList(courseModeInfoList);
		}
        
		return tSearchCourseModeInfoByAllModeRes;
	}
	
	/**
	 * Builds the comment list response from courseOrderCommentList, one CourseOrderComment per
	 * element in array order. A missing or empty array yields an empty list and an empty body
	 * returns null.
	 */
	public static ResCommon parseCourseOrderCommentList(String aCourseOrderCommentListJsonData){
		TSearchCourseOrderCommentByTeacherIDRes tSearchCourseOrderCommentByTeacherIDRes = null;
		
		if(StringUtil.isNotEmpty(aCourseOrderCommentListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aCourseOrderCommentListJsonData).getAsJsonObject();
	        
	        JsonArray orderCommentJsonArray = jsonObject.getAsJsonArray("courseOrderCommentList");
	        ArrayList<CourseOrderComment> courseOrderCommentList = new ArrayList<CourseOrderComment>();
	        
	        if((orderCommentJsonArray != null) && (orderCommentJsonArray.size() > 0)){
	        	for(int i = 0; i < orderCommentJsonArray.size(); i++){
	        		CourseOrderComment courseOrderCommentItem = gson.fromJson(orderCommentJsonArray.get(i), CourseOrderComment.class);
	        		courseOrderCommentList.add(courseOrderCommentItem);
	        	}
	        }
	        jsonObject.remove("courseOrderCommentList");
	        
	        // The wrapper is bound from the full text before the built comment list replaces its
	        // list field.
	        tSearchCourseOrderCommentByTeacherIDRes = gson.fromJson(aCourseOrderCommentListJsonData, TSearchCourseOrderCommentByTeacherIDRes.class);
	        tSearchCourseOrderCommentByTeacherIDRes.setCourseOrderCommentList(courseOrderCommentList);
		}
        
		return tSearchCourseOrderCommentByTeacherIDRes;
	}
	
	/**
	 * Reads an order status update reply with no array handling: an empty body returns null
	 * without calling Gson; any other text is bound directly to the response class.
	 */
	public static ResCommon parseUpdateCourseOrderStatus(String aUpdateOrderStatusJsonData){
		TUpdateCourseOrderInfoByOrderStatusRes tUpdateCourseOrderInfoByOrderStatusRes = null;
		
		if(StringUtil.isNotEmpty(aUpdateOrderStatusJsonData)){
	        Gson gson = new Gson();
	        
	        tUpdateCourseOrderInfoByOrderStatusRes = gson.fromJson(aUpdateOrderStatusJsonData, TUpdateCourseOrderInfoByOrderStatusRes.class);
		}
        
		return tUpdateCourseOrderInfoByOrderStatusRes;
	}
	
	/**
	 * Builds the order journal response from courseOrderJournalList, one CourseOrderJournal per
	 * element in array order. An empty body returns null, and the top level must be a JSON object.
	 */
	public static ResCommon parseCourseOrderJournalList(String aCourseOrderJournalListJsonData){
		TSearchCourseOrderJournalByOrderIDRes tSearchCourseOrderJournalByOrderIDRes = null;
		
		if(StringUtil.isNotEmpty(aCourseOrderJournalListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aCourseOrderJournalListJsonData).getAsJsonObject();
	        
	        JsonArray orderJournalJsonArray = jsonObject.getAsJsonArray("courseOrderJournalList");
	        ArrayList<CourseOrderJournal> courseOrderJournalList = new ArrayList<CourseOrderJournal>();
	        
	        if((orderJournalJsonArray != null) && (orderJournalJsonArray.size() > 0)){
	        	for(int i = 0; i < orderJournalJsonArray.size(); i++){
	        		CourseOrderJournal courseOrderJournalItem = gson.fromJson(orderJournalJsonArray.get(i), CourseOrderJournal.class);
	        		courseOrderJournalList.add(courseOrderJournalItem);
	        	}
	        }
	        jsonObject.remove("courseOrderJournalList");
	        
	        // The wrapper is bound from the original text, and the journal list built above is
	        // then set on it.
	        tSearchCourseOrderJournalByOrderIDRes = gson.fromJson(aCourseOrderJournalListJsonData, TSearchCourseOrderJournalByOrderIDRes.class);
	        tSearchCourseOrderJournalByOrderIDRes.setCourseOrderJournalList(courseOrderJournalList);
		}
        
		return tSearchCourseOrderJournalByOrderIDRes;
	}
	
	/**
	 * Null for empty input. Otherwise the message list is never null.
	 */
	public static ResCommon parseMessageInfoList(String aMessageInfoListJsonData){
		// Follows the same array-then-wrapper steps as the other list parsers, reading the
		// messageInfoList key, with one MessageInfo per element in server order.
		TSearchMessageInfoByUserIDRes tSearchMessageInfoByUserIDRes = null;
		  
		if(StringUtil.isNotEmpty(aMessageInfoListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aMessageInfoListJsonData).getAsJsonObject();
	        
	        JsonArray messageInfoJsonArray = jsonObject.getAsJsonArray("messageInfoList");
	        ArrayList<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
	        
	        if((messageInfoJsonArray != null) && (messageInfoJsonArray.size() > 0)){
	        	for(int i = 0; i < messageInfoJsonArray.size(); i++){
	        		MessageInfo messageInfoItem = gson.fromJson(messageInfoJsonArray.get(i), MessageInfo.class);
	        		messageInfoList.add(messageInfoItem);
	        	}
	        }
	        jsonObject.remove("messageInfoList");
	        
	        // The wrapper is bound from the full input string; the message list set next replaces
	        // its list field.
	        tSearchMessageInfoByUserIDRes = gson.fromJson(aMessageInfoListJsonData, TSearchMessageInfoByUserIDRes.class);
	        tSearchMessageInfoByUserIDRes.setMessageInfoList(messageInfoList);
		}

		return tSearchMessageInfoByUserIDRes;
	}
	
	/**
	 * Builds the teaching zone list response from teacherAvailableAreaList, one
	 * TeacherAvailableArea per element in array order. A missing or empty array yields an empty
	 * list and an empty body returns null.
	 */
	public static ResCommon parseTeacherAvailableAreaList(String aTeacherAvailableAreaListJsonData){
		TSearchTeacherAvailableAreaByTeacherIDRes tSearchTeacherAvailableAreaByTeacherIDRes = null;
		  
		if(StringUtil.isNotEmpty(aTeacherAvailableAreaListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aTeacherAvailableAreaListJsonData).getAsJsonObject();
	        
	        JsonArray availableAreaJsonArray = jsonObject.getAsJsonArray("teacherAvailableAreaList");
	        ArrayList<TeacherAvailableArea> teacherAvailableAreaList = new ArrayList<TeacherAvailableArea>();
	        
	        if((availableAreaJsonArray != null) && (availableAreaJsonArray.size() > 0)){
	        	for(int i = 0; i < availableAreaJsonArray.size(); i++){
	        		TeacherAvailableArea availableAreaItem = gson.fromJson(availableAreaJsonArray.get(i), TeacherAvailableArea.class);
	        		teacherAvailableAreaList.add(availableAreaItem);
	        	}
	        }
	        jsonObject.remove("teacherAvailableAreaList");
	        
	        // The wrapper is bound from the original string before the area list is attached.
	        tSearchTeacherAvailableAreaByTeacherIDRes = gson.fromJson(aTeacherAvailableAreaListJsonData, TSearchTeacherAvailableAreaByTeacherIDRes.class);
	        tSearchTeacherAvailableAreaByTeacherIDRes.setTeacherAvailableAreaList(teacherAvailableAreaList);
		}

		return tSearchTeacherAvailableAreaByTeacherIDRes;
	}
	
	/**
	 * Reads the reply to creating a course. It carries one top-level availableCourseModeList
	 * array, built here as AvailableCourseMode items in order. The rest of the body is bound to
	 * the create response class, which then gets the mode list. An empty body returns null.
	 */
	public static ResCommon parseCreateAvailableCourseList(String aAvailableCourseListJsonData){
		TCreateTeacherAvailableCourseByCourseIDRes tCreateTeacherAvailableCourseByCourseIDRes = null;
		  
		if(StringUtil.isNotEmpty(aAvailableCourseListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aAvailableCourseListJsonData).getAsJsonObject();
	        
	        // 可用模式列表
	        JsonArray availableCourseModeJsonArray = jsonObject.getAsJsonArray("availableCourseModeList");
	        ArrayList<AvailableCourseMode> availableCourseModeList = new ArrayList<AvailableCourseMode>();
	        
	        if((availableCourseModeJsonArray != null) && (availableCourseModeJsonArray.size() > 0)){
	        	for(int i = 0; i < availableCourseModeJsonArray.size(); i++){
	        		AvailableCourseMode availableCourseModeItem = gson.fromJson(availableCourseModeJsonArray.get(i), AvailableCourseMode.class);
	        		availableCourseModeList.add(availableCourseModeItem);
	        	}
	        }
	        jsonObject.remove("availableCourseModeList");
	        
	        // The wrapper is bound from the original text, and the mode list built above is set
	        // afterwards.
	        tCreateTeacherAvailableCourseByCourseIDRes = gson.fromJson(aAvailableCourseListJsonData, TCreateTeacherAvailableCourseByCourseIDRes.class);
	        tCreateTeacherAvailableCourseByCourseIDRes.setAvailableCourseModeList(availableCourseModeList);
		}

		return tCreateTeacherAvailableCourseByCourseIDRes;
	}
	
	/**
	 * Same steps as the create parser above, for the update reply: the top-level
	 * availableCourseModeList becomes the mode list of the update response, empty if the array is
	 * missing or empty.
	 */
	public static ResCommon parseUpdateAvailableCourseList(String aAvailableCourseListJsonData){
		TUpdateTeacherAvailableCourseByCourseIDRes tUpdateTeacherAvailableCourseByCourseIDRes = null;
		
		if(StringUtil.isNotEmpty(aAvailableCourseListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aAvailableCourseListJsonData).getAsJsonObject();
	        
	        // 可用模式列表
	        JsonArray availableCourseModeJsonArray = jsonObject.getAsJsonArray("availableCourseModeList");
	        ArrayList<AvailableCourseMode> availableCourseModeList = new ArrayList<AvailableCourseMode>();
	        
	        if((availableCourseModeJsonArray != null) && (availableCourseModeJsonArray.size() > 0)){
	        	for(int i = 0; i < availableCourseModeJsonArray.size(); i++){
	        		AvailableCourseMode availableCourseModeItem = gson.fromJson(availableCourseModeJsonArray.get(i), AvailableCourseMode.class);
	        		availableCourseModeList.add(availableCourseModeItem);
	        	}
	        }
	        jsonObject.remove("availableCourseModeList");
	        
	        // The update response is bound from the full text, then given the built mode list.
	        tUpdateTeacherAvailableCourseByCourseIDRes = gson.fromJson(aAvailableCourseListJsonData, TUpdateTeacherAvailableCourseByCourseIDRes.class);
	        tUpdateTeacherAvailableCourseByCourseIDRes.setAvailableCourseModeList(availableCourseModeList);
		}

		return tUpdateTeacherAvailableCourseByCourseIDRes;
	}
	
	/**
	 * Same steps again for the single-course search reply; only the response class differs from
	 * the create and update parsers.
	 */
	public static ResCommon parseSearchAvailableCourseList(String aAvailableCourseListJsonData){
		TSearchTeacherAvailableCourseByCourseIDRes tSearchTeacherAvailableCourseByCourseIDRes = null;
		
		if(StringUtil.isNotEmpty(aAvailableCourseListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aAvailableCourseListJsonData).getAsJsonObject();
	        
	        // 可用模式列表
	        JsonArray availableCourseModeJsonArray = jsonObject.getAsJsonArray("availableCourseModeList");
	        ArrayList<AvailableCourseMode> availableCourseModeList = new ArrayList<AvailableCourseMode>();
	        
	        if((availableCourseModeJsonArray != null) && (availableCourseModeJsonArray.size() > 0)){
	        	for(int i = 0; i < availableCourseModeJsonArray.size(); i++){
	        		AvailableCourseMode availableCourseModeItem = gson.fromJson(availableCourseModeJsonArray.get(i), AvailableCourseMode.class);
	        		availableCourseModeList.add(availableCourseModeItem);
	        	}
	        }
	        jsonObject.remove("availableCourseModeList");
	        
	        // The search response is bound from the full text, then given the built mode list.
	        tSearchTeacherAvailableCourseByCourseIDRes = gson.fromJson(aAvailableCourseListJsonData, TSearchTeacherAvailableCourseByCourseIDRes.class);
	        tSearchTeacherAvailableCourseByCourseIDRes.setAvailableCourseModeList(availableCourseModeList);
		}
        
		return tSearchTeacherAvailableCourseByCourseIDRes;
	}
	
	/**
	 * Builds the course list response with two levels of arrays: each course in
	 * teacherAvailableCourseList holds its own availableCourseModeList, which is built as
	 * AvailableCourseMode items and attached to that course. Example: two courses with three and
	 * zero modes give two items whose mode lists have sizes three and zero.
	 */
	public static ResCommon parseTeacherAvailableCourseList(String aTeacherAvailableCourseListJsonData){
		TSearchTeacherAvailableCourseByTeacherIDRes tSearchTeacherAvailableCourseByTeacherIDRes = null;
		
		if(StringUtil.isNotEmpty(aTeacherAvailableCourseListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aTeacherAvailableCourseListJsonData).getAsJsonObject();
	        
	        // 所有课程
	        JsonArray availableCourseJsonArray = jsonObject.getAsJsonArray("teacherAvailableCourseList");
	        ArrayList<TeacherAvailableCourse> teacherAvailableCourseList = new ArrayList<TeacherAvailableCourse>();
	        
	        if((availableCourseJsonArray != null) && (availableCourseJsonArray.size() > 0)){
	        	for(int i = 0; i < availableCourseJsonArray.size(); i++){
	        		
	        		// Each course element must be a JSON object, since it is cast before its
	        		// members are read.
	        		JsonObject tJsonObject = availableCourseJsonArray.get(i).getAsJsonObject();
	        		// Unlike the outer array, this inner array is used without a null check, so
	        		// each course is expected to carry availableCourseModeList as an array; an
	        		// empty one gives that course an empty mode list.
	        		JsonArray cJsonArray = tJsonObject.getAsJsonArray("availableCourseModeList");
	        		
	        		ArrayList<AvailableCourseMode> availableCourseModeList = new ArrayList<AvailableCourseMode>();
	        		// Modes are added in array order, and each course gets its own new list, so no
	        		// list is shared between courses.
	        		for(int j = 0; j < cJsonArray.size(); j++){
	        			AvailableCourseMode availableCourseModeItem = gson.fromJson(cJsonArray.get(j), AvailableCourseMode.class);
	        			availableCourseModeList.add(availableCourseModeItem);
	        		}
	        		// The mode array is taken out of this course's tree before binding, so the
	        		// course is bound without it and its list comes only from the setter below.
	        		tJsonObject.remove("availableCourseModeList");
	        		
	        		// The course is bound from the reduced tree's text, then receives the mode
	        		// list built for it before being added in array order.
	        		TeacherAvailableCourse teacherAvailableCourseItem = gson.fromJson(tJsonObject.toString(), TeacherAvailableCourse.class);
	        		teacherAvailableCourseItem.setAvailableCourseModeList(availableCourseModeList);
	        		teacherAvailableCourseList.add(teacherAvailableCourseItem);
	        	}
	        }
	        jsonObject.remove("teacherAvailableCourseList");
	        
	        // The outer wrapper is bound from the original string, and the list of courses, each
	        // holding its modes, is then attached.
	        tSearchTeacherAvailableCourseByTeacherIDRes = gson.fromJson(aTeacherAvailableCourseListJsonData, TSearchTeacherAvailableCourseByTeacherIDRes.class);
	        tSearchTeacherAvailableCourseByTeacherIDRes.setTeacherAvailableCourseList(teacherAvailableCourseList);
		}

		return tSearchTeacherAvailableCourseByTeacherIDRes;
	}
	
	/**
	 * Builds the teacher info response from one object that carries three arrays:
	 * teacherAvailableCourseList, teacherAvailableAreaList and courseOrderCommentList. Each array
	 * is built into its own list of items in order, with an empty list when the array is missing
	 * or empty. An empty body returns null.
	 */
	public static ResCommon parseTeacherInfo(String aTeacherInfoJsonData){
		TSearchTeacherInfoByTeacherIDRes tSearchTeacherInfoByTeacherIDRes = null;
		  
		if(StringUtil.isNotEmpty(aTeacherInfoJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aTeacherInfoJsonData).getAsJsonObject();
 
	        JsonArray availableCourseJsonArray = jsonObject.getAsJsonArray("teacherAvailableCourseList");
	        ArrayList<TeacherAvailableCourse> teacherAvailableCourseList = new ArrayList<TeacherAvailableCourse>();
	        
	        if((availableCourseJsonArray != null) && (availableCourseJsonArray.size() > 0)){
	        	for(int i = 0; i < availableCourseJsonArray.size(); i++){
	        		// Courses here are bound whole by Gson, so any mode array inside each course
	        		// is left to Gson's binding of TeacherAvailableCourse rather than built item
	        		// by item as in parseTeacherAvailableCourseList.
	        		TeacherAvailableCourse availableCourseItem = gson.fromJson(availableCourseJsonArray.get(i), TeacherAvailableCourse.class);
	        		teacherAvailableCourseList.add(availableCourseItem);
	        	}
	        }
	        
	        JsonArray availableAreaJsonArray = jsonObject.getAsJsonArray("teacherAvailableAreaList");
	        ArrayList<TeacherAvailableArea> teacherAvailableAreaList = new ArrayList<TeacherAvailableArea>();
	        
	        if((availableAreaJsonArray != null) && (availableAreaJsonArray.size() > 0)){
	        	for(int i = 0; i < availableAreaJsonArray.size(); i++){
	        		// Areas are built one per element, as in parseTeacherAvailableAreaList.
	        		TeacherAvailableArea availableAreaItem = gson.fromJson(availableAreaJsonArray.get(i), TeacherAvailableArea.class);
	        		teacherAvailableAreaList.add(availableAreaItem);
	        	}
	        }
	        
	        JsonArray commentJsonArray = jsonObject.getAsJsonArray("courseOrderCommentList");
	        ArrayList<CourseOrderComment> courseOrderCommentList = new ArrayList<CourseOrderComment>();
	        
	        if((commentJsonArray != null) && (commentJsonArray.size() > 0)){
	        	for(int i = 0; i < commentJsonArray.size(); i++){
	        		// Comments are built one per element, as in parseCourseOrderCommentList.
	        		CourseOrderComment courseOrderCommentItem = gson.fromJson(commentJsonArray.get(i), CourseOrderComment.class);
	        		courseOrderCommentList.add(courseOrderCommentItem);
	        	}
	        }
	        
	        jsonObject.remove("teacherAvailableCourseList");
	        jsonObject.remove("courseOrderCommentList");
	        jsonObject.remove("teacherAvailableAreaList");
	        
	        // The wrapper is bound from the original text; the three lists are set on it
	        // afterwards.
	        tSearchTeacherInfoByTeacherIDRes = gson.fromJson(aTeacherInfoJsonData, TSearchTeacherInfoByTeacherIDRes.class);
	        // Each of the three setters receives a non-null list, possibly empty, so callers can
	        // iterate without null checks after a successful parse.
	        tSearchTeacherInfoByTeacherIDRes.setTeacherAvailableCourseList(teacherAvailableCourseList);
	        tSearchTeacherInfoByTeacherIDRes.setTeacherAvailableAreaList(teacherAvailableAreaList);
	        tSearchTeacherInfoByTeacherIDRes.setCourseOrderCommentList(courseOrderCommentList);
		}

		return tSearchTeacherInfoByTeacherIDRes;
	}
	
	/**
	 * Builds the picture list response from teacherPictureInfoList, one TeacherPictureInfo per
	 * element in array order. A missing or empty array yields an empty list; an empty body returns
	 * null.
	 */
	public static ResCommon parseTeacherPictureInfoList(String aTeacherPictureInfoListJsonData){
		TSearchTeacherPictureInfoByTeacherIDRes tSearchTeacherPictureInfoByTeacherIDRes = null;
		
		if(StringUtil.isNotEmpty(aTeacherPictureInfoListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aTeacherPictureInfoListJsonData).getAsJsonObject();
	        
	        JsonArray pictureInfoJsonArray = jsonObject.getAsJsonArray("teacherPictureInfoList");
	        ArrayList<TeacherPictureInfo> teacherPictureInfoList = new ArrayList<TeacherPictureInfo>();
	        
	        if((pictureInfoJsonArray != null) && (pictureInfoJsonArray.size() > 0)){
	        	for(int i = 0; i < pictureInfoJsonArray.size(); i++){
	        		TeacherPictureInfo teacherPictureInfoItem = gson.fromJson(pictureInfoJsonArray.get(i), TeacherPictureInfo.class);
	        		teacherPictureInfoList.add(teacherPictureInfoItem);
	        	}
	        }
	        jsonObject.remove("teacherPictureInfoList");
	        
	        // The wrapper is bound from the full text before the picture list replaces its list
	        // field.
	        tSearchTeacherPictureInfoByTeacherIDRes = gson.fromJson(aTeacherPictureInfoListJsonData, TSearchTeacherPictureInfoByTeacherIDRes.class);
	        tSearchTeacherPictureInfoByTeacherIDRes.setTeacherPictureInfoList(teacherPictureInfoList);
		}

		return tSearchTeacherPictureInfoByTeacherIDRes;
	}
	
	/**
	 * Builds the calendar list response from teacherScheduleInfoList into the date-interval search
	 * class, one TeacherScheduleInfo per element in array order. A missing or empty array yields
	 * an empty list; an empty body returns null.
	 */
	public static ResCommon parseTeacherScheduleInfoList(String aTeacherScheduleInfoListJsonData){
		TSearchTeacherScheduleInfoByDateIntervalRes tSearchTeacherScheduleInfoByDateIntervalRes = null;
		
		if(StringUtil.isNotEmpty(aTeacherScheduleInfoListJsonData)){
	        Gson gson = new Gson();
	        
	        JsonParser jsonParser = new JsonParser();
	        JsonObject jsonObject = jsonParser.parse(aTeacherScheduleInfoListJsonData).getAsJsonObject();
	        
	        JsonArray scheduleInfoJsonArray = jsonObject.getAsJsonArray("teacherScheduleInfoList");
	        ArrayList<TeacherScheduleInfo> teacherScheduleInfoList = new ArrayList<TeacherScheduleInfo>();
	        
	        if((scheduleInfoJsonArray != null) && (scheduleInfoJsonArray.size() > 0)){
	        	for(int i = 0; i < scheduleInfoJsonArray.size(); i++){
	        		TeacherScheduleInfo teacherScheduleInfoItem = gson.fromJson(scheduleInfoJsonArray.get(i), TeacherScheduleInfo.class);
	        		teacherScheduleInfoList.add(teacherScheduleInfoItem);
	        	}
	        }
	        jsonObject.remove("teacherScheduleInfoList");
	        
	        // The wrapper is bound from the original string, and the schedule list built above is
	        // attached through its setter.
	        tSearchTeacherScheduleInfoByDateIntervalRes = gson.fromJson(aTeacherScheduleInfoListJsonData, TSearchTeacherScheduleInfoByDateIntervalRes.class);
	        tSearchTeacherScheduleInfoByDateIntervalRes.setTeacherScheduleInfoList(teacherScheduleInfoList);
		}

		return tSearchTeacherScheduleInfoByDateIntervalRes;
	}
}
