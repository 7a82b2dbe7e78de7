/*
 * Provides helpers for an age check from an 18-character id number, click debouncing and
 * soft-keyboard detection. buildBirthdayAndAgeJson passes the id to birthdayFromId, which slices out the
 * yyyyMMdd birthday, hands that to calcAge, and wraps the id and the age in JSON. The three click
 * methods share the static lastClickTime, and isDubClick also keeps count, so calling one affects
 * what the others see.
 */
package com.game.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;


public class PublicUtil {
    /**
     * Time of the last recorded click, shared by isDubClick, isFastClick and isFastClick2.
     */
    private static long lastClickTime;
    private static int count = 0;
    private static final int CLICK_TIMEOUT_MS =1000;

    private final static int CLICK_INTERVAL_MS =1000;


  /**
   * Returns 0 for empty or unreadable input, or for a future birthday after showing a toast on
   * context. "-1" is passed through as -1; otherwise it returns the number of whole years
   * completed. The age drops by one when this year's birthday has not yet come: born 20000615 and
   * checked on 20240610 gives 24 - 1 = 23, while on 20240615 it gives 24.
   */
  private static int calcAge(String birthdayString,Context context) {
      if(TextUtils.isEmpty(birthdayString)){
          return 0;
      }else if("-1".equals(birthdayString)){
          return -1;
      }else {
          Date birthday=null;
          try {
              SimpleDateFormat birthFormat = new SimpleDateFormat("yyyyMMdd");
              birthday= birthFormat.parse(birthdayString);
          } catch (ParseException e) {
              e.printStackTrace();
              return 0;
          }

          Calendar cal = Calendar.getInstance();
          if (birthday != null && cal.getTime().before(birthday)) {
              Toast.makeText(context, "出生日期不能在当今日期之后！", Toast.LENGTH_SHORT).show();
              return 0;
          }
          int yearNow = cal.get(Calendar.YEAR);
          int monthNow = cal.get(Calendar.MONTH) + 1;
          int dayOfMonthNow = cal.get(Calendar.DATE) % 100;
          cal.setTime(birthday);
          int yearBirth = cal.get(Calendar.YEAR);
          int monthBirth = cal.get(Calendar.MONTH) + 1;
          int dayOfMonthBirth = cal.get(Calendar.DATE) % 100;
          int age = yearNow - yearBirth;
          if (monthNow <= monthBirth) {
              if (monthNow == monthBirth) {
                  if (dayOfMonthNow < dayOfMonthBirth) {
                      age--;
                  }
              } else {
                  age--;
              }
          }
          return age;
      }
    }



  // Extracts the yyyyMMdd birthday part of an 18-digit id number
  private static String birthdayFromId(String drvId){
      // "-1" is passed through so that calcAge returns -1. Any id whose length is not 18 yields an
      // empty string, so calcAge returns 0.
      String birthdayString="";
      if("-1".equals(drvId)){
          birthdayString=drvId;
      }else if(TextUtils.isEmpty(drvId)){
          birthdayString="";
      }else {
          if(drvId.length()==18) {
              int length = drvId.length();
              if (length > 14) {
                  birthdayString=drvId.substring(6, 14);
              }
          }
      }
      return birthdayString;
  }


    /**
     * Produces a JSON object with the original drvId and the computed age.
     */
    public static String buildBirthdayAndAgeJson(String drvId, Context context) {
        int age = calcAge(birthdayFromId(drvId), context);
        JSONObject object = new JSONObject();
        try {
            object.put("drvId", drvId);
            object.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Counts clicks that arrive less than CLICK_TIMEOUT_MS after the previous one, and returns
     * true each time that count reaches a non-zero multiple of flag. With flag 2, clicks at 0, 300
     * and 600 ms give counts 0, 1 and 2, so only the third returns true. A gap of a second or more
     * resets the count to 0, and flag must be at least 1.
     */
    public static boolean isDubClick(int flag){
        boolean result=true;
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastClickTime)>=CLICK_TIMEOUT_MS ){
            count=0;
        }else {
            count++;
        }
        lastClickTime = currentTime;
        if (count!=0&&count%flag==0) {
            result = true;
            Logger.msg("点击2次"+count);
        }else {
            result = false;
        }
        return result;
    }

    /**
     * Returns false and records the time only once CLICK_INTERVAL_MS has passed since the last
     * accepted click. Rejected clicks leave lastClickTime unchanged, so rapid tapping cannot
     * extend the block.
     */
    public static boolean isFastClick() {
        boolean isFastClick = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >=CLICK_INTERVAL_MS) {
            isFastClick = false;
            lastClickTime = currentTime;
        } else {
            isFastClick = true;
        }

        return isFastClick;
    }
    /**
     * Same rule as isFastClick, but with the minimum interval in milliseconds supplied by the
     * caller, plus logging.
     */
    public static boolean isFastClick2(long intervalMs) {
        boolean isFastClick=true;

        long currentTime=System.currentTimeMillis();
        long durationtime=currentTime-lastClickTime;
        Logger.msg("时间"+durationtime);
        if(durationtime>= intervalMs){
            Logger.msg("可以继续点击");
            isFastClick=false;
            lastClickTime=currentTime;
        }else{
            Logger.msg("不可以继续点击");
        }

        return isFastClick;
    }


    /**
     * Reports the keyboard as showing when the visible frame ends above two-thirds of the decor
     * view height. For example, a height of 1800 gives a threshold of 1200, so a visible bottom of
     * 1000 returns true.
     */
    public static boolean isSoftShowing(Activity activity) {

        int screenHeight = activity.getWindow().getDecorView().getHeight();

        Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return (screenHeight *2 / 3) > rect.bottom;
    }


}
