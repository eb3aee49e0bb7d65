/*
 * Exercises the diff engine directly on two versions of a small shop taxonomy and instance. It
 * covers four things: registering second-side objects in the diff map only when an option is set,
 * finding no difference between a document and a fresh load of itself, the edit path that
 * EditGraph computes, and the comparators that decide when two periods are equivalent. The load
 * helpers resolve files next to this class and fail on any load error. Two recursive walkers go
 * through a DiffInfo tree, visiting its child DiffInfos and then its DiffInfo lists: one records
 * labels and types, the other returns the first differing node with a given raw label.
 */
package com.belnonex.xml.xbrl.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ObjectMap;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.PeriodIdResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.PeriodValueResolver;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.EditGraph;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The diff engine behind the licence check: taxonomy sets and instances loaded by XBRLProcessor,
 * compared by XBRLDiffProcessor (what the reporters' mains write of it: DiffReportersTest).
 * v2 against v1: concept Tax added, the label of Sales changed, the arc Profit-Cost removed;
 * in the instances the value of Sales changed and the context FY2025 added.
 */
public class DiffEngineJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    private String systemId(String name) {
        // Names resolve relative to this class's package folder, so "v1/shop.xsd" is read from a
        // v1 folder beside the class.
        return getClass().getResource(name).toString();
    }

    /** Loaded by XBRLProcessor; also used by the diff viewer's panel test, which shows these same comparisons. */
    public TaxonomySet loadTaxonomy(String name) throws Exception {
        // A new loader for each call keeps errors limited to this one load, so the check below
        // sees no earlier problems.
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(systemId(name));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return set;
    }

    public Instance loadInstance(TaxonomySet set, String name) throws Exception {
        // As in loadTaxonomy, a fresh loader keeps this load's errors apart from the others.
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(set, systemId(name));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    /** Every differing DiffInfo under root, as "Label:type". */
    private static List collect(DiffInfo diff, List out) {
        // Every visited node is appended before its descendants. Child DiffInfos are walked first,
        // then each list's entries in order, which gives a depth-first, pre-order list.
        out.add(diff.getRawLabel() + ":" + diff.getType());
        DiffInfo[] children = diff.getDiffInfos();
        for (int i = 0; i < children.length; i++) collect(children[i], out);
        DiffInfoList[] lists = diff.getDiffInfoLists();
        for (int i = 0; i < lists.length; i++) {
            for (int j = 0; j < lists[i].size(); j++) collect(lists[i].get(j), out);
        }
        return out;
    }

    /** The first DiffInfo under root whose raw label is label, or null. */
    private static DiffInfo find(DiffInfo diff, String label) {
        // A node matches only if its label is equal and it differs. An equal node with the same
        // label is skipped, but its subtree is still searched.
        if (label.equals(diff.getRawLabel()) && diff.isDifferent()) return diff;
        DiffInfo[] children = diff.getDiffInfos();
        for (int i = 0; i < children.length; i++) {
            // The first hit is returned at once, so child DiffInfos are searched before the lists
            // and earlier branches win.
            DiffInfo found = find(children[i], label);
            if (found != null) return found;
        }
        DiffInfoList[] lists = diff.getDiffInfoLists();
        for (int i = 0; i < lists.length; i++) {
            for (int j = 0; j < lists[i].size(); j++) {
                DiffInfo found = find(lists[i].get(j), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void secondSideIsFoundBackOnlyWhenTheOptionAsksForIt() throws Exception {
        TaxonomySet set = loadTaxonomy("v1/shop.xsd");
        Instance first = loadInstance(set, "v1/shop-instance.xml");
        Instance second = loadInstance(set, "v2/shop-instance.xml");

        XBRLDiffProcessor processor = new XBRLDiffProcessor();
        // With this option on, the diff map also registers every second-side object, so a second
        // object can be traced back to its first.
        processor.getDiffOption().setRegistSecondForDiffInfoMapEnabled(true);
        InstanceDiffInfo diff = processor.compare(first, second);
        DiffInfo fact = find(diff, "NumericItem");
        DiffInfoMap map = ((XBRLRootDiffInfoImpl) diff).getInnerInformation().getDiffInfoMap();
        assertTrue(map.isRegistSecondEnabled());
        // The changed NumericItem fact's second object maps back to exactly one equivalent: its
        // own first object.
        assertEquals(Arrays.asList(new Object[] {fact.getFirstObject()}),
                Arrays.asList(map.getEquivalentsForSecond(fact.getSecondObject())));

        // With default options the pair is still equivalent going forward, but the map holds no
        // entry for the second side.
        InstanceDiffInfo plain = new XBRLDiffProcessor().compare(first, second);
        DiffInfo plainFact = find(plain, "NumericItem");
        DiffInfoMap plainMap = ((XBRLRootDiffInfoImpl) plain).getInnerInformation().getDiffInfoMap();
        assertTrue(plainMap.isEquivalent(plainFact.getFirstObject(), plainFact.getSecondObject()));
        assertFalse(plainMap.containsEquivalentForSecond(plainFact.getSecondObject()));
    }

    @Test
    public void equalDocumentsGiveNoDifference() throws Exception {
        // Two separate loads of one file give distinct but equal sets; type 0 with no lists and
        // isDifferent false means nothing was found.
        TaxonomySetDiffInfo diff = new XBRLDiffProcessor().compare(loadTaxonomy("v1/shop.xsd"), loadTaxonomy("v1/shop.xsd"));
        assertEquals(0, diff.getType());
        assertFalse(diff.isDifferent());
        assertEquals(0, diff.getDiffInfoLists().length);

        TaxonomySet set = loadTaxonomy("v1/shop.xsd");
        InstanceDiffInfo idiff = new XBRLDiffProcessor().compare(loadInstance(set, "v1/shop-instance.xml"),
                loadInstance(set, "v1/shop-instance.xml"));
        // The collected labels serve as the failure message, showing which nodes the engine
        // reported if the check fails.
        assertFalse(collect(idiff, new ArrayList()).toString(), idiff.isDifferent());
    }

    @Test
    public void editGraphGivesShortestEditScript() {
        List first = Arrays.asList(new Object[] {"a", "b", "d", "e"});
        List second = Arrays.asList(new Object[] {"a", "c", "d", "b", "e"});
        // The path runs from (0,0) to (4,5). Each step is either diagonal, which is a match, or
        // one unit along a single axis, which is a deletion or an insertion.
        EditGraph.XY[] path = new EditGraph(first, second, null).getPath();
        int matches = 0, edits = 0;
        for (int i = 1; i < path.length; i++) {
            int dx = path[i].x - path[i - 1].x, dy = path[i].y - path[i - 1].y;
            if (dx == 1 && dy == 1) {
                // Path points count the items consumed so far, so a diagonal step ending at (x,y)
                // matches first[x-1] with second[y-1].
                assertEquals(first.get(path[i].x - 1), second.get(path[i].y - 1));
                matches++;
            } else {
                assertEquals(1, dx + dy);
                edits++;
            }
        }
        // The last point covers both whole lists: four items of first and five of second.
        assertEquals(4, path[path.length - 1].x);
        assertEquals(5, path[path.length - 1].y);
        assertEquals(3, matches);   // a, d, e (or a, b, e): the longest common subsequence
        assertEquals(3, edits);     // 4 + 5 - 2 * 3
    }

    @Test
    public void mappedAndShiftedPeriodsAreEquivalent() throws Exception {
        Instance instance = loadInstance(loadTaxonomy("v1/shop.xsd"), "v1/shop-instance.xml");
        // fy2025 is fy2024 moved one year on. h2025 starts with fy2025 but ends six months
        // earlier.
        Period fy2024 = instance.createDuration("2024-01-01", "2024-12-31");
        Period fy2025 = instance.createDuration("2025-01-01", "2025-12-31");
        Period h2025 = instance.createDuration("2025-01-01", "2025-06-30");

        // A period mapped by the user matches its counterpart only; unmapped ones are left undecided.
        ObjectComparisonManager manager = new ObjectComparisonManager();
        // The period map starts empty, as isAllEmpty confirms, so the first query gives null,
        // meaning undecided rather than false.
        ObjectMap periods = new ObjectMap("Period", Period.class.getName(), null);
        manager.addObjectMap(Period.class, periods, new PeriodIdResolver(), new PeriodValueResolver());
        assertTrue(manager.isAllEmpty());
        assertNull(manager.isEquivalent(fy2024, fy2025, null));
        // Entered as the two periods' start and end dates in this text form. After this, fy2024
        // matches fy2025, while the unmapped h2025 stays undecided.
        periods.addObjectMap("2024-01-01 - 2024-12-31", "2025-01-01 - 2025-12-31");
        assertEquals(Boolean.TRUE, manager.isEquivalent(fy2024, fy2025, null));
        assertNull(manager.isEquivalent(fy2024, h2025, null));

        // One year later, give or take nothing, is the same period; the same dates are not, unless asked.
        RelativePeriodComparator relative = new RelativePeriodComparator();
        assertTrue(relative.isEmpty());
        // The duration set here makes fy2025 the counterpart of fy2024. Other pairs, including a
        // period with itself, compare false until same dates are allowed.
        relative.setDuration(new RelativePeriodComparator.Duration(1, 0, 12, 0, 0, 0, 0));
        assertEquals(Boolean.TRUE, relative.isEquivalent(fy2024, fy2025, null));
        assertEquals(Boolean.FALSE, relative.isEquivalent(fy2024, h2025, null));
        assertEquals(Boolean.FALSE, relative.isEquivalent(fy2024, fy2024, null));
        relative.setSameDateAsEquivalent(true);
        assertEquals(Boolean.TRUE, relative.isEquivalent(fy2024, fy2024, null));
        // With this range added, h2025 is accepted too, though it ends earlier than fy2025.
        relative.setRange(new RelativePeriodComparator.Duration(1, 0, 0, 200, 0, 0, 0));
        assertEquals(Boolean.TRUE, relative.isEquivalent(fy2024, h2025, null));

        // The union asks the second comparator only when the first leaves the pair undecided.
        periods.clearObjectMaps();
        // The map is cleared and the range narrowed, so the manager decides nothing and the
        // relative comparator alone gives TRUE for fy2025 and FALSE for h2025.
        relative.setRange(new RelativePeriodComparator.Duration(1, 0, 0, 0, 0, 0, 0));
        UnionObjectComparator union = new UnionObjectComparator(manager, relative, true);
        assertEquals(Boolean.TRUE, union.isEquivalent(fy2024, fy2025, null));
        assertEquals(Boolean.FALSE, union.isEquivalent(fy2024, h2025, null));
    }
}
