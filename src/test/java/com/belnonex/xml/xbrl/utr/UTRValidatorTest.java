package com.belnonex.xml.xbrl.utr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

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
        final List errors = new ArrayList();
        XBRLProcessor processor = new XBRLProcessor();
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void message(XBRLProcessorException e) {}
            public void warning(XBRLProcessorException e) {}
            public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        });
        processor.setProperty("http://www.belnonex.com/xml/xwand/process-utr", "yes");
        TaxonomySet set = processor.loadTaxonomySet(new StreamSource(getClass().getResource("u.xsd").toString()));
        processor.loadInstance(set, new StreamSource(getClass().getResource("u.xbrl").toString()));

        assertEquals(errors.toString(), 1, errors.size());
        String error = (String) errors.get(0);
        assertTrue(error, error.indexOf("utre:error-NumericFactUtrInvalid") >= 0);
        assertTrue(error, error.indexOf("unitRef=\"JPY\"") >= 0);
        assertTrue(error, error.indexOf("xbrli:pure") >= 0);
    }
}
