/*
 * Formats money-like doubles. It either rounds to two decimals or a whole number, or rounds to
 * four decimals and then cuts the text to two. The string variants find the decimal point with a
 * small substring search and cut just after two digits.
 */
package com.game.sdk.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtil {

    /**
     * Returns the first position where substr matches in str, or -1 when no tried position
     * matches.
     */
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
     * @param value
     * @return
     */
    public static double calaulateProfit( double value) {
        // Locale.US forces "." as the separator so parseDouble can read the text; 3.14159 becomes
        // "3.14", and 0.5 becomes ".50", which is read back as 0.5.
        DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String formatted = formatter.format(value);
        return Double.parseDouble(formatted);
    }

    public static double calaulateProfitInt( double value) {
        // "#." would always append the decimal separator, which Integer.parseInt rejects
        DecimalFormat formatter = new DecimalFormat("#");
        // DecimalFormat rounds half-even, so 2.5 gives "2" and 3.5 gives "4"; values beyond int
        // range make parseInt throw.
        String formatted = formatter.format(value);

        return Integer.parseInt(formatted);
    }

    public static String calculateProfit( double value) {
        DecimalFormat formatter = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
        String formatted = formatter.format(value);
        // "#.0000" drops a zero integer part, so 0.5 gives ".5000", which becomes "0.5000" here.
        if (".".equals(formatted.substring(0,1))){
            formatted ="0"+formatted;
        }
        int index = indexSubstring(formatted,".");
        // Keeps the point plus two digits: "1.2346" has the point at 1, so substring(0, 4) yields
        // "1.23".
        return formatted.substring(0,index+2+1);
    }

    public static double calculateProfitDoub( double value) {
        DecimalFormat formatter = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
        String formatted = formatter.format(value);
        if (".".equals(formatted.substring(0,1))){
            formatted ="0"+formatted;
        }
        int index = indexSubstring(formatted,".");
        if (!TextUtils.isEmpty(formatted)) {
            // 12.34567 formats as "12.3457" with the point at 2, giving "12.34" and then 12.34.
            String truncated = formatted.substring(0, index + 2 + 1);
            if (!TextUtils.isEmpty(truncated)) {
                return Double.parseDouble(truncated);
            }else {
                return 0d;
            }
        }else {
            return 0d;
        }
    }
}
