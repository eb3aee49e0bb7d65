package com.belnonex.xml.xbrl.tool.dimension.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.tool.dimension.component.PeriodDuration;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.DocumentFragment;

/**
 * The dimension editor's context wizard behind the licence check: the taxonomy and the instance are
 * loaded through XBRLProcessor.loadTaxonomySet and loadInstance (XBRLTestLoader), the primary item's hypercube
 * is shown in the dimension tree panel, and its fragments give the contexts the hypercube allows.
 */
public class DimensionContextJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void hypercubeMembersGiveItsValidContexts() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource("region.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource("region-instance.xml").toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        DimensionalTaxonomy dimensions = new XBRLDimensionProcessor().createDimensionalTaxonomy(set);
        PrimaryItemList items = dimensions.getRootPrimaryItems();
        assertEquals(1, items.size());
        assertEquals("Sales", items.get(0).getElementDecl().getName());

        // the instance creator, which hosts the wizard, registers its messages first
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        DimensionContextTreePanel panel = new DimensionContextTreePanel();
        panel.setInstance(instance);
        panel.setPrimaryItem(items.get(0));
        DocumentFragment[] segments = panel.getSegmentDocumentFragments();
        // AllRegions (the default member: no member element), Europe and Asia
        assertEquals(3, segments.length);

        Context base = instance.getContexts().get(0);
        Context[] created = new DimensionContextCreator(instance).createContexts(base, segments, null);
        // the default member's combination is the base context itself and is left out
        List members = new ArrayList();
        for (int i = 0; i < created.length; i++) {
            Segment segment = created[i].getEntity().getSegment();
            members.add(segment.getSegmentElements().getFirstChild().getTextContent().trim());
        }
        Collections.sort(members);
        assertEquals("[r:Asia, r:Europe]", members.toString());
    }

    /**
     * The length of a period the dimension table's period members use: 15 January to 10 March
     * (end day before the start day) is one month and 24 days, also when the end carries a time.
     */
    @Test(timeout = 10000)
    public void periodDurationBorrowsAMonthWhenTheEndDayIsEarlier() {
        PeriodDuration d = new PeriodDuration(new GregorianCalendar(2023, 0, 15).getTime(),
                new GregorianCalendar(2023, 2, 10).getTime());
        assertEquals("0 1 24", d.getYear() + " " + d.getMonth() + " " + d.getDay());
        d = new PeriodDuration(new GregorianCalendar(2023, 0, 15).getTime(),
                new GregorianCalendar(2023, 2, 10, 12, 0).getTime());
        assertEquals("0 1 24", d.getYear() + " " + d.getMonth() + " " + d.getDay());
    }
}
