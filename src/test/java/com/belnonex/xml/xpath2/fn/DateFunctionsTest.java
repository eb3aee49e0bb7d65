/*
 * Checks date, time and duration functions and operators through FunctionTestSupport, which parses
 * each expression with fn as the default function namespace and returns string results. Components
 * are extracted from cast literals, and year-month durations are multiplied and divided. A
 * zoneless dateTime is subtracted using the support class's fallbackTimeZone, and values are moved
 * between time zones. Errors are matched by the local part of their QName.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.XPathException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class DateFunctionsTest extends FunctionTestSupport {

    @Test
    public void extractsDateAndTimeComponents() throws Exception {
        assertEquals("2024", value("year-from-date(('2024-02-29' cast as xs:date))"));
        assertEquals("29", value("day-from-date(('2024-02-29' cast as xs:date))"));
        assertEquals("2", value("month-from-dateTime(('2024-02-29T10:20:30Z' cast as xs:dateTime))"));
        assertEquals("20", value("minutes-from-dateTime(('2024-02-29T10:20:30Z' cast as xs:dateTime))"));
        assertEquals("13", value("hours-from-time(('13:45:10.5' cast as xs:time))"));
        // Seconds keep their fraction as a decimal, here 10.5.
        assertEquals("10.5", value("seconds-from-time(('13:45:10.5' cast as xs:time))"));
        // The +09:00 zone comes back as the dayTimeDuration PT9H.
        assertEquals("PT9H", value("timezone-from-dateTime(('2024-01-01T00:00:00+09:00' cast as xs:dateTime))"));
    }

    @Test
    public void extractsDurationComponents() throws Exception {
        assertEquals("3", value("days-from-duration(('P3DT4H' cast as xs:dayTimeDuration))"));
        assertEquals("4", value("hours-from-duration(('P3DT4H' cast as xs:dayTimeDuration))"));
        assertEquals("1.5", value("seconds-from-duration(('PT1.5S' cast as xs:dayTimeDuration))"));
        assertEquals("1", value("years-from-duration(('P1Y2M' cast as xs:yearMonthDuration))"));
        assertEquals("2", value("months-from-duration(('P1Y2M' cast as xs:yearMonthDuration))"));
        // The sign of a negative duration carries into each component.
        assertEquals("-2", value("months-from-duration(('-P1Y2M' cast as xs:yearMonthDuration))"));
    }

    @Test
    public void multipliesAndDividesAYearMonthDurationByANumber() throws Exception {
        // P1Y2M is 14 months, and times -2 gives -28 months, written -P2Y4M. Likewise -7 months
        // times -2 is 14 months, P1Y2M, and zero stays P0M without a sign.
        assertEquals("-P2Y4M", value("('P1Y2M' cast as xs:yearMonthDuration) * -2"));
        assertEquals("P1Y2M", value("('-P7M' cast as xs:yearMonthDuration) * -2"));
        assertEquals("P0M", value("('P0M' cast as xs:yearMonthDuration) * -2"));
        // Dividing by zero and dividing by NaN raise different errors.
        assertThrown("('P1Y2M' cast as xs:yearMonthDuration) div 0", "FODT0002");
        assertThrown("('P1Y2M' cast as xs:yearMonthDuration) div number('NaN')", "FOCA0005");
    }

    /** The div operator passes duration errors to its caller. */
    private void assertThrown(String xpath, String errorCode) throws Exception {
        // Unlike assertError, this accepts any XPathException thrown out of eval and does not
        // check the reported list.
        try {
            eval(xpath);
            fail(xpath + " should throw " + errorCode);
        } catch (XPathException e) {
            assertEquals(xpath, errorCode, e.getQNameValue().getLocalPart());
        }
    }

    @Test
    public void subtractsAZonelessDateTimeInTheFallbackZone() throws Exception {
        // 540 minutes is +09:00, so 09:00 without a zone is read as 00:00Z and the difference is
        // zero.
        fallbackTimeZone = 9 * 60;
        assertEquals("PT0S", value("('2024-01-01T09:00:00' cast as xs:dateTime) - ('2024-01-01T00:00:00Z' cast as xs:dateTime)"));
    }

    @Test
    public void adjustsToATimezone() throws Exception {
        assertEquals("2024-01-01T09:00:00+09:00",
            value("adjust-dateTime-to-timezone(('2024-01-01T00:00:00Z' cast as xs:dateTime), ('PT9H' cast as xs:dayTimeDuration))"));
        // An empty timezone argument removes the zone and keeps the local time.
        assertEquals("2024-01-01T00:00:00",
            value("adjust-dateTime-to-timezone(('2024-01-01T00:00:00Z' cast as xs:dateTime), ())"));
        // Midnight UTC moved to -01:00 wraps back to 23:00.
        assertEquals("23:00:00-01:00",
            value("adjust-time-to-timezone(('00:00:00Z' cast as xs:time), ('-PT1H' cast as xs:dayTimeDuration))"));
        // PT15H lies outside the fourteen-hour range allowed for zone offsets; assertError also
        // requires that the error passed through the handler exactly once.
        assertError("adjust-date-to-timezone(('2024-01-01' cast as xs:date), ('PT15H' cast as xs:dayTimeDuration))", "FODT0003");
    }
}
