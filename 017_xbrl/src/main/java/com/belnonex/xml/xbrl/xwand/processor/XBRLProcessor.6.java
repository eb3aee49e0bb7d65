/*
 * Discovers, loads and attaches the documents that make up a taxonomy set, then runs the link
 * processors over it and tidies the result. processNotLoadedDocuments scans the XLink data sets
 * held by the processors in lbProcList for bare locators that point outside each data set's scope.
 * It loads and classifies those targets and hands them to schema or linkbase processing, repeating
 * until a pass adds nothing. addPrimarySchemaIfNeeded and addPrimaryLinkbaseIfNeeded decide which
 * documents become primary entries, and never demote system IDs the user named. processLinks runs
 * every processor on one thread or many, postProcess_loadTaxonomySet adds missing base-schema
 * imports and applies the optional fixes, and all reports go to the shared errHandler.
 */
package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLErrorAccumulator;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Its behaviour is steered by the boolean flags below, and it shares the parser, transformer,
 * error handler and link processor list across its methods.
 */
public class XBRLProcessor {
    
    /**
     * A flag which indicates whether the XBRLProcessor uses multi-thread to process links.
     * The XBRLProcessor processes links on multiple threads if this property value is true; 
     * otherwise, processes them on a single thread.
     */
    private boolean m_useMultiThread;
    
    /**
     * A flag which indicates whether the XBRLProcessor fixes schema locations after loading a taxonomy set.
     */
    private boolean m_fixSchemaLocation;
    
    /**
     * A flag which indicates whether the XBRLProcessor fixes the system IDs of XBRL standard schemas
     * after loading a taxonomy set.
     */
    private boolean m_fixXbrlStdSchemaSystemId;
    
    /**
     * A flag which indicates whether message level XBRLProcessorExceptions are reported.
     */
    private boolean m_reportMessage;
    
    /**
     * When true, addPrimaryLinkbaseIfNeeded attaches a parentless linkbase to the first primary
     * schema instead of adding it to the taxonomy set as a primary linkbase.
     */
    private boolean m_addIsoLbAsXsChild;
  
    /**
     * When true, postProcess_loadTaxonomySet accepts a taxonomy set with no primary schemas as
     * long as hasPrimaryLinkbases reports that it has primary linkbases.
     */
    private boolean m_appendUserLinks;
    
    /**
     * Enables XBRLUtils.removeUnusedRoleRefs as the last step of postProcess_loadTaxonomySet.
     */
    private boolean m_removeUnusedRoleRefs;
    /**
     * Used together with transformer to turn a cached Source back into a DOMResource in
     * processNotLoadedDocuments.
     */
    private DocumentBuilder parser;
    private Transformer transformer;
    /**
     * The handler that finally receives every message, warning and error; processLinks_mt puts it
     * back on each processor after the threads finish.
     */
    private XBRLErrorHandler errHandler;
    /**
     * Raw list of LinkProcessor objects; its order is the order in which processors run on a
     * single thread and the order in which their collected errors are replayed.
     */
    private ArrayList lbProcList;
    
    /**
     * Runs one LinkProcessor on its own thread. run cannot throw checked exceptions, so any
     * Exception is stored and the caller reads it with getException after join.
     */
    private class MyThread extends Thread {
        private final LinkProcessor lbProc;
        private final TaxonomySet taxonomySet;
        private final ProcessInformation procInfo;
        /**
         * Stays null when process completes normally; written by the worker thread and read only
         * after join, which makes the write visible to the caller.
         */
        private Exception exception = null;
        
        public MyThread (LinkProcessor lbProc, TaxonomySet taxonomySet, ProcessInformation procInfo) {
            this.lbProc = lbProc;
            this.taxonomySet = taxonomySet;
            this.procInfo = procInfo;
        }
        
