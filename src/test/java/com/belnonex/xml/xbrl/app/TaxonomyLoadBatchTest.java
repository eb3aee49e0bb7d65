package com.belnonex.xml.xbrl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TaxonomyLoadBatch (main) logs each input it processes into an error log (a SpreadSheetML book)
 * in the output directory.
 */
public class TaxonomyLoadBatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void missingInputFileIsReportedInTheErrorLog() throws Exception {
        File out = tmp.newFolder("out");
        File missing = new File(tmp.getRoot(), "no-such-taxonomy.xml");

        // main sets the JAXP factory properties for the whole JVM: the other tests' JAXP stays as it was
        Properties saved = (Properties) System.getProperties().clone();
        try {
            TaxonomyLoadBatch.main(new String[] {"-outdir=" + out.getPath(), missing.getPath()});
        } finally {
            System.setProperties(saved);
        }

        File[] logs = out.listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().startsWith("LOG_no-such-taxonomy"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.indexOf("urn:schemas-microsoft-com:office:spreadsheet") >= 0);
        assertTrue(log, log.indexOf("Unkonwn Sysid Specified") >= 0);
    }
}
