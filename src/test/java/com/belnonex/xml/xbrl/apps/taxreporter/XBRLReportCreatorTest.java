package com.belnonex.xml.xbrl.apps.taxreporter;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The taxonomy report of the tax reporter, built from a taxonomy loaded by XBRLProcessor.
 */
public class XBRLReportCreatorTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /** A concept's documentation label, linked by an arc of the default priority 0, is its Desc. */
    @Test
    public void schemaReportDescribesTheConceptByItsDocumentationLabel() throws Exception {
        TaxonomySet set = new XBRLTestLoader().loadTaxonomy(getClass().getResource("doc.xsd").toString());

        Document report = new XBRLReportCreator().createReport(set, null, XBRLReportCreator.SCHEMA, true, null, null);

        NodeList items = report.getElementsByTagName("LineItem");
        assertEquals(1, items.getLength());
        assertEquals("Money received for goods sold",
                ((Element) items.item(0)).getElementsByTagName("Desc").item(0).getTextContent());
    }
}
