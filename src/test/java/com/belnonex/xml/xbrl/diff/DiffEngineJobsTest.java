package com.belnonex.xml.xbrl.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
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
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Drives the diff engine and its reporters as their mains do after the licence check: the
 * taxonomy sets and instances are loaded by the processors that XBRLProcessor builds (as in
 * XBRLProcessorJobsTest), then compared by XBRLDiffProcessor.
 * v2 against v1: concept Tax added, the label of Sales changed, the arc Profit-Cost removed;
 * in the instances the value of Sales changed and the context FY2025 added.
 */
public class DiffEngineJobsTest {

    private static final String SPEC = "2006-12-18";

    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    }

    private DocumentBuilder builder;
    private Transformer transformer;
    private Errors errors;
    private DefaultEntityResolver resolver;
    private ArrayList linkProcessors;
    private XMLSchemaProcessor schemaProcessor;

    @Before
    public void setUp() {
        builder = XMLUtils.newDocumentBuilder();
        transformer = XMLUtils.newTransformer();
        errors = new Errors();
        resolver = new DefaultEntityResolver();
        linkProcessors = new ArrayList();
        linkProcessors.add(new PresentationLinkProcessor(builder, transformer, errors, resolver));
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, errors, resolver));
        schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors, new HashSet(),
                errors, resolver, new DefaultTaxonomySetResolver());
    }

    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    /** Also used by the diff viewer's panel test, which shows these same comparisons. */
    public TaxonomySet loadTaxonomy(String name) throws Exception {
        setUp();
        String sysId = systemId(name);
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errors));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(sysId)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());

        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(sysId));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, errors);
        resource.setSystemId(sysId);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), sysId, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, errors, resource.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        return set;
    }

    public Instance loadInstance(TaxonomySet set, String name) throws Exception {
        String sysId = systemId(name);
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, errors);
        Instance instance = new InstanceImpl(set, true, new XBRLDataProperties(), false);
        instance.setSystemId(sysId);
        InstanceProcessor processor = new InstanceProcessor(builder, transformer, errors, resolver);
        return processor.processInstance(instance, set, resource.getDocument(), sysId);
    }

    /** Every differing DiffInfo under root, as "Label:type". */
    private static List collect(DiffInfo diff, List out) {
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
        if (label.equals(diff.getRawLabel()) && diff.isDifferent()) return diff;
        DiffInfo[] children = diff.getDiffInfos();
        for (int i = 0; i < children.length; i++) {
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

    private static String modified(DiffInfo diff) {
        StringBuffer sb = new StringBuffer();
        ModifiedInfo[] infos = diff.getModifiedInfos();
        for (int i = 0; i < infos.length; i++) {
            sb.append(infos[i].getRawLabel()).append('=').append(infos[i].getFirstValue())
              .append("->").append(infos[i].getSecondValue()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void taxonomyDiffFindsAddedRemovedAndChangedItems() throws Exception {
        TaxonomySetDiffInfo diff = new XBRLDiffProcessor().compare(loadTaxonomy("v1/shop.xsd"), loadTaxonomy("v2/shop.xsd"));
        List found = collect(diff, new ArrayList());
        assertTrue(found.toString(), diff.isDifferent());
        assertTrue(found.toString(), found.contains("ElementDecl:1"));            // Tax added
        assertTrue(found.toString(), found.contains("PresentationLinkModel:2"));  // Profit-Cost removed
        assertTrue(found.toString(), found.contains("Label:3"));                  // label of Sales changed
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
    }

    @Test
    public void instanceDiffFindsChangedFactAndAddedContext() throws Exception {
        TaxonomySet set = loadTaxonomy("v1/shop.xsd");
        InstanceDiffInfo diff = new XBRLDiffProcessor().compare(loadInstance(set, "v1/shop-instance.xml"),
                loadInstance(set, "v2/shop-instance.xml"));
        List found = collect(diff, new ArrayList());
        assertTrue(found.toString(), found.contains("Context:1"));
        assertTrue(found.toString(), found.contains("NumericItem:3"));
        assertFalse(found.toString(), found.contains("Unit:3"));
    }

    @Test
    public void changedValueIsReportedAsModifiedWithBothValues() throws Exception {
        TaxonomySetDiffInfo diff = new XBRLDiffProcessor().compare(loadTaxonomy("v1/shop.xsd"), loadTaxonomy("v2/shop.xsd"));
        String label = modified(find(diff, "Label"));
        assertTrue(label, label.indexOf("Sales->Net sales") >= 0);

        TaxonomySet set = loadTaxonomy("v1/shop.xsd");
        InstanceDiffInfo idiff = new XBRLDiffProcessor().compare(loadInstance(set, "v1/shop-instance.xml"),
                loadInstance(set, "v2/shop-instance.xml"));
        String fact = modified(find(idiff, "NumericItem"));
        assertTrue(fact, fact.indexOf("100->120") >= 0);
    }

    @Test
    public void secondSideIsFoundBackOnlyWhenTheOptionAsksForIt() throws Exception {
        TaxonomySet set = loadTaxonomy("v1/shop.xsd");
        Instance first = loadInstance(set, "v1/shop-instance.xml");
        Instance second = loadInstance(set, "v2/shop-instance.xml");

        XBRLDiffProcessor processor = new XBRLDiffProcessor();
        processor.getDiffOption().setRegistSecondForDiffInfoMapEnabled(true);
        InstanceDiffInfo diff = processor.compare(first, second);
        DiffInfo fact = find(diff, "NumericItem");
        DiffInfoMap map = ((XBRLRootDiffInfoImpl) diff).getInnerInformation().getDiffInfoMap();
        assertTrue(map.isRegistSecondEnabled());
        assertEquals(Arrays.asList(new Object[] {fact.getFirstObject()}),
                Arrays.asList(map.getEquivalentsForSecond(fact.getSecondObject())));

        InstanceDiffInfo plain = new XBRLDiffProcessor().compare(first, second);
        DiffInfo plainFact = find(plain, "NumericItem");
        DiffInfoMap plainMap = ((XBRLRootDiffInfoImpl) plain).getInnerInformation().getDiffInfoMap();
        assertTrue(plainMap.isEquivalent(plainFact.getFirstObject(), plainFact.getSecondObject()));
        assertFalse(plainMap.containsEquivalentForSecond(plainFact.getSecondObject()));
    }

    @Test
    public void equalDocumentsGiveNoDifference() throws Exception {
        TaxonomySetDiffInfo diff = new XBRLDiffProcessor().compare(loadTaxonomy("v1/shop.xsd"), loadTaxonomy("v1/shop.xsd"));
        assertEquals(0, diff.getType());
        assertFalse(diff.isDifferent());
        assertEquals(0, diff.getDiffInfoLists().length);

        TaxonomySet set = loadTaxonomy("v1/shop.xsd");
        InstanceDiffInfo idiff = new XBRLDiffProcessor().compare(loadInstance(set, "v1/shop-instance.xml"),
                loadInstance(set, "v1/shop-instance.xml"));
        assertFalse(collect(idiff, new ArrayList()).toString(), idiff.isDifferent());
    }

    @Test
    public void editGraphGivesShortestEditScript() {
        List first = Arrays.asList(new Object[] {"a", "b", "d", "e"});
        List second = Arrays.asList(new Object[] {"a", "c", "d", "b", "e"});
        EditGraph.XY[] path = new EditGraph(first, second, null).getPath();
        int matches = 0, edits = 0;
        for (int i = 1; i < path.length; i++) {
            int dx = path[i].x - path[i - 1].x, dy = path[i].y - path[i - 1].y;
            if (dx == 1 && dy == 1) {
                assertEquals(first.get(path[i].x - 1), second.get(path[i].y - 1));
                matches++;
            } else {
                assertEquals(1, dx + dy);
                edits++;
            }
        }
        assertEquals(4, path[path.length - 1].x);
        assertEquals(5, path[path.length - 1].y);
        assertEquals(3, matches);   // a, d, e (or a, b, e): the longest common subsequence
        assertEquals(3, edits);     // 4 + 5 - 2 * 3
    }

    @Test
    public void mappedAndShiftedPeriodsAreEquivalent() throws Exception {
        Instance instance = loadInstance(loadTaxonomy("v1/shop.xsd"), "v1/shop-instance.xml");
        Period fy2024 = instance.createDuration("2024-01-01", "2024-12-31");
        Period fy2025 = instance.createDuration("2025-01-01", "2025-12-31");
        Period h2025 = instance.createDuration("2025-01-01", "2025-06-30");

        // A period mapped by the user matches its counterpart only; unmapped ones are left undecided.
        ObjectComparisonManager manager = new ObjectComparisonManager();
        ObjectMap periods = new ObjectMap("Period", Period.class.getName(), null);
        manager.addObjectMap(Period.class, periods, new PeriodIdResolver(), new PeriodValueResolver());
        assertTrue(manager.isAllEmpty());
        assertNull(manager.isEquivalent(fy2024, fy2025, null));
        periods.addObjectMap("2024-01-01 - 2024-12-31", "2025-01-01 - 2025-12-31");
        assertEquals(Boolean.TRUE, manager.isEquivalent(fy2024, fy2025, null));
        assertNull(manager.isEquivalent(fy2024, h2025, null));

        // One year later, give or take nothing, is the same period; the same dates are not, unless asked.
        RelativePeriodComparator relative = new RelativePeriodComparator();
        assertTrue(relative.isEmpty());
        relative.setDuration(new RelativePeriodComparator.Duration(1, 0, 12, 0, 0, 0, 0));
        assertEquals(Boolean.TRUE, relative.isEquivalent(fy2024, fy2025, null));
        assertEquals(Boolean.FALSE, relative.isEquivalent(fy2024, h2025, null));
        assertEquals(Boolean.FALSE, relative.isEquivalent(fy2024, fy2024, null));
        relative.setSameDateAsEquivalent(true);
        assertEquals(Boolean.TRUE, relative.isEquivalent(fy2024, fy2024, null));
        relative.setRange(new RelativePeriodComparator.Duration(1, 0, 0, 200, 0, 0, 0));
        assertEquals(Boolean.TRUE, relative.isEquivalent(fy2024, h2025, null));

        // The union asks the second comparator only when the first leaves the pair undecided.
        periods.clearObjectMaps();
        relative.setRange(new RelativePeriodComparator.Duration(1, 0, 0, 0, 0, 0, 0));
        UnionObjectComparator union = new UnionObjectComparator(manager, relative, true);
        assertEquals(Boolean.TRUE, union.isEquivalent(fy2024, fy2025, null));
        assertEquals(Boolean.FALSE, union.isEquivalent(fy2024, h2025, null));
    }
}
