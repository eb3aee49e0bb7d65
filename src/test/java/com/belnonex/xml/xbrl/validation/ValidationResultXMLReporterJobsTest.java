/*
 * Runs a ValidationManager with a ValidationResultXMLReporter as its result handler, then has the
 * reporter write what it collected and checks the output. The first test turns SPEC21 on by
 * property and expects one ERROR_CONTEXT_NOT_FOUND whose description names NoSuchContext. The
 * second builds a configuration folder in which validation.xml turns on SPEC21 and names a URI map
 * by a path relative to itself. The map points a remote schema URL at a local copy, so an instance
 * that refers only to the remote URL validates.
 */
package com.belnonex.xml.xbrl.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * ValidationResultXMLReporter as a ValidationManager's result handler: the manager (whose option
 * builds an XBRLProcessor, so behind the licence check) validates an instance with the SPEC21
 * validator (a context reference to no context), and the reporter writes what it found.
 */
public class ValidationResultXMLReporterJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resultsOfAnInstanceValidationAreWritten() throws Exception {
        ValidationManager manager = ValidationManagerFactory.newInstance().newValidationManager();
        manager.setProperty("SPEC21", "on");
        ValidationResultXMLReporter reporter = new ValidationResultXMLReporter();
        // The reporter collects results while validateInstance runs, so it must be set before
        // validation and report called only afterwards.
        manager.setValidationResultHandler(reporter);
        boolean valid = manager.validateInstance(new StreamSource(
                getClass().getResource("/com/belnonex/xml/xbrl/xwand/processor/bad-context.xml").toString()));

        StringWriter out = new StringWriter();
        reporter.report(new StreamResult(out), manager);
        assertFalse(valid);
        // The output is parsed as XML: a resultArray root, one validationResult per validator
        // named by its name attribute, an errorCount, and a results element per finding kind
        // carrying its type, code, count and a description.
        Element root = XMLUtils.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())))
                .getDocumentElement();
        assertEquals("resultArray", root.getNodeName());
        // item(0) assumes the SPEC21 block is the first validationResult written.
        Element spec21 = (Element) root.getElementsByTagName("validationResult").item(0);
        assertEquals("SPEC21", spec21.getAttribute("name"));
        assertEquals("1", spec21.getElementsByTagName("errorCount").item(0).getTextContent());
        Element results = (Element) spec21.getElementsByTagName("results").item(0);
        assertEquals("error", results.getAttribute("type"));
        assertEquals("ERROR_CONTEXT_NOT_FOUND", results.getAttribute("code"));
        assertEquals("1", results.getAttribute("count"));
        String description = results.getElementsByTagName("description").item(0).getTextContent();
        assertTrue(description, description.indexOf("NoSuchContext") >= 0);
    }

    @Test
    public void uriMapNamedByAConfigurationIsReadBesideIt() throws Exception {
        // validation.xml names its URI map relative to itself; the map gives the remote schema of
        // the instance a local copy, so the instance is valid
        File conf = folder.newFolder("conf");
        File schema = new File(conf, "abc.xsd");
        try (InputStream in = getClass().getResourceAsStream("/com/belnonex/xml/xbrl/validation/abc.xsd")) {
            Files.copy(in, schema.toPath());
        }
        // The map sends the remote schema URL to the local path of the copied abc.xsd.
        write(new File(conf, "map.xml"), "<URIMapList><URIMap><RemoteSystemId>http://example.com/remote/abc.xsd</RemoteSystemId>"
                + "<LocalSystemId>" + schema.getPath() + "</LocalSystemId></URIMap></URIMapList>");
        // urimappingPath is given as plain "map.xml", which works only if it is resolved against
        // the folder of validation.xml and not the working directory.
        write(new File(conf, "validation.xml"), "<properties><property name=\"processSpec21\" value=\"true\"/>"
                + "<property name=\"urimappingPath\" value=\"map.xml\"/></properties>");
        File instance = folder.newFile("remote.xml");
        try (InputStream in = getClass().getResourceAsStream("/com/belnonex/xml/xbrl/validation/abc-good.xml")) {
            // Only the schemaRef href is rewritten, so the instance can reach its schema solely
            // through the URI map.
            write(instance, new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("xlink:href=\"abc.xsd\"", "xlink:href=\"http://example.com/remote/abc.xsd\""));
        }

        ValidationManagerFactory factory = ValidationManagerFactory.newInstance();
        // The configuration is loaded into the factory before newValidationManager, so the manager
        // is built with those properties.
        factory.loadConfigurationFile(new File(conf, "validation.xml").getPath());
        ValidationManager manager = factory.newValidationManager();
        ValidationResultXMLReporter reporter = new ValidationResultXMLReporter();
        manager.setValidationResultHandler(reporter);
        boolean valid = manager.validateInstance(new StreamSource(instance.toURI().toString()));
        StringWriter out = new StringWriter();
        reporter.report(new StreamResult(out), manager);
        // Passing means the remote schema was found through the map. The reporter output is
        // printed if it fails.
        assertTrue(out.toString(), valid);
    }

    /**
     * Files.write creates the file or truncates an existing one, and writes the text as UTF-8.
     */
    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
