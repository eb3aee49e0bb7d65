package com.belnonex.xml.xbrl.app.rendering.util.internal;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The era date format of the rendering's date formatters and period fields.
 */
public class JapaneseDateFormatTest {

    /** From 2019-05-01 on a date is in the Reiwa era; the day before is still Heisei 31. */
    @Test
    public void reiwaEraBeginsOnTheFirstOfMay2019() {
        JapaneseDateFormat f = new JapaneseDateFormat("gggg' 'M/d");
        assertEquals("\u4EE4\u548C1 5/1", f.format(new GregorianCalendar(2019, 4, 1).getTime()));
        assertEquals("\u5E73\u621031 4/30", f.format(new GregorianCalendar(2019, 3, 30).getTime()));
        assertEquals("R6", new JapaneseDateFormat("ggg").format(new GregorianCalendar(2024, 11, 31).getTime()));
    }
}
