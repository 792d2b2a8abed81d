/*
 * Validates and cleans user text and turns JSON strings into data objects with Gson and org.json.
 * getMatchedDuration reads the TitleDuration list held by Configurations and maps a title length
 * to a duration in milliseconds, defaulting to 5000.
 */
package com.draretix.video.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.draretix.video.R;
import com.draretix.video.data.TitleDuration;
import com.draretix.video.data.Volume;
import com.draretix.video.http.Configurations;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {

    private StringUtil() {

    }

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() needs the whole string to be a 1 followed by exactly ten digits, eleven digits
        // in all.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 除去字符串中的回车、换行和制表符
     *
     * @param string 输入的字符串
     * @return string
     */
    public static String stripLineBreaks(String string) {
        if (string == null) {
            return "";
        } else {
            // Removes every \r, \n and \t; null becomes "" so callers can pass a result straight
            // to a Matcher.
            return string.replaceAll("\r", "")
                    .replaceAll("\n", "")
                    .replaceAll("\t", "");
        }
    }

    /**
     * 判断是否含有特殊符号
     *
     * @param string 需要判断的字符串
     * @return 错误码，若为-1则正确
     */
    public static int getSpecialCharError(String string) {
        String title = stripLineBreaks(string);
        // Line breaks are stripped first, so they never count; the class includes a space, so any
        // space also returns the error.
        Pattern pattern = Pattern.compile("[`~!@#_$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—" +
                " 【】‘；：”“’。，、？]");
        Matcher matcher = pattern.matcher(title);
        if (matcher.find()) {
            // Returns a string resource id that callers can show to the user; -1 means no special
            // character was found.
            return R.string.error_special_char;
        }
        return -1;
    }

    /**
     * 判断是否为数字字母、标点和中文，其他则为非法内容
     *
     * @param string 需要判断的字符串
     * @return true为合法，否则非法
     */
    public static boolean isValidText(String string) {
        // The whole string must use only letters, digits, CR, LF, the listed punctuation, space
        // and CJK characters U+4E00 to U+9FA5; "+" makes "" invalid, and a tab fails.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\r\\n`~!@#_$%^&*()+=|{}':;,\\[\\]" +
                ".<>/?！￥…（）—" +
                " 【】‘；：”“’。，、？" +
                "\\u4e00-\\u9fa5]+$");
        return pattern.matcher(string).matches();
    }

    /**
     * 将json串转化为Volume类
     *
     * @param string json串
     * @return Volume类
     */
    public static Volume parseVolume(String string) {
        Volume volume = null;

        // Empty input gives null, as does malformed JSON after the exception is logged.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            volume = gson.fromJson(string, Volume.class);
        } catch (JsonSyntaxException e) {
            LogUtils.logException(e);
        }

        return volume;
    }

    /**
     * 将json串转化为TitleDuration类
     *
     * @param data 输入字符串
     * @return 转换后的类结构
     */
    public static ArrayList<TitleDuration> parseTitleDurations(String data) {
        LogUtils.logMessage("data : " + data);
        // Empty input gives null, while "[]" gives an empty list.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ArrayList<TitleDuration> titleDurationList = new ArrayList<>();
        try {
            // Each array element is read back as a string and parsed on its own; if one fails, the
            // list keeps the elements parsed before it.
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TitleDuration titleDuration = gson.fromJson(jsonArray
                            .getString(i), TitleDuration.class);
                    titleDurationList.add(titleDuration);
                }
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
        } catch (JsonSyntaxException e) {
            LogUtils.logException(e);
        }
        return titleDurationList;
    }

    /**
     * 根据标题长度，获取到其对应的持续时间
     *
     * @param length 标题长度
     * @return 持续时间
     */
    public static int getMatchedDuration(int length) {
        int duration = -1;
        final ArrayList<TitleDuration> titleDurationList = Configurations.getInstance().getTitleDurations();
        if (titleDurationList == null || titleDurationList.isEmpty()) {
            return 5000;
        }
        // Every configured range is tried in order; the
        // first match wins.
        for (int i = 0; i < titleDurationList.size(); i++) {
            TitleDuration titleDuration = titleDurationList.get(i);
            // Matches the range (lowerLimit, upperLimit], where upperLimit 0 means no upper bound;
            // e.g. ranges {0,10} then {10,0}: length 15 fails the first and matches the second,
            // while length 0 matches neither and gets 5000.
            if (length > titleDuration.lowerLimit && length <= titleDuration.upperLimit ||
                    length > titleDuration.lowerLimit && titleDuration.upperLimit == 0) {
                duration = titleDuration.duration;
                break;
            }
        }
        if (duration == -1) {
            duration = 5000; // 默认取5000毫秒
        }

        return duration;
    }

}
