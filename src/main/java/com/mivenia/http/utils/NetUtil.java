/*
 * Builds and sends the app's HTTP requests, one public method per server endpoint, and routes each
 * reply back to the caller's listener. Each request method fills a request bean, turns it into
 * JSON with Gson, joins the endpoint path to the base address and hands url, tag and body to the
 * IHttpInterface from NetManager, passing this object as the network listener. The transport
 * returns a request id, which is stored in mObservers with the caller's IRequestListener and also
 * returned to the caller. When the transport reports a result or an error for that id, the
 * matching listener is looked up, called and removed. getInstance hands out one shared instance,
 * so every caller shares mObservers and mCurrentRequestId.
 */
package com.mivenia.http.utils;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.mivenia.http.client.IHttpInterface;
import com.mivenia.http.client.INetListener;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.client.NetManager;
import com.mivenia.http.request.TCreateFeedbackInfoByFeedbackIDReq;
import com.mivenia.http.request.TCreateTeacherAvailableAreaByAreaIDReq;
import com.mivenia.http.request.TCreateTeacherAvailableCourseByCourseIDReq;
import com.mivenia.http.request.TCreateTeacherPictureInfoByPictureIDReq;
import com.mivenia.http.request.TCreateTeacherScheduleInfoByDateNodeReq;
import com.mivenia.http.request.TCreateUserAddressByAddressIDReq;
import com.mivenia.http.request.TCreateWithdrawAccountInfoByAccountIDReq;
import com.mivenia.http.request.TCreateWithdrawDemandInfoByDemandIDReq;
import com.mivenia.http.request.TDeleteTeacherAvailableAreaByAreaIDReq;
import com.mivenia.http.request.TDeleteTeacherAvailableCourseByCourseIDReq;
import com.mivenia.http.request.TDeleteTeacherPictureInfoByPictureIDReq;
import com.mivenia.http.request.TDeleteTeacherScheduleInfoByDateNodeReq;
import com.mivenia.http.request.TDeleteUserAddressByAddressIDReq;
import com.mivenia.http.request.TDeleteWithdrawAccountInfoByAccountIDReq;
import com.mivenia.http.request.TSearchCourseCategoryInfoByAllCategoryReq;
import com.mivenia.http.request.TSearchCourseModeInfoByAllModeReq;
import com.mivenia.http.request.TSearchCourseOrderCommentByOrderIDReq;
import com.mivenia.http.request.TSearchCourseOrderCommentByTeacherIDReq;
import com.mivenia.http.request.TSearchCourseOrderInfoByOrderIDReq;
import com.mivenia.http.request.TSearchCourseOrderInfoByTeacherIDReq;
import com.mivenia.http.request.TSearchCourseOrderJournalByOrderIDReq;
import com.mivenia.http.request.TSearchMessageInfoByMessageIDReq;
import com.mivenia.http.request.TSearchMessageInfoByUserIDReq;
import com.mivenia.http.request.TSearchTeacherAvailableAreaByAreaIDReq;
import com.mivenia.http.request.TSearchTeacherAvailableAreaByTeacherIDReq;
import com.mivenia.http.request.TSearchTeacherAvailableCourseByCourseIDReq;
import com.mivenia.http.request.TSearchTeacherAvailableCourseByTeacherIDReq;
import com.mivenia.http.request.TSearchTeacherInfoByTeacherIDReq;
import com.mivenia.http.request.TSearchTeacherPictureInfoByPictureIDReq;
import com.mivenia.http.request.TSearchTeacherPictureInfoByTeacherIDReq;
import com.mivenia.http.request.TSearchTeacherScheduleInfoByDateIntervalReq;
import com.mivenia.http.request.TSearchTeacherScheduleInfoByDateNodeReq;
import com.mivenia.http.request.TSearchUserAddressByAddressIDReq;
import com.mivenia.http.request.TSearchUserAddressByUserIDReq;
import com.mivenia.http.request.TSearchUserBalanceInfoByUserIDReq;
import com.mivenia.http.request.TSearchUserBalanceJournalByUserIDReq;
import com.mivenia.http.request.TSearchUserInfoByUserIDReq;
import com.mivenia.http.request.TSearchWithdrawAccountInfoByAccountIDReq;
import com.mivenia.http.request.TSearchWithdrawAccountInfoByUserIDReq;
import com.mivenia.http.request.TSearchWithdrawDemandInfoByDemandIDReq;
import com.mivenia.http.request.TSearchWithdrawDemandInfoByUserIDReq;
import com.mivenia.http.request.TUpdateCourseOrderInfoByOrderStatusReq;
import com.mivenia.http.request.TUpdateDeviceInfoReq;
import com.mivenia.http.request.TUpdateMessageInfoByMessageIDReq;
import com.mivenia.http.request.TUpdateTeacherAvailableAreaByAreaIDReq;
import com.mivenia.http.request.TUpdateTeacherAvailableCourseByCourseIDReq;
import com.mivenia.http.request.TUpdateTeacherInfoByTeacherIntroReq;
import com.mivenia.http.request.TUpdateTeacherInfoByTeacherPhoneReq;
import com.mivenia.http.request.TUpdateTeacherInfoByUniversityReq;
import com.mivenia.http.request.TUpdateUserInfoByUserEmailReq;
import com.mivenia.http.request.TUpdateUserInfoByUserGenderReq;
import com.mivenia.http.request.TUpdateUserInfoByUserHeadImageReq;
import com.mivenia.http.request.TUpdateUserInfoByUserIdentityReq;
import com.mivenia.http.request.TUpdateUserInfoByUserIntroReq;
import com.mivenia.http.request.TUpdateUserInfoByUserLocationReq;
import com.mivenia.http.request.TUpdateUserInfoByUserNicknameReq;
import com.mivenia.http.request.TUpdateUserInfoByUserPasswordReq;
import com.mivenia.http.request.TUpdateUserInfoByUserPhoneReq;
import com.mivenia.http.request.TUpdateUserInfoByUserRealNameReq;
import com.mivenia.http.request.TUpdateWithdrawAccountInfoByAccountIDReq;
import com.mivenia.http.request.TUserLoginReq;
import com.mivenia.http.request.TUserRegisterReq;
import com.mivenia.http.request.base.ReqCommon;
import com.mivenia.http.response.base.BaseResult;

/**
 * 网络请求工具
 */
