package com.belnonex.xml.xbrl.xwand.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The jobs of XBRLProcessor behind its licence check: a taxonomy set and an instance loaded, the
 * properties its main lists, the calculation check, saving, and the errors its handler reports.
 */
public class XBRLProcessorJobsTest {

    private static final String NS = "http://example.com/sample";
    private static final String TUPLE_NS = "http://example.com/tuple";

    @Rule
    public LicensedState licensed = new LicensedState();

    /** What the processor reports. */
    private final List errors = new ArrayList();

    private XBRLProcessor processor;

    @Before
    public void setUp() {
        processor = new XBRLProcessor();
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void message(XBRLProcessorException e) {}
            public void warning(XBRLProcessorException e) {}
            public void error(XBRLProcessorException e) { errors.add(e); }
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e); throw e; }
        });
    }

    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    private TaxonomySet loadTaxonomy(String name) throws Exception {
        return processor.loadTaxonomySet(new StreamSource(systemId(name)));
    }

    private Instance loadInstance(String name) throws Exception {
        return processor.loadInstance(loadTaxonomy("sample.xsd"), new StreamSource(systemId(name)));
    }

    private boolean reported(String s) {
        for (int i = 0; i < errors.size(); i++) {
            if (String.valueOf(((Exception) errors.get(i)).getMessage()).indexOf(s) >= 0) return true;
        }
        return false;
    }

    @Test
    public void taxonomySetIsLoadedWithItsLinks() throws Exception {
        TaxonomySet set = loadTaxonomy("sample.xsd");
        ElementDecl profit = set.getElementDecl(NS, "Profit");
        assertNotNull(profit);
        assertEquals("Profit", set.getLabelLink().getStandardLabel(profit, "en").getLabelElementsAsString());

        RelationLink calc = set.getRelationLinkByAnchor(Link.LINK_TYPE_CALCULATION, profit);
        LinkModelList children = calc.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
        assertEquals(2, children.size());
        RelationLinkModel cost = (RelationLinkModel) children.get(1);
        assertEquals("Cost", XBRLUtils.getName(cost.getChildRelationLink().getAnchor()));
        assertEquals(-1, ((CalculationArc) cost.getLinkInformation().getArc()).getWeight().intValue());
        assertEquals(2, set.getRelationLinkByAnchor(Link.LINK_TYPE_PRESENTATION, profit)
                .getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null).size());
        RelationLink sales = set.getRelationLinkByAnchor(Link.LINK_TYPE_DEFINITION, set.getElementDecl(NS, "Sales"));
        assertEquals(1, sales.getChildModels(RelationLink.FILTER_RESOLVING,
                null, "http://xbrl.org/int/dim/arcrole/all").size());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void missingImportedSchemaIsReported() throws Exception {
        try {
            loadTaxonomy("missing-schema.xsd");
        } catch (FileNotFoundException e) {
            // after the schema compiler has reported it to the handler
        }
        assertTrue(errors.toString(), reported("no-such-schema.xsd"));
    }

    /**
     * An arcrole with cyclesAllowed="none": P-Q, S-T and then S-Q join two chains, so U-P and U-T
     * close the loop U-P-Q-S-T-U, which is reported.
     */
    @Test
    public void loopThroughJoinedChainsIsReported() throws Exception {
        loadTaxonomy("cycle.xsd");
        assertTrue(errors.toString(), reported("undirected cycle"));
    }

    @Test
    public void instanceContextsUnitsAndFactsAreLoaded() throws Exception {
        Instance instance = loadInstance("sample-instance.xml");
        assertEquals(3, instance.getContexts().size());
        assertEquals(1, instance.getUnits().size());
        assertEquals(3, instance.getUserElementsByElementDecl(NS, "Sales").size());
    }

    /** The two Entry tuples hold the same Name item and Detail tuple, in the other order. */
    @Test
    public void tuplesWithTheirChildrenInAnotherOrderAreDuplicates() throws Exception {
        Instance instance = processor.loadInstance(loadTaxonomy("tuple.xsd"), new StreamSource(systemId("tuple-instance.xml")));
        InstanceElementList entries = instance.getUserElementsByElementDecl(TUPLE_NS, "Entry");
        assertTrue(((Tuple) entries.get(0)).isDuplicate((Tuple) entries.get(1)));
    }

    @Test
    public void badContextReferenceIsReported() throws Exception {
        try {
            loadInstance("bad-context.xml");
        } catch (XBRLProcessorException e) {
            // the handler has it too
        }
        assertTrue(errors.toString(), reported("NoSuchContext"));
    }

    /** The listing main shows: every property it names is read without a report. */
    @Test
    public void propertiesMainListsAreRead() throws Exception {
        Field f = XBRLProcessor.class.getDeclaredField("internalProperties");
        f.setAccessible(true);
        Set names = (Set) f.get(null);
        assertTrue(names.size() > 60);
        for (Iterator it = names.iterator(); it.hasNext();) {
            processor.getProperty((String) it.next());
        }
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("specified-only", processor.getProperty("http://www.belnonex.com/xml/xwand/contributing-item-type"));
        assertEquals("ROUND_HALF_EVEN", processor.getProperty("http://www.belnonex.com/xml/xwand/rounding-mode"));
        assertEquals("no", processor.getProperty("http://www.belnonex.com/xml/xwand/use-sax-parser"));
    }

    /**
     * The calculation check loadInstance runs: FY2023 adds up, FY2024's Profit is 50 where
     * Sales - Cost is 60: one 12420, for Profit.
     */
    @Test
    public void totalThatDoesNotAddUpIsReported() throws Exception {
        loadInstance("calc-instance.xml");
        assertEquals(errors.toString(), 1, errors.size());
        assertEquals(12420, ((XBRLProcessorException) errors.get(0)).getCode());
        assertTrue(errors.toString(), reported("'60'") && reported("'50'") && reported("Profit"));
    }

    @Test
    public void instanceAndTaxonomyAreSavedBack() throws Exception {
        Instance instance = loadInstance("sample-instance.xml");
        StringWriter out = new StringWriter();
        processor.saveInstance(instance, new StreamResult(out));
        assertTrue(out.toString(), out.toString().indexOf("contextRef=\"FY2024_Europe\"") >= 0);
        assertEquals(5, out.toString().split("<s:").length - 1);

        XMLSchema schema = instance.getTaxonomySet().getXMLSchema(NS);
        StringWriter xsd = new StringWriter();
        processor.saveXMLSchema(schema, new StreamResult(xsd));
        assertEquals(xsd.toString(), 8, xsd.toString().split("<[a-z]*:?element ").length - 1);
        Linkbase calc = (Linkbase) schema.getLinkbases(Link.LINK_TYPE_CALCULATION).get(0);
        StringWriter cal = new StringWriter();
        processor.saveLinkbase(calc, new StreamResult(cal));
        assertEquals(cal.toString(), 2, cal.toString().split("calculationArc ").length - 1);
    }

    @Test
    public void loadedLinkbaseKeepsItsRootElement() throws Exception {
        XMLSchema schema = loadTaxonomy("sample.xsd").getXMLSchema(NS);
        Linkbase calc = (Linkbase) schema.getLinkbases(Link.LINK_TYPE_CALCULATION).get(0);
        assertEquals("linkbase", ((XBRLDocumentInt) calc).getDocument().getDocumentElement().getLocalName());
    }

    /** A rule XBRLProcessor leaves to the dimension processor: Asia is no member of the axis. */
    @Test
    public void dimensionallyInvalidFactIsReported() throws Exception {
        Instance instance = loadInstance("sample-instance.xml");
        final List found = new ArrayList();
        XBRLDimensionProcessor dimensions = new XBRLDimensionProcessor();
        dimensions.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void fatalError(XBRLDimensionException e) { found.add(e.getMessage()); }
            public void error(XBRLDimensionException e) { found.add(e.getMessage()); }
            public void warning(XBRLDimensionException e) {}
            public void message(String message) {}
        });
        assertFalse(dimensions.validateInstance(instance));
        assertEquals(found.toString(), 1, found.size());
        assertTrue(found.toString(), String.valueOf(found.get(0)).indexOf("FY2024_Asia") >= 0);
    }

    /**
     * The formula linkbase's xsi:schemaLocation compiles a second unit into the set's corpus;
     * the linkbase's generic:link and the instance's facts still validate clean.
     */
    @Test
    public void instanceOfATaxonomyWithAFormulaLinkbaseValidatesClean() throws Exception {
        processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
        TaxonomySet set = loadTaxonomy("formula.xsd");
        Instance instance = processor.loadInstance(set, new StreamSource(systemId("formula-instance.xml")));
        assertEquals(1, instance.getUserElementsByElementDecl(NS, "Sales").size());
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
