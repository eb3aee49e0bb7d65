package com.belnonex.xml.xbrl.app.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.SingleCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2ParentFilterDelegate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextFilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TuplePathFilter;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XBRLHTMLTranslator;
import com.belnonex.xml.xbrl.app.rendering.util.RenderingEntityResolver;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The rendering job behind the licence check: a taxonomy with a rendering linkbase is loaded by
 * XBRLProcessor (user links on, the rendering entity resolver set), the static rendering model is
 * built from an instance and written as HTML. The rendering schemas
 * and the text block DTD come from the bundled files: no http system id is left to the network.
 */
public class XBRLRenderingModelFactoryTest {

    private static final String DIR = "/com/belnonex/xml/xbrl/app/rendering/";

    @Rule
    public LicensedState licensed = new LicensedState();

    private final List errors = new ArrayList();
    /** http system ids that neither the rendering files nor the bundled XBRL files serve: left to the network. */
    private final List unresolved = new ArrayList();

    /**
     * Loads render.xsd and render-instance.xml with XBRLProcessor, user links appended and the
     * rendering entity resolver set; what it reports goes to errors, http system ids nothing
     * bundled serves to unresolved.
     */
    public static Instance load(final List errors, final List unresolved) throws Exception {
        XBRLProcessor processor = new XBRLProcessor();
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void message(XBRLProcessorException e) {}
            public void warning(XBRLProcessorException e) {}
            public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        });
        processor.setEntityResolver(new XBRLEntityResolver() {
            private final RenderingEntityResolver rendering = new RenderingEntityResolver();
            public Source resolveInputEntity(String namespaceURI, String systemId) {
                Source s = rendering.resolveInputEntity(namespaceURI, systemId);
                if (s == null && systemId != null && systemId.startsWith("http:")
                        && XBRLFilesNC.getSchemaSource(namespaceURI, systemId, "2006-12-18") == null) {
                    unresolved.add(systemId);
                }
                return s;
            }
            public Result resolveOutputEntity(String namespaceURI, String systemId) {
                return null;
            }
        });
        processor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
        TaxonomySet set = processor.loadTaxonomySet(new StreamSource(
                XBRLRenderingModelFactoryTest.class.getResource(DIR + "render.xsd").toString()));
        return processor.loadInstance(set, new StreamSource(
                XBRLRenderingModelFactoryTest.class.getResource(DIR + "render-instance.xml").toString()));
    }

    @Test
    public void renderingLinkbaseIsRenderedAsHTML() throws Exception {
        Instance instance = load(errors, unresolved);
        XBRLStaticRenderingModel model = new XBRLRenderingModelFactory().createStaticRenderingModel(instance);
        Document html = new XBRLHTMLTranslator().createHTMLDocument(model.getRootElement());
        String text = html.getDocumentElement().getTextContent();
        assertTrue(text, text.indexOf("Sales report") >= 0);
        assertTrue(text, text.indexOf("Sales: 1500") >= 0);
        // the text block fact, parsed with the bundled dtd/edxhtml_entity.dtd: its HTML entities
        // expanded, its elements kept
        NodeList ps = html.getElementsByTagName("p");
        assertEquals(1, ps.getLength());
        assertEquals("note", ((Element) ps.item(0)).getAttribute("class"));
        assertEquals("Net\u00a0sales\u2014all regions", ps.item(0).getTextContent());
        assertEquals("[]", unresolved.toString());
        assertEquals("[]", errors.toString());
    }

    /**
     * The contexts a concept's facts can take: once the instance gets a new context and the data
     * update is notified, it counts too; a concept the taxonomy lacks matches no context.
     */
    @Test
    public void matchedContextsFollowDataUpdates() throws Exception {
        Instance instance = load(errors, unresolved);
        XBRLDocumentContext dc = new XBRLDocumentContext();
        dc.setInstance(instance);
        CategorizedFilter sales = new SingleCategorizedFilter(new ElementDeclFilter("http://example.com/render", "Sales"));
        assertEquals(1, dc.getMatchedContexts(sales, ContextFilterCondition.NORMAL, false).size());

        ContextEntity entity = instance.createContextEntity();
        entity.setIdentifier(instance.createIdentifier("X", "http://example.com/id"));
        instance.addContext(instance.createContext("FY2025", entity, instance.createDuration("2025-01-01", "2025-12-31")));
        dc.notifyDataUpdated();
        assertEquals(2, dc.getMatchedContexts(sales, ContextFilterCondition.NORMAL, false).size());

        CategorizedFilter unknown = new SingleCategorizedFilter(new ElementDeclFilter("http://example.com/render", "Costs"));
        assertTrue(dc.getMatchedContexts(unknown, ContextFilterCondition.NORMAL, false).isEmpty());
    }

    /** The parent filter wrapper resolves its delegate under the tuple path its expression selects. */
    @Test
    public void parentFilterDelegateSetsTheTuplePath() throws Exception {
        XBRLDocumentContext dc = new XBRLDocumentContext();
        dc.setInstance(load(errors, unresolved));
        final CategorizedFilter[] seen = new CategorizedFilter[1];
        DynamicElement delegate = new DynamicElementBase() {
            public DynamicElement resolve(DocumentContext c, CategorizedFilter f, FormatterManager fm) {
                seen[0] = f;
                return this;
            }
        };
        new XPath2ParentFilterDelegate(delegate, ".", dc.getXPath2Evaluator().createEmptyNamespacePrefixMap())
                .resolve(dc, EmptyCategorizedFilter.INSTANCE, null);
        assertTrue(seen[0].getFilterForClass(TuplePathFilter.class) instanceof TuplePathFilter);
    }
}