public class NetUtil implements INetListener {
	/**
	 * Transport that performs every send and cancel; set once in the constructor from
	 * NetManager.getHttpConnect and never replaced.
	 */
	private IHttpInterface mHttpIml;
    /**
     * Single instance, created lazily by getInstance on first use.
     */
    private static NetUtil mInstance;
    /**
     * Maps each pending request id to the listener that gets its reply. Every request method adds
     * an entry after its send, and both response callbacks remove it, so a listener is reached at
     * most once per id.
     */
    private SparseArray<IRequestListener> mObservers;
    /**
     * Id of the most recent send. Every request method overwrites it and returns it, so on the
     * shared instance it only reflects the last call made by any caller.
     */
    private int mCurrentRequestId;
    
    
    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share one observer map and one transport.
     */
    public static NetUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NetUtil();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an object. The observer map is created
     * here because every send registers a listener in it right away.
     */
    private NetUtil() {
    	mObservers = new SparseArray<IRequestListener>();
        mHttpIml = NetManager.getHttpConnect();
    }

    /**
     * Contract for callers. onRequestSuccess receives the parsed result with its request id
     * already filled in. onRequestError receives the tag, request id, response code and response
     * text exactly as the transport reported them.
     */
    public interface IRequestListener {
    	void onRequestSuccess(BaseResult result);
    	void onRequestError(int requestCode, int requestId, int errorCode, String errorStr);
    }

    /**
     * SparseArray.put replaces any listener already stored under the same id, so if an id repeats,
     * only the newest listener is kept.
     */
    private void addObserver(int requestId, IRequestListener listener) {
        mObservers.put(requestId, listener);
    }

    /**
     * Removing an id that has no entry leaves the map unchanged. That is why both response
     * callbacks can call this without checking first.
     */
    private void removeObserver(int requestId) {
        mObservers.remove(requestId);
    }

    public void removeObserver(IRequestListener listener) {
        if (mObservers == null || mObservers.size() <= 0) {
            return;
        }

        synchronized (mObservers) {
        }
    }

    /**
     * Only forwards the id to the transport. The listener entry stays in mObservers until a
     * response or error callback arrives for that id.
     */
    public void cancelRequestById(int requestId) {
       mHttpIml.cancelRequestById(requestId);
    }

    
    /** 发送请求范例
     * @param listener
     * @return
     */
    public int requestSample(IRequestListener listener) {
		// Sample send with tag 0 and an empty body. It calls the transport directly instead of the
		// shared helper, but still registers the listener under the returned id.
		String url = "http://api.example/app";
		int tag = 0;
		String content = "";
		mCurrentRequestId = mHttpIml.sendRequest(url, tag, content, this);
		addObserver(mCurrentRequestId, listener);
		return mCurrentRequestId;
	}
  
    
    // 公用发请求
    private int sendRequest(int tag, String interF, ReqCommon bean,
			IRequestListener listener) {
    	// Shared path for most endpoints. The bean is serialized with Gson and sent as the body,
    	// and the tag is handed back in the callbacks so a listener can tell which call replied.
    	Gson gson = new Gson();
    	// Joins the base address and the endpoint path with one slash. For interF
    	// "user/tSearchUserInfoByUserID" the url ends in "/user/tSearchUserInfoByUserID". Paths
    	// must therefore not start with a slash, or the url gets a double slash.
    	String url = String.format("%s/%s", "http://api.example/app", interF);
    	String content = gson.toJson(bean);
		// The transport receives this object as its listener, so the reply arrives in
		// onNetResponse or onNetResponseErr. Those look up the caller's listener by this id.
		mCurrentRequestId = mHttpIml.sendRequest(url, tag, content, this);
		// The listener can only be registered once the transport has returned the id, because that
		// id is the only key the callbacks use.
		addObserver(mCurrentRequestId, listener);
		return mCurrentRequestId;
    }

    // 有缓存的
    private int sendRequest(int tag, String interF, ReqCommon bean,
      IRequestListener listener, boolean isCache, String key) {
      // Same as the plain helper, but passes isCache and key on to the transport so the reply can
      // be stored or reused under that key. Callers in this class build the key from the tag
      // alone.
      Gson gson = new Gson();
      String url = String.format("%s/%s", "http://api.example/app", interF);
      String content = gson.toJson(bean);
      mCurrentRequestId = mHttpIml.sendRequest(url, tag, content, this, isCache, key);
      addObserver(mCurrentRequestId, listener);
      return mCurrentRequestId;
    }

    /**
     * 更新设备信息
     */
    public int requestUpdateDeviceInfo(String pushChannelId, String longitude,
                                       String latitude, IRequestListener listener) {
		// Builds the device-info request by hand with its own url and TAG_UPDATE_DEVICE, without
		// going through the shared helper.
		Gson gson = new Gson();
    	String url = String.format("%s/user/tUpdateDeviceInfo", "http://api.example/app");
		TUpdateDeviceInfoReq bean = new TUpdateDeviceInfoReq();
		// 推送ID
		if(StringUtil.isNotEmpty(pushChannelId)) {
			// The push channel id is set only when it is non-empty; otherwise the field keeps the
			// bean's default. Longitude and latitude are set even when null or empty. Gson leaves
			// null fields out of its output by default.
			bean.setPushChannelID(pushChannelId);
		}
		// 经度
		bean.setLongitude(longitude);
		// 纬度
		bean.setLatitude(latitude);
		String content = gson.toJson(bean);
		mCurrentRequestId = mHttpIml.sendRequest(url, NetConstants.TAG_UPDATE_DEVICE, content, this);
		addObserver(mCurrentRequestId, listener);
		
		return mCurrentRequestId;
	}
    /**
     * 注册
     */
    public int requestUserRegister(int registerType, String phone, String email,
                                   String password, IRequestListener listener) {
		// Builds the body directly rather than through sendRequest. All four fields are copied as
		// given, with no check here on registerType or on which of phone and email is filled.
		Gson gson = new Gson();
    	String url = String.format("%s/user/tUserRegister", "http://api.example/app");
		TUserRegisterReq bean = new TUserRegisterReq();
		// 注册类型
		bean.setRegisterType(registerType);
		// 手机账号
		bean.setUserPhone(phone);
		// 邮箱
		bean.setUserEmail(email);
		// 密码
		bean.setUserPassword(password);

		String content = gson.toJson(bean);
		mCurrentRequestId = mHttpIml.sendRequest(url, NetConstants.TAG_USER_REGISTER, content, this);
		addObserver(mCurrentRequestId, listener);
		
		return mCurrentRequestId;
	}

