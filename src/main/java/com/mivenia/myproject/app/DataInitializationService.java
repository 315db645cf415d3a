/*
 * A bindable service that, when initialization() is called, sends network requests for the current
 * teacher's pictures, profile, course categories and comments, and stores the results in local
 * databases. A counter guarded by mLock tracks outstanding requests. Each send increments it and
 * each success or error decrements it. A page that is not final sends its follow-up request before
 * the decrement, so the count stays above zero until every page has arrived. When the count
 * reaches zero, the registered listener gets onPostInitialization and AppUtil's initialized flag
 * is set. Callers bind through DataBinder, register a listener and then call initialization(),
 * because onStartCommand does no work itself.
 */
package com.mivenia.myproject.app;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;

import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.request.TSearchCourseOrderCommentByTeacherIDReq;
import com.mivenia.http.request.TSearchTeacherPictureInfoByTeacherIDReq;
import com.mivenia.http.response.TSearchCourseOrderCommentByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherPictureInfoByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherScheduleInfoByDateIntervalRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.datastructure.CommentsDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;
import com.mivenia.myproject.ui.datastructure.User;

import java.util.List;

public class DataInitializationService extends Service implements NetUtil.IRequestListener{
    public class DataBinder extends Binder{
        public DataInitializationService getService(){
            return DataInitializationService.this;
        }
    }
    /**
     * onPreInitialization fires synchronously at the start of initialization().
     * onPostInitialization fires when the outstanding count drops to zero, and
     * onInitializationError fires for error code 1004.
     */
    public interface OnInitializationListener{
        public abstract void onPreInitialization();
        public abstract void onInitialization();
        public abstract void onPostInitialization();
        public abstract void onInitializationError(int nError);
    }

    private final IBinder mBinder = new DataBinder();
    private OnInitializationListener mListener = null;

    private TSearchTeacherPictureInfoByTeacherIDReq[] mTypesRequest = null;
    private TSearchCourseOrderCommentByTeacherIDReq mCommentsReq = null;

    /**
     * A zero-length array used only as the monitor guarding mCount.
     */
    private Byte[] mLock = new Byte[0];
    private int mCount = 0;

    public void register(OnInitializationListener listener){
        mListener = listener;
    }
    public void unregister(){
        mListener = null;
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        return START_STICKY;
    }

    /**
     * The ID is not stored, only the total. Any success or error for any request therefore lowers
     * the count by one.
     */
    private void pushRequestID(int requestID){
        synchronized (mLock) {
            mCount ++;
        }
    }
    private void popRequestID(int requestID){
        synchronized (mLock) {
            mCount --;
        }
    }
    private void resetRequestCache(){
        synchronized (mLock) {
            mCount = 0;
        }
    }

    private int countRequestID(){
        synchronized (mLock) {
            return mCount;
        }
    }

    public void initialization(){
        if(null != mListener)
            mListener.onPreInitialization();
        
        // Clears any count left over from a previous run so that completion is judged only on this
        // run's requests.
        resetRequestCache();
        User user = LoginUtil.CurrentUser();
            // Pictures are requested only when none are stored for this user. The 0 passed to
            // pushRequestID has no effect beyond adding one to the count.
            if(PicturesDatabaseHelper.instance().getAllPictures(user.info.getUserID()) == 0) {
                /**
                 * 寻找图片：类型4和5，第1页，每页20条数据
                 */
                NetUtil.getInstance().requestSearchImageList(user.info.getUserID(), 4, 1, 20, this);
                pushRequestID(0);
                NetUtil.getInstance().requestSearchImageList(user.info.getUserID(), 5, 1, 20, this);
                pushRequestID(0);
            }
            
            MLog.Info(MLog.MIdentification.DEBUG, "lsh", "user token: ", user.info.getUserToken());
            /**
             * 根据teacherid 寻找老师信息
             */
            pushRequestID(NetUtil.getInstance().requestSearchTeacherIntro(user.info.getUserID(), this));
            /**
             * 请求课程类型
             */
        pushRequestID(NetUtil.getInstance().requestQueryCourseCategory(this));
        // mCommentsReq is created once and reused; paging in onRequestSuccess moves its page ID
        // forward, so each run starts again at page 1 for the current teacher.
        if (mCommentsReq == null) {
            mCommentsReq = new TSearchCourseOrderCommentByTeacherIDReq();
            mCommentsReq.setPageSize(20);
            mCommentsReq.setGradeHead(1);
            mCommentsReq.setGradeTail(5);
        }
        // Pages are reset to 1 on every run, and the user and token are refreshed because the
        // logged-in user may have changed.
        mCommentsReq.setPageID(1);
        mCommentsReq.setTeacherID(user.info.getUserID());
        mCommentsReq.setUserID(user.info.getUserID());
        mCommentsReq.setUserToken(user.info.getUserToken());
        pushRequestID(NetUtil.getInstance().requestCommentList(mCommentsReq, this));
            
    }

