/*
 * Reads device, SIM, location-provider and package details through Android system services, and
 * converts between dp and px. The phone-number, IMSI and IMEI readers share one lazily cached
 * TelephonyManager taken from the application context, while isOPen and isEmulator query services
 * through the context passed to them. Manifest and package lookups catch every exception and
 * return fixed fallback values. The telephony reads need the phone-state permission; without it
 * the platform throws SecurityException, which these methods do not catch.
 */
package com.mivenia.http.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.mivenia.myproject.app.AppUtil;

/**
 * 手机信息工具
 */
public class PhoneUtil
{
    /**
     * Created on first use by the three telephony readers and reused after that.
     */
    private static TelephonyManager mTelephonyManager = null;
    
    /**
     * 判断手机GPS是否已经打开
     */
    public static final boolean isOPen(final Context context)
    {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is enabled, so this also reports true
        // with satellite positioning off but network location on.
        if (gps || network)
        {
            return true;
        }
        return false;
    }
    
    /**
     * 打开手机GPS
     */
    public static final void openGPS(final Context context)
    {
        // Sends this intent as a broadcast to the settings widget provider through a
        // PendingIntent; if that PendingIntent is cancelled, the error is printed and the method
        // returns normally.
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try
        {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        }
        catch (PendingIntent.CanceledException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 当地数字电话号码
     */
    public static String getPhoneNumber()
    {
        final Context appContext = AppUtil.ApplicationContext();
        if (mTelephonyManager == null)
        {
            mTelephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        // A missing or empty number is turned into an empty string, so callers never receive null.
        String pnum = mTelephonyManager.getLine1Number();
        if (pnum == null || pnum.length() <= 0)
        {
            return "";
        }
        return pnum;
    }
    
    /**
     * 当地SIM卡IMSi
     */
    public static String getIMSI()
    {
        final Context appContext = AppUtil.ApplicationContext();
        if (mTelephonyManager == null)
        {
            mTelephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Same handling: a missing or empty subscriber id returns an empty string.
        String imsi = mTelephonyManager.getSubscriberId();
        if (imsi == null || imsi.length() <= 0)
        {
            return "";
        }
        return imsi;
        
    }
    
    /**
     * 当地手机IMEI
     */
    public static String getIMEI()
    {
        final Context appContext = AppUtil.ApplicationContext();
        if (mTelephonyManager == null)
        {
            mTelephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        // A missing or empty device id becomes an empty string.
        String imei = mTelephonyManager.getDeviceId();
        if (imei == null || imei.length() <= 0)
        {
            return "";
        }
        return imei;
    }
    
    /**
     * 是否模拟器：IMEI为空或为000000000000000
     */
    public static boolean isEmulator(final Context context)
    {
        // Uses the passed context and a new TelephonyManager lookup rather than the cached one; a
        // null device id also counts as an emulator.
        TelephonyManager tm = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        String imei = tm.getDeviceId();
        return imei == null || imei.equals("000000000000000");
    }
    
    /**
     * 在AndroidManifest.xml中获取meta-data
     */
    public static String getChannelData(String name)
    {
        try
        {
            final Context appContext = AppUtil.ApplicationContext();
            // Any failure, including an application with no meta-data block, is caught and yields
            // "-100"; numeric meta-data comes back as its decimal text through toString.
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            Object oValue = appInfo.metaData.get(name);
            if (oValue != null)
            {
                return oValue.toString();
            }
        }
        catch (Exception e)
        {
            /* Ignor */
        }
        return "-100";
    }
    
    /**
     * 获取数据库版本号
     *
     * @return 数据库版本号
     */
    public static String getDatabaseVersion(String name)
    {
        // Appends a fixed suffix, so name "user" looks up the meta-data key "userDataBaseVersion";
        // the lookup and fallback then match getChannelData.
        name += "DataBaseVersion";
        try
        {
            final Context appContext = AppUtil.ApplicationContext();
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            Object oValue = appInfo.metaData.get(name);
            if (oValue != null)
            {
                return oValue.toString();
            }
        }
        catch (Exception e)
        {
            /* Ignor */
        }
        return "-100";
    }

    /**
     * 获取当前应用版本
     *
     * @return 应用版本名称
     */
    public static String getAppVersionName()
    {
        String version = "";
        try
        {
            final Context appContext = AppUtil.ApplicationContext();
            // Leaves the empty string in place if the package lookup fails.
            version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            /* Ignor */
        }
        return version;
    }

    /**
     * 获取当前应用版本号
     *
     * @return 应用版本号
     */
    public static int getAppVersionCode()
    {
        int versionCode = 0;
        try
        {
            final Context appContext = AppUtil.ApplicationContext();
            // Leaves 0 in place if the package lookup throws.
            versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        }
        catch (Exception e)
        {
            /* Ignor */
        }
        return versionCode;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getAppPkgName()
    {
        String pkgName = "";
        try
        {
            final Context appContext = AppUtil.ApplicationContext();
            // Reads the name back from the package info of the running package; a failure leaves
            // an empty string.
            pkgName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).packageName;
        }
        catch (Exception e)
        {
            /* Ignor */
        }
        return pkgName;
    }

    public static String getUdid()
    {
        Context context = AppUtil.ApplicationContext();
        return DeviceUtil.getDeviceID(context);
    }
    
    /**
     * Multiplies by screen density, adds 0.5 and truncates to round to the nearest pixel, so 7 dp
     * at density 1.5 gives 10.5 + 0.5 = 11.
     */
    public static int dip2px(Context context, float dpValue) {

	    final float scale = context.getResources().getDisplayMetrics().density;

	    return (int) (dpValue * scale + 0.5f);

	}

	 

	/**
	 * Divides by density with the same rounding, so 10 px at density 3 gives 3.33 + 0.5 = 3.83,
	 * which truncates to 3.
	 */
	public static int px2dip(Context context, float pxValue) {

	    final float scale = context.getResources().getDisplayMetrics().density;

	    return (int) (pxValue / scale + 0.5f);

	}

}