    /**
     * 登录
     */
    public int requestLogin(TUserLoginReq req, IRequestListener c) {
		// Takes a request bean the caller has already built and serializes it unchanged, so any
		// field the caller leaves unset goes out as the bean's default.
		Gson gson = new Gson();
		String content = gson.toJson(req);
		String url = String.format("%s/user/tUserLogin", "http://api.example/app");
		mCurrentRequestId = mHttpIml.sendRequest(url, NetConstants.TAG_LOGIN, content, this);
		addObserver(mCurrentRequestId, c);
		return mCurrentRequestId;
	}

    /**
     * 修改用户昵称
     */
    public int requestUpdateUserNickName(String nickName, IRequestListener listener) {
		// Like most update methods below, this wraps its arguments in a single-purpose bean and
		// goes through the shared sendRequest. The path and tag given there decide the url and the
		// tag the listener sees.
		TUpdateUserInfoByUserNicknameReq req = new TUpdateUserInfoByUserNicknameReq();
        req.setUserNickname(nickName);
        return sendRequest(NetConstants.TAG_UPDATE_USER_NICK_NAME, "user/tUpdateUserInfoByUserNickname", req, listener);
    }

    /**
     * 修改用户密码
     */
    public int requestUpdateUserPassword(int updateType, String phone, String email,
                                         String smsCode, String oldPassword, String newPassword, IRequestListener listener) {
		// Old password, new password and verify code all go into one bean. updateType is sent as
		// given, and no field is checked for null or empty here.
		TUpdateUserInfoByUserPasswordReq req = new TUpdateUserInfoByUserPasswordReq();
        req.setUpdateType(updateType);
        req.setUserPhone(phone);
        req.setUserEmail(email);
        req.setVerifyCode(smsCode);
        req.setUserPassword(oldPassword);
        req.setNewUserPassword(newPassword);
        return sendRequest(NetConstants.TAG_UPDATE_USER_PASSWORD, "user/tUpdateUserInfoByUserPassword", req, listener);
    }

    /**
     * 修改用户手机号
     */
    public int requestUpdateUserPhone(String phone, String smsCode,
                                      IRequestListener listener) {
		// Phone and verify code travel in the same body, so both must be known before this is
		// called.
		TUpdateUserInfoByUserPhoneReq req = new TUpdateUserInfoByUserPhoneReq();
        req.setUserPhone(phone);
        req.setVerifyCode(smsCode);
        return sendRequest(NetConstants.TAG_UPDATE_USER_PHONE, "user/tUpdateUserInfoByUserPhone", req, listener);
    }

    /**
     * 修改用户邮箱
     */
    public int requestUpdateUserEMail(String email, String smsCode,
                                      IRequestListener listener) {
		// Email and verify code are sent together in one body, in the same way as the phone update
		// above.
		TUpdateUserInfoByUserEmailReq req = new TUpdateUserInfoByUserEmailReq();
        req.setUserEmail(email);
        req.setVerifyCode(smsCode);
        return sendRequest(NetConstants.TAG_UPDATE_USER_EMAIL, "user/tUpdateUserInfoByUserEmail", req, listener);
    }

    /**
     * 修改性别
     */
    public int requestUpdateUserGender(int gender, IRequestListener listener) {
		TUpdateUserInfoByUserGenderReq req = new TUpdateUserInfoByUserGenderReq();
        // Gender is sent as an int exactly as passed, with no range check here.
        req.setUserGender(gender);
        return sendRequest(NetConstants.TAG_UPDATE_USER_GENDER, "user/tUpdateUserInfoByUserGender", req, listener);
    }

    /**
     * 修改姓名
     */
    public int requestUpdateRealName(String firstName, String surName,
                                     IRequestListener listener) {
		// surName is stored in the bean's second-name field, so callers pass the family name as
		// the second argument.
		TUpdateUserInfoByUserRealNameReq req = new TUpdateUserInfoByUserRealNameReq();
        req.setUserFirstName(firstName);
        req.setUserSecondName(surName);
        return sendRequest(NetConstants.TAG_UPDATE_REAL_NAME, "user/tUpdateUserInfoByUserRealName", req, listener);
    }
    
    /**
     * 修改证件号码
     */
    public int requestUpdatePersonID(int personIDType, String personID,
                                     IRequestListener listener) {
		// The identity type travels as an int beside the number string, and both are passed
		// through without validation.
		TUpdateUserInfoByUserIdentityReq req = new TUpdateUserInfoByUserIdentityReq();
        req.setUserIdentityType(personIDType);
        req.setUserIdentityNum(personID);
        return sendRequest(NetConstants.TAG_UPDATE_PERSON_ID, "user/tUpdateUserInfoByUserIdentity", req, listener);
    }

    /**
     * 修改居住地址
     */
    public int requestUpdateLivingAddress(String provinceID, String cityID,
                                          String districtID, String address, IRequestListener listener) {
		// Province, city and district go out as id strings alongside the free-text address. All
		// four are copied as given.
		TUpdateUserInfoByUserLocationReq req = new TUpdateUserInfoByUserLocationReq();
        req.setUserProvinceID(provinceID);
        req.setUserCityID(cityID);
        req.setUserDistrictID(districtID);
        req.setUserAddress(address);
        return sendRequest(NetConstants.TAG_UPDATE_LIVING_ADDRESS, "user/tUpdateUserInfoByUserLocation", req, listener);
    }

    /**
     * 修改个性签名
     */
    public int requestUpdateIntroduction(String intro, IRequestListener listener) {
		TUpdateUserInfoByUserIntroReq req = new TUpdateUserInfoByUserIntroReq();
        // Only the intro text is set, so this request changes nothing else about the user.
        req.setUserIntro(intro);
        return sendRequest(NetConstants.TAG_UPDATE_INTRODUCTION, "user/tUpdateUserInfoByUserIntro", req, listener);
    }

    /**
     * 修改用户头像
     */
    public int requestUpdateUserHead(String imgStr, String suffix,
                                     IRequestListener listener) {
		// The image must already be a Base64 string, with its file suffix given separately. This
		// method does no encoding, so the whole image travels inside the JSON body.
		TUpdateUserInfoByUserHeadImageReq req = new TUpdateUserInfoByUserHeadImageReq();
        req.setImageBase64Str(imgStr);
        req.setImageSuffixName(suffix);
        return sendRequest(NetConstants.TAG_UPDATE_USER_HEAD, "user/tUpdateUserInfoByUserHeadImage", req, listener);
    }
    
