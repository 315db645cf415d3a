/*
 * Keeps the application context in a static field and offers helpers built on it: resource
 * strings, database and cache paths, broadcasts, manifest meta-data and Baidu push setup.
 * Intialise must be called first with an Application instance, because several helpers dereference
 * the stored context and throw a NullPointerException before that. A static flag records whether
 * the startup data load has finished: DataInitializationService sets it and AppReceiver reads it.
 * Cache folders sit under a "panada" folder on external storage when it is mounted, and under the
 * app cache directory otherwise. Each folder is created on demand.
 */
package com.mivenia.myproject.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.mivenia.common.utils.MLog;
import com.mivenia.myproject.exception.NonApplicationException;
import com.mivenia.myproject.ui.ServiceTermsActivity;

import java.io.File;

/**
 * Some tool functions.
 * Before using the functions of this class, Intialise() must have been called.
 *
 */
public class AppUtil {
    //After the data was initialized, this flag will be setted true.
    private static boolean datainitialized = false;
    public static void setDataInitialized(boolean flag){
        datainitialized = flag;
    }
    public static boolean isDataInitialized(){
        return datainitialized;
    }


    /**
     * Only Intialise assigns this field. Application() casts it to MyApplication, so the instance
     * passed in must be that subclass or the cast throws ClassCastException.
     */
    private static Context application = null;
    private AppUtil() {
    }

    /**
     * Must be called after the application the created.
     */
    public static void Intialise(Context context) {
        if (null == context)
            throw new NullPointerException("To intialise AppUtil need NON-Null parameter context.");

        // Only an Application is accepted, so the static field never holds an Activity context
        // that would outlive its screen.
        if (!(context instanceof Application))
            throw new NonApplicationException("The parameter MUST be an instance of Application.");

        application = context;
    }

    /**
     * Whether the object was initialised?
     *
     */
    public static boolean IsInitialised() {
        // This stays false until Intialise has succeeded.
        return (null != application && (application instanceof Application));
    }

    public static Context ApplicationContext() {
        return application;
    }

    public static MyApplication Application() {
        return(MyApplication)application;
    }

    public static String GetString(int resId){
        return application.getString(resId);
    }
    /**
     * Get the Database path.
     */
    public static String getDatabasePath(final String dbName){
        // Gives the location of the named database in the app's private database directory; the
        // file does not have to exist yet.
        File dbFile = application.getDatabasePath(dbName);
        return dbFile.getAbsolutePath();
    }

    /**
     * Get SDCard path to cache the data.
     *
     */
    public synchronized static String getExDataPath() {
        StringBuilder sBuilder = new StringBuilder();
        // The returned path ends with a separator, so callers can append a file name directly.
        sBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("panada").append(File.separator);
        String innerPath = sBuilder.toString();
        File file = new File(innerPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return innerPath;
    }

    /**
     * Uses the same root as getExDataPath plus a "student" subfolder, and logs the resolved path.
     */
    public synchronized static String getExInnerPath() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("panada").append(File.separator).append("student").append(File.separator);
        String innerPath = sBuilder.toString();
        File file = new File(innerPath);
        MLog.Info(MLog.MIdentification.DEBUG,"lsh","external path: ",innerPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return innerPath;
    }

    /**
     * MEDIA_MOUNTED means external storage is present and writable. Any other state, such as
     * read-only or removed, sends callers to internal storage.
     */
    private static boolean isSupportSDCard() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;

        return false;
    }

    /**
     * With the SD card mounted this yields <external>/panada/student/images; without it,
     * <cacheDir>/images. The method locks on the class, and getExInnerPath takes the same lock
     * again, which is allowed because the lock is reentrant.
     */
    public synchronized static File getImageCacheFile() {
        StringBuilder sBuilder = new StringBuilder();
        if(isSupportSDCard())
            sBuilder.append(getExInnerPath()).append("images").append(File.separator);
        else
            sBuilder.append(ApplicationContext().getCacheDir().getAbsolutePath()).append(File.separator).append("images").append(File.separator);

        String imgPath = sBuilder.toString();
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * getAbsolutePath drops the trailing separator, so callers must add one before a file name, as
     * CapturePictureUtil does.
     */
    public static String getImageCachePath() {
        return getImageCacheFile().getAbsolutePath();
    }

    public static void sendBroadcast(Intent intent){
        // Before Intialise the broadcast is dropped without any error.
        if(null != application)
            application.sendBroadcast(intent);
    }
    public static void sendBroadcast(String action){
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Returns null when context or metaKey is null, when the package is not found, when there is
     * no meta-data, or when the key is absent. Bundle.getString also gives null if the stored
     * value is not a string.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

    /**
     * 启用。禁用Push功能。
     *
     * @param bOn     true:启用Push功能。
     *                false:禁用Push功能
     * @param context
     */
    public static void enablePush(boolean bOn, Context context) {
        if (bOn) {
            // The key comes from the manifest meta-data entry "api_key" and may be null if that
            // entry is missing.
            String api_key = getMetaValue(ApplicationContext(), "api_key");
            // login type 0: log in with the API key
            PushManager.startWork(ApplicationContext(),
                    0, api_key);
            Resources resource = context.getResources();
            String pkgName = context.getPackageName();
            int title_id = -1, text_id = -1, icon_id = -1,
                    layout_id = -1;
            // getIdentifier returns 0 for a resource it cannot find, so the -1 starting values are
            // always overwritten before they are used.
            layout_id = resource.getIdentifier("notification_custom_builder", "layout", pkgName);
            icon_id = resource.getIdentifier("notification_icon", "id", pkgName);
            title_id = resource.getIdentifier("notification_title", "id", pkgName);
            text_id = resource.getIdentifier("notification_text", "id", pkgName);
            // 用CustomPushNotificationBuilder构造一个通知的形式
            CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                    layout_id, icon_id, title_id, text_id);
            cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
            cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
            // 指定最顶层状态栏小图标
            cBuilder.setStatusbarIcon(AppUtil.ApplicationContext().getApplicationInfo().icon);
            // 指定下拉状态栏时显示的通知图标
            cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));

            // The custom builder is registered under notification builder id 1.
            PushManager.setNotificationBuilder(context, 1, cBuilder);
        } else {
            PushManager
                    .stopWork(ApplicationContext());
        }
    }

    /**
     * clear the data cached from Network.
     */
    public static void clearDataCache(){
        String path;
        // Only plain files directly inside the folder are deleted; subfolders and their contents
        // stay. For example, with the SD card mounted, files in panada/student/ are removed but
        // the images/ folder created by getImageCacheFile is kept.
        if(isSupportSDCard())
            path = getExInnerPath();
        else
            path = ApplicationContext().getCacheDir().getAbsolutePath() + File.separator;

        // listFiles returns null if the path is missing or unreadable: then there is nothing to
        // clear.
        File[] fileArray = new File(path).listFiles();
        for(int i = 0; fileArray != null && i < fileArray.length; ++i){
            File file = fileArray[i];
            if(file.isFile()){
                file.delete();
            }
        }
    }

    /**
     * Display the service terms.
     * @param context
     */
    public static void displayServiceTerms(final Context context){
        // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for this launch.
        Intent intent = new Intent(context, ServiceTermsActivity.class);
        context.startActivity(intent);
    }
}
