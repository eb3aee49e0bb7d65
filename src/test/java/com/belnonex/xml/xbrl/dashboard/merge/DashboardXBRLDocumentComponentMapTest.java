/*
 * Checks how the dashboard's component map finds, in one taxonomy set, the element declaration
 * that matches one from another set. Two versions of a sales taxonomy are loaded once for the
 * whole class, and their NetSales concepts sit in namespaces that differ only by a date. With the
 * comparison function the map ignores that date and matches across versions; with none, a concept
 * of one version finds nothing in the other. The last test pins the namespace rules of the
 * function itself.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.dashboard.support.merge.EdinetTDnetEdgarDashboardComparisonFunction;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The dashboard matches the concepts of instances of two taxonomy versions through its comparison
 * functions, as DashboardPageListPane builds the map from the functions of the platform.
 */
public class DashboardXBRLDocumentComponentMapTest {
    @ClassRule
    public static LicensedState licensed = new LicensedState();

    /**
     * Shared by every test and set once in loadTaxonomies; the tests only read them.
     */
    private static TaxonomySet v2023;
    private static TaxonomySet v2024;

    @BeforeClass
    public static void loadTaxonomies() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        v2023 = loader.loadTaxonomy(DashboardXBRLDocumentComponentMapTest.class.getResource("sales-2023.xsd").toString());
        v2024 = loader.loadTaxonomy(DashboardXBRLDocumentComponentMapTest.class.getResource("sales-2024.xsd").toString());
    }

    private static ElementDecl netSales(TaxonomySet set, String year) {
        // The namespace is built from the year and a fixed month and day, so year "2023" gives the
        // namespace ending in /2023-03-31.
        return set.getXMLSchema("http://example.com/sales/" + year + "-03-31").getElementDeclByName("NetSales");
    }

    @Test
    public void conceptOfAnotherVersionIsFoundWithoutItsDate() {
        DashboardXBRLDocumentComponentMap map = new DashboardXBRLDocumentComponentMap(
            new EdinetTDnetEdgarDashboardComparisonFunction());
        // assertSame requires the very declaration object of the target set. Asking within the
        // concept's own set returns the concept itself.
        assertSame(netSales(v2024, "2024"), map.getElementDecl(netSales(v2023, "2023"), v2024));
        assertSame(netSales(v2023, "2023"), map.getElementDecl(netSales(v2023, "2023"), v2023));
    }

    @Test
    public void withoutComparisonFunctionVersionsDoNotMatch() {
        // With a null function the two dated namespaces are never equated, so the lookup yields
        // null.
        assertNull(new DashboardXBRLDocumentComponentMap(null).getElementDecl(netSales(v2023, "2023"), v2024));
    }

    @Test
    public void namespaceRulesOfTheComparisonFunction() {
        EdinetTDnetEdgarDashboardComparisonFunction function = new EdinetTDnetEdgarDashboardComparisonFunction();
        // A trailing date segment is cut off with its leading slash, whether it is written with
        // hyphens or as eight digits.
        assertEquals("http://example.com/sales", function.getNamespaceForComparison("http://example.com/sales/2024-03-31"));
        assertEquals("http://example.com/sales", function.getNamespaceForComparison("http://example.com/sales/20240331"));
        // Two namespaces that differ both in a path segment before the date and in the date itself
        // reduce to the same comparison key.
        assertEquals(function.getNamespaceForComparison("http://info.edinet-fsa.go.jp/jpfr/asr/2009-03-31/pfs/"),
            function.getNamespaceForComparison("http://info.edinet-fsa.go.jp/jpfr/ssr/2010-03-31/pfs/"));
        // A null namespace gives null back and does not throw.
        assertNull(function.getNamespaceForComparison(null));
    }
}