    /**
     * 查询用户信息
     */
    public int requestQueryUserInfo(IRequestListener listener) {
    	 // No field is set, so the body carries only what the bean holds when constructed. The
    	 // user to query is not passed in here.
    	 TSearchUserInfoByUserIDReq req = new TSearchUserInfoByUserIDReq();
        return sendRequest(NetConstants.TAG_QUERY_USER_INFO, "user/tSearchUserInfoByUserID", req, listener);
    }
    
    /**
     * 创建地址
     */
    public int requestCreateUserAddress(String provinceID, String cityID,
                                        String districtID, String name, String mobile, String address,
                                        String postCode, IRequestListener listener) {
		// All seven contact fields are copied without checks. No address id is set here, even
		// though the endpoint name mentions one.
		TCreateUserAddressByAddressIDReq req = new TCreateUserAddressByAddressIDReq();
        req.setProvinceID(provinceID);
        req.setCityID(cityID);
        req.setDistrictID(districtID);
        req.setContactName(name);
        req.setContactPhone(mobile);
        req.setContactAddress(address);
        req.setContactPostcode(postCode);
        return sendRequest(NetConstants.TAG_CREATE_USER_ADDRESS, "user/tCreateUserAddressByAddressID", req, listener);
    }

    /**
     * 删除地址
     */
    public int requestRemoveUserAddress(String addrID, IRequestListener listener) {
		TDeleteUserAddressByAddressIDReq req = new TDeleteUserAddressByAddressIDReq();
        // Deletes a single address, chosen by the id string passed in.
        req.setAddressID(addrID);
        return sendRequest(NetConstants.TAG_REMOVE_USER_ADDRESS, "user/tDeleteUserAddressByAddressID", req, listener);
    }

    /**
     * 查询地址
     */
    public int requestQueryUserAddress(String addrID, IRequestListener listener) {
		// Fetches one address by id. requestUserAddressList below fetches the whole list with an
		// empty bean.
		TSearchUserAddressByAddressIDReq req = new TSearchUserAddressByAddressIDReq();
        req.setAddressID(addrID);
        return sendRequest(NetConstants.TAG_QUERY_USER_ADDRESS, "user/tSearchUserAddressByAddressID", req, listener);
    }

    /**
     * 查询地址列表
     */
    public int requestUserAddressList(IRequestListener listener) {
        // Empty bean sent through the uncached helper, so each call goes to the transport without
        // a cache key.
        TSearchUserAddressByUserIDReq req = new TSearchUserAddressByUserIDReq();
        return sendRequest(NetConstants.TAG_QUERY_ADDRESS_LIST, "user/tSearchUserAddressByUserID", req, listener);
    }
    
    
    /**
     * 查询余额
     */
    public int requestUserBalance(IRequestListener c) {
        // Empty bean, like the other user-scoped queries. It uses the uncached helper, so each
        // balance request goes to the transport with no cache flag.
        TSearchUserBalanceInfoByUserIDReq req =new TSearchUserBalanceInfoByUserIDReq();
        return sendRequest(NetConstants.TAG_SEARCH_USER_BALLANCE, "pay/tSearchUserBalanceInfoByUserID", req, c);
    }

    /**
     * 查询收支记录
     *
     * @param pageID   分页：页码
     * @param pageSize 分页：每页数据数
     */
    public int requestSearchBalanceLog(int pageID, int pageSize,
                                       IRequestListener c) {
		// pageID and pageSize are sent as given. No default page size is applied here, unlike
		// requestOrderList, which fixes it at 10.
		TSearchUserBalanceJournalByUserIDReq req = new TSearchUserBalanceJournalByUserIDReq();
        req.setPageID(pageID);
        req.setPageSize(pageSize);
        return sendRequest(NetConstants.TAG_SEARCH_BALANCE_LOG, "pay/tSearchUserBalanceJournalByUserID", req, c);
    }
    
    /**
     * 创建提现帐号
     */
    public int requestCreateWithdrawAccount(int accountType, String accountName, IRequestListener c) {
        // Type and name are all this create call sends; no account id is set.
        TCreateWithdrawAccountInfoByAccountIDReq req = new TCreateWithdrawAccountInfoByAccountIDReq();
        req.setAccountType(accountType);
        req.setAccountName(accountName);
        return sendRequest(NetConstants.TAG_CREATE_WITHDRAW_ACCOUNT, "pay/tCreateWithdrawAccountInfoByAccountID", req, c);
    }

    /**
     * 删除提现帐号
     */
    public int requestDeleteWithdrawAccount(String accountID, IRequestListener c) {
        // Deletes one withdraw account, chosen by the accountID string.
        TDeleteWithdrawAccountInfoByAccountIDReq req = new TDeleteWithdrawAccountInfoByAccountIDReq();
        req.setAccountID(accountID);
        return sendRequest(NetConstants.TAG_DELETE_WITHDRAW_ACCOUNT, "pay/tDeleteWithdrawAccountInfoByAccountID", req, c);
    }

    /**
     * 修改提现帐号
     */
    public int requestUpdateWithdrawAccount(String accountID, int accountType, String accountName, IRequestListener c) {
        // accountID picks the record to change, and type and name are its new values.
        TUpdateWithdrawAccountInfoByAccountIDReq req = new TUpdateWithdrawAccountInfoByAccountIDReq();
        req.setAccountID(accountID);
        req.setAccountType(accountType);
        req.setAccountName(accountName);
        return sendRequest(NetConstants.TAG_UPDATE_WITHDRAW_ACCOUNT, "pay/tUpdateWithdrawAccountInfoByAccountID", req, c);
    }

    /**
     * 查询提现帐号
     */
    public int requestSearchWithdrawAccount(String accountID, IRequestListener c) {
        // Looks up one withdraw account by id, with no caching.
        TSearchWithdrawAccountInfoByAccountIDReq req = new TSearchWithdrawAccountInfoByAccountIDReq();
        req.setAccountID(accountID);
        return sendRequest(NetConstants.TAG_SEARCH_WITHDRAW_ACCOUNT, "pay/tSearchWithdrawAccountInfoByAccountID", req, c);
    }

    /**
     * 查询用户提现帐号列表
     */
    public int requestSearchAccountList(IRequestListener c) {
    	// Uses the cached helper with the tag's decimal string as key. Every call for this list
    	// shares one cache entry, since the bean carries no parameters.
    	TSearchWithdrawAccountInfoByUserIDReq req = new TSearchWithdrawAccountInfoByUserIDReq();
        return sendRequest(NetConstants.TAG_SEARCH_ACCOUNT_LIST, "pay/tSearchWithdrawAccountInfoByUserID", req, c, true, "" + NetConstants.TAG_SEARCH_ACCOUNT_LIST);
    }
    
