/*
 * Treats a device as low-memory when total RAM from /proc/meminfo is under 2 GiB or when its model
 * name is in a fixed list; either check alone is enough.
 */
package com.draretix.video.util;

import android.text.TextUtils;

import com.draretix.video.http.CommonParamsManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {

    private static final String TAG = MemoryUtil.class.getName();

    public static boolean isLowMemoryDevice() {
        return isLowRamFromMeminfo() || isBlacklistedDevice();
    }

    private static boolean isLowRamFromMeminfo(){
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 4 * 1024);
            String str;
            while ((str=br.readLine()) != null) {
                LogUtils.logTagged(TAG, "needForceRefresh: str="+str);
                // Stops at the first line containing MemTotal, which is left in str for parsing.
                if (str.contains("MemTotal")) {
                    break;
                }
            }
            br.close();
            // A line such as "MemTotal:  3809108 kB" splits on whitespace into three tokens, and
            // index 1 is the size in kB.
            String[] arrayOfString = str.split("\\s+");
            LogUtils.logTagged(TAG, "needForceRefresh: rom="+Integer.valueOf(arrayOfString[1].toString()));
            // /proc/meminfo reports kB, so the threshold 2*1024*1024 = 2097152 kB is 2 GiB; e.g.
            // 1900000 returns true.
            if (Integer.valueOf(arrayOfString[1]) < 2 *1024 * 1024) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        // An IOException while reading counts as not low memory.
        return false;
    }

    private static boolean isBlacklistedDevice() {
        String model = CommonParamsManager.getInstance().getDevice();
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        final String[] blackList = new String[] {
                "RedmiNote4X"
        };
        for (String modelName : blackList) {
            // TextUtils.equals is an exact, case-sensitive match against the device model string.
            if (TextUtils.equals(modelName, model)) {
                return true;
            }
        }
        return false;
    }
}
