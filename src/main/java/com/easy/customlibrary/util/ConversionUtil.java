package com.easy.customlibrary.util;

import java.math.BigDecimal;

public class ConversionUtil {


    /**
     * 自定义位数 获取字符串
     *
     * @param str:填写需要截取的内容
     * @param digit：保留多少位
     * @return
     */
    public static String getDigitsString(String str, int digit) {
        // Null or empty input counts as "0", and a value with no point gets ".0"; the split keeps
        // an empty fraction ("5." gives "5" and ""), so it always yields two parts.
        String mStr = (str == null || str.equals("")) ? "0" : str;
        if (!mStr.contains(".")) {
            mStr = mStr + ".0";
        }
        String[] mStrings = mStr.split("\\.", -1);
        int length = mStrings[1].length();
        // A digit of 0 truncates without rounding: "2.7" gives "2".
        if (digit == 0) {
            return mStrings[0];
        } else if (length == digit) {
            return mStr;
        } else if (length > digit) {//需要四舍五入
            // Rounding looks only at the first dropped digit. One unit of the last kept place is
            // added when compare returns 1: ("1.235", 2) gives "1.23" + "0.01" = "1.24"; for a
            // negative value it is subtracted: ("-1.235", 2) gives "-1.24".
            String droppedDigit = String.valueOf(mStrings[1].charAt(digit));
            int compare = VertifyUtil.compare(droppedDigit, "4");
            String truncated = mStrings[0] + "." + mStrings[1].substring(0, digit);
            if (compare == 1) {
                BigDecimal truncatedValue = new BigDecimal(truncated);
                BigDecimal unit = new BigDecimal(getDigits(digit));
                return (mStr.startsWith("-") ? truncatedValue.subtract(unit) : truncatedValue.add(unit)).toString();
            } else {
                return truncated;
            }
        } else {
            // Shorter fractions are right-padded with zeros: ("1.5", 3) gives "1.500".
            while (mStrings[1].length() < digit) {
                mStrings[1] = mStrings[1] + "0";
            }
            return mStrings[0] + "." + mStrings[1];
        }
    }


    /**
     * array to String
     *
     * @param array
     * @return
     */
    private static String getString(String[] array) {
        int length = array.length;
        String s = "";
        for (int i = 0; i < length; i++) s = s + array[i];
        return s;
    }

    /**
     * 根据小数点位数获取匹配最大值
     * 获取0.01,0.001,0.0001
     *
     * @param digit:保留多少位
     * @return
     */
    private static String getDigits(int digit) {
        // Builds one unit of the last decimal place: getDigits(3) gives "0.001".
        String str = "0.";
        for (int i = 0; i < digit; i++) {
            if (i == digit - 1) {
                str = str + "1";
            } else {
                str = str + "0";
            }
        }
        return str;
    }


    /**
     * Empty or unparsable input gives 0, with the stack trace logged. Fractions are truncated
     * toward zero: "3.9" gives 3.
     */
    public static int StringToInt(String str) {
        int mAmount = 0;
        String mStr = VertifyUtil.isEmpty(str) ? "0" : str;
        try {
            BigDecimal bigDecimal = new BigDecimal(mStr);
            mAmount = bigDecimal.intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAmount;

    }


}
