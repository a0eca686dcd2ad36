/*
 * Static helpers that query the PackageManager, system settings and the connectivity service about
 * the app and device, plus two-decimal rounding for money amounts. Lookups that can fail with
 * NameNotFoundException return null or false instead of throwing. getDeviceId returns "" rather
 * than null.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 设备、应用信息和金额格式化。
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 把游戏配置的 JF_APPID 和版本写入日志。
     */
    public static void readSdkInfo(Context context) {
        Log.d("JFSDK", "JF_APPID = " + getMetaDataString("JF_APPID", context) + ", version = " + getVersionName(context));
    }

    /**
     * 是否允许显示悬浮窗，6.0 以下不需要申请。
     */
    public static boolean isOpPermitted(Context context) {
        // The short-circuit keeps Settings.canDrawOverlays, which was added in API 23, from being
        // called on older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic info; a NameNotFoundException from this lookup is what
            // signals that the app is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // When there is no launcher intent, because the app is missing or has nothing launchable,
        // nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionCode(Context context) {
        try {
            // versionCode is an int turned into a string; for example, 12 becomes "12".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 读取 application 的 meta-data，未配置时为 null。
     */
    public static String getMetaDataString(String key, Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both give null. Numeric values come
            // back through toString, so an integer 1001 gives "1001".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceInfo() {
        return Build.MODEL;
    }

    /**
     * ANDROID_ID，没有时为 ""（请求参数不能为 null）。
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return -1 无网络，0 移动数据，1 Wi-Fi
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi, including Ethernet, counts as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * 金额保留两位小数，四舍五入。
     */
    public static String formatDouble(double value) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 rounds
        // half-up to 2.68, not 2.67. 3 becomes "3.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static double formatToDouble(double value) {
        // The value round-trips through the string, so 1.005 becomes 1.01 and 3 becomes 3.0.
        return Double.parseDouble(formatDouble(value));
    }
}
