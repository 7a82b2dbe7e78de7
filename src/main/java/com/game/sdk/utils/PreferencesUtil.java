/*
 * Persists SDK state in SharedPreferences. Objects are Java-serialized, Base64-encoded and saved
 * as a string in a preferences file whose name is also the key, so each such object owns a whole
 * file, and deleteBean clears that file. Simple values use paired save/read methods with fixed
 * keys and defaults: the first-install flag lives in the config file, while screen view, member
 * id, IMEI, UUID, captcha vendor and init status live in game_pay_sdk. Every write goes through
 * apply, so the value is visible in memory at once and reaches disk asynchronously.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class PreferencesUtil implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String CONFIG = "config";
    public static final String ISFIRST_INSTALL = "isfirst_install_config";
    public static final String USEINFOBEANKEY = "userInfobean";
    private static final String GAME_PAY_SDK_PREF = "game_pay_sdk";
    private static final String INIT_STATUS_KEY = "INIT_STATUS";

    private static final String IMEI_KEY = "IMEI";
    private static final String MYUUID_KEY = "MYUUID";

    /**
     * The stored key string differs from the constant's name. Changing the string would make
     * values already saved on devices unreadable.
     */
    private static final String CAPTCHA_VENDOR_KEY = "ORTHERCODE";

    /**
     * The object and everything it references must be Serializable. Otherwise writeObject throws
     * an IOException, which is caught silently, and nothing is saved.
     */
    public static void saveSharedPreferencesBean(Context context, Object object, String preferencesname) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(preferencesname, context.MODE_PRIVATE);
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64 turns the binary stream into text that putString can hold. All Base64
            // characters are ASCII, so the platform charset used by new String keeps them intact.
            String objectStr = new String(Base64.encodeBase64(baos
                    .toByteArray()));

            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(preferencesname, objectStr);

            editor.apply();

        } catch (IOException e) {
        }

    }

    /**
     * Reverses saveSharedPreferencesBean: it reads the string under the file's own name,
     * Base64-decodes it and deserializes it. Any failure along the way is logged and gives null,
     * so callers must cast the result and check for null.
     */
    public static Object readsharedPreferencesBean(Context context, String preferencesname) {
        Object obj = null;
        try {

            SharedPreferences mySharedPreferences = context.getSharedPreferences(preferencesname, context.MODE_PRIVATE);
            String encoded = mySharedPreferences.getString(preferencesname, "");
            byte[] base64 = Base64.decodeBase64(encoded.getBytes());
            ByteArrayInputStream bais;
            bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                try {
                // If the saved class is absent at load time or has changed incompatibly, the
                // failure is logged and obj stays null.
                obj = ois.readObject();

                } catch (ClassNotFoundException e) {
                    Log.e("catch", "err: ", e);

                }
            } catch (StreamCorruptedException e) {
                Log.e("catch", "err: ", e);
            } catch (IOException e) {
                Log.e("catch", "err: ", e);
            }
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        }
        return obj;
    }
    /**
     * Clears every key in the named file, not only the entry written by saveSharedPreferencesBean.
     */
    public  static void deleteBean(Context context, String preferencesname) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(preferencesname, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void saveISFIRST_INSTALL(Context mContext,boolean isfirst){
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences( PreferencesUtil.CONFIG, mContext.MODE_PRIVATE);

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(PreferencesUtil.ISFIRST_INSTALL,isfirst);
        editor.apply();
    }

    /**
     * Defaults to 1 when saveScreenView has never written the "screenView" key.
     */
    public static int readScreenView(Context mContext){

        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);

        return preferences.getInt("screenView",1);
    }

    public static void saveScreenView(Context mContext,int position){
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("screenView",position);
        edit.apply();
    }

    /**
     * Defaults to false, so it reads false until saveISFIRST_INSTALL has stored a value.
     */
    public static boolean readISFIRST_INSTALL(Context mContext){
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences( PreferencesUtil.CONFIG, mContext.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(PreferencesUtil.ISFIRST_INSTALL, false);
    }

    public static void saveaddlog_memid(Context mContext,String memid){
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("addlog_memid",memid);
        edit.apply();
    }
    /**
     * Returns an empty string until saveaddlog_memid has stored a member id.
     */
    public static String readaddlog_memid(Context mContext){

        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);

        return preferences.getString("addlog_memid","");
    }


    /**
     * saveImei and saveMyUUid take the value before the context, unlike most methods here. Their
     * readers, getImei and getMyUUid, return empty strings when nothing is stored.
     */
    public static void saveImei(String imei,Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(IMEI_KEY, imei);
        edit.apply();
    }

    public static void saveMyUUid(String myUUid,Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(MYUUID_KEY, myUUid);
        edit.apply();
    }

    public static void savecaptcha_vendor(int captcha_vendor,Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(CAPTCHA_VENDOR_KEY, captcha_vendor);
        edit.apply();
    }

    /**
     * Defaults to 1 when savecaptcha_vendor has never run.
     */
    public static int getcaptcha_vendor(Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        return preferences.getInt(CAPTCHA_VENDOR_KEY
                , 1);
    }
    public static void saveInitedStatus(boolean state, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(INIT_STATUS_KEY, state);
        edit.apply();
    }
    /**
     * Returns false for a null context, as well as when saveInitedStatus has never run.
     */
    public static boolean getInitStatus(Context mContext) {
        if (mContext != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
            return preferences.getBoolean(INIT_STATUS_KEY, false);
        } else {
            return false;
        }
    }

    public static String getImei(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        return preferences.getString(IMEI_KEY, "");

    }

    public static String getMyUUid(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(GAME_PAY_SDK_PREF, mContext.MODE_PRIVATE);
        return preferences.getString(MYUUID_KEY, "");

    }




    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
