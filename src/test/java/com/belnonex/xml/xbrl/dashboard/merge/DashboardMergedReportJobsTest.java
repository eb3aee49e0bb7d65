/*
 * Loads one sales taxonomy and then two instances against it, wraps each instance as a dimensional
 * instance, and merges both into a single rendered report with the dashboard's merge creator. The
 * test walks every category tree of the one merged page. For each concept row it gathers the
 * values that the document's data accessor returns. It checks that the changed fact shows both of
 * its values, the unchanged fact shows its value once per instance, and a concept without facts
 * shows none.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.dashboard.DashboardPlatform;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;

/**
 * The dashboard's job after its licence check: two instances of one taxonomy, loaded as
 * LoadMultipleInstanceTask loads them (taxonomy first), made dimensional and merged into one report
 * as DashboardPageListPane does when no plug-in supplies a comparison or merge function.
 */
public class DashboardMergedReportJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void mergedReportShowsBothValuesOfTheChangedFact() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(DashboardPlatform.class.getResource("/com/belnonex/xml/xbrl/dashboard/sales.xsd").toString());
        Instance a = loader.loadInstance(set, DashboardPlatform.class.getResource("/com/belnonex/xml/xbrl/dashboard/sales-a.xbrl").toString());
        Instance b = loader.loadInstance(set, DashboardPlatform.class.getResource("/com/belnonex/xml/xbrl/dashboard/sales-b.xbrl").toString());
        // A problem reported while loading any of the three files makes this comparison fail and
        // prints the collected errors.
        assertEquals(Collections.EMPTY_LIST, loader.errors);

        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        DimensionalInstance[] instances = {processor.createDimensionalInstance(a), processor.createDimensionalInstance(b)};
        // The same array is given for both instance arguments, and the component map has a null
        // comparison function. This is enough here because both instances share one taxonomy set;
        // the remaining four arguments are left null.
        DashboardMergedRenderingReportDocumentCreator creator = new DashboardMergedRenderingReportDocumentCreator(
            set, instances, instances, new DashboardXBRLDocumentComponentMap(null), null, null, null, null);
        // The merge runs here; the document, page count and instance count read below are its
        // result.
        creator.mergeReportDocument();

        RenderingReportDocument document = creator.getDocument();
        assertEquals(1, document.getPageCount());
        assertEquals(2, creator.getInstanceCount());
        RenderingReportPage page = document.getPage(0);
        assertEquals("http://www.xbrl.org/2003/role/link", page.getXLinkRole());

        // Each concept row of the merged page, with the values the report's data accessor gives it.
        Map rows = new TreeMap();
        DimensionComponentCategory[] categories = page.getAllCategories();
        for (int i = 0; i < categories.length; i++) {
            // Each category's tree is walked from its root structured component, and only concept
            // components become rows.
            DimensionComponentIterator it = categories[i].getRootStructuredDimensionComponent().getDescendants(false, 0);
            while (it.hasNext()) {
                DimensionComponent component = ((StructuredDimensionComponent) it.next()).getDimensionComponent();
                if (component instanceof ConceptDimensionComponent) {
                    ConceptDimensionComponent concept = (ConceptDimensionComponent) component;
                    List values = new ArrayList();
                    // An empty filter set is passed, so items come from both merged instances, as
                    // the two Cost values in the final string show.
                    Iterator items = document.getDataAccessor().getUserElements(null, concept.getElementDecl(), new NamedFilterSet(), true, null);
                    while (items.hasNext()) {
                        values.add(((Item) items.next()).getSpecifiedValue());
                    }
                    // Sorting makes each list independent of instance order, so NetSales reads
                    // [1000, 1200] whichever instance supplies which value.
                    Collections.sort(values);
                    rows.put(concept.getElementDecl().getName(), values.toString());
                }
            }
        }
        // Cost has the same value in both instances, NetSales differs between them, and Sales is a
        // row with no reported fact, hence its empty list.
        assertEquals("{Cost=[400, 400], NetSales=[1000, 1200], Sales=[]}", rows.toString());
        // Index 1 is the second instance; its own document also has exactly one page.
        assertEquals(1, creator.getDocumentForInstance(1).getPageCount());
    }
}
