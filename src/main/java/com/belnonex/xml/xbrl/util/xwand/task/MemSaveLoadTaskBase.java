/*
 * Serializes a taxonomy set into in-memory byte buffers and parses it back from them, so that
 * subclasses can edit the saved XML between the two steps. The constructor gives one processor a
 * single entity resolver. That resolver hands out a fresh buffer for each document written. On
 * reading, it returns a registered source, or else the buffer saved under the same key, so
 * saveTaxonomySet must run before loadTaxonomySet. Two error-handler wrappers share one underlying
 * handler: the first is active while saving and the second while reloading, and both record errors
 * in m_errorOccured and stop on cancellation.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public abstract class MemSaveLoadTaskBase extends Task {

    static {
        // Registers the message resource bundles used when building the log and error texts below.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    protected final XBRLProcessor m_xbrlProc;
    protected TaxonomySet m_taxonomySet;
    protected XBRLErrorHandler m_handler;
    /**
     * Active during loadTaxonomySet; filters errors and warnings as described in
     * XBRLErrorHandlerWrapperForFinalizing.
     */
    protected XBRLErrorHandler m_handlerForFinalizing;
    protected MyEntityResolver m_resolver;
    /**
     * Set by the wrappers on each error or fatal error they forward; it is never cleared in these
     * classes, so it covers every report since construction.
     */
    protected boolean m_errorOccured;

    public MemSaveLoadTaskBase(TaxonomySet taxonomySet) {
        m_taxonomySet = taxonomySet;
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        // Both wrappers forward to this one handler, so reports from saving and from reloading
        // reach the same place.
        TaskXBRLErrorHandler errHandler = new TaskXBRLErrorHandler(this);
        m_handler = new XBRLErrorHandlerWrapper(errHandler);
        m_handlerForFinalizing = new XBRLErrorHandlerWrapperForFinalizing(errHandler);
        m_resolver = new MyEntityResolver();
        // The resolver is installed once; every later save and load through m_xbrlProc reads and
        // writes through its map.
        m_xbrlProc.setEntityResolver(m_resolver);
    }

    protected void saveTaxonomySet(TaxonomySet ts)
        throws UnsupportedEncodingException, IOException, SAXException, XBRLProcessorException {
        // Selects the saving handler, under which every error and fatal error is flagged.
        m_xbrlProc.setErrorHandler(m_handler);
        XBRLDocumentList schemas = ts.getAllSchemas();
        for (int i = 0, n = schemas.size(); i < n; ++i) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String schemaNamespace = schema.getTargetNamespaceOfIncludingSchema();
            String schemaSystemId = schema.getSystemId();
            // A schema already available from XBRLFiles or XBRLFilesNC is not written and gets no
            // buffer; on reload the resolver serves it from there instead.
            boolean extracted =
                XBRLFiles.getSchemaSource(schemaNamespace, schemaSystemId) != null
                    || XBRLFilesNC.getSchemaSource(schemaNamespace, schemaSystemId) != null;
            if (!extracted) {
                Object[] args = new Object[] { unescapeUri(schemaSystemId) };
                getLogHandler().log(0, MessageCreator.createMessage("common.msg.extracting", args));
                // resolveOutputEntity registers a new buffer under this namespace and system id
                // before the processor writes into it.
                m_xbrlProc.saveXMLSchema(schema, m_resolver.resolveOutputEntity(schemaNamespace, schemaSystemId));
            }
        }
        // every linkbase type, 0 through 5
        for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
            XBRLDocumentList linkbases = ts.getAllLinkbases(linkbaseType);
            for (int i = 0, n = linkbases.size(); i < n; ++i) {
                Linkbase lb = (Linkbase) linkbases.get(i);
                String lbSystemId = lb.getSystemId();
                // Linkbases are looked up with a null namespace, matching the null-namespace key
                // under which the resolver stores and finds them.
                boolean externalLinkbase =
                    XBRLFiles.getSchemaSource(null, lbSystemId) != null
                        || XBRLFilesNC.getSchemaSource(null, lbSystemId) != null;
                if (!externalLinkbase) {
                    Object[] args = new Object[] { unescapeUri(lbSystemId) };
                    getLogHandler().log(0, MessageCreator.createMessage("common.msg.extracting", args));
                    m_xbrlProc.saveLinkbase(lb, m_resolver.resolveOutputEntity(null, lbSystemId));
                }
            }
        }
    }

    /**
     * Only the primary schemas and linkbases become entry points. Each is taken from its
     * registered source or from the buffer written by saveTaxonomySet, and resolveInputEntity
     * throws if neither exists.
     */
    protected TaxonomySet loadTaxonomySet() throws IOException, SAXException, XBRLProcessorException {
        // The finalizing handler is selected so that only the error codes listed there count as
        // failures during reload.
        m_xbrlProc.setErrorHandler(m_handlerForFinalizing);
        List srcs = new ArrayList();
        XBRLDocumentList schemas = m_taxonomySet.getPrimarySchemas();
        for (int i = 0, n = schemas.size(); i < n; ++i) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            srcs.add(m_resolver.resolveInputEntity(
                schema.getTargetNamespaceOfIncludingSchema(),
                schema.getSystemId()));
        }
        Source[] schemaSources = new Source[srcs.size()];
        srcs.toArray(schemaSources);
        // Emptied so the same list can collect the linkbase sources.
        srcs.clear();
        // every linkbase type, 0 through 5
        for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
            XBRLDocumentList linkbases = m_taxonomySet.getPrimaryLinkbases(linkbaseType);
            for (int i = 0, n = linkbases.size(); i < n; ++i) {
                Linkbase linkbase = (Linkbase) linkbases.get(i);
                srcs.add(m_resolver.resolveInputEntity(null, linkbase.getSystemId()));
            }
        }
        Source[] linkbaseSources = new Source[srcs.size()];
        srcs.toArray(linkbaseSources);
        srcs.clear();
        return m_xbrlProc.loadTaxonomySet(schemaSources, linkbaseSources);
    }

    public boolean isXMLSchemaValidationEnabled() {
        try {
            final String key = "http://www.belnonex.com/xml/xwand/perform-schema-validation";
            // True only when the property holds exactly "yes"; a processor that rejects the
            // property counts as disabled.
            return "yes".equals(m_xbrlProc.getProperty(key));
        } catch (XBRLProcessorException e) {
            return false;
        }
    }

    public void setXMLSchemaValidationEnabled(boolean flag) {
        final String key = "http://www.belnonex.com/xml/xwand/perform-schema-validation";
        String value = flag ? "yes" : "no";
        try {
            m_xbrlProc.setProperty(key, value);
        } catch (XBRLProcessorException e) {
            // ignore.
        }
    }

    public abstract boolean isLinkbaseReloadingAllowed();

    /**
     * Gives a readable form of a URI for log messages, returning the input unchanged if unescaping
     * throws.
     */
    private String unescapeUri(String uri) {
        try {
            return URIUtils.toUnescapedURIString(uri);
        } catch (Exception e) {
            return uri;
        }
    }

    /**
     * Holds the in-memory documents keyed by namespace and absolute system id, so a document
     * written by the processor can later be read back under the same identity.
     */
    protected class MyEntityResolver implements XBRLEntityResolver {

        private Map streamsById;

        protected MyEntityResolver() {
            streamsById = new HashMap();
        }

        /**
         * Lookup order is the XBRLFiles source, then the XBRLFilesNC source, then the saved
         * buffer. toByteArray copies the bytes into a new stream on each call, so one document can
         * be read more than once.
         */
        public Source resolveInputEntity(String schemaNamespace, String systemId) {
            Source src = XBRLFiles.getSchemaSource(schemaNamespace, systemId);
            if (src == null) src = XBRLFilesNC.getSchemaSource(schemaNamespace, systemId);
            if (src == null) {
                ByteArrayOutputStream bos = getByteArrayOutputStream(schemaNamespace, systemId);
                src = new StreamSource(new ByteArrayInputStream(bos.toByteArray()));
                // Setting the system id lets relative references inside the document resolve
                // against its original location.
                src.setSystemId(systemId);
            }
            return src;
        }

        /**
         * Registering the new buffer replaces any earlier one under the same keys, which is how an
         * edited document overwrites the saved one.
         */
        public Result resolveOutputEntity(String schemaNamespace, String systemId) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Result res = new StreamResult(bos);
            res.setSystemId(systemId);
            putByteArrayOutputStream(schemaNamespace, systemId, bos);
            return res;
        }

        public void clear() {
            streamsById.clear();
        }

        public ByteArrayOutputStream getByteArrayOutputStream(String schemaNamespace, String systemId) {
            String key = cacheKey(schemaNamespace, systemId);
            ByteArrayOutputStream bos = (ByteArrayOutputStream) streamsById.get(key);
            // Fails hard instead of returning null when nothing was saved under the key, for
            // example for a document that saveTaxonomySet skipped because it had an external
            // source.
            if (bos == null) throw new RuntimeException("internal error: no id: " + key);
            return bos;
        }

        /**
         * Each buffer is stored twice, under the given namespace and under a null namespace, so a
         * lookup that passes null finds a schema saved with its namespace.
         */
        public void putByteArrayOutputStream(String schemaNamespace, String systemId, ByteArrayOutputStream bos) {
            String key = cacheKey(schemaNamespace, systemId);
            String key2 = cacheKey(null, systemId);
            streamsById.put(key, bos);
            streamsById.put(key2, bos);
        }

        private String cacheKey(String schemaNamespace, String systemId) {
            try {
                // Builds "{namespace}absoluteSystemId" from escaped forms, so differently escaped
                // spellings of one URI map to the same entry; a URI that cannot be converted
                // becomes an unchecked exception.
                return "{" + URIUtils.toEscapedURIString(schemaNamespace) + "}" + URIUtils.toEscapedAbsoluteURIString(systemId);
            } catch (Exception e) {
                throw new RuntimeException("internal error: invalid uri: " + e.getMessage());
            }
        }
    }

    /**
     * Lets the inner finalizing handler reach the private unescapeUri of its enclosing task.
     */
    static String unescapeSystemId(MemSaveLoadTaskBase instance, String systemId) {
        return instance.unescapeUri(systemId);
    }

    /**
     * Forwards reports to the shared handler and afterwards throws TaskCanceledException if
     * isCanceled() reports true, so a long save or load stops at the next report.
     */
    protected class XBRLErrorHandlerWrapper implements XBRLErrorHandler {

        protected XBRLErrorHandler m_errHandler;

        public XBRLErrorHandlerWrapper(XBRLErrorHandler errHandler) {
            m_errHandler = errHandler;
        }

        public void fatalError(XBRLProcessorException exc) throws XBRLProcessorException {
            m_errHandler.fatalError(exc);
            // Errors and fatal errors mark the task as failed; warnings and messages do not.
            m_errorOccured = true;
            checkCancel();
        }

        public void error(XBRLProcessorException exc) throws XBRLProcessorException {
            m_errHandler.error(exc);
            m_errorOccured = true;
            checkCancel();
        }

        public void warning(XBRLProcessorException exc) throws XBRLProcessorException {
            m_errHandler.warning(exc);
            checkCancel();
        }

        public void message(XBRLProcessorException exc) throws XBRLProcessorException {
            // Messages are not forwarded to the shared handler; they serve only as cancellation
            // points.
            checkCancel();
        }

        protected void checkCancel() {
            if (isCanceled()) {
                throw new TaskCanceledException();
            }
        }
    }

    /**
     * Used while reloading, where warnings are not forwarded and errors are forwarded only for the
     * listed codes.
     */
    protected class XBRLErrorHandlerWrapperForFinalizing extends XBRLErrorHandlerWrapper {

        public XBRLErrorHandlerWrapperForFinalizing(XBRLErrorHandler errHandler) {
            super(errHandler);
        }

        public void error(XBRLProcessorException exc) throws XBRLProcessorException {
            // only these error codes are reported while reloading; all others are ignored
            switch (exc.getCode()) {
            case XBRLProcessorException.ERROR_XML_SCHEMA_COMPILATION_FAILED:
            case XBRLProcessorException.ERROR_SCHEMA_VALIDATION_ERROR:
            case XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR:
                super.error(exc);
                break;
            default:
                checkCancel();
                break;
            }
        }

        public void warning(XBRLProcessorException exc) throws XBRLProcessorException {
            // code 8196 means a linkbase would have to be reloaded
            if (!isLinkbaseReloadingAllowed() && exc.getCode() == XBRLProcessorException.WARNING_LINKBASE_NOT_IMPORTED) {
                // When linkbase reloading is not allowed, this warning becomes an exception naming
                // the unescaped system id from the first supplement object; any other warning only
                // checks for cancellation.
                String lbSysId = unescapeSystemId(MemSaveLoadTaskBase.this, (String) exc.getSupplementObjects()[0]);
                throw new XBRLProcessorException(
                    MessageCreator.createMessage("common.err.cannotDetachLinkbase", new Object[]{lbSysId}));
            } else checkCancel();
        }
    }
}
