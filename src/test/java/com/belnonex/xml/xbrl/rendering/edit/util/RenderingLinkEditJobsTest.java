package com.belnonex.xml.xbrl.rendering.edit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelFactory;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XBRLHTMLTranslator;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.StaticValuePropertyModel;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingLinkbaseCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.StaticValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.TitledComponent;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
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
import org.xml.sax.InputSource;

/**
 * The rendering edit job behind the licence check, as RenderingInstanceEditPane2 runs it once the
 * instance is set: the rendering definitions of the taxonomy are read into the document root, a
 * value is changed through its property model (the property table's edit), and the rendering
 * linkbase is cleared and written again from the document root (updateLinkbase). Saving the file
 * goes through XBRLProcessor, so the rewritten linkbase is read back from the taxonomy set: its
 * definitions read again and rendered.
 */
public class RenderingLinkEditJobsTest {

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
        return getClass().getResource("/com/belnonex/xml/xbrl/app/rendering/" + name).toString();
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
    public void editedDefinitionIsWrittenBackToTheRenderingLinkbase() throws Exception {
        Instance instance = load();
        DimensionalInstance dimIns = new XBRLDimensionProcessor().createDimensionalInstance(instance);
        DocumentRoot root = new RenderingLinkProcessor().buildTaxonomyRenderingMetaInformation(
                instance.getTaxonomySet()).getDocumentRoot().get(0);
        StaticValue title = (StaticValue) ((TitledComponent) root.getContents().get(0).getContainedComponents().get(0))
                .getTitle().getValues().get(0);
        assertEquals("Sales report", title.getValue());

        // the property table's edit of the value's "text" (a typed backslash-n stands for a line break)
        StaticValuePropertyModel model = new StaticValuePropertyModel();
        assertTrue(model.isSupportedObject(title));
        assertEquals("text", model.getPropertyName(0));
        model.setPropertyValue(title, "text", "Sales by quarter\\nunaudited");
        assertEquals("Sales by quarter\nunaudited", title.getValue());

        // updateLinkbase: the rendering linkbase cleared and written again from the document root
        Linkbase linkbase = RenderingLinkEditUtils.getRenderingLinkbase(dimIns);
        assertTrue(linkbase.getSystemId(), linkbase.getSystemId().endsWith("render-rendering.xml"));
        RenderingLinkEditUtils.clearLinkbase(linkbase);
        assertEquals(null, RenderingLinkEditUtils.getRenderingLinkbase(dimIns));
        new RenderingLinkbaseCreator().output(root, linkbase);
        assertEquals(linkbase, RenderingLinkEditUtils.getRenderingLinkbase(dimIns));

        // read back: the definitions read again from the taxonomy set carry the edit, and render it
        DocumentRoot again = new RenderingLinkProcessor().buildTaxonomyRenderingMetaInformation(
                instance.getTaxonomySet()).getDocumentRoot().get(0);
        StaticValue reread = (StaticValue) ((TitledComponent) again.getContents().get(0).getContainedComponents().get(0))
                .getTitle().getValues().get(0);
        assertEquals("Sales by quarter\nunaudited", reread.getValue());
        XBRLStaticRenderingModel rendered = new XBRLRenderingModelFactory().createStaticRenderingModel(instance);
        String text = new XBRLHTMLTranslator().createHTMLDocument(rendered.getRootElement()).getDocumentElement().getTextContent();
        assertTrue(text, text.indexOf("Sales by quarter") >= 0);
        assertTrue(text, text.indexOf("Sales report") < 0);
        assertTrue(text, text.indexOf("Sales: 1500") >= 0);
        assertEquals("[]", errors.toString());
    }
}
