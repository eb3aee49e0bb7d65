package com.belnonex.xml.xbrl.xwand.processor;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.rules.ExternalResource;

/**
 * Puts {@link XBRLProcessor.LicenseManager} into its licensed state for one test's own run (a
 * JUnit rule: {@code @Rule public LicensedState licensed = new LicensedState();}) and restores
 * its fields afterwards. Nothing else is changed: no key, no licence file.
 */
public class LicensedState extends ExternalResource {

    private Object oldValid;
    private Object oldExpireDate;

    private static Field field(String name) throws Exception {
        Field f = XBRLProcessor.LicenseManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected void before() throws Throwable {
        XBRLProcessor.LicenseManager lm = XBRLProcessor.LicenseManager.getInstance();
        oldValid = field("valid").get(lm);
        oldExpireDate = field("expireDate").get(lm);
        GregorianCalendar tomorrow = new GregorianCalendar();
        tomorrow.add(Calendar.DAY_OF_MONTH, 2);
        field("valid").set(lm, Boolean.TRUE);
        field("expireDate").set(lm, tomorrow.getTime());
    }

    protected void after() {
        try {
            XBRLProcessor.LicenseManager lm = XBRLProcessor.LicenseManager.getInstance();
            field("valid").set(lm, oldValid);
            field("expireDate").set(lm, (Date) oldExpireDate);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
