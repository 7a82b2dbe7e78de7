/*
 * Checks and requests Android runtime permissions. Each request method first asks
 * selfPermissionGranted. If the permission is already held, it calls the callback's hasPermission
 * at once. Otherwise it starts the system dialog through ActivityCompat with one of the
 * request-code constants and returns without calling back, so the outcome arrives later in the
 * hosting Activity's permission-result handler, which can tell requests apart by that code.
 * selfPermissionGranted picks its check from both the device SDK level and the app's target SDK,
 * and the float-window helpers query the app-ops service by reflection.
 */
package com.game.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.game.sdk.callback.PermissionCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;


public class PermissionUtils {
    /**
     * Request codes handed to ActivityCompat.requestPermissions: 32 for a single generic
     * permission, 48 for phone state, 16 for storage and 64 for the phone-state-plus-storage pair.
     * The Activity receiving the result can only route it by these values, so they must stay
     * distinct.
     */
    public static final int REQUESTCODE = 32;
    public static final int REQUESTCODEPHONESTATE = 48;
    public static final int REQUESTCODESTORAGE = 16;
    public static final int REQUESTCODEPHONESTATEANDSTORAGE = 64;
    /** The callback of the request in flight; YTSDKManager.requestPermissionResult tells it. */
    public static PermissionCallback pendingCallback;





    /**
     * Reads the app's own targetSdkVersion from its PackageInfo. Falls back to 19 when the context
     * is null or the package lookup fails, which selfPermissionGranted then treats as a target
     * below 23.
     */
    private static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 19;
        if (context != null) {
            try {
                final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return targetSdkVersion;
    }

    /**
     * Logs whether drawing floating windows is currently allowed, as reported by
     * isFloatWindowAllowed.
     */
    private static void logFloatWindowStatus(Activity activity) {
        if (isFloatWindowAllowed(activity)) {
            Logger.msg("浮窗权限开启");
        } else {
            Logger.msg("浮窗权限未开启");
        }
    }

    /**
     * Looks up checkOp(int, int, String) on the app-ops service object by reflection and returns
     * true only when it answers 0. A missing service returns false, and any exception from lookup
     * or invoke is logged and also yields false.
     */
    private static boolean isFloatWindowAllowed(Context context) {

        boolean result = false;

        try {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }

            Class appOpsClass = appOps.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", paramTypes);

            if (method == null) {
                return false;
            }
            // op 24 is the system alert window operation; mode 0 means allowed
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside a binder transaction, Binder.getCallingUid returns the app's own uid.
            args[1] = Integer.valueOf(Binder.getCallingUid());
            args[2] = context.getPackageName();
            int mode = (Integer) method.invoke(appOps, args);

            if (mode == 0) {
                result = true;
            }
        } catch (Exception ex) {
            Log.e("catch", "err", ex);
        }

        return result;

    }


    /**
     * Thin wrapper that returns exactly what selfPermissionGranted returns.
     */
    public static boolean checkPermissions(Context mContext, String name) {
        if (selfPermissionGranted(mContext, name)) {
            return true;
        }
        return false;
    }



    /**
     * mContext is cast to Activity when a request is needed, so it must be an Activity on that
     * path. A null context does nothing and never calls back, and only the already-granted path
     * calls hasPermission synchronously.
     */
    public static void requestPermissions(Context mContext, String permissionname, PermissionCallback mPermissionCallback) {
        if (mContext != null) {
            if (!selfPermissionGranted(mContext, permissionname)) {
                Logger.msg("申请权限");

                pendingCallback = mPermissionCallback;
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionname}, REQUESTCODE);

            } else {
                Logger.msg("有权限直接下一步");
                if (mPermissionCallback != null) {
                    mPermissionCallback.hasPermission();
                }
            }

        }
    }

    /**
     * Checks READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE and collects the ones not granted. If the
     * list is non-empty, it passes the full permissions array under code 64. For example, with
     * phone state granted and storage not, one entry is collected and the dialog is started.
     * hasPermission runs only when both are already granted.
     */
    public static void requestPermissionsArray(Context context, PermissionCallback mPermissionCallback){
        if (context != null){
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> missingPermissions = new ArrayList<String>();
            missingPermissions.clear();
            for (int i = 0;i<permissions.length;i++){
                if (!checkPermissions(context,permissions[i])){
                    missingPermissions.add(permissions[i]);
                }
            }
            if (missingPermissions.size() > 0){
                Logger.msg("申请权限");
                pendingCallback = mPermissionCallback;
                ActivityCompat.requestPermissions((Activity) context, permissions, REQUESTCODEPHONESTATEANDSTORAGE);
            }else {
                Logger.msg("有权限直接下一步");
                if (mPermissionCallback != null) {
                    mPermissionCallback.hasPermission();
                }
            }
        }

    }


    /**
     * Same flow as requestPermissions, but the request carries REQUESTCODEPHONESTATE so its result
     * can be handled separately.
     */
    public static void requestPermissionsPhoneState(Context mContext, String permissionname, PermissionCallback mPermissionCallback) {
        if (mContext != null) {
            if (!selfPermissionGranted(mContext, permissionname)) {
                Logger.msg("申请权限");
                pendingCallback = mPermissionCallback;
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionname}, REQUESTCODEPHONESTATE);

            } else {
                Logger.msg("有权限");

                if (mPermissionCallback != null) {
                    mPermissionCallback.hasPermission();
                }
            }

        }
    }

    /**
     * Same flow again, tagged with REQUESTCODESTORAGE.
     */
    public static void requestPermissionsStorage(Context mContext, String permissionname, PermissionCallback mPermissionCallback) {
        if (mContext != null) {
            if (!selfPermissionGranted(mContext, permissionname)) {

                Logger.msg("申请权限");
                pendingCallback = mPermissionCallback;
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionname}, REQUESTCODESTORAGE);

            } else {
                Logger.msg("有权限直接下一步");

                if (mPermissionCallback != null) {
                    mPermissionCallback.hasPermission();
                }
            }
        }
    }


    /**
     * Always returns true below API 23, where permissions are granted at install. On API 23 and
     * later, an app targeting 23 or higher uses ContextCompat.checkSelfPermission. An app
     * targeting lower uses PermissionChecker, which also consults app-ops, so a permission revoked
     * in system settings reads as not granted.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {

        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (getTargetSdkVersion(context) >= 23) {

                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                Logger.msg("selfPermissionGranted？？"+permission+"==="+result);
            } else {

                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }


}
