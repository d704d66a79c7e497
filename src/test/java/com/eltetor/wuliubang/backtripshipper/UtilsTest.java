/*
 * Checks utilities that other code may call: TimeUtil's conversions between epoch seconds and
 * formatted time, UpDateUtils' version name, and ContactEngine's contact photo.
 */
package com.eltetor.wuliubang.backtripshipper;

import static org.junit.Assert.assertEquals;

import com.eltetor.wuliubang.backtripshipper.utils.TimeUtil;
import com.eltetor.wuliubang.backtripshipper.utils.UpDateUtils;
import com.eltetor.wuliubang.backtripshipper.utils.engine.ContactEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** Job 10: the utilities other code may call. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void timeConvertsBothWaysAndGivesEmptyValuesForBadInput() {
        TimeZone zone = TimeZone.getDefault();
        // Fixes the zone to UTC+8, so 1291778220 seconds reads 2010-12-08 11:17:00; the zone is
        // restored in finally so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2010-12-08 11:17:00", TimeUtil.getStrTime("1291778220"));
            assertEquals(1291778220L, TimeUtil.getTimeStamp("2010-12-08 11:17:00", "yyyy-MM-dd HH:mm:ss"));
            // Unparseable input gives "" or 0 rather than throwing.
            assertEquals("", TimeUtil.getStrTime("soon"));
            assertEquals(0L, TimeUtil.getTimeStamp("soon", "yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void versionNameIsTheManifests() throws Exception {
        assertEquals("1.0", UpDateUtils.getVersionName());
    }

    @Test
    public void contactPhotoComesFromThePhoneBook() {
        PhoneBook.install();
        // Contact 1's photo is the PNG that PhoneBook serves, and the test expects it to decode 48
        // pixels wide.
        assertEquals(48, ContactEngine.getBitmap(1, RuntimeEnvironment.getApplication()).getWidth());
    }
}