    @Override
    public void onRequestSuccess(BaseResult result) {
        // The tag is a numeric string; a non-numeric tag throws NumberFormatException before the
        // count is lowered.
        int tag = Integer.valueOf(result.getTag());
        MLog.Info(MLog.MIdentification.DEBUG, "data", "success >> tag >>", tag);
        switch (tag) {
            case NetConstants.TAG_SEARCH_TEACH_INTRO:
                User user = LoginUtil.CurrentUser();
                user.teacherInfo = (TSearchTeacherInfoByTeacherIDRes) result.getResCommon();
                user.sync();
                LoginUtil.updateUserInfo();
                {
                    String userID = user.info.getUserID();
                    String source = user.teacherInfo.getUserHeadImage();
                    // The head image source is saved under the user ID as its key.
                    if (StringUtil.isNotEmpty(source)) {
                        MFileUtil.saveData(source, userID);
                    }
                } 
                break;
            // These results need no storing here; they only lower the outstanding count below.
            case NetConstants.TAG_SEARCH_COURSE_CATEGORY:
            case NetConstants.TAG_SEARCH_COURSE_MODEL:
            case NetConstants.TAG_SEARCH_TEACH_ZONE_LIST:
            case NetConstants.TAG_SEARCH_COURSE_LIST:
                break;
            case NetConstants.TAG_SEARCH_IMAGE_LIST: {
                TSearchTeacherPictureInfoByTeacherIDRes imagesInfo = (TSearchTeacherPictureInfoByTeacherIDRes) result.getResCommon();
                MLog.Info(MLog.MIdentification.DEBUG, "lsh", "insert pictures >> ",imagesInfo.getTeacherPictureInfoList().size());
                PicturesDatabaseHelper.instance().insertPictures(imagesInfo.getTeacherPictureInfoList());
                User cuser = LoginUtil.CurrentUser();
                // A page that is not final asks for the next one: the pages so far are the pictures of
                // the type stored, 20 to a page. An empty list here would throw at get(0).
                if (1 != imagesInfo.getIsFinal()) {
                    int type = imagesInfo.getTeacherPictureInfoList().get(0).getPictureType();
                    /**
                     * 查询图片的下一页
                     */
                    Cursor stored = PicturesDatabaseHelper.instance().getAllPictures(type, cuser.info.getUserID());
                    // The insert above has already run, so stored includes this page. For example,
                    // 40 stored pictures of type 4 gives 40 / 20 + 1 = page 3.
                    pushRequestID(NetUtil.getInstance().requestSearchImageList(cuser.info.getUserID(), type, stored.getCount() / 20 + 1, 20, this));
                    stored.close();
                }
            }
                break;
            case NetConstants.TAG_SEARCH_COMMENT_LIST: {
                    // 评论信息.
                    TSearchCourseOrderCommentByTeacherIDRes res = (TSearchCourseOrderCommentByTeacherIDRes) result.getResCommon();
                    CommentsDatabaseHelper.instance().insertComments(res.getCourseOrderCommentList());
                    if(1 != res.getIsFinal()){
                        User cuser = LoginUtil.CurrentUser();
                        mCommentsReq.setUserID(cuser.info.getUserID());
                        mCommentsReq.setUserToken(cuser.info.getUserToken());
                        // The page number advances on the shared request object, so each non-final
                        // response asks for the next page.
                        mCommentsReq.setPageID(mCommentsReq.getPageID() + 1);
                        pushRequestID(NetUtil.getInstance().requestCommentList(mCommentsReq, this));
                    }
            }
                break;
            case NetConstants.TAG_SEARCH_CALENDER_LIST: {
                TSearchTeacherScheduleInfoByDateIntervalRes response = (TSearchTeacherScheduleInfoByDateIntervalRes) result.getResCommon();
                List<TeacherScheduleInfo> list = response.getTeacherScheduleInfoList();
                ScheduleDatabaseHelper.instance().insertSchedules(list);
            }
                break;
            default:
                break;
        }
        // The decrement comes after any follow-up request has been counted. For example, at a
        // count of 1 a non-final page goes 1 → 2 → 1 and completion is not reported early.
        popRequestID(result.getRequestID());
        MLog.Info(MLog.MIdentification.DEBUG, "data", "size: ", countRequestID());
        if(0 == countRequestID()){
            // The initialized flag is set only when a listener is registered; without one,
            // reaching zero changes nothing.
            if(null != mListener ){
                mListener.onPostInitialization();
                AppUtil.setDataInitialized(true);
            }
        }
    }
    @Override
    public void onRequestError(int tag, int requestID, int errCode, String errMsg) {
        MLog.Info(MLog.MIdentification.DEBUG, "data", "success >> tag >>", tag, " >> msg >>", errMsg);
        popRequestID(requestID);
        MLog.Info(MLog.MIdentification.DEBUG, "data", "size: ", countRequestID());
        // For error code 1004 the listener gets onInitializationError and the zero check is
        // skipped. Completion can then be reached only through a later callback.
        if(1004 == errCode){
            if(null != mListener){
                mListener.onInitializationError(errCode);
            }
        }
        else{
            if(0 == countRequestID()){
                if(null != mListener ){
                    mListener.onPostInitialization();
                    AppUtil.setDataInitialized(true);
                }
            }
        }
    }

}