        @Override
        public void run () {
            try {
                // The start message goes to the processor's current handler, which in multi-thread
                // mode is its private accumulator, so it is replayed later in order with that
                // processor's other reports.
                if (m_reportMessage) {
                    XBRLErrorHandler errHandler =  lbProc.getErrorHandler();
                    String name = lbProc.getName();
                    Short linkType = new Short(lbProc.getLinkType());
                    String[] substr = new String[]{name};
                    Object[] code = new Object[]{linkType};
                    errHandler.message(new XBRLProcessorException(4128, substr, code));
                }
                lbProc.process(taxonomySet, procInfo);
            } catch (Exception e) {
                exception = e;
            }            
        }  
                
        public Exception getException() {
            return exception;
        }
    }
  
    /**
     * Runs to a fixed point: the outer loop repeats until a pass hands no schema and no linkbase
     * to processing. Each pass rebuilds the URI list from scratch from the current state of every
     * processor's data set.
     */
    private void processNotLoadedDocuments(TaxonomySetImpl taxonomySet, ProcessInformation procInfo, Stack dataSetStack, DocumentCache docCache, Set userSpecifiedSystemIds) throws IOException, SAXException, XBRLProcessorException {
        // repeat until no further documents referenced by locators get loaded
        boolean found = true;
        while (found) {
            found = false;
            // uriList keeps the first-seen order and drops duplicates with a linear contains
            // check; optionalUriMap marks URIs referenced by at least one processor whose link
            // type is not 0.
            ArrayList uriList = new ArrayList();
            HashMap optionalUriMap = new HashMap();
            int size = lbProcList.size();
            for (int i=0; i<size; i++) {
                LinkProcessor lp = (LinkProcessor)lbProcList.get(i);
                XLinkDataSet dataSet = lp.getXLinkDataSet();
                if (dataSet != null) {
                    // Decided per processor, so a URI reached through both a type-0 processor and
                    // another processor is still marked once the second one is scanned.
                    boolean isOptional = lp.getLinkType() != 0;
                    Enumeration declList = dataSet.getXLinkDeclarations().elements();
                    while (declList.hasMoreElements()) {
                        XLinkDeclarationList declArray = (XLinkDeclarationList)declList.nextElement();
                        int size2 = declArray.getLength();
                        for (int j=0; j<size2; j++) {
                            XLinkDeclaration decl = declArray.item(j);
                            // Only declarations this processor accepts are scanned, so a locator
                            // contributes only through a processor that can handle its
                            // declaration.
                            if (lp.canProcess(decl)) {
                                LocatorList locList = decl.getLocators();
                                int size3 = locList.getLength();
                                for (int k=0; k<size3; k++) {
                                    Locator loc = locList.item(k);
                                    // Qualifies only locators with no resources, of type 1, whose
                                    // definition element has the local name "loc" in an XBRL
                                    // linkbase namespace.
                                    if ((loc.getResources().getLength() == 0) && (loc.getType() == 1) &&
                                            "loc".equals(loc.getDefinition().getLocalName()) &&
                                            XBRLStringManager.isXbrlLinkbaseNsURI(loc.getDefinition().getNamespaceURI())) {
                                        Address addr = loc.getHref();
                                        String absoluteUri = (addr != null) ? addr.getEncodedAbsoluteURI() : null;
                                        // Scope is checked against this processor's own data set,
                                        // so a URI already in scope for one data set can still be
                                        // collected through another.
                                        if ((absoluteUri != null) && !(dataSet.getDocumentsOnScope().containsKey(absoluteUri))) {
                                            if (!uriList.contains(absoluteUri)) {
                                                uriList.add(absoluteUri);
                                            }
                                            if (isOptional && !optionalUriMap.containsKey(absoluteUri)) {
                                                optionalUriMap.put(absoluteUri, Boolean.TRUE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (uriList.size() > 0) {
                DOMResource res = null;
                ArrayList schemaList = new ArrayList();
                ArrayList lbList = new ArrayList();
                int size2 = uriList.size();
                for (int l=0; l<size2; l++) {
                    String absoluteUri = (String)uriList.get(l);
                    // Documents already present in the instance or the taxonomy set are skipped,
                    // so a document is never loaded twice across passes.
                    if (!XBRLUtils.isContainedInInstanceOrTaxonomySet(taxonomySet, absoluteUri, procInfo)) {                    
                        // Cache key has a null first part. On a miss the document is loaded and
                        // its parsed DOM is stored, so later passes or calls reuse it instead of
                        // loading it again.
                        Source src = docCache.get((String)null, absoluteUri);
                        if (src != null) {
                            res = XBRLUtils.getDOMResource(parser, transformer, src, (absoluteUri == null), errHandler);
                        } else {
                            res = loadDocument(absoluteUri);
                            docCache.put((String)null, absoluteUri, new DOMSource(res.getDocument(), res.getSystemId()));
                        }
                        // The system ID is reset to the lookup URI whatever the cached source
                        // carried, so later lookups and reports use the same absolute URI.
                        res.setSystemId(absoluteUri);
                        // Type 2 results go to processXMLSchemas and type 3 results to
                        // processLinkbases. Any other type causes a fatalError only when the URI
                        // is in optionalUriMap; otherwise the document is passed over with no
                        // report.
                        short type = XBRLUtils.getDocumentType(res.getDocument());
                        if (type == 2) {
                            if (m_reportMessage) {
                                String[] subst = new String[]{};
                                Object[] code = new Object[]{absoluteUri};
                                errHandler.message(new XBRLProcessorException(4098, subst, code, (String)null, absoluteUri, -1, -1));
                            }
                            schemaList.add(res);
                        } else if (type == 3) {
                            if (m_reportMessage) {
                                String[] subst = new String[]{};
                                Object[] code = new Object[]{absoluteUri};
                                errHandler.message(new XBRLProcessorException(4099, subst, code, (String)null, absoluteUri, -1, -1));
                            }
                            lbList.add(res);
                        } else if (optionalUriMap.containsKey(absoluteUri)) {
                            String[] subst = new String[]{};
                            Object[] code = new Object[]{absoluteUri};
                            fatalError(new XBRLProcessorException(12592, subst, code, (String)null, absoluteUri, -1, -1));
                        }
                    }
                }
                // Within one pass all collected schemas are processed before any of the linkbases.
                DOMResource[] schemaRes = new DOMResource[schemaList.size()];
                DOMResource[] lbRes = new DOMResource[lbList.size()];
                schemaList.toArray(schemaRes);
                lbList.toArray(lbRes);
                // Setting found forces another scan, which sees the data sets as they stand after
                // this processing.
                if (schemaRes.length > 0) {
                    processXMLSchemas(taxonomySet, schemaRes, procInfo, dataSetStack, docCache, userSpecifiedSystemIds);
                    found = true;
                }
                if (lbRes.length > 0) {
                    processLinkbases(taxonomySet, lbRes, procInfo, dataSetStack, docCache, userSpecifiedSystemIds);
                    found = true;
                }
            }
        }
    }
      
    /**
     * One schema can appear as the value for several documents in docToSchemaMap, so the set makes
     * sure each schema passes through addPrimarySchemaIfNeeded only once; no DOM node is available
     * for error locations.
     */
    private void fixSchemaImports(TaxonomySetImpl taxonomySet, ProcessInformation procInfo, Set userSpecifiedSystemIds) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {
        HashSet processedSchemas = new HashSet();
        Iterator itr = procInfo.docToSchemaMap.values();
        while (itr.hasNext()) {
            XMLSchemaInt xmlsch = (XMLSchemaInt)itr.next();
            if (!processedSchemas.contains(xmlsch)) {
                processedSchemas.add(xmlsch);
                addPrimarySchemaIfNeeded(taxonomySet, xmlsch, (Node)null, userSpecifiedSystemIds);
            }
        }
    }

    /**
     * Three steps. First it demotes primary schemas that lie strictly below this schema: a primary
     * equal to the schema contains it in its own descendant list and is kept. Second it demotes
     * primary linkbases of link types 0 to 5 reachable from it, and user-specified system IDs are
     * exempt from both. Last it adds the schema as primary when the set lacks it entirely, or when
     * the user named it but it is not yet primary.
     */
    private void addPrimarySchemaIfNeeded(TaxonomySet taxonomySet, XMLSchema schema, Node node, Set userSpecifiedSystemIds) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {   
        String str = Utils.toEscapedAbsoluteURIString(schema.getSystemId());
        boolean userSpecified = userSpecifiedSystemIds.contains(str);
        try {
            XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
            XBRLDocumentList pss = taxonomySet.getPrimarySchemas();
            XBRLDocumentList selfOrDescendent = schema.getDescendantAndSelfSchemas();
            // Walking from the end keeps the unvisited indices valid if removePrimarySchema
            // shrinks this list.
            for (int i=pss.size()-1; i>=0; i--) {
                XMLSchema xs = (XMLSchema)pss.get(i);
                if (selfOrDescendent.contains(xs)) {
                    if (!xs.getDescendantAndSelfSchemas().contains(schema)) {
                        str = Utils.toEscapedAbsoluteURIString(xs.getSystemId());
                        if (!userSpecifiedSystemIds.contains(str)) {
                            taxonomySet.removePrimarySchema(xs);
                        }
                    }
                }
            }
            XBRLDocumentList docList;
            Linkbase lb;
            for (short i = 0; i <= 5; i++) {
                docList = taxonomySet.getPrimaryLinkbases(i);
                // Reverse order here too, so removing an entry does not skip the one after it.
                for (int j = docList.size() - 1; j >= 0; j--) {
                    lb = (Linkbase) docList.get(j);
                    if (XBRLUtils.containsAsLinkbaseDescendantOfSelf(schema, lb)) {
                        str = Utils.toEscapedAbsoluteURIString(lb.getSystemId());
                        if (!userSpecifiedSystemIds.contains(str)) {
                            taxonomySet.removePrimaryLinkbase(i, lb);
                        }
                    }
                }
            }
            
            if (!allSchemas.contains(schema) || (userSpecified && !pss.contains(schema))) {
                XBRLUtils.addPrimarySchemaFixRoleTypes(taxonomySet, schema, errHandler, node);
                // A schema added only because nothing referenced it, rather than because the user
                // named it, is marked as not referenced by a schemaRef.
                if (!userSpecified) {
                    ((TaxonomySetImpl)taxonomySet).setReferencedBySchemaRef(schema, false);
                }
            }
        } catch (RuntimeException re) {
            dataModelCreationError(re, node, schema.getSystemId());
        }
    }
      
    private void processLinks(TaxonomySet taxonomySet, ProcessInformation procInfo) throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException, SAXException {
        if (m_useMultiThread) {
            processLinks_mt(taxonomySet, procInfo);
        } else {
            processLinks_st(taxonomySet, procInfo);
        }
    }

    /**
     * Starts one thread per processor before joining any, so all processors run at the same time
     * against the same taxonomySet and procInfo. Each has its own accumulator, so reports are not
     * interleaved. After joining, each processor's reports are replayed in list order and then its
     * stored exception is rethrown, which means the reports of later processors are never
     * replayed.
     */
    private void processLinks_mt(TaxonomySet taxonomySet, ProcessInformation procInfo) throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException, SAXException {
        XBRLErrorAccumulator[] errAccs = new XBRLErrorAccumulator[lbProcList.size()];
        MyThread[] th = new MyThread[lbProcList.size()];
        for (int i=0, size=lbProcList.size(); i<size; i++) {
            LinkProcessor lp = (LinkProcessor)lbProcList.get(i);
            errAccs[i] = new XBRLErrorAccumulator();
            lp.setErrorHandler(errAccs[i]);
            th[i] = new MyThread(lp, taxonomySet, procInfo);
            th[i].start();            
        }
        for (int i=0, size=lbProcList.size(); i<size; i++) {
            try {
                // An exception from join is swallowed and the loop moves on to the next thread.
                th[i].join();
            } catch (Exception e) {}
        }
        for (int i=0, size=lbProcList.size(); i<size; i++) {
            LinkProcessor lp = (LinkProcessor)lbProcList.get(i);
            // The shared handler is restored before replaying, so the processor reports directly
            // from now on.
            lp.setErrorHandler(errHandler);
            int count = errAccs[i].getCount();
            for (int j=0; j<count; j++) {
                XBRLProcessorException ex = errAccs[i].getError(j);
                String type = errAccs[i].getType(j);
                // Messages are replayed only when m_reportMessage is on; a type string other than
                // the four checked here is dropped.
                if (type.equals("TYPE_MESSAGE")) {
                    if (m_reportMessage) {
                        errHandler.message(ex);
                    }
                } else if (type.equals("TYPE_WARNING")) {
                    errHandler.warning(ex);
                } else if (type.equals("TYPE_ERROR")) {
                    errHandler.error(ex);
                } else if (type.equals("TYPE_FATAL_ERROR")) {
                    errHandler.fatalError(ex);
                }
            }
            // A stored exception of any checked type not listed below is not rethrown.
            if (th[i].getException() instanceof XBRLProcessorException) {
                throw (XBRLProcessorException)th[i].getException();
            }
            if (th[i].getException() instanceof XMLDocumentNotLoadedException) {
                throw (XMLDocumentNotLoadedException)th[i].getException();
            }
            if (th[i].getException() instanceof IOException) {
                throw (IOException)th[i].getException();
            }
            if (th[i].getException() instanceof SAXException) {
                throw (SAXException)th[i].getException();
            }
            if (th[i].getException() instanceof RuntimeException) {
                throw (RuntimeException)th[i].getException();
            }
        }
    }

    /**
     * Runs the processors in list order; an exception from any of them propagates at once and the
     * rest are not run.
     */
    private void processLinks_st(TaxonomySet taxonomySet, ProcessInformation procInfo) throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException, SAXException {
        for (int i=0, size=lbProcList.size(); i<size; i++) {
            LinkProcessor lp = (LinkProcessor)lbProcList.get(i);
            if (m_reportMessage) {
                XBRLErrorHandler errHandler =  lp.getErrorHandler();
                String name = lp.getName();
                Short linkType = new Short(lp.getLinkType());
                String[] substr = new String[]{name};
                Object[] code = new Object[]{linkType};
                errHandler.message(new XBRLProcessorException(4128, substr, code));
            }
            lp.process(taxonomySet, procInfo);            
        }
    }
  
    /**
     * Only values from docToLinkbaseMap whose document type is 3 are considered, and the set makes
     * sure each is handled once.
     */
    private void fixLinkbaseRefs(TaxonomySetImpl taxonomySet, ProcessInformation procInfo, Set userSpecifiedSystemIds) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        HashSet processedLinkbases = new HashSet();
        Iterator itr = procInfo.docToLinkbaseMap.values();
        while (itr.hasNext()) {
            XBRLDocument doc = (XBRLDocument)itr.next();
            if (doc.getDocumentType() == 3) {
                if (!processedLinkbases.contains(doc)) {
                    processedLinkbases.add(doc);
                    addPrimaryLinkbaseIfNeeded(taxonomySet, doc, (Node)null, userSpecifiedSystemIds);
                }
            }
        }
    }

    /**
     * Acts only on linkbases the user named or that have no parent schema. In attach mode it adds
     * the linkbase under link type 0 to the first primary schema, provided that schema is writable
     * and lacks it; with no primary schemas or a read-only first schema nothing changes. Otherwise
     * it becomes a primary type-0 linkbase when no document refers to it, or when the user named
     * it and it is not yet primary.
     */
    private void addPrimaryLinkbaseIfNeeded(TaxonomySetImpl taxonomySet, XBRLDocument doc, Node node, Set userSpecifiedSystemIds) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        String str = Utils.toEscapedAbsoluteURIString(doc.getSystemId());
        boolean userSpecified = userSpecifiedSystemIds.contains(str);
        try {
            if (userSpecified || XBRLUtils.getParentSchema(doc) == null) {
                if (m_addIsoLbAsXsChild) {
                    XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
                    if (schemas.size() > 0) {
                        XMLSchema xs = (XMLSchema)schemas.get(0);
                        if (!xs.isReadOnly()) {
                            if (!XBRLUtils.containsAsLinkbase(xs, (Linkbase)doc)) {
                                xs.addLinkbase((short) 0, (Linkbase)doc);
                                ((XMLSchemaInt)xs).removeLinkbaseRefProps((short) 0, (Linkbase)doc);
                            }
                        }
                    }
                } else {
                    if (!XBRLUtils.containsAsLinkbase((Linkbase)doc) || (userSpecified && !XBRLUtils.containsAsPrimaryLinkbase((Linkbase)doc))) {
                        taxonomySet.addPrimaryLinkbase((short) 0, (Linkbase)doc);
                        // Linkbases added only because nothing referenced them are marked as not
                        // referenced by a linkbaseRef.
                        if (!userSpecified) {
                            taxonomySet.setReferencedByLinkbaseRef((short) 0, (Linkbase)doc, false);
                        }
                    }
                }
            }
        } catch (RuntimeException re) {
            dataModelCreationError(re, node, doc.getSystemId());
        }
    }
  
    /**
     * Runs the checks in a fixed order: preferred labels first with no restricting set, then the
     * primary schema requirement, then the base-schema imports, then fixStdSchemas, then the three
     * optional fixes in the order shown.
     */
    private void postProcess_loadTaxonomySet(TaxonomySetImpl taxonomySet, ProcessInformation procInfo) throws XBRLProcessorException, IOException, SAXException {
        LinkbaseUtils.checkPreferredLabel(taxonomySet, (Set)null, errHandler);
        // Example: with no primary schemas, fatalError with code 12593 is raised unless
        // m_appendUserLinks is on and hasPrimaryLinkbases returns true.
        if (taxonomySet.getPrimarySchemas().size() == 0) {
            if (!m_appendUserLinks || !hasPrimaryLinkbases(taxonomySet)) {
                fatalError(new XBRLProcessorException(12593, (String[])null, (Object[])null));
            }
        }
        // Writable schemas are copied into a separate list first, so the import loop and
        // fixStdSchemas both work on this fixed group.
        ArrayList schemas = new ArrayList();
        XBRLDocumentList docList = taxonomySet.getAllSchemas();
        for (int i=0, cnt=docList.size(); i<cnt; i++) {
            XMLSchema xs = (XMLSchema)docList.get(i);
            if (!xs.isReadOnly()) { // mutable
                schemas.add(xs);
            }
        }
        for (int i=0, cnt=schemas.size(); i<cnt; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            // Schemas whose target namespace counts as ignorable are left without added imports.
            if (!XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
                String[] baseSchemas = schema.getRequiredBaseSchemas();
                for (int j=0, cnt2=baseSchemas.length; j<cnt2; j++) {
                    String baseSystemId = baseSchemas[j];
                    Document doc = procInfo.getDocument(schema);
                    // Each required base schema is reported and then imported, so the error is
                    // recorded even when the import succeeds; a runtime failure while importing
                    // goes to dataModelCreationError.
                    reportError_ERROR_XML_SCHEMA_NOT_IMPORTED(schema, baseSystemId, doc);
                    try {
                        addSchemaImport(schema, baseSystemId);
                    } catch (RuntimeException re) {
                        dataModelCreationError(re, doc, schema.getSystemId());
                    }
                }
            }
        }
        fixStdSchemas(schemas);
        if (m_fixXbrlStdSchemaSystemId) {
            XBRLUtils.fixXbrlStdSchemaSystemId(taxonomySet, errHandler);
        }
        if (m_fixSchemaLocation) {
            XBRLUtils.fixSchemaLocation(taxonomySet, errHandler);
        }
        if (m_removeUnusedRoleRefs) {
            XBRLUtils.removeUnusedRoleRefs(taxonomySet, errHandler);
        }
    }
}
