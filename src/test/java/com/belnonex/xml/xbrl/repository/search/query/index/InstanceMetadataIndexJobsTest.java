/*
 * Runs the metadata index jobs end to end. InstanceMetadataIndexManager.main builds a CSV index of
 * an instance folder in the temporary folder. InstanceMetadataIndexQuery.main then runs against
 * that index twice, and query captures what it prints on stderr.
 */
package com.belnonex.xml.xbrl.repository.search.query.index;

import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * InstanceMetadataIndexManager (main, -r) indexes the metadata of a folder of instances by the
 * search fields of a metadata taxonomy, and InstanceMetadataIndexQuery (main) runs a query on
 * that index, printing the rows as CSV on stderr.
 */
public class InstanceMetadataIndexJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path(String name) throws Exception {
        // Going through toURI decodes escapes such as %20 in the path, which URL.getPath would
        // keep.
        return new File(getClass().getResource(name).toURI()).getPath();
    }

    private static String query(String[] args) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is swapped for a UTF-8 buffer with autoflush, and the finally block restores
        // it even if main throws.
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            InstanceMetadataIndexQuery.main(args);
        } finally {
            System.setErr(err);
        }
        return new String(printed.toByteArray(), "UTF-8");
    }

    @Test
    public void folderIsIndexedAndTheIndexSearched() throws Exception {
        File index = new File(tmp.getRoot(), "metadata-index.csv");
        // the folder holds alpha-2024.xbrl, beta-2024.xbrl and broken.xbrl (not well-formed)
        InstanceMetadataIndexManager.main(new String[] {"-r", path("meta.xsd"), index.getPath(), path("instances")});

        String csv = new String(Files.readAllBytes(index.toPath()), "UTF-8");
        assertTrue(csv, csv.indexOf("Alpha Trading") > 0);
        assertTrue(csv, csv.indexOf("Beta Foods") > 0);
        // The broken instance must leave no row, while the two readable ones are indexed.
        assertTrue(csv, csv.indexOf("broken") < 0);

        String found = query(new String[] {path("meta.xsd"), index.getPath(),
                "select CompanyName, NetSales from metadata where NetSales > 2000"});
        // The header and the only matching row are joined by CRLF; Alpha Trading is filtered out
        // by NetSales > 2000.
        assertTrue(found, found.indexOf("CompanyName,NetSales\r\nBeta Foods,2500") > 0);
        assertTrue(found, found.indexOf("Alpha Trading") < 0);

        // The query stops after where, so the parser error must follow the progress line.
        String error = query(new String[] {path("meta.xsd"), index.getPath(), "select CompanyName from metadata where"});
        assertTrue(error, error.indexOf("Executing query...") > 0);
        assertTrue(error, error.indexOf("Encountered <EOF> at line 1") > 0);
    }
}
