package com.belnonex.xml.xbrl.service.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.service.ServiceBatch;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ServiceBatch -type=validation behind the licence check, through its main, on a small taxonomy
 * (v.xsd: Goods has no label) and instance (v.xbrl: context Unused carries no fact). The log gives
 * the FRTA and FRIS findings with their texts; the link role registry is the one shipped beside
 * LRRFiles, so nothing is fetched (without it the FRTA and FRIS checks print an
 * UnknownHostException for www.xbrl.org).
 */
public class ValidationServiceBatchTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs ServiceBatch's main and returns its log file's text, or null if it wrote none. */
    private String runValidation(String sysid, File out, ByteArrayOutputStream console, String... config) throws Exception {
        Properties saved = (Properties) System.getProperties().clone();
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        PrintStream both = new PrintStream(console, true, "UTF-8");
        System.setOut(both);
        System.setErr(both);
        try {
            List<String> args = new ArrayList<String>(Arrays.asList("-type=validation", "-Psysid=" + sysid,
                    "-PoutputDir=" + out.getPath()));
            if (config.length > 0) {
                // the named configuration is read from user.home/FujitsuXBRLTools/ValidationSetting
                System.setProperty("user.home", tmp.getRoot().getPath());
                args.add("-PvalidationConfig=" + config[0]);
            }
            ServiceBatch.main(args.toArray(new String[0]));
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
            System.setProperties(saved);
        }
        File[] files = out.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().startsWith("log_")) {
                return new String(Files.readAllBytes(files[i].toPath()), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void validationReportsFrtaAndFrisFindingsWithTheirTexts() throws Exception {
        File in = new File(getClass().getResource("v.xbrl").toURI());
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        String log = runValidation(in.getPath(), new File(tmp.getRoot(), "out"), console);
        String printed = console.toString("UTF-8");

        assertTrue(printed, log != null);
        assertTrue(log, log.indexOf("[FRTA 2.1.10] Every concept has a label in the standard label role"
                + " (Concept Goods (namespace http://example.com/v) has no standard label; add one.)") >= 0);
        assertTrue(log, log.indexOf("[FRIS 2.4.2] Every context should be used by a fact"
                + " ( Context Unused is used by no fact.)") >= 0);
        assertTrue(log, log.indexOf("[FRTA VALIDATION RESULT] 1 MUST violations") >= 0);
        // the instance and its taxonomy are valid XBRL 2.1 (with the dimension schema added)
        assertTrue(log, log.indexOf("[VALIDATION RESULT] 0 warnings, 0 errors.") >= 0);
        assertEquals(log, -1, log.indexOf("is not expected here"));
        // every finding has its text: no bare message keys, and no registry fetched from the network
        assertTrue(log, log.indexOf("key=") < 0);
        assertTrue(log, log.indexOf("ProcessorError") < 0);
        assertTrue(printed, printed.indexOf("UnknownHostException") < 0);
        assertTrue(printed, printed.indexOf("is null") < 0);
    }

    @Test
    public void missingInstanceIsReportedAndNothingIsChecked() throws Exception {
        File missing = new File(tmp.getRoot(), "none.xbrl");
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        String log = runValidation(missing.getPath(), new File(tmp.getRoot(), "out"), console);

        assertTrue(console.toString("UTF-8"), log != null);
        assertTrue(log, log.indexOf("[Fatal Error]") >= 0 && log.indexOf("none.xbrl") >= 0);
        assertTrue(log, log.indexOf("MISSED TO LOAD XBRL DOCUMENT") >= 0);
        assertEquals(log, -1, log.indexOf("Start FRTA Validation"));
    }

    @Test
    public void queryDetailPageListsTheRowsOfTheQuery() throws Exception {
        File conf = new File(tmp.getRoot(), "FujitsuXBRLTools/ValidationSetting/q");
        conf.mkdirs();
        Files.write(new File(conf, "validation.xml").toPath(),
                "<c><properties name='output'><property name='html' value='true'/></properties></c>".getBytes("UTF-8"));
        Files.write(new File(conf, "validation_query.xml").toPath(), ("<q><queryInfo><name>facts</name>"
                + "<query>select ElementName, Value from fact</query><type>exist</type></queryInfo></q>").getBytes("UTF-8"));
        File out = new File(tmp.getRoot(), "out");
        runValidation(new File(getClass().getResource("v.xbrl").toURI()).getPath(), out, new ByteArrayOutputStream(), "q");
        File page = Files.walk(out.toPath()).filter(p -> p.endsWith("query.html")).findFirst().get().toFile();
        String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        assertTrue(html, html.indexOf("<td>100</td>") >= 0);
        assertEquals(html, -1, html.indexOf("</th>"));
    }
}