    /**
     * 创建提现请求
     */
    public int requestCreateWithdrawRequest(String amount, int accountType,
                                            String accountName, int demandStatus, IRequestListener c) {
        // The amount travels as a String, so its format is whatever the caller passes.
        // demandStatus is also sent as given.
        TCreateWithdrawDemandInfoByDemandIDReq req = new TCreateWithdrawDemandInfoByDemandIDReq();
        req.setDemandAmount(amount);
        req.setAccountType(accountType);
        req.setAccountName(accountName);
        req.setDemandStatus(demandStatus);
        return sendRequest(NetConstants.TAG_CREATE_WITHDRAW_REQUEST, "pay/tCreateWithdrawDemandInfoByDemandID", req, c);
    }

    /**
     * 查询提现请求
     *
     * @param demandID 提现请求ID
     */
    public int requestSearchWithdrawRequest(String demandID, IRequestListener c) {
        // Looks up one withdraw request by the demandID string passed in.
        TSearchWithdrawDemandInfoByDemandIDReq req = new TSearchWithdrawDemandInfoByDemandIDReq();
        req.setDemandID(demandID);
        return sendRequest(NetConstants.TAG_SEARCH_WITHDRAW_REQUEST, "pay/tSearchWithdrawDemandInfoByDemandID", req, c);
    }

    /**
     * 查询提现请求列表
     *
     * @param pageID   分页：页码
     * @param pageSize 分页：每页数据数
     */
    public int requestSearchWithdrawRequestList(int pageID, int pageSize, IRequestListener c) {
        // Paged like the balance log: pageID and pageSize are copied as given, with no defaults.
        TSearchWithdrawDemandInfoByUserIDReq req = new TSearchWithdrawDemandInfoByUserIDReq();
        req.setPageID(pageID);
        req.setPageSize(pageSize);
        return sendRequest(NetConstants.TAG_SEARCH_REQUEST_LIST, "pay/tSearchWithdrawDemandInfoByUserID", req, c);
    }
    
    /**
     * 查询课程分类列表
     */
    public int requestQueryCourseCategory(IRequestListener listener) {
        // Category list is requested with the cache on and keyed by its tag. The same pattern
        // applies to the other fixed lists below.
        TSearchCourseCategoryInfoByAllCategoryReq req = new TSearchCourseCategoryInfoByAllCategoryReq();
        return sendRequest(NetConstants.TAG_SEARCH_COURSE_CATEGORY, "xuer/tSearchCourseCategoryInfoByAllCategory", req, listener, true, "" + NetConstants.TAG_SEARCH_COURSE_CATEGORY);
    }
    
    /**
     * 查询课程模式列表
     */
    public int queryCourseModel(IRequestListener listener) {
        // Mode list, also cached under its tag's decimal string. The bean has no fields, so every
        // call shares one entry.
        TSearchCourseModeInfoByAllModeReq req =new TSearchCourseModeInfoByAllModeReq();
        return sendRequest(NetConstants.TAG_SEARCH_COURSE_MODEL, "xuer/tSearchCourseModeInfoByAllMode", req, listener, true, "" + NetConstants.TAG_SEARCH_COURSE_MODEL);
    }
    
    /**
     * 查询课程评论(通过订单ID)
     */
    public int requestOrderComment(String orderId, IRequestListener c) {
		// Fetches the comment tied to one order id, with no caching.
		TSearchCourseOrderCommentByOrderIDReq req = new TSearchCourseOrderCommentByOrderIDReq();
        req.setOrderID(orderId);
        return sendRequest(NetConstants.TAG_SEARCH_ORDER_COMMENT, "xuer/tSearchCourseOrderCommentByOrderID", req, c);
    }

    /**
     * 查询课程评论列表
     *
     * @param teacherID   老师ID
     * @param gradeHead   评价星级起始
     * @param gradeTail   评价星级终止
     * @param pageID      分页：页码
     * @param pageSize    分页：每页数据数
     */
    public int requestCommentList(String teacherID, int gradeHead, int gradeTail, int pageID, int pageSize, IRequestListener c) {
		// gradeHead and gradeTail bound the star-rating range that is sent. They are copied as
		// given, so a head larger than the tail is not reordered here.
		TSearchCourseOrderCommentByTeacherIDReq req = new TSearchCourseOrderCommentByTeacherIDReq();
        req.setTeacherID(teacherID);
        req.setGradeHead(gradeHead);
        req.setGradeTail(gradeTail);
        req.setPageID(pageID);
        req.setPageSize(pageSize);
        return sendRequest(NetConstants.TAG_SEARCH_COMMENT_LIST, "xuer/tSearchCourseOrderCommentByTeacherID", req, c);
    }
    /**
     * 查询课程评论列表
     */
    public int requestCommentList(TSearchCourseOrderCommentByTeacherIDReq req, IRequestListener c) {
    	// Overload for callers that already built the bean. It shares the endpoint and tag with
    	// the field-by-field version, so listeners see the same tag either way.
    	return sendRequest(NetConstants.TAG_SEARCH_COMMENT_LIST, "xuer/tSearchCourseOrderCommentByTeacherID", req, c);
    }

    /**
     * 修改订单状态
     */
    public int requestUpdateOrderStatus(String orderID, int orderStatus, IRequestListener listener) {
		// Sends the order id with its new status int. The status value is not checked here.
		TUpdateCourseOrderInfoByOrderStatusReq req = new TUpdateCourseOrderInfoByOrderStatusReq();
        req.setOrderID(orderID);
        req.setOrderStatus(orderStatus);
        return sendRequest(NetConstants.TAG_UPDATE_ORDER_STATUS, "xuer/tUpdateCourseOrderInfoByOrderStatus", req, listener);
    }

    /**
     * 查询订单信息
     */
    public int requestOrderInfo(String orderID, IRequestListener listener) {
		// Looks up one order by id through the uncached helper.
		TSearchCourseOrderInfoByOrderIDReq req = new TSearchCourseOrderInfoByOrderIDReq();
        req.setOrderID(orderID);
        return sendRequest(NetConstants.TAG_SEARCH_ORDER_INFO, "xuer/tSearchCourseOrderInfoByOrderID", req, listener);
    }

