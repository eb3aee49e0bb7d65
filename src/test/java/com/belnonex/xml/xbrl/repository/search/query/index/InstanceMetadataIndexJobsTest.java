package com.belnonex.xml.xbrl.repository.search.query.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.repository.search.query.AutoInstanceMetadataListDataTableCreator;
import com.belnonex.xml.xbrl.repository.search.util.DirectoryFileIterator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Indexes the metadata of a folder of instances and searches the index, as InstanceMetadataIndexManager
 * and InstanceMetadataIndexQuery do once the licence check of their XBRLProcessor has passed: the
 * instances are read by the loader that the processor uses.
 */
public class InstanceMetadataIndexJobsTest {
    @ClassRule
    public static LicensedState licensed = new LicensedState();

    private static XBRLTestLoader loader;
    private static TaxonomySet metadataTaxonomy;
    private static InstanceMetadataIndexQuery query;

    /** The table creator of the index, reading instances as XBRLProcessor.loadInstance does. */
    private static AutoInstanceMetadataListDataTableCreator creator(TaxonomySet taxonomy) {
        return new AutoInstanceMetadataListDataTableCreator(taxonomy, "metadata") {
            protected Instance loadInstance(String instanceFile) throws Exception {
                return loader.loadInstance(metadataTaxonomy, new File(instanceFile).toURI().toString());
            }
        };
    }

    @BeforeClass
    public static void buildIndex() throws Exception {
        loader = new XBRLTestLoader();
        metadataTaxonomy = loader.loadTaxonomy(InstanceMetadataIndexJobsTest.class.getResource("meta.xsd").toString());
        File folder = new File(InstanceMetadataIndexJobsTest.class.getResource("instances").toURI());
        List files = new ArrayList();
        DirectoryFileIterator it = new DirectoryFileIterator(folder.getPath(), new DirectoryFileIterator.InstanceFileFilter(), true);
        while (it.hasNext()) {
            files.add(it.next());
        }
        Collections.sort(files);
        AutoInstanceMetadataListDataTableCreator creator = creator(metadataTaxonomy);
        creator.setInstanceFiles((String[]) files.toArray(new String[files.size()]));
        creator.createData(null);
        File index = File.createTempFile("metadata-index", ".csv");
        index.deleteOnExit();
        FileWriter writer = new FileWriter(index);
        creator.writeTableDataAsCSV(writer);
        writer.close();

        InstanceMetadataIndexManager manager = new InstanceMetadataIndexManager(metadataTaxonomy);
        manager.loadIndexFile(index.getAbsolutePath());
        query = new InstanceMetadataIndexQuery(manager);
    }

    private static List rows(String sql) throws Exception {
        XBRLResultSet rs = query.executeQuery(sql);
        List rows = new ArrayList();
        while (rs.next()) {
            StringBuffer row = new StringBuffer();
            for (int c = 0; c < rs.getColumnCount(); c++) {
                if (c > 0) row.append('|');
                row.append(rs.getString(c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void indexFindsInstanceByItsMetadata() throws Exception {
        List found = rows("select CompanyName, NetSales, InstancePath from metadata where NetSales > 2000");
        assertEquals(1, found.size());
        String row = (String) found.get(0);
        assertEquals("Beta Foods|2500", row.substring(0, row.lastIndexOf('|')));
        assertEquals("beta-2024.xbrl", new File(row.substring(row.lastIndexOf('|') + 1)).getName());
        assertEquals("[1000]", rows("select NetSales from metadata where CompanyName = 'Alpha Trading'").toString());
    }

    @Test
    public void brokenInstanceIsLeftOutOfTheIndex() throws Exception {
        assertEquals("[Alpha Trading, Beta Foods]", rows("select CompanyName from metadata order by CompanyName").toString());
    }

    @Test
    public void searchWithNoMatchGivesNoRows() throws Exception {
        assertEquals(0, rows("select CompanyName from metadata where CompanyName = 'Gamma'").size());
    }

    @Test
    public void querySyntaxErrorIsReported() throws Exception {
        try {
            query.executeQuery("select CompanyName from metadata where");
            fail("no error for a query that ends after where");
        } catch (QueryParseException e) {
            // reported
        }
    }
}
