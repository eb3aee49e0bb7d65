package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLErrorAccumulator;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The class XBRLProcessor is the core processor of the library.
 */
public class XBRLProcessor {
    /**
     * Read once when the class is loaded, and only the exact value "yes" turns it on, so changing
     * the property later has no effect.
     */
    private static final boolean        cloneTestMode
            = "yes".equals (System.getProperty (
            "com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));

    private DocumentBuilder             documentBuilder;
    private Transformer                 transformer;
    private XBRLErrorHandler            errorHandler;
    private final DefaultEntityResolver
                                        entityResolver;
    private boolean                     messagesEnabled;
    private XMLSchemaProcessor          schemaProcessor;
    /**
     * The list order is the order in which link processors run and the order in which their
     * reports are forwarded.
     */
    private ArrayList                   activeLinkProcessors;
    private InstanceMaker               instanceMaker;
    private Instance                    instance;
    private boolean                     addIsoLbAsXsChild;
    private boolean                     expandStdSchemas;
    /**
     * Passed as the version date on every XBRLFiles, XBRLFilesNC and EntityResolverWrapper lookup
     * in this class.
     */
    private String                      defaultVersionDate
                                        = "2006-12-18";

    private boolean                     fixSchemaLocation;
    private boolean                     fixStdSchemaIds;
    private boolean                     appendLinksEnabled;
    private boolean                     removeUnusedRoleRefs;
    private boolean                     cacheUsesWrapper;

    /**
     * The class MyThread is to enable multi-threading on linkbase processing.
     */
    private class MyThread
            extends Thread {

        /** The linkbase processor. */
        private final LinkProcessor linkProcessor;

        /** The working taxonomy set. */
        private final TaxonomySet   taxonomySet;

        /** The auxiliary information. */
        private final ProcessInformation
                                    processInformation;

        /** The current error. */
        private Exception           error = null;

        /**
         * Instantiates a new MyThread.
         *
         * @param lnkProc the linkbase processor
         * @param tSet the working taxonomy set
         * @param pi the auxiliary information
         */
        public MyThread (
                LinkProcessor lnkProc,
                TaxonomySet tSet,
                ProcessInformation pi) {
            super ();
            this.linkProcessor = lnkProc;
            this.taxonomySet = tSet;
            this.processInformation = pi;
        }

        /**
         * The unit of task for the thread.
         */
        public void run () {
            // Any exception is caught and stored so that it does not end the thread unseen. The
            // caller reads it through getError2 after join.
            try {
                // This goes through the processor's own handler. In threaded mode that handler is
                // the per-thread accumulator, so the notice is forwarded later with the rest of
                // the reports.
                if (XBRLProcessor.this.messagesEnabled) {
                    XBRLErrorHandler eh = this.linkProcessor.getErrorHandler ();
                    String s = this.linkProcessor.getName ();
                    Short t = new Short (this.linkProcessor.getLinkType ());
                    String[] ss = new String[] {s};
                    Object[] os = new Object[] {t};

                    eh.message (new XBRLProcessorException (
                            4128, ss,
                            os));
                }
                this.linkProcessor.process (this.taxonomySet,
                                            this.processInformation);
            } catch (Exception e) {
                this.error = e;
            }
        }

        /**
         * Gets the error if any occured while executing
         * {@link #run()}.
         *
         * @return the error
         */
        public Exception getError2 () {
            // Null when run finished normally. It is only meaningful once the thread has been
            // joined.
            return this.error;
        }
    }

    /**
     * Runs the link processors with taxonomy loading being
     * threaded.
     *
     * @param tSet the working taxonomy set
     * @param pi the auxiliary information
     * @throws XBRLProcessorException
     * @throws XMLDocumentNotLoadedException
     * @throws IOException
     * @throws SAXException
     */
    private void runLinkProcessorsThreaded (
            TaxonomySet tSet,
            ProcessInformation pi)
            throws XBRLProcessorException, XMLDocumentNotLoadedException,
                   IOException, SAXException {
        // Each processor gets its own accumulator so that concurrent threads never call the shared
        // handler directly. The handler is put back and the reports are forwarded afterwards, on
        // the calling thread.
        XBRLErrorAccumulator[] eAcc
                = new XBRLErrorAccumulator[this.activeLinkProcessors.size ()];
        MyThread[] thgp = new MyThread[this.activeLinkProcessors.size ()];
        int size = this.activeLinkProcessors.size ();

        for (int i = 0; i < size; i++) {
            LinkProcessor lnkProc
                    = (LinkProcessor) this.activeLinkProcessors.get (i);

            eAcc[i] = new XBRLErrorAccumulator ();
            lnkProc.setErrorHandler (eAcc[i]);
            thgp[i] = new MyThread (lnkProc, tSet, pi);
            thgp[i].start ();
        }

        // Every thread is joined before any report is forwarded or any error is inspected.
        size = this.activeLinkProcessors.size ();
        for (int i = 0; i < size; i++) {
            try {
                thgp[i].join ();
            } catch (Exception ignored) {}
        }

        // Reports are forwarded one processor at a time in list order, so the output matches what
        // runLinkProcessors would give for the same reports.
        size = this.activeLinkProcessors.size ();
        for (int i = 0; i < size; i++) {
            ( (LinkProcessor) this.activeLinkProcessors.
             get (i)).setErrorHandler (this.errorHandler);
            int c = eAcc[i].getCount ();

            for (int j = 0; j < c; j++) {
                XBRLProcessorException ex = eAcc[i].getError (j);
                String cls = eAcc[i].getType (j);

                // Messages are forwarded only when messagesEnabled is set. Entries of any other
                // type string are dropped.
                if (cls.equals ("TYPE_MESSAGE")) {
                    if (this.messagesEnabled) {
                        this.errorHandler.message (ex);
                    }
                } else if (cls.equals ("TYPE_WARNING")) {
                    this.errorHandler.warning (ex);
                } else if (cls.equals ("TYPE_ERROR")) {
                    this.errorHandler.error (ex);
                } else if (cls.equals ("TYPE_FATAL_ERROR")) {
                    this.errorHandler.fatalError (ex);
                }
            }
            // A stored failure is rethrown only after that processor's reports have been
            // forwarded. The first failing processor in list order decides which exception
            // escapes. A stored exception of any type not tested here is not rethrown.
            if (thgp[i].getError2 () instanceof XBRLProcessorException) {
                throw (XBRLProcessorException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof XMLDocumentNotLoadedException) {
                throw (XMLDocumentNotLoadedException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof IOException) {
                throw (IOException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof SAXException) {
                throw (SAXException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof RuntimeException) {
                throw (RuntimeException) thgp[i].getError2 ();
            }
        }
    }

    /**
     * Runs the link processors.
     *
     * @param tSet the taxonomy set to load
     * @param pi the auxiliary information
     * @throws XBRLProcessorException
     * @throws XMLDocumentNotLoadedException
     * @throws IOException
     * @throws SAXException
     */
    private void runLinkProcessors (
            TaxonomySet tSet,
            ProcessInformation pi)
            throws XBRLProcessorException, XMLDocumentNotLoadedException,
                   IOException, SAXException {
        // Runs the processors one after another on the calling thread. Each one reports straight
        // to its current handler.
        int size = this.activeLinkProcessors.size ();
        for (int i = 0; i < size; i++) {
            LinkProcessor lnkProc
                    = (LinkProcessor) this.activeLinkProcessors.get (i);

            // Same start notice (4128, with name and link type) as in the threaded path.
            if (this.messagesEnabled) {
                XBRLErrorHandler eh = lnkProc.getErrorHandler ();
                String s = lnkProc.getName ();
                Short t = new Short (lnkProc.getLinkType ());
                String[] ss = new String[] {s};
                Object[] os = new Object[] {t};

                eh.message (new XBRLProcessorException (
                        4128,
                        ss, os));
            }
            lnkProc.process (tSet, pi);
        }
    }

    /**
     * Adds lonely linkbases to the taxonomy set to the primary
     * linkbases of the root schemas.
     *
     * @param tSet the working taxonomy set
     * @param pi the auxiliary information
     * @param effectivePrimName the name of the effective primary schema
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException
     * @throws XBRLProcessorException
     */
    private void addLinkbasesFromDocuments (
            TaxonomySetImpl tSet,
            ProcessInformation pi,
            Set effectivePrimName)
            throws MalformedURLException, UnsupportedEncodingException,
                   XBRLProcessorException {

        // The same document can appear under several map entries. This set keeps it from being
        // added more than once.
        Set av = new HashSet ();

        for (Iterator i = pi.docToLinkbaseMap.values (); i.hasNext ();) {
            XBRLDocument xbdoc = (XBRLDocument) i.next ();

            // Only documents of type 3 (linkbases) are considered.
            if (xbdoc.getDocumentType () != 3 ||
                av.contains (xbdoc)) {
                continue;
            }
            av.add (xbdoc);
            // No locator node is available here, so errors are reported only by the document's
            // system ID.
            this.addLinkbaseToSet (tSet, xbdoc, null, effectivePrimName);
        }
    }

    /**
     * Adds a linkbase either to the first primary schema or to the
     * primary linkbases of the taxonomy set.
     *
     * @param tSet the working taxonomy set
     * @param xbdoc the linkbase document
     * @param locator the node used to locate errors
     * @param effectivePrimName the name of the effective primary schema
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException
     * @throws XBRLProcessorException
     */
    private void addLinkbaseToSet (
            TaxonomySetImpl tSet,
            XBRLDocument xbdoc,
            Node locator,
            Set effectivePrimName)
            throws MalformedURLException, UnsupportedEncodingException,
                   XBRLProcessorException {
        // Membership is tested on the escaped absolute URI form, so effectivePrimName must hold
        // names in that same form.
        boolean effective = effectivePrimName.contains (
                Utils.toEscapedAbsoluteURIString (xbdoc.getSystemId ()));
        try {
            // Only linkbases that are named as effective, or that no schema claims as parent, are
            // attached here.
            if (effective || XBRLUtils.getParentSchema (xbdoc) == null) {
                // In this mode the linkbase becomes a child of the first primary schema instead of
                // a primary linkbase of the set.
                if (this.addIsoLbAsXsChild) {
                    XBRLDocumentList prims = tSet.getPrimarySchemas ();
                    // With no primary schema the linkbase is not attached at all.
                    if (prims.size () > 0) {
                        XMLSchema xs = (XMLSchema) prims.get (0);
                        // Read-only schemas are never modified, and a linkbase the schema already
                        // holds is not added twice.
                        if ( ! xs.isReadOnly ()
                            && ! XBRLUtils.containsAsLinkbase (xs, (Linkbase) xbdoc)) {
                            // The linkbaseRef properties are removed right after adding, because
                            // this link comes from no linkbaseRef in the schema.
                            xs.addLinkbase ((short) 0, (Linkbase) xbdoc);
                            ( (XMLSchemaInt) xs).removeLinkbaseRefProps (
                                    (short) 0, (Linkbase) xbdoc);
                        }
                    }
                } else if ( ! XBRLUtils.containsAsLinkbase ((Linkbase) xbdoc)
                           || effective
                              && ! XBRLUtils.containsAsPrimaryLinkbase ((Linkbase) xbdoc)) {
                    // Added when no schema holds it yet, or when it is effective but not yet
                    // primary.
                    tSet.addPrimaryLinkbase ((short) 0, (Linkbase) xbdoc);
                    // Non-effective linkbases are marked as not referenced by a linkbaseRef.
                    if ( ! effective) {
                        tSet.setReferencedByLinkbaseRef (
                                (short) 0, (Linkbase) xbdoc, false);
                    }
                }
            }
        } catch (RuntimeException re) {
            // A failure while attaching is reported, not thrown, so the remaining linkbases are
            // still processed.
            this.reportErrorAt (re, locator, xbdoc.getSystemId ());
        }
    }

    /**
     * Verifies schemas.
     *
     * @param tSet the taxonomy set to have verified
     * @param pi the auxiliary information
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    private void verifySchemas (
            TaxonomySetImpl tSet,
            ProcessInformation pi)
            throws XBRLProcessorException, IOException, SAXException {

        // Checks preferred labels.
        LinkbaseUtils.checkPreferredLabel (tSet, null, this.errorHandler);

        // A set with no primary schema is accepted only when appending links is enabled and
        // primary linkbases exist.
        if (tSet.getPrimarySchemas ().size () == 0
            && ( ! this.appendLinksEnabled
                || ! this.hasPrimaryLinkbases ((TaxonomySet) tSet))) {
            this.fatalError (new XBRLProcessorException (
                    12593, null, null));
        }

        // Builds importees list.
        List importees = new ArrayList ();
        XBRLDocumentList schemas = tSet.getAllSchemas ();
        int size = schemas.size ();
        for (int i = 0; i < size; i++) {
            XMLSchema xs = (XMLSchema) schemas.get (i);

            // Read-only schemas are neither verified nor stripped later.
            if (xs.isReadOnly ()) {
                continue;
            }
            importees.add (xs);
        }

        // Verifies the importees list.
        size = importees.size ();
        for (int i = 0; i < size; i++) {
            XMLSchema importer = (XMLSchema) importees.get (i);
            // Schemas in ignorable namespaces are not verified.
            if (XBRLStringManager.
                isXbrlIgnorableNsURI (importer.getTargetNamespace ())) {
                continue;
            }
            // Each namespace listed here produces one 12310 error, and a fix is then attempted for
            // it.
            String[] usi = importer.getRequiredBaseSchemas ();

            for (int j = 0; j < usi.length; j++) {
                String reqdNs = usi[j];
                Document locDoc = pi.getDocument (importer);

                // The error is reported before the fix is attempted. A fix that throws is reported
                // at the importer's document and does not stop the loop.
                this.reportBaseSchemaError (importer, reqdNs, locDoc);
                try {
                    this.addBaseSchemaFixes (importer, reqdNs);
                } catch (RuntimeException re) {
                    this.reportErrorAt (re, locDoc, importer.getSystemId ());
                }
            }
        }

        // Stripping runs after the fixes, so a fix can still refer to content that is about to be
        // removed.
        this.removeSkippedSchemaContent (importees);

        // System ID is modified if necessary.
        if (this.fixStdSchemaIds) {
            XBRLUtils.fixXbrlStdSchemaSystemId (tSet, this.errorHandler);
        }

        // schemaLocation attr is modified if necessary.
        if (this.fixSchemaLocation) {
            XBRLUtils.fixSchemaLocation (tSet, this.errorHandler);
        }

        // Removes unused role refs if necessary.
        if (this.removeUnusedRoleRefs) {
            XBRLUtils.removeUnusedRoleRefs (tSet, this.errorHandler);
        }
    }

    /**
     * Removes taxonomy components if it must not be loaded.
     */
    private void removeSkippedSchemaContent (List impList) {
        // Empties schemas whose including schema's target namespace is on the old skip list,
        // unless expandStdSchemas is set. The schema objects stay in place, but all their
        // declarations, imports and includes are detached. Only XMLSchemaImpl instances are
        // changed.
        int size = impList.size ();
        for (int imp = 0; imp < size; imp++) {
            XMLSchema importer = (XMLSchema) impList.get (imp);

            if ( ! this.expandStdSchemas
                && XBRLStringManager.isSkipSchemaUriOld (
                importer.getTargetNamespaceOfIncludingSchema ())
                && (importer instanceof XMLSchemaImpl)) {
                ElementDeclList eList = importer.getElementDecls ();
                int s = eList.size ();
                // Removal runs from the last index down, so each get(j) still refers to an entry
                // that has not been removed, even if the list shrinks as entries are removed.
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeElementDecl (eList.get (j));
                }

                AttrDeclList aList = importer.getAttrDecls ();
                s = aList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeAttrDecl (aList.get (j));
                }

                SimpleTypeList sList = importer.getSimpleTypes ();
                s = sList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeSimpleType (sList.get (j));
                }

                ContentTypeList cList = importer.getContentTypes ();
                s = cList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeContentType (cList.get (j));
                }

                GroupDeclList gList = importer.getGroupDecls ();
                s = gList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeGroupDecl (gList.get (j));
                }

                AttrGroupDeclList agList = importer.getAttrGroupDecls ();
                s = agList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeAttrGroupDecl (agList.get (j));
                }

                // Imports
                XBRLDocumentList bsl = importer.getBaseSchemas ();
                s = bsl.size ();
                for (int j = s - 1; j >= 0; j--) {
                    // Imports are detached after the declarations. The same walk is then repeated
                    // for includes.
                    importer.removeBaseSchema ( (XMLSchema) bsl.get (j));
                }

                // Includes
                bsl = importer.getIncludedSchemas ();
                s = bsl.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeIncludedSchema ( (XMLSchema) bsl.get (j));
                }
            }
        }
    }

    /**
     * Reports a warning on the given schema.
     *
     * @param importer the schema concerned
     * @param systemId the system ID the warning is reported at
     * @throws XBRLProcessorException
     */
    private void reportSchemaWarning (XMLSchema importer, String systemId)
            throws XBRLProcessorException {
        // Creates exception instance.
        String[] ss = new String[] {importer.getTargetNamespace ()};
        // The schema itself travels as the argument object. Line and column are passed as -1.
        Object[] os = new Object[] {importer};

        this.errorHandler.warning (new XBRLProcessorException (
                8210, ss, os,
                null, systemId, -1, -1));
    }

    /**
     * Reports base schema error.
     */
    private void reportBaseSchemaError (XMLSchema importer, String targetNamespace,
                                        Document locator)
            throws XBRLProcessorException {
        String systemId = importer.getSystemId ();
        // Creates exception instance.
        String[] ss = new String[] {targetNamespace};
        // The importer's DOM document is passed as the argument object, and the report carries the
        // importer's system ID.
        Object[] os = new Object[] {locator};
        this.errorHandler.error (new XBRLProcessorException (
                12310, ss, os, null,
                systemId, -1, -1));
    }

    /**
     * Appends linkbase resources to the given taxonomy set.
     *
     * @param schemas the schemas
     * @param linkbases the linkbases
     * @param schemaUrls the schema locations to be appended.
     * @param cache the document cache
     * @param effectivePrimName the name of the effective primary schema
     * @return the combined taxonomy set
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    private TaxonomySet createTaxonomySetFromResources (
            DOMResource[] schemas, DOMResource[] linkbases,
            String[] schemaUrls, final DocumentCache cache,
            Set effectivePrimName)
            throws IOException, SAXException, XBRLProcessorException {

        // The arrays are copied into growable lists, so the caller's arrays are never changed by
        // the additions below.
        List schemaList = new ArrayList (Arrays.asList (schemas));
        List linkbaseList = new ArrayList (Arrays.asList (linkbases));

        for (int i = 0; i < schemaUrls.length; i++) {
            String urlString = schemaUrls[i];
            // Loads the resource.
            DOMResource instanceResource = loadDOMResource (urlString);
            // The DOMSource takes the system ID returned by the loader before it is replaced by
            // the requested URL on the next line.
            DOMSource instanceSource = new DOMSource (
                    instanceResource.getDocument (),
                    instanceResource.getSystemId ());
            instanceResource.setSystemId (urlString);

            // Categorizes by document type.
            Document doc = instanceResource.getDocument ();
            // Type 2 is collected as a schema and type 3 as a linkbase. Any other type is a fatal
            // error (12592).
            short type = XBRLUtils.getDocumentType (doc);

            if (type == 2) {
                // Reports the fact.
                String[] ss2 = new String[] {};
                Object[] os2 = new Object[] {urlString};
                // The 8195 warning is always issued. The 4098 message is issued only when
                // messagesEnabled is set.
                this.errorHandler.warning (new XBRLProcessorException (
                        8195, ss2, os2, null,
                        urlString, -1, -1));
                if (this.messagesEnabled) {
                    String[] ss3 = new String[] {};
                    Object[] os3 = new Object[] {urlString};
                    this.errorHandler.message (new XBRLProcessorException (
                            4098, ss3, os3, null,
                            urlString, -1, -1));
                }
                // The loaded DOM is turned into a fresh resource. That resource is then given the
                // requested URL as its system ID.
                DOMResource dr = XBRLUtils.getDOMResource (
                        this.documentBuilder,
                        this.transformer,
                        instanceSource,
                        (urlString == null),
                        errorHandler);
                dr.setSystemId (urlString);
                schemaList.add (dr);
            }
            // For linkbases.
            else if (type == 3) {

                // Reports the fact.
                String[] ss2 = new String[] {};
                Object[] os2 = new Object[] {urlString};
                // The 8196 warning is always issued. The 4099 message is issued only when
                // messagesEnabled is set.
                this.errorHandler.warning (new XBRLProcessorException (
                        8196, ss2, os2, null,
                        urlString, -1, -1));
                if (this.messagesEnabled) {
                    String[] ss3 = new String[] {};
                    Object[] os3 = new Object[] {urlString};
                    this.errorHandler.message (new XBRLProcessorException (
                            4099, ss3, os3, null,
                            urlString, -1, -1));
                }
                DOMResource dr = XBRLUtils.getDOMResource (
                        this.documentBuilder,
                        this.transformer,
                        instanceSource,
                        (urlString == null),
                        errorHandler);
                dr.setSystemId (urlString);
                linkbaseList.add (dr);
            } else {
                // Neither of them. So it is fatal error.
                String[] ss2 = new String[] {};
                Object[] os2 = new Object[] {urlString};

                this.fatalError (new XBRLProcessorException (
                        12592, ss2, os2, null,
                        urlString, -1, -1));
            }
        }

        // Caller-supplied resources come first, followed by those loaded from schemaUrls in their
        // given order.
        DOMResource[] allSchemas = new DOMResource[schemaList.size ()];
        DOMResource[] allLinkbases = new DOMResource[linkbaseList.size ()];
        schemaList.toArray (allSchemas);
        linkbaseList.toArray (allLinkbases);

        int linkProcessorsCount = this.activeLinkProcessors.size ();
        for (int i = 0; i < linkProcessorsCount; i++) {
            LinkProcessor lnkProc
                    = (LinkProcessor) this.activeLinkProcessors.get (i);

            // Every active link processor is cleared before the combined set is built.
            lnkProc.clear ();
        }
        return this.createTaxonomySet (
                allSchemas, allLinkbases, cache, effectivePrimName);
    }

    /**
     * Loads the DOMResource instance with the given URL string.
     *
     * @param urlString the location URL string to load
     * @return the loaded DOMResource instance
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    private DOMResource loadDOMResource (String urlString)
            throws IOException, SAXException,
                   XBRLProcessorException {
        // Resolution order: session resolver, then entity resolver, then XBRLFilesNC. A plain
        // StreamSource on the URL is the last resort, so a source is always produced. Unlike
        // getXBRLSchema, the entity resolver here is tried regardless of cacheUsesWrapper.
        Source source;

        // Tries the session resolver.
        source = XBRLFiles.getSchemaSource (null,
                                            urlString,
                                            this.defaultVersionDate);
        // Tries the entity resolver, if session resolver fails.
        if (source == null) {
            source = this.entityResolver.resolveInputEntity (null, urlString);
        }
        // Tries the ultimate resolver, if entity resolver also fails.
        if (source == null) {
            source = XBRLFilesNC.getSchemaSource (null,
                                                  urlString,
                                                  this.defaultVersionDate);
        }
        // Falls back to a plain stream source if all resolvers fail.
        if (source == null) {
            source = new StreamSource (urlString);
        }
        return XBRLUtils.getDOMResource (
                this.documentBuilder,
                this.transformer,
                source, (urlString == null),
                errorHandler);
    }

    /**
     * Gets the schema associated with the specified namespace.
     *
     * @param taxonomySet the taxonomy set to work on
     * @param targetNs the target namespace of the schema to get, or null if it is to be indeterminate
     * @param schemaUriStr the string representation of the schema URI
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public synchronized XMLSchema getXBRLSchema (
            final TaxonomySet taxonomySet,
            String targetNs, String schemaUriStr)
            throws IOException, SAXException, XBRLProcessorException {
        // A null set is rejected before any lookup or loading.
        if (taxonomySet == null) {
            throw new NullPointerException ();
        }
        // Tries finding the schema in ones in the tset.
        XMLSchema xs = null;
        // With a null namespace the set is never searched, so the schema is always resolved and
        // loaded again.
        if (targetNs != null) {
            xs = taxonomySet.getXMLSchema (targetNs);
        }

        if (xs == null) {
            // Tries the session resolver
            Source source = XBRLFiles.
                                    getSchemaSource (targetNs,
                                                     schemaUriStr,
                                                     this.defaultVersionDate);

            // The entity resolver is consulted only when cacheUsesWrapper is set.
            if (source == null && this.cacheUsesWrapper) {
                // Tries the entity resolver, if session resolver fails.
                source = this.entityResolver.
                         resolveInputEntity (targetNs, schemaUriStr);
            }

            if (source == null) {
                // Tries the ultimate resolver, if entity resolver also fails.
                source = XBRLFilesNC.getSchemaSource (targetNs,
                        schemaUriStr,
                        this.defaultVersionDate);
            }
            // When no resolver yields a source, null is returned and the set is left unchanged.
            if (source != null) {
                // With no URI given, the resolved source's system ID names the schema.
                if (schemaUriStr == null) {
                    schemaUriStr = source.getSystemId ();
                }
                // The schema loading begins.
                DOMResource dr = XBRLUtils.
                    getDOMResource (this.documentBuilder,
                        this.transformer,
                        source,
                        false,
                        errorHandler);
                DOMResource[] doms = new DOMResource[] {dr};
                Document doc = dr.getDocument ();
        
                // Every call gets its own process information, schema stack, document cache and
                // name set.
                ProcessInformation pi = new ProcessInformation ();
                Stack schemaStack = new Stack ();
                final DocumentCache docCache
                        = new DocumentCache (this.transformer);
                Set jmtvNames = new HashSet ();
        
                // The processor lock and the set lock are both held while loading. Loading is
                // flagged on the set for the whole block and cleared in finally, even on failure.
                synchronized (taxonomySet) {
                    try {
                        pi.addInformation (taxonomySet);
        
                        ( (TaxonomySetImpl) taxonomySet).setLoading (true);
        
                        XBRLValidator val = XBRLUtils.getValidator (taxonomySet);
        
                        SchemaCorpus fc = XBRLUtils.getSchemaCorpus (taxonomySet);
        
                        // The validator is rebuilt only when the set already has one and the
                        // namespace is unknown or absent from the current corpus.
                        if (val != null && (targetNs == null ||
                                            ! XMLSchemaUtils.containsSchema (fc, targetNs))) {
        
                            EntityResolverWrapper erw = new EntityResolverWrapper (
                                    this.cacheUsesWrapper ? this.entityResolver
                                    : null, docCache, this.defaultVersionDate);
        
                            SchemaCompiler compiler = new SchemaCompiler ();
                            compiler.setCompilerErrorHandler
                                    (new DefaultCompilerErrorHandler (this.errorHandler));
                            XMLSchemaPool pool =
                                taxonomySet instanceof TaxonomySetImpl ?
                                ( (TaxonomySetImpl) taxonomySet).getSchemaPool () :
                                null;
        
                            // A new pool based on the set's own pool is used when one exists.
                            // Otherwise a new pool is built on the wrapper. In both cases the
                            // wrapper resolves entities.
                            XMLSchemaPool xsp =
                                pool != null ? new XMLSchemaPool (pool) :
                                new XMLSchemaPool (erw);
                            xsp.setEntityResolver (erw);
        
                            SchemaCorpus sc =
                                    this.compileResources (compiler, xsp, doms, docCache);
        
                            SchemaCorpus all = null;
        
                            // The new corpus is appended to the existing one. If only one of them
                            // exists, it is used as it is. If neither exists, null is passed on.
                            if (fc != null && sc != null) {
                                SchemaTranscriber st = new SchemaTranscriber (fc);
                                st.append (sc);
                                all = st.toSchemaCorpus ();
                            } else if (fc != null) {
                                all = fc;
                            } else if (sc != null) {
                                all = sc;
                            }
                            XBRLUtils.setValidator (taxonomySet,
                                    createValidatorForCorpus (val, all));
                        }
        
                        xs = this.schemaProcessor.
                            processTaxonomy (taxonomySet, doc, schemaUriStr, pi,
                            schemaStack, docCache, jmtvNames);
                
                        try {
                            // The schema is made primary only for the duration of element
                            // reference embedding. A failure to add it is reported, and processing
                            // continues.
                            taxonomySet.addPrimarySchema (xs);
                        } catch (RuntimeException ex) {
                            this.reportErrorAt (ex, doc, xs.getSystemId ());
                        }
                        // Resolves element references.
                        this.schemaProcessor.
                            embedReferencedElementDecls (taxonomySet,
                            pi.elemRefToElemDeclIdMap,
                            pi.elemRefToElemRefElemMap,
                            pi.elemDeclMap);
                
                        // The schema is removed again here, so the returned schema is never left
                        // as a primary schema of the set.
                        taxonomySet.removePrimarySchema (xs);
        
                        List impList = new ArrayList ();
                        XBRLDocumentList xdl = xs.getDescendantAndSelfSchemas ();
                        int size = xdl.size ();
                        for (int i = 0; i < size; i++) {
                            XMLSchema importer = (XMLSchema) xdl.get (i);
                
                            // Only writable schemas in the new schema's descendant-and-self tree
                            // are stripped, as in verifySchemas.
                            if (importer.isReadOnly ()) {
                                continue;
                            }
                            impList.add (importer);
                        }
        
                        this.removeSkippedSchemaContent (impList);
        
                    } finally {
                        ((TaxonomySetImpl) taxonomySet).setLoading (false);
                    }
                }
            }
        }
        // Null when no resolver found the schema. Otherwise either the schema already in the set
        // or the one just loaded.
        return xs;
    }

    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2003/instance.
     *
     * @param t the taxonomy set to search for the schema
     * @return  the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLInstanceSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        // Each fixed getter below passes a known namespace and location. The set is searched
        // first, and loading happens only on a miss.
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2003/instance",
                                   "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
    }

    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2003/linkbase.
     *
     * @param t the taxonomy set
     * @return   the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLLinkbaseSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2003/linkbase",
                                   "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
    }

    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2003/XLink.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLXLinkSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2003/XLink",
                                   "http://www.xbrl.org/2003/xl-2003-12-31.xsd");
    }

    /**
     * Gets the XML Schema with the namespace of http://www.w3.org/1999/xlink.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXLinkSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.w3.org/1999/xlink",
                                   "http://www.xbrl.org/2003/xlink-2003-12-31.xsd");
    }

    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2004/ref.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLRef2004Schema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2004/ref",
                                   "http://www.xbrl.org/2004/ref-2004-08-10.xsd");
    }

    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2004/ref.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLRefSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        // Delegates to the 2004 reference schema, not the 2006 one.
        return this.getXBRLRef2004Schema (t);
    }

    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2006/ref.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLRef2006Schema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2006/ref",
                                   "http://www.xbrl.org/2006/ref-2006-02-27.xsd");
    }

}
