/*
 * Resolves entity requests by looking up the requested system id inside taxonomy package ZIP
 * archives loaded on demand. addTaxonomyPackage loads each package once through a shared
 * TaxPackProcessor, whose error handler is a wrapper that forwards every report to the
 * XBRLProcessor's current error handler, converting exceptions between the two processors' types
 * in both directions. resolveInputEntity asks each loaded archive, in load order, for a stream and
 * returns the first one found. close releases all archives, clear also forgets them, and output
 * entities are never resolved.
 */
package com.belnonex.xml.xbrl.xwand.ext;

import com.belnonex.xml.xbrl.taxpack.common.TaxPackArchive;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessor;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * A taxonomy package based <code>XBRLEntityResolver</code> implementation.
 *
 */
public class TaxPackEntityResolver implements XBRLEntityResolver {

    /**
     * Holds TaxPackArchive objects in load order, and lookups walk this order, so when two
     * packages contain the same system id the one added first wins.
     */
    private final List m_archiveList = new ArrayList();
    /**
     * One processor serves every load, and its error handler is replaced before each load.
     */
    private final TaxPackProcessor m_taxPackProc = new TaxPackProcessor();
    private final XBRLProcessor m_xbrlProc;

    /**
     * Constructs an object with the specified <code>XBRLProcessor</code> object.
     * @param xbrlProc A <code>XBRLProcessor</code> object.
     * @throws java.lang.NullPointerException If <code>xbrlProc</code> is <code>null</code>.
     */
    public TaxPackEntityResolver(XBRLProcessor xbrlProc) {
        if (xbrlProc == null)
            throw new NullPointerException();
        m_xbrlProc = xbrlProc;
    }

    /**
     * Adds the specified taxonomy package to this resolver unless it is already loaded.
     * @param systemId The system id of a taxonomy package.
     * @exception java.io.IOException If an I/O error occurs.
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException If an error occurs.
     */
    public synchronized void addTaxonomyPackage(String systemId)
            throws IOException, SAXException, XBRLProcessorException {
        try {
            if (!contains(systemId)) {
                // The handler is read from the XBRL processor on each load, so a handler set there
                // after construction takes effect; a null handler makes the wrapper throw
                // NullPointerException before anything is loaded.
                m_taxPackProc.setErrorHandler(new ErrorHandlerWrapper(m_xbrlProc.getErrorHandler()));
                TaxPackArchive archive = m_taxPackProc.loadTaxonomyPackageZIP(systemId);
                m_archiveList.add(archive);
            }
        } catch (TaxPackProcessorException ex) {
            throw createException(ex);
        }
    }

    /**
     * Duplicates are detected with Utils.isSameURI against each archive's own system id, so a
     * package is not reloaded when the same URI is added again.
     */
    private boolean contains(String systemId) {
        int size = m_archiveList.size();
        for (int i = 0; i < size; i++) {
            TaxPackArchive archive = (TaxPackArchive)m_archiveList.get(i);
            if (Utils.isSameURI(archive.getSystemId(), systemId))
                return true;
        }
        return false;
    }

    public synchronized int size() {
        return m_archiveList.size();
    }

    /**
     * The index follows the same order as the archive list, from 0 to size() - 1; an index outside
     * that range makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public TaxPack getTaxonomyPackage(int idx) {
        return ((TaxPackArchive)m_archiveList.get(idx)).getTaxonomyPackage();
    }

    public synchronized void close() throws IOException {
        IOException rex = null;
        // Every archive is closed even after one fails; only the first IOException is rethrown and
        // later ones are dropped, and the archives stay in the list.
        for (int i = 0, size = m_archiveList.size(); i < size; i++) {
            TaxPackArchive archive = (TaxPackArchive)m_archiveList.get(i);
            try {
                archive.close();
            } catch (IOException ex) {
                if (rex == null)
                    rex = ex;
            }
        }
        if (rex != null)
            throw rex;
    }

    public synchronized void clear() throws IOException {
        // Archives are closed before they are dropped; if close throws, the list is left as it
        // was.
        close();
        m_archiveList.clear();
    }

    public synchronized Source resolveInputEntity(String publicId, String systemId) {
        if (systemId != null) {
            for (int i = 0, size = m_archiveList.size(); i < size; i++) {
                TaxPackArchive archive = (TaxPackArchive)m_archiveList.get(i);
                try {
                    // A null stream means this archive lacks the entry, and an IOException from
                    // one archive is swallowed so the search goes on to the next.
                    InputStream stream = archive.getInputStream(systemId);
                    if (stream != null)
                        return new StreamSource(stream, systemId);
                } catch (IOException ex) {
                }
            }
        }
        return null;
    }

    public Result resolveOutputEntity(String publicId, String systemId) {
        return null;
    }

    private static XBRLProcessorException createException(TaxPackProcessorException ex) {
        // When a tax pack error only wraps an XBRLProcessorException, the original is returned
        // instead of wrapping it a second time, so exceptions that round-trip between the two
        // processors keep their identity.
        if (ex.getCode() == TaxPackProcessorException.WRAPPED_ERROR) {
            Throwable t = ex.getCause();
            if (t instanceof XBRLProcessorException)
                return (XBRLProcessorException)t;
        }
        return new XBRLProcessorException(ex);
    }

    private static TaxPackProcessorException createException(XBRLProcessorException ex) {
        // This is the reverse mapping: an EXT_VALIDATION_ERROR whose first supplement object is a
        // TaxPackProcessorException gives back that exception; any other error is wrapped.
        if (ex.getCode() == XBRLProcessorException.EXT_VALIDATION_ERROR) {
            Object supplement = ex.getSupplementObjects()[0];
            if (supplement instanceof TaxPackProcessorException)
                return (TaxPackProcessorException)supplement;
        }
        return new TaxPackProcessorException(ex);
    }


    /**
     * Adapts the XBRL error handler to the tax pack handler interface used while a package is
     * loading.
     */
    private static class ErrorHandlerWrapper implements TaxPackErrorHandler {

        private XBRLErrorHandler m_errHandler;

        public ErrorHandlerWrapper(XBRLErrorHandler errHandler) {
            if (errHandler == null)
                throw new NullPointerException();
            m_errHandler = errHandler;
        }

        public void fatalError(TaxPackProcessorException ex) throws TaxPackProcessorException {
            try {
                // The report is converted and forwarded, and if the XBRL handler throws, that
                // exception is converted back so the package load stops with a
                // TaxPackProcessorException.
                m_errHandler.fatalError(createException(ex));
            } catch (XBRLProcessorException ex1) {
                throw createException(ex1);
            }
        }

        public void error(TaxPackProcessorException ex) throws TaxPackProcessorException {
            try {
                m_errHandler.error(createException(ex));
            } catch (XBRLProcessorException ex1) {
                throw createException(ex1);
            }
        }

        public void warning(TaxPackProcessorException ex) throws TaxPackProcessorException {
            try {
                m_errHandler.warning(createException(ex));
            } catch (XBRLProcessorException ex1) {
                throw createException(ex1);
            }
        }

        public void message(TaxPackProcessorException ex) throws TaxPackProcessorException {
            try {
                m_errHandler.message(createException(ex));
            } catch (XBRLProcessorException ex1) {
                throw createException(ex1);
            }
        }
    }
}
