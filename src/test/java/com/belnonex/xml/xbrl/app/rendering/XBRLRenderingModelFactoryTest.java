package com.belnonex.xml.xbrl.app.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.app.rendering.trans.html.XBRLHTMLTranslator;
import com.belnonex.xml.xbrl.app.rendering.util.RenderingEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The rendering job behind the licence check: a taxonomy with a rendering linkbase is loaded by
 * the processors XBRLProcessor builds (user links on, the rendering entity resolver set), the
 * static rendering model is built from an instance and written as HTML. The rendering schemas
 * and the text block DTD come from the bundled files: no http system id is left to the network.
 */
public class XBRLRenderingModelFactoryTest {

    private static final String SPEC = "2006-12-18";

    private final List errors = new ArrayList();
    /** http system ids that neither the rendering files nor the bundled XBRL files serve: left to the network. */
    private final List unresolved = new ArrayList();

    private final XBRLErrorHandler errorHandler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };

    private final XBRLEntityResolver resolver = new XBRLEntityResolver() {
        private final RenderingEntityResolver rendering = new RenderingEntityResolver();
        public Source resolveInputEntity(String namespaceURI, String systemId) {
            Source s = rendering.resolveInputEntity(namespaceURI, systemId);
            if (s == null && systemId != null && systemId.startsWith("http:")
                    && XBRLFilesNC.getSchemaSource(namespaceURI, systemId, SPEC) == null) {
                unresolved.add(systemId);
            }
            return s;
        }
        public Result resolveOutputEntity(String namespaceURI, String systemId) {
            return null;
        }
    };

    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    private Instance load() throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        ArrayList linkProcessors = new ArrayList();
        // process-user-linkbase and process-generic-linkbase set to "yes"
        UserRelationLinkProcessor userLinks = new UserRelationLinkProcessor(builder, transformer, errorHandler, resolver);
        userLinks.setProcessUserLinkbaseEnabled(true);
        userLinks.setAppendLinksEnabled(true);
        linkProcessors.add(userLinks);
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors,
                new HashSet(), errorHandler, resolver, new DefaultTaxonomySetResolver());

        String sysId = systemId("render.xsd");
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errorHandler));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(sysId)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(sysId));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, errorHandler);
        resource.setSystemId(sysId);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), sysId, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, errorHandler, resource.getDocument());
        // XBRLProcessor.processDocumentSchemas: schemas reached from linkbases (arcroleRef,
        // schemaLocation) join the set
        for (java.util.Iterator it = info.docToSchemaMap.values(); it.hasNext();) {
            XMLSchema s = (XMLSchema) it.next();
            if (!set.getAllSchemas().contains(s)) {
                XBRLUtils.addPrimarySchemaFixRoleTypes(set, s, errorHandler, null);
                set.setReferencedBySchemaRef(s, false);
            }
        }
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        String instId = systemId("render-instance.xml");
        DOMResource instRes = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(instId), false, errorHandler);
        Instance instance = new InstanceImpl(set, true, new XBRLDataProperties(), false);
        instance.setSystemId(instId);
        return new InstanceProcessor(builder, transformer, errorHandler, resolver)
                .processInstance(instance, set, instRes.getDocument(), instId);
    }

    @Test
    public void renderingLinkbaseIsRenderedAsHTML() throws Exception {
        Instance instance = load();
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
}
