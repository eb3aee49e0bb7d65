/*
 * Runs XSLT transformations both through FjXSLT.main and directly through FXSLP. setUp points the
 * org.xml.sax.parser system property at XMLReaderAdapter before each test. tearDown restores the
 * saved value, or clears the property if it was unset, so other tests see it unchanged.
 */
package com.belnonex.xml.xslt.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderAdapter;

public class FjXSLTTest {

    private static final String SOURCE = "<list><item>apple</item><item>pear</item></list>";

    /**
     * This is null when the property was unset, and tearDown then clears the property instead of
     * setting it.
     */
    private String savedParser;

    @Before
    public void setUp() {
        // FXSLP creates the SAX parser named by this property.
        savedParser = System.getProperty("org.xml.sax.parser");
        System.setProperty("org.xml.sax.parser", XMLReaderAdapter.class.getName());
    }

    @After
    public void tearDown() {
        if (savedParser == null) {
            System.clearProperty("org.xml.sax.parser");
        } else {
            System.setProperty("org.xml.sax.parser", savedParser);
        }
    }

    @Test
    public void mainTransformsSourceIntoResultFileWithParameter() throws Exception {
        // The README's sample input.
        String src = new File(getClass().getResource("list.xml").toURI()).getPath();
        String xsl = new File(getClass().getResource("list.xsl").toURI()).getPath();
        File out = File.createTempFile("out", ".xml");
        out.deleteOnExit();
        // The arguments are the source, a name=value parameter, the stylesheet and the output
        // path. The output must carry the parameter as the title and the count of the two items.
        FjXSLT.main(new String[] {src, "title=Fruit", xsl, out.getPath()});
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><out title=\"Fruit\" count=\"2\"><i>apple</i><i>pear</i></out>",
                     new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test
    public void namespacedParameterAndLineSeparatorReachTheOutput() throws Exception {
        String sheet = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:p='urn:p'>"
            + "<xsl:output method='text'/><xsl:param name='p:x'/>"
            + "<xsl:template match='/'><xsl:value-of select='$p:x'/><xsl:text>&#10;end</xsl:text></xsl:template>"
            + "</xsl:stylesheet>";
        FXSLP fxslp = new FXSLP();
        fxslp.parseXSL(new InputSource(new StringReader(sheet)));
        // "x" in namespace urn:p names the same parameter as p:x, because the sheet binds p to
        // urn:p.
        fxslp.setParameter("x", "v", "urn:p");
        // The &#10; in the text output is written as this separator, which gives "v\r\nend".
        fxslp.setLineSeparator("\r\n");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        fxslp.transform(new InputSource(new StringReader(SOURCE)), os);
        assertEquals("v\r\nend", os.toString("UTF-8"));
    }

    @Test
    public void malformedStylesheetIsReported() throws Exception {
        FXSLP fxslp = new FXSLP();
        try {
            // "<xsl:stylesheet" ends before its tag closes, so parsing the stylesheet must raise a
            // SAXException that carries a message.
            fxslp.transform(new InputSource(new StringReader(SOURCE)),
                            new InputSource(new StringReader("<xsl:stylesheet")), new ByteArrayOutputStream());
            fail();
        } catch (SAXException e) {
            assertTrue(e.getMessage() != null);
        }
    }

    @Test
    public void clearResolveEntityBeforeAnyTransformClearsTheResolvers() throws Exception {
        FXSLP fxslp = new FXSLP();
        // Even before any transform has run, this must leave both resolvers null.
        fxslp.clearResolveEntity();
        assertNull(fxslp.getXMLEntityResolver());
        assertNull(fxslp.getXSLEntityResolver());
    }
}
