package com.belnonex.xml.xbrl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ServiceBatch (main) runs the service named by -type over the files of the folder given as sysid.
 * The validation service takes each instance of the folder as one target and logs it; the XBRL
 * processor each target needs stops at the licence check, which the log reports as a load failure.
 */
public class ServiceBatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void validationServiceRunsOverEachInstanceOfTheFolder() throws Exception {
        File in = new File(getClass().getResource("batch/a.xbrl").toURI()).getParentFile();
        File out = new File(tmp.getRoot(), "out");

        // main sets config.dir and the JAXP factory properties for the whole JVM
        Properties saved = (Properties) System.getProperties().clone();
        try {
            ServiceBatch.main(new String[] {"-type=validation", "-Psysid=" + in.getPath(),
                    "-PoutputDir=" + out.getPath()});
        } finally {
            System.setProperties(saved);
        }

        File[] logs = out.listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().startsWith("log_"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // a.xbrl and b.xbrl are targets, small.xsd is not
        assertEquals(log, 2, count(log, "Start Validation"));
        assertEquals(log, 2, count(log, "MISSED TO LOAD XBRL DOCUMENT"));
    }

    private static int count(String s, String part) {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
