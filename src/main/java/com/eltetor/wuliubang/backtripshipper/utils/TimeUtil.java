/*
 * Converts between epoch seconds held as strings and formatted date text; each method logs
 * failures and returns a fallback instead of throwing.
 */
package com.eltetor.wuliubang.backtripshipper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String getStrTime(String cc_time) {
        String re_StrTime = "";
        try {
            // 例如：cc_time=1291778220
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lcc_time = Long.valueOf(cc_time);
            // Seconds are scaled to milliseconds for Date: "60" becomes 60000 ms, shown in the
            // default time zone.
            re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_StrTime;
    }

    public static long getTimeStamp(String timeStr, String format) {
        long timeStamp = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date;
        try {
            date = dateFormat.parse(timeStr);
            // Milliseconds are truncated to whole seconds; a parse failure leaves 0.
            timeStamp = date.getTime() / 1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
}
