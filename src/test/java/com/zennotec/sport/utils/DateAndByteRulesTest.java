/*
 * Plain JUnit checks, with no Android runtime, of the helpers that turn server times, durations,
 * earphone bytes, taps and JSON into values.
 */
package com.zennotec.sport.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import com.zennotec.sport.bean.RecordRangeBean;

/** The rules the records, the details and the earphone parser read their figures with. */
public class DateAndByteRulesTest {

    @Test
    public void isoTimesOfTheServerBecomeLocalTimes() {
        TimeZone before = TimeZone.getDefault();
        // The default zone is fixed at GMT+8, so the local strings do not depend on the machine's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals("2015-04-15   09:51:56", DateUtils.parseDate("2015-04-15T09:51:56+08:00"));
            // An offset of +08:00 and the same instant written in Z form give the same local text.
            assertEquals("2015-04-15   09:51:56", DateUtils.parseDate("2015-04-15T01:51:56Z"));
            assertEquals(1429062716000L, DateUtils.parseIsoToMillis("2015-04-15T01:51:56Z"));
            assertEquals("2015-04-15   09:51:56", DateUtils.parseDate("2015-04-15T09:51:56.123+08:00"));
            // Fractional seconds are dropped: ".5Z" gives the same whole-second millis as the
            // plain form.
            assertEquals(1429062716000L, DateUtils.parseIsoToMillis("2015-04-15T01:51:56.5Z"));
            // text that does not parse gives an empty result
            assertEquals("", DateUtils.parseDate("2015-04-15"));
            assertEquals(0, DateUtils.parseIsoToMillis("2015-04-15"));
            // This helper gives an empty string for this Z-form input as well.
            assertEquals("", DateUtils.utcToLocalDateTime("2015-04-15T01:51:56Z"));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void durationsAndPacesAreFormattedByTheirSize() {
        assertEquals("01:02:05", DateUtils.formatDuration(3725));
        // Under an hour the hours field is left out: 125 s gives "02:05", while 3725 s gives
        // "01:02:05".
        assertEquals("02:05", DateUtils.formatDuration(125));
        assertEquals("00:45", DateUtils.formatDuration(45));
        assertEquals("00:07", DateUtils.formatDuration(7));
        assertEquals("05'30\"", DateUtils.formatMinutesSeconds(330));
        assertEquals("00'00\"", DateUtils.formatMinutesSeconds(0));
        // 5,400,000 ms is 1.5 hours, and only whole hours are counted, so the result is 1.
        assertEquals(1, DateUtils.hoursBetween(0, 5400000));
    }

    @Test
    public void earphoneFieldsAreBigEndian() {
        byte[] packet = {(byte) 0x82, 0x01, 0x2c, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        assertEquals(300, ByteUtil.toUnsignedShort(packet, 1));
        // The bytes 0xff 0xff read as the unsigned value 65535, while four 0xff bytes read as the
        // signed int -1.
        assertEquals(65535, ByteUtil.toUnsignedShort(packet, 3));
        assertEquals(-1, ByteUtil.toInt(packet, 3));
        assertEquals(0x12345678, ByteUtil.toInt(new byte[] {0x12, 0x34, 0x56, 0x78}, 0));
    }

    @Test
    public void onlyTapsUnder300msApartAreRapid() throws InterruptedException {
        // The first call only records the time of the tap.
        RapidClickGuard.isRapidClick();
        Thread.sleep(350);
        assertFalse(RapidClickGuard.isRapidClick());
        Thread.sleep(5);
        // The call that returned false also recorded its time, so a tap 5 ms later counts as
        // rapid.
        assertTrue(RapidClickGuard.isRapidClick());
    }

    @Test
    public void aJsonListIsReadAsTheGivenClass() {
        // The keys are not quoted, so the parser has to accept lenient JSON.
        List<RecordRangeBean> ranges = JsonUtils.fromJsonList("[{RecordId:7, Burning:360}]", RecordRangeBean.class);
        assertEquals(360, ranges.get(0).getBurning());
    }
}
