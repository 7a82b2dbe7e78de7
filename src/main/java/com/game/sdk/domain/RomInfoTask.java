/*
 * Collects device and network identifiers on a worker thread and returns them as one JSON string.
 * On the main thread it copies some of them into the shared static YTAppService.deviceMsg, then
 * hands the string to RomInfoCallBack. Other request builders read deviceMsg, but its imeil,
 * androidId, mac, userua and deviceinfo fields are filled only after onPostExecute has run. myUUID
 * is written earlier, from the worker thread.
 */
package com.game.sdk.domain;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.RomInfoCallBack;
import com.game.sdk.utils.PhoneImitateUtil;
import com.game.sdk.utils.DeviceMsg;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.RomCreatUuidUtil;
import com.game.sdk.utils.RomUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RomInfoTask extends AsyncTask<Object, Object, Object> {

    private WeakReference contextRef = null;//增加防护
    private RomInfoCallBack callback;

    public RomInfoTask(Context mContext, RomInfoCallBack callback) {
        contextRef = new WeakReference(mContext);
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // A collected context ends the task with a null result, which onPostExecute treats as
        // nothing to report.
        Context mContext = (Context) contextRef.get();
        if (mContext == null) {
            return null;
        }
        try {
            // deviceMsg is created on demand because myUUID is stored on it before anything else.
            // onPostExecute repeats the same check before writing its fields.
            if (YTAppService.deviceMsg == null) {
                YTAppService.deviceMsg = new DeviceMsg();
            }
            YTAppService.deviceMsg.myUUID = RomCreatUuidUtil.getMyuuid(mContext);
            String imei = RomUtils.getImei(mContext);
            String device_info = RomUtils.getDeviceInfo(mContext);
            String phonenumber = RomUtils.getLineNumber(mContext);
            String macAddr = RomUtils.getNewMac();
            String android_id = RomUtils.getAndroidId(mContext);

            boolean has_sim_card = RomUtils.hasSimCard(mContext);
            boolean has_light_sensor = PhoneImitateUtil.hasLightSensorManager(mContext);
            boolean has_bluetooth = PhoneImitateUtil.hasBlueTooth(mContext);
            long boot_time = RomUtils.getBootTime(mContext);
            boolean is_rooted = RomUtils.isRootSystem(mContext);
            String network_type = RomUtils.getNetworkType(mContext);
            boolean isweixin = RomUtils.hasWeixin(mContext);
            boolean isalipay = RomUtils.hasAlipay(mContext);
            String wifi_name = RomUtils.getWifiName(mContext);
            Log.e("wifi_name", "wifi_name = " + wifi_name);
            // JSONObject.put with a null value removes the key, so an identifier that comes back
            // null is left out of the string rather than written as null.
            JSONObject deviceObj = new JSONObject();
            deviceObj.put("device_info", device_info);
            deviceObj.put("has_sim_card", has_sim_card);
            deviceObj.put("is_rooted", is_rooted);
            deviceObj.put("network_type", network_type);
            deviceObj.put("phone_number", phonenumber);
            deviceObj.put("boot_time", boot_time);
            deviceObj.put("device_model", Build.MODEL);
            deviceObj.put("os_version", Build.VERSION.RELEASE);
            deviceObj.put("mac_addr", macAddr);
            deviceObj.put("wifi_name", wifi_name);
            deviceObj.put("android_id", android_id);
            deviceObj.put("imei", imei);
            deviceObj.put("has_light_sensor", has_light_sensor);
            deviceObj.put("has_bluetooth", has_bluetooth);
            deviceObj.put("brand_name", Build.BRAND);
            // installed_app lists only the detected apps, in this order: both found gives
            // ["weixin","alipay"], neither gives [].
            JSONArray app_list = new JSONArray();
            if (isweixin) {
                app_list.put("weixin");
            }
            if (isalipay) {
                app_list.put("alipay");
            }
            deviceObj.put("installed_app", app_list);
            return deviceObj.toString();
        } catch (JSONException e) {
            Log.e("catch", "err: ",e);
        } catch (Exception e) {
            // Any failure while collecting, not only a JSON error, is logged and yields null, so
            // the callback is skipped.
            Log.e("catch", "err: ",e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Context mContext = (Context) contextRef.get();
        // A null result never reaches the callback, so a collected context or a failed collection
        // produces no callback at all.
        if (o != null) {
            JSONObject object = null;
            try {
                if (YTAppService.deviceMsg == null) {
                    YTAppService.deviceMsg = new DeviceMsg();
                }
                Logger.msg("自定义UUID = " + YTAppService.deviceMsg.myUUID);
                // The string is parsed back only to read single fields. optString returns "" for a
                // key that was dropped above, so a null imei leaves imeil as "".
                object = new JSONObject(String.valueOf(o));
                if (YTAppService.deviceMsg != null) {
                    YTAppService.deviceMsg.imeil = object.optString("imei");
                    YTAppService.deviceMsg.androidId = object.optString("android_id");
                    // userua is not part of the JSON; it is read from the context here, on the
                    // main thread.
                    YTAppService.deviceMsg.userua = RomUtils.getUserUa(mContext);
                    YTAppService.deviceMsg.mac = object.optString("mac_addr");
                    YTAppService.deviceMsg.deviceinfo = object.optString("device_info");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback runs even if reparsing failed, and it receives the full JSON text.
            callback.onSuccess(String.valueOf(o));
            Log.i("romUtils", String.valueOf(o));
        }
    }
}
