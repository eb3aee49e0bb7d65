package com.belnonex.xml.xbrl.xwand.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XBRLProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** main builds the processor first, and the constructor refuses without a licence file. */
    @Test
    public void mainStopsAtTheLicenceCheck() throws Exception {
        System.setProperty("XWAND_LICENSE", tmp.newFolder().getPath());
        try {
            XBRLProcessor.main(new String[0]);
            fail("XBRLProcessor ran without a licence");
        } catch (XBRLProcessor.LicenseException e) {
            assertEquals(XBRLProcessor.LicenseException.ERROR_LICENSE_FILE_NOT_FOUND_OR_INVALID, e.getCode());
        }
    }
}
