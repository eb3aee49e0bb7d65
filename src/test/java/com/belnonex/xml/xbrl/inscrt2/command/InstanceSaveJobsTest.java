package com.belnonex.xml.xbrl.inscrt2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.List;

import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Behind the licence check, the taxonomy and the instance are loaded by XBRLProcessor. A fact is
 * then changed through the instance creator's command, the instance is saved by XBRLProcessor (as
 * the instance creator's save task does) and read back.
 */
public class InstanceSaveJobsTest {

    private static final String NS = "http://example.com/sample";
    private static final String DIR = "/com/belnonex/xml/xbrl/xwand/processor/";

    @Rule
    public LicensedState licensed = new LicensedState();

    List errors;
    private XBRLTestLoader loader;

    @Before
    public void setUp() {
        loader = new XBRLTestLoader();
        errors = loader.errors;
    }

    TaxonomySet loadTaxonomy(String sysId) throws Exception {
        return loader.loadTaxonomy(sysId);
    }

    Instance loadInstance(TaxonomySet set, String sysId) throws Exception {
        return loader.loadInstance(set, sysId);
    }

    void save(Instance instance, File file) throws Exception {
        loader.processor.saveInstance(instance, new StreamResult(file));
    }

    static Item fact(Instance instance, String name, String contextId) {
        InstanceElementList list = instance.getUserElementsByElementDecl(NS, name);
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.get(i);
            if (item.getContext().getId().equals(contextId)) return item;
        }
        throw new AssertionError(name + " in " + contextId);
    }

    @Test
    public void correctedFactIsSavedAndReadBackWithoutTheCalculationInconsistency() throws Exception {
        TaxonomySet set = loadTaxonomy(getClass().getResource(DIR + "sample.xsd").toString());
        Instance instance = loadInstance(set, getClass().getResource(DIR + "sample-instance.xml").toString());
        // Profit 50 is not Sales 100 - Cost 40: the inconsistency is reported when the instance is read
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), String.valueOf(errors.get(0)).indexOf("Profit") >= 0);
        errors.clear();

        // Sales corrected to 90 in the table makes the calculation consistent
        EditValueCommand edit = new EditValueCommand(this, fact(instance, "Sales", "FY2024"), "90");
        edit.execute();

        File saved = File.createTempFile("inscrt2-saved", ".xml");
        saved.deleteOnExit();
        save(instance, saved);

        Instance reread = loadInstance(set, saved.toURI().toString());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(3, reread.getContexts().size());
        assertEquals(3, reread.getUserElementsByElementDecl(NS, "Sales").size());
        assertEquals("90", fact(reread, "Sales", "FY2024").getSpecifiedValue());
        assertEquals("70", fact(reread, "Sales", "FY2024_Europe").getSpecifiedValue());
        assertEquals("JPY", ((com.belnonex.xml.xbrl.xwand.instance.NumericItem) fact(reread, "Cost", "FY2024")).getUnit().getId());

        // undo puts the original value back into the instance the table shows
        edit.undo();
        assertEquals("100", fact(instance, "Sales", "FY2024").getSpecifiedValue());
    }
}
