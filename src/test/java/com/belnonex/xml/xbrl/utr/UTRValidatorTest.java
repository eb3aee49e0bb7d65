package com.belnonex.xml.xbrl.utr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The unit type registry check of XBRLProcessor (process-utr on), read from the registry shipped
 * beside UTRFiles: of two pureItemType facts, the one in xbrli:pure passes and the one in
 * iso4217:JPY is refused.
 */
public class UTRValidatorTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void unitThatTheRegistryRefusesForTheTypeIsReported() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        loader.processor.setProperty("http://www.belnonex.com/xml/xwand/process-utr", "yes");
        loader.loadInstance(loader.loadTaxonomy(getClass().getResource("u.xsd").toString()),
                getClass().getResource("u.xbrl").toString());
        List errors = loader.errors;

        assertEquals(errors.toString(), 1, errors.size());
        String error = (String) errors.get(0);
        assertTrue(error, error.indexOf("utre:error-NumericFactUtrInvalid") >= 0);
        assertTrue(error, error.indexOf("unitRef=\"JPY\"") >= 0);
        assertTrue(error, error.indexOf("xbrli:pure") >= 0);
    }
}