    /**
     * 查询订单列表
     */
    public int requestOrderList(IRequestListener listener, int state, int currentPage, String cacheKey) {
		// Page size is fixed at 10, so currentPage 3 asks for the third block of ten orders. Only
		// the status and page number come from the caller.
		TSearchCourseOrderInfoByTeacherIDReq req = new TSearchCourseOrderInfoByTeacherIDReq();
        req.setOrderStatus(state);
        req.setPageID(currentPage);
        req.setPageSize(10);
        Gson gson = new Gson();
        String content = gson.toJson(req);
		// Unlike the shared helpers, this takes its cache key from the caller, so different status
		// filters can keep separate cached first pages.
		String url = String.format("%s/xuer/tSearchCourseOrderInfoByTeacherID", "http://api.example/app");
		// 仅第一页使用缓存
		mCurrentRequestId = mHttpIml.sendRequest(url, NetConstants.TAG_ORDER_LIST, content, this, 1==currentPage, cacheKey);
		// Registering the listener does not depend on the cache flag; it is stored the same way
		// for every page.
		addObserver(mCurrentRequestId, listener);
		return mCurrentRequestId;
    }

    /**
     * 查询订单日志
     *
     * @param orderID     订单ID
     * @param journalType 日志类型
     */
    public int requestOrderLog(String orderID, int journalType, IRequestListener listener) {
		// journalType is sent as an int next to the order id, which selects the kind of log
		// entries asked for.
		TSearchCourseOrderJournalByOrderIDReq req = new TSearchCourseOrderJournalByOrderIDReq();
        req.setOrderID(orderID);
        req.setJournalType(journalType);
        return sendRequest(NetConstants.TAG_SEARCH_ORDER_LOG, "xuer/tSearchCourseOrderJournalByOrderID", req, listener);
    }

    /**
     * 创建用户反馈
     */
    public int requestCreateUserFeedback(int feedbackType, String feedbackTitle,
                                         String feedbackContent, IRequestListener listener) {
		// Type, title and content are copied as given. No feedback id is set, even though the
		// endpoint name mentions one.
		TCreateFeedbackInfoByFeedbackIDReq req = new TCreateFeedbackInfoByFeedbackIDReq();
        req.setFeedbackType(feedbackType);
        req.setFeedbackTitle(feedbackTitle);
        req.setFeedbackContent(feedbackContent);
        return sendRequest(NetConstants.TAG_CREATE_USER_FEEDBACK, "xuer/tCreateFeedbackInfoByFeedbackID", req, listener);
    }

    /**
     * 修改消息状态
     */
    public int requestUpdateMessageInfo(String messageID, int messageStatus, IRequestListener listener) {
		// Sends the message id with its new status int. Nothing is checked before the send.
		TUpdateMessageInfoByMessageIDReq req = new TUpdateMessageInfoByMessageIDReq();
        req.setMessageID(messageID);
        req.setMessageStatus(messageStatus);
        return sendRequest(NetConstants.TAG_UPDATE_MESSAGE_INFO, "xuer/tUpdateMessageInfoByMessageID", req, listener);
    }

    /**
     * 查询消息信息
     */
    public int requestSearchMessageInfo(String messageID, IRequestListener listener) {
		// Fetches one message by id, with no caching.
		TSearchMessageInfoByMessageIDReq req = new TSearchMessageInfoByMessageIDReq();
        req.setMessageID(messageID);
        return sendRequest(NetConstants.TAG_SEARCH_MESSAGE_INFO, "xuer/tSearchMessageInfoByMessageID", req, listener);
    }

    /**
     * 查询消息列表
     */
    public int requestSearchMessageList(int pageID, int pageSize, IRequestListener listener) {
		// Paged message list: pageID and pageSize go out as given.
		TSearchMessageInfoByUserIDReq req = new TSearchMessageInfoByUserIDReq();
        req.setPageID(pageID);
        req.setPageSize(pageSize);
        return sendRequest(NetConstants.TAG_SEARCH_MESSAGE_LIST, "xuer/tSearchMessageInfoByUserID", req, listener);
    }
    
    /**
     * 创建老师可授课地区
     */
    public int requestCreateTeachZone(String provinceID, String cityID,
                                      String districtID, String areaDesc, IRequestListener listener) {
		// Region ids plus a free-text description. No area id is set when creating.
		TCreateTeacherAvailableAreaByAreaIDReq req = new TCreateTeacherAvailableAreaByAreaIDReq();
        req.setProvinceID(provinceID);
        req.setCityID(cityID);
        req.setDistrictID(districtID);
        req.setAvailableAreaDesc(areaDesc);
        return sendRequest(NetConstants.TAG_CREATE_TEACH_ZONE, "xuer/tCreateTeacherAvailableAreaByAreaID", req, listener);
    }

    /**
     * 删除老师可授课地区
     */
    public int requestDeleteTeachZone(String areaID, IRequestListener listener) {
		TDeleteTeacherAvailableAreaByAreaIDReq req = new TDeleteTeacherAvailableAreaByAreaIDReq();
        // Deletes one teaching area by its id string.
        req.setAvailableAreaID(areaID);
        return sendRequest(NetConstants.TAG_DELETE_TEACH_ZONE, "xuer/tDeleteTeacherAvailableAreaByAreaID", req, listener);
    }

    /**
     * 修改老师可授课地区
     */
    public int requestUpdateTeachZone(String areaID, String provinceID,
                                      String cityID, String districtID, String areaDesc, IRequestListener listener) {
		// areaID picks the area to change. The region ids and description are its new values.
		TUpdateTeacherAvailableAreaByAreaIDReq req = new TUpdateTeacherAvailableAreaByAreaIDReq();
        req.setAvailableAreaID(areaID);
        req.setProvinceID(provinceID);
        req.setCityID(cityID);
        req.setDistrictID(districtID);
        req.setAvailableAreaDesc(areaDesc);
        return sendRequest(NetConstants.TAG_UPDATE_TEACH_ZONE, "xuer/tUpdateTeacherAvailableAreaByAreaID", req, listener);
    }

    /**
     * 查询老师可授课地区
     */
    public int requestSearchTeachZone(String areaID, IRequestListener listener) {
		// Looks up one teaching area by id through the uncached helper.
		TSearchTeacherAvailableAreaByAreaIDReq req = new TSearchTeacherAvailableAreaByAreaIDReq();
        req.setAvailableAreaID(areaID);
        return sendRequest(NetConstants.TAG_SEARCH_TEACH_ZONE, "xuer/tSearchTeacherAvailableAreaByAreaID", req, listener);
    }

