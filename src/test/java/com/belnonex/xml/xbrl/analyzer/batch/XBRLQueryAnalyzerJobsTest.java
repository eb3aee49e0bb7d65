/*
 * Checks the batch query analyser at two levels: QueryExecutor run directly on single instance
 * files, and XBRLQueryAnalyzerMain run with an instance, an output folder and a configuration
 * file. Fixtures come from the test classpath as file paths through batchFile. rows flattens a
 * result Sheet into comma-separated lines so a whole result compares as one string. With both
 * constructor flags true the sheet carries a header row and an Instance column; with both false
 * only the query's values appear.
 */
package com.belnonex.xml.xbrl.analyzer.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.analyzer.instance.InstanceAnalyzerOption;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a query over instances as XBRLQueryAnalyzerMain does for each file of its folder.
 */
public class XBRLQueryAnalyzerJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves a fixture from the instances folder that the repository query tests also use.
     */
    private static String instance(String name) throws Exception {
        return batchFile("/com/belnonex/xml/xbrl/repository/search/query/index/instances/" + name);
    }

    /**
     * Emits one line per sheet row, with cells joined by commas and no comma before the first. A
     * two-row, three-column sheet gives
     * "Instance,ElementName,Value\nalpha-2024.xbrl,NetSales,1000\n".
     */
    private static String rows(Sheet sheet) {
        StringBuffer text = new StringBuffer();
        for (int r = 0; r < sheet.getRowCount(); r++) {
            for (int c = 0; c < sheet.getColumnCount(); c++) {
                text.append(c > 0 ? "," : "").append(sheet.getValue(r, c));
            }
            text.append('\n');
        }
        return text.toString();
    }

    @Test
    public void queryReturnsTheRowsOfEachInstance() throws Exception {
        // Both flags are on, which here yields the header row and the leading Instance column
        // checked below.
        QueryExecutor executor = new QueryExecutor(true, true);
        String query = "select ElementName, Value from fact where ElementName = 'NetSales'";
        assertEquals("Instance,ElementName,Value\nalpha-2024.xbrl,NetSales,1000\n",
            rows(executor.exportInstance(instance("alpha-2024.xbrl"), query)));
        assertEquals("Instance,ElementName,Value\nbeta-2024.xbrl,NetSales,2500\n",
            rows(executor.exportInstance(instance("beta-2024.xbrl"), query)));
    }

    @Test
    public void queryWithSyntaxErrorIsReported() throws Exception {
        try {
            // A select with no column list must raise QueryParseException; any other exception
            // escapes and fails the test.
            new QueryExecutor(false, false).exportInstance(instance("alpha-2024.xbrl"), "select from fact where");
            fail("no error for a query without columns");
        } catch (QueryParseException e) {
            // reported
        }
    }

    /**
     * Going through the URI decodes escaped characters such as spaces in the path. The resource
     * must exist as a plain file on disk.
     */
    private static String batchFile(String name) throws Exception {
        return new File(XBRLQueryAnalyzerJobsTest.class.getResource(name).toURI()).getPath();
    }

    @Test
    public void batchReadsTuplesAndConfiguredLabelLanguageIntoFileNamedByLastExtension() throws Exception {
        File out = tmp.newFolder("out");
        // Arguments are, in order, the instance, the output folder and the configuration file.
        XBRLQueryAnalyzerMain.main(new String[] {batchFile("tuple.2024.xbrl"), out.getPath(), batchFile("tuple.conf")});
        // Only the last extension is replaced, so tuple.2024.xbrl becomes tuple.2024.csv. The
        // header ElementLabel and the label Nom reflect the label language tuple.conf sets.
        // Windows line ends are folded to "\n" before comparing.
        assertEquals("ElementLabel,Value\nNom,-\nNom,7\n",
            new String(Files.readAllBytes(new File(out, "tuple.2024.csv").toPath()), "UTF-8").replace("\r\n", "\n"));
    }

    @Test
    public void batchCreatesAnOutputFolderWhoseParentIsMissing() throws Exception {
        // Neither new nor new/out exists beforehand, so main has to create both levels.
        File out = new File(tmp.getRoot(), "new/out");
        XBRLQueryAnalyzerMain.main(new String[] {batchFile("tuple.2024.xbrl"), out.getPath(), batchFile("tuple.conf")});
        assertTrue(new File(out, "tuple.2024.csv").exists());
    }

    @Test
    public void analysisOfListedElementsGoesOnAfterATopLevelTuple() throws Exception {
        QueryExecutor executor = new QueryExecutor(false, false);
        // The analyzer field is reached directly from the same package to change the options
        // before the run.
        InstanceAnalyzerOption option = executor.analyzer.getOption().getInstanceOption();
        // With analyse-all off, only the QNames added next are analysed: the top-level tuple Group
        // and the element Name. Ordering by Value puts "-" (0x2D) before "7" (0x37), giving
        // "-\n7\n", which shows analysis went on after the tuple.
        option.setAnalyzeAll(false);
        option.addQName("http://example.com/t", "Group");
        option.addQName("http://example.com/t", "Name");
        assertEquals("-\n7\n", rows(executor.exportInstance(batchFile("tuple.2024.xbrl"), "select Value from fact order by Value")));
    }

    @Test
    public void factOfATupleCarriesTheTuplePath() throws Exception {
        QueryExecutor executor = new QueryExecutor(false, false);
        // The tuple path has the form /{namespace}:LocalName[position], here the first Group
        // tuple, and only the fact whose value is "-" is selected.
        assertEquals("/{http://example.com/t}:Group[1],-\n",
            rows(executor.exportInstance(batchFile("tuple.2024.xbrl"), "select Tuple, Value from fact where Value = '-'")));
    }
}
