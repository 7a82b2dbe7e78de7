package com.game.sdk.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtil {

    private static int indexSubstring(String str,String substr) {
        int index = -1;
        for (int i = 0; i < str.length()-substr.length(); i++) {
            index = i;
            for (int j = 0; j < substr.length() && index != -1; j++) {
                if (str.charAt(i+j) != substr.charAt(j)) {
                    index = -1;
                }
            }
            if (index!=-1) {
                // found the first match, break
                break;
            }
        }
        return index;
    }

    /**
     * 计算收益
     * 保留两位小数
     * @param dou
     * @return
     */
    public static double calaulateProfit( double dou) {
        DecimalFormat formater = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String string = formater.format(dou);
        double newStr =Double.parseDouble(string);
        return newStr;
    }

    public static double calaulateProfitInt( double dou) {
        // "#." would always append the decimal separator, which Integer.parseInt rejects
        DecimalFormat formater = new DecimalFormat("#");
        String string = formater.format(dou);

        double newStr =Integer.parseInt(string);
        return newStr;
    }

    public static String calculateProfit( double dou) {
        DecimalFormat formater = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
        String string = formater.format(dou);
        if (".".equals(string.substring(0,1))){
            string ="0"+string;
        }
        int index = indexSubstring(string,".");
        String newStr = string.substring(0,index+2+1);
        return newStr;
    }

    public static double calculateProfitDoub( double dou) {
        DecimalFormat formater = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
        String string = formater.format(dou);
        if (".".equals(string.substring(0,1))){
            string ="0"+string;
        }
        int index = indexSubstring(string,".");
        if (!TextUtils.isEmpty(string)) {
            String newStr = string.substring(0, index + 2 + 1);
            if (!TextUtils.isEmpty(newStr)) {
                return Double.parseDouble(newStr);
            }else {
                return 0d;
            }
        }else {
            return 0d;
        }
    }
}