    /**
     * 查询老师可授课地区列表
     */
    public int requestSearchTeachZoneList(String teacherID, IRequestListener listener) {
		TSearchTeacherAvailableAreaByTeacherIDReq req = new TSearchTeacherAvailableAreaByTeacherIDReq();
        req.setTeacherID(teacherID);
        // The cache key is the tag alone and does not include teacherID, so lists for different
        // teachers are stored under the same key.
        return sendRequest(NetConstants.TAG_SEARCH_TEACH_ZONE_LIST, "xuer/tSearchTeacherAvailableAreaByTeacherID", req, listener, true, "" + NetConstants.TAG_SEARCH_TEACH_ZONE_LIST);
    }
    
    /**
     * 创建老师可授课程
     */
    public int requestCreateCourse(String gradeID, String groupID,
                                   String categoryID, String price, String mode,
                                   String address, String desc, IRequestListener listener) {
		TCreateTeacherAvailableCourseByCourseIDReq req = new TCreateTeacherAvailableCourseByCourseIDReq();
        // Grade, group and category ids and the price string are copied as given. No course id is
        // set when creating.
        req.setCourseGradeID(gradeID);
        req.setCourseGroupID(groupID);
        req.setCourseCategoryID(categoryID);
        req.setCoursePrice(price);
        // 授课模式固定，不使用传入的 mode
        req.setAvailableCourseMode("MODE001");
        req.setAvailableCourseAddress(address);
        req.setAvailableCourseDesc(desc);
        return sendRequest(NetConstants.TAG_CREATE_COURSE, "xuer/tCreateTeacherAvailableCourseByCourseID", req, listener);
    }

    /**
     * 删除老师可授课程
     */
    public int requestDeleteCourse(String courseID, IRequestListener listener) {
		TDeleteTeacherAvailableCourseByCourseIDReq req = new TDeleteTeacherAvailableCourseByCourseIDReq();
        // Deletes one available course by its id string.
        req.setAvailableCourseID(courseID);
        return sendRequest(NetConstants.TAG_DELETE_COURSE, "xuer/tDeleteTeacherAvailableCourseByCourseID", req, listener);
    }

    /**
     * 修改老师可授课程
     */
    public int requestUpdateCourse(String availableCourseID, String gradeID,
                                   String groupID, String categoryID, String price,
                                   String mode, String address, String desc, IRequestListener listener) {
		// Unlike requestCreateCourse, this passes the mode argument through, so a create and a
		// later update can send different mode values.
		TUpdateTeacherAvailableCourseByCourseIDReq req = new TUpdateTeacherAvailableCourseByCourseIDReq();
        req.setAvailableCourseID(availableCourseID);
        req.setCourseGradeID(gradeID);
        req.setCourseGroupID(groupID);
        req.setCourseCategoryID(categoryID);
        req.setCoursePrice(price);
        req.setAvailableCourseMode(mode);
        req.setAvailableCourseAddress(address);
        req.setAvailableCourseDesc(desc);
        return sendRequest(NetConstants.TAG_UPDATE_COURSE, "xuer/tUpdateTeacherAvailableCourseByCourseID", req, listener);
    }

    /**
     * 查询老师可授课程
     */
    public int requestSearchCourse(String availableCourseID, IRequestListener listener) {
		TSearchTeacherAvailableCourseByCourseIDReq req = new TSearchTeacherAvailableCourseByCourseIDReq();
        // Looks up one available course by id, with no caching.
        req.setAvailableCourseID(availableCourseID);
        return sendRequest(NetConstants.TAG_SEARCH_COURSE, "xuer/tSearchTeacherAvailableCourseByCourseID", req, listener);
    }

    /**
     * 查询老师可授课程列表
     */
    public int requestSearchCourseList(String teacherID, IRequestListener listener) {
		TSearchTeacherAvailableCourseByTeacherIDReq req = new TSearchTeacherAvailableCourseByTeacherIDReq();
        req.setTeacherID(teacherID);
        // Cached under the tag alone, so, as with the teaching-area list, the key does not change
        // with teacherID.
        return sendRequest(NetConstants.TAG_SEARCH_COURSE_LIST, "xuer/tSearchTeacherAvailableCourseByTeacherID", req, listener, true, "" + NetConstants.TAG_SEARCH_COURSE_LIST);
    }
    
    /**
     * 修改老师联系信息
     */
    public int requestUpdateContactList(String phone, IRequestListener listener) {
		TUpdateTeacherInfoByTeacherPhoneReq req = new TUpdateTeacherInfoByTeacherPhoneReq();
        // Only the phone field is set, so the body changes just the teacher's contact phone.
        req.setTeacherPhone(phone);
        return sendRequest(NetConstants.TAG_UPDATE_CONTACT_INFO, "xuer/tUpdateTeacherInfoByTeacherPhone", req, listener);
    }

    /**
     * 修改老师自我介绍
     */
    public int requestUpdateTeacherIntro(String teacherIntro, IRequestListener listener) {
		TUpdateTeacherInfoByTeacherIntroReq req = new TUpdateTeacherInfoByTeacherIntroReq();
        // Sends only the intro text, through the uncached helper.
        req.setTeacherIntro(teacherIntro);
        return sendRequest(NetConstants.TAG_UPDATE_TEACHER_INTRO, "xuer/tUpdateTeacherInfoByTeacherIntro", req, listener);
    }

    /**
     * 修改老师学历专业信息
     */
    public int requestUpdateDegreeIntro(String university, String major, IRequestListener listener) {
		TUpdateTeacherInfoByUniversityReq req = new TUpdateTeacherInfoByUniversityReq();
        // University and major are sent together in one bean, so both should be supplied even when
        // only one changes.
        req.setTeacherUniversity(university);
        req.setTeacherMajor(major);
        return sendRequest(NetConstants.TAG_UPDATE_DEGREE_INFO, "xuer/tUpdateTeacherInfoByUniversity", req, listener);
    }

    /**
     * 查询老师个人介绍
     */
    public int requestSearchTeacherIntro(String teacherID, IRequestListener listener) {
		TSearchTeacherInfoByTeacherIDReq req = new TSearchTeacherInfoByTeacherIDReq();
        req.setTeacherID(teacherID);
        // Cached with the tag as key, independent of teacherID, so intros for different teachers
        // share one entry.
        return sendRequest(NetConstants.TAG_SEARCH_TEACH_INTRO, "xuer/tSearchTeacherInfoByTeacherID", req, listener, true, "" + NetConstants.TAG_SEARCH_TEACH_INTRO);
    }
    
