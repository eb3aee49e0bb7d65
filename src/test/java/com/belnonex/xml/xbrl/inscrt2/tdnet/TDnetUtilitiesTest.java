/*
 * Loads small taxonomies from the test resources behind the licence rule and checks two
 * TDnetUtilities operations by the taxonomy set's primary schemas afterwards. The first adds a
 * TDnet taxonomy with two required schemas, and the second imports a pattern linkbase whose EDINET
 * schemas are resolved from a local folder. In both cases the set must end with exactly one
 * primary schema.
 */
package com.belnonex.xml.xbrl.inscrt2.tdnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetEntityResolver;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

/**
 * Converting an EDINET instance to TDnet (EDINET instance creator) first adds the TDnet taxonomy
 * to the instance's taxonomy set.
 */
public class TDnetUtilitiesTest {
    /**
     * The rule holds the licensed state around each test, which the loading through XBRLTestLoader
     * needs.
     */
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void twoTDnetSchemasBothBecomeBaseSchemas() throws Exception {
        TaxonomySet set = new XBRLTestLoader().loadTaxonomy(getClass().getResource("cf.xsd").toString());
        TDnetTaxonomy tdnet = new TDnetTaxonomy("td");
        tdnet.setDomain("http://example.com/tdnet");
        tdnet.setFolder(System.getProperty("java.io.tmpdir"));
        tdnet.addRequiredSchema(getClass().getResource("td1.xsd").toString());
        tdnet.addRequiredSchema(getClass().getResource("td2.xsd").toString());

        TDnetUtilities.addTDnetTaxonomy(set, tdnet);
        // Three primary schemas: the two TDnet ones move under the first.
        assertEquals(1, set.getPrimarySchemas().size());
        // The one remaining primary schema must list both TDnet schemas among its base schemas,
        // which are looked up in the set by their URIs.
        XMLSchema primary = (XMLSchema) set.getPrimarySchemas().get(0);
        assertTrue(primary.getBaseSchemas().contains(set.getXMLSchema("http://example.com/td1")));
        assertTrue(primary.getBaseSchemas().contains(set.getXMLSchema("http://example.com/td2")));
    }

    @Test
    public void everyEdinetSchemaOfThePatternLinkbasesIsDropped() throws Exception {
        TaxonomySet set = new XBRLTestLoader().loadTaxonomy(getClass().getResource("td1.xsd").toString());
        EdinetEntityResolver resolver = new EdinetEntityResolver();
        // The resolver maps URIs under the EDINET host to the edinet resource folder, so the
        // linkbase and the schemas it points to are read from local files.
        resolver.add("http://info.edinet-fsa.go.jp", new File(getClass().getResource("edinet").toURI()).getPath());

        // pat.xml points into two EDINET schemas, which come in as primary schemas.
        TDnetUtilities.importPatternLinkbase(resolver, set, new String[] {"http://info.edinet-fsa.go.jp/pat.xml"});
        // A single primary schema here means neither imported EDINET schema stayed among the
        // primary ones.
        assertEquals(1, set.getPrimarySchemas().size());
    }
}