    /**
     * 创建老师图片信息
     */
    public int requestCreateImageInfo(int pictureType, String desc,
                                      String base64Str, String suffixName, IRequestListener listener) {
		TCreateTeacherPictureInfoByPictureIDReq req = new TCreateTeacherPictureInfoByPictureIDReq();
        // The picture must already be a Base64 string, with its suffix given separately. The whole
        // image travels in the JSON body, as with the user head image.
        req.setPictureType(pictureType);
        req.setPictureDesc(desc);
        req.setPictureBase64Str(base64Str);
        req.setPictureSuffixName(suffixName);
        return sendRequest(NetConstants.TAG_CREATE_IMAGE_INFO, "xuer/tCreateTeacherPictureInfoByPictureID", req, listener);
    }

    /**
     * 删除老师图片信息
     */
    public int requestDeleteImageInfo(String pictureID, IRequestListener listener) {
		TDeleteTeacherPictureInfoByPictureIDReq req = new TDeleteTeacherPictureInfoByPictureIDReq();
        // Deletes one picture by id.
        req.setPictureID(pictureID);
        return sendRequest(NetConstants.TAG_DELETE_IMAGE_INFO, "xuer/tDeleteTeacherPictureInfoByPictureID", req, listener);
    }

    /**
     * 查询老师图片信息
     */
    public int requestSearchImageInfo(String pictureID, IRequestListener listener) {
		TSearchTeacherPictureInfoByPictureIDReq req = new TSearchTeacherPictureInfoByPictureIDReq();
        // Fetches one picture record by id, with no caching.
        req.setPictureID(pictureID);
        return sendRequest(NetConstants.TAG_SEARCH_IMAGE_INFO, "xuer/tSearchTeacherPictureInfoByPictureID", req, listener);
    }

    /**
     * 查询老师图片列表
     */
    public int requestSearchImageList(String teacherID, int pictureType,
                                      int pageID, int pageSize, IRequestListener listener) {
		// teacherID, pictureType and paging are all copied as given. This method applies no
		// defaults.
		TSearchTeacherPictureInfoByTeacherIDReq req = new TSearchTeacherPictureInfoByTeacherIDReq();
        req.setTeacherID(teacherID);
        req.setPictureType(pictureType);
        req.setPageID(pageID);
        req.setPageSize(pageSize);
        return sendRequest(NetConstants.TAG_SEARCH_IMAGE_LIST, "xuer/tSearchTeacherPictureInfoByTeacherID", req, listener);
    }
    
    /**
     * Overload for a prebuilt bean. It uses the same endpoint and tag as the field-by-field
     * version.
     */
    public int requestSearchImageList(TSearchTeacherPictureInfoByTeacherIDReq req, IRequestListener listener) {
    	return sendRequest(NetConstants.TAG_SEARCH_IMAGE_LIST, "xuer/tSearchTeacherPictureInfoByTeacherID", req, listener);
    }
    
    /**
     * 创建老师某天的档期信息
     */
    public int requestCreateCalender(String nodeDate, String desc,
                                     IRequestListener listener) {
		TCreateTeacherScheduleInfoByDateNodeReq req = new TCreateTeacherScheduleInfoByDateNodeReq();
        // The date is a String passed through unchanged, so its format is up to the caller.
        req.setScheduleNodeDate(nodeDate);
        req.setScheduleDesc(desc);
        return sendRequest(NetConstants.TAG_CREATE_CALENDER, "xuer/tCreateTeacherScheduleInfoByDateNode", req, listener);
    }

    /**
     * 删除老师某天的档期信息
     */
    public int requestDeleteCalender(String nodeDate, IRequestListener listener) {
		TDeleteTeacherScheduleInfoByDateNodeReq req = new TDeleteTeacherScheduleInfoByDateNodeReq();
        // Deletes the schedule entry for the given date string.
        req.setScheduleNodeDate(nodeDate);
        return sendRequest(NetConstants.TAG_DELETE_CALENDER, "xuer/tDeleteTeacherScheduleInfoByDateNode", req, listener);
    }

    /**
     * 查询老师某天的档期信息
     */
    public int requestSearchCalender(String nodeDate, IRequestListener listener) {
		TSearchTeacherScheduleInfoByDateNodeReq req = new TSearchTeacherScheduleInfoByDateNodeReq();
        // Looks up the schedule entry for one date, with no caching.
        req.setScheduleNodeDate(nodeDate);
        return sendRequest(NetConstants.TAG_SEARCH_CALENDER, "xuer/tSearchTeacherScheduleInfoByDateNode", req, listener);
    }

    /**
     * 查询老师档期信息列表
     */
    public int requestSearchCalenderList(String teacherID, String intervalHeadDate,
                                         String intervalTailDate, IRequestListener listener) {
		TSearchTeacherScheduleInfoByDateIntervalReq req = new TSearchTeacherScheduleInfoByDateIntervalReq();
        // Head and tail dates bound the interval and are sent as given strings. Their order and
        // format are not checked here.
        req.setTeacherID(teacherID);
        req.setIntervalHeadDate(intervalHeadDate);
        req.setIntervalTailDate(intervalTailDate);
        return sendRequest(NetConstants.TAG_SEARCH_CALENDER_LIST, "xuer/tSearchTeacherScheduleInfoByDateInterval", req, listener);
    }

    @Override
    public void onNetResponse(int tag, BaseResult baseResult, int requestID) {
    	// Looks up the listener stored for this id. A reply whose id was never registered, or was
    	// already delivered, finds none and reaches no caller.
    	IRequestListener c = mObservers.get(requestID);
        if (c != null) {
        	// The id is written into the result before delivery, so the listener can match it to
        	// the id its send call returned.
        	baseResult.setRequestID(requestID);
          c.onRequestSuccess(baseResult);
        }
		// Removed even when no listener was found, so no entry for an id survives its first reply.
		removeObserver(requestID);
	}

	@Override
	public void onNetResponseErr(int tag, int requestID,
			int responseCode, String responseContent) {
		// The error path builds no result object. It passes the tag, id, response code and content
		// straight to the listener.
		IRequestListener c = mObservers.get(requestID);
        if (c != null) {
          c.onRequestError(tag, requestID, responseCode, responseContent);
        }
        // Because the entry is removed after the call, a listener is reached at most once per id,
        // whether the request succeeded or failed.
        removeObserver(requestID);
	}

	/**
	 * Download status events reach this class through INetListener but are not passed on to any
	 * listener in mObservers.
	 */
	@Override
    public void onDownLoadStatus(DownLoadStatus status, int requestId) {
	
    }

    @Override
    public void onDownLoadProgressCurSize(long curSize, long allSize,
			int requestId) {
		
	}
}
