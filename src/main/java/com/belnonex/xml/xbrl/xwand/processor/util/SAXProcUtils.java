/*
 * Static helpers for SAX-driven XBRL loading. One group normalizes system ids: it unescapes them,
 * turns file URIs into local paths, and swaps the ".exi", ".cexi" and ".ser" suffixes. Another
 * builds JAXP Sources for schemas and linkbases by trying XBRLFiles, then the processor's entity
 * resolver, then XBRLFilesNC, and finally a plain StreamSource. Taxonomy sets are loaded either
 * directly from those sources or through the processor's TaxonomySetResolver. That resolver path
 * computes which locations the resolved set still lacks and passes only those to the processor to
 * append. Fatal errors go to the processor's error handler first and are then returned so the
 * caller can throw them.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Every member is static and the class keeps no state, so the helpers can be called in any order.
 */
public abstract class SAXProcUtils {

    /**
     * Check whether string is specified or not.
     * @param str String to check
     * @return true if the string is not specified
     */
    public static final boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The match is exact and case-sensitive, so a missing property, "Yes" or "true" all yield
     * false.
     */
    public static final boolean isYes(XBRLProcessor proc, String name)
            throws XBRLProcessorException {

        return "yes".equals(proc.getProperty(name));
    }

    /**
     * Null gives null. If the local-path conversion throws, the exception is swallowed and the
     * already unescaped string is returned; unescaping itself never throws here because
     * toUnescapedURIString falls back to its input.
     */
    public static final String getUnescapedSystemId(String systemId) {

        if (systemId == null) {
            return null;
        }
        try {
            systemId = SAXProcUtils.toUnescapedURIString(systemId);
            systemId = SAXProcUtils.toSystemId(systemId);
        } catch (Exception e) {
            /* nop */
        }
        return systemId;
    }

    /**
     * Any failure in Utils returns the input unchanged, so callers never see an exception from
     * this helper.
     */
    public static final String toUnescapedURIString(String uri) {
        try {
            return Utils.toUnescapedURIString(uri);
        } catch (Exception e) {
            return uri;
        }
    }

    /**
     * Get system identifier (system-id) as a local path for file URIs.
     * @param sid the URI to convert
     * @return the system-id
     */
    private static final String toSystemId(String sid) {

        String si;
        if (sid == null) {
            si = null;
        } else {
            si = fixFileURI(sid);
            if (si.startsWith("file:///")) {
                // keeps the leading '/' before a drive letter
                si = si.substring(7).replace('/', File.separatorChar);
                if (si.length() > 2 && si.charAt(2) == ':') {
                    // Normalize drive letters to uppercase.
                    String s = si.substring(1, 2).toUpperCase();
                    si = s + si.substring(2);
                }
            } else if (si.startsWith("file://")) {
                // keeps the leading "//" of the host part
                si = si.substring(5).replace('/', File.separatorChar);
            }
        }
        return si;
    }

    private static final String fixFileURI(String sid) {
        return Utils.fixFileURI(sid);
    }

    /**
     * The suffix check ignores case. For example, "a.xsd.cexi" becomes "a.xsd" and "a.XSD.EXI"
     * becomes "a.XSD". Without useExi the id is returned untouched. With useExi, a null id throws
     * NullPointerException.
     */
    public static final String getSystemIdForLoadTax(String systemId, boolean useExi) {

        if (useExi) {
            if (systemId.toLowerCase().endsWith(".exi")) {
                systemId = systemId.substring(0, systemId.length() - 4);
            } else if (systemId.toLowerCase().endsWith(".cexi")) {
                systemId = systemId.substring(0, systemId.length() - 5);
            }
        }
        return systemId;
    }

    /**
     * Any existing exi suffix is stripped before the new one is added. So with both flags set,
     * "a.xml.exi" becomes "a.xml.cexi", and "a.xml" becomes "a.xml.cexi". When useExi is false,
     * useGZip has no effect.
     */
    public static final String getSystemIdForLoadIns(String systemId, boolean useExi, boolean useGZip) {

        if (useExi) {
            if (useGZip) {
                return getSystemIdForLoadTax(systemId, useExi) + ".cexi";
            } else {
                return getSystemIdForLoadTax(systemId, useExi) + ".exi";
            }
        } else {
            return systemId;
        }
    }

    /**
     * For example, "a.xml" becomes "a.xml.ser", while "a.SER" is left as is because the test
     * ignores case.
     */
    public static final String getSystemIdForLoadEs(String systemId) {

        if (!systemId.toLowerCase().endsWith(".ser")) {
            return systemId + ".ser";
        }
        return systemId; // return the file name as is
    }

    public static final String toEscapedAbsoluteURIString(String uri) {

        try {
            return Utils.toEscapedAbsoluteURIString(uri);
        } catch (Exception e) {
            return uri;
        }
    }

    public static final String toEscapedURIString(String uri) {

        try {
            return Utils.toEscapedURIString(uri);
        } catch (Exception e) {
            return uri;
        }
    }

    /**
     * Each entry is resolved against the base id bid, and the result keeps the same length and
     * order as sources.
     */
    public static final String[] toAbsoluteURIs(String bid, String[] sources) {

        String[] absSources = new String[sources.length];

        for (int i = 0, len = sources.length; i < len; i++) {
            absSources[i] = Utils.toAbsoluteURIString(bid, sources[i]);
        }
        return absSources;
    }

    /**
     * ns and sld are parallel arrays; differing lengths are rejected before any lookup. Each
     * location is made absolute against bid, then looked up in order: XBRLFiles, the entity
     * resolver, XBRLFilesNC, and finally a new StreamSource.
     */
    public static final Source[] getSources(XBRLProcessor proc, String bid,
            String[] ns, String[] sld) throws XBRLProcessorException, IOException, SAXException {

        if (ns.length != sld.length) {
            throw new IllegalArgumentException();
        }
        XBRLEntityResolver entRes = proc.getEntityResolver();
        Source[] sources = new Source[sld.length];

        for (int i = 0, len = sld.length; i < len; i++) {
            String n = ns[i];
            String sl = Utils.toAbsoluteURIString(bid, sld[i]);
            Source source = XBRLFiles.getSchemaSource(n, sl);

            if (source == null) {
                source = entRes.resolveInputEntity(n, sl);
            }
            if (source == null) {
                source = XBRLFilesNC.getSchemaSource(n, sl);
            }
            // A source found under a different system id is copied in memory so the returned
            // Source carries the requested location. This test runs before the StreamSource
            // fallback, whose id is already sl, so that fallback is never copied.
            if (source != null && !Utils.isSameURI(source.getSystemId(), sl)) {
                source = fixSource(proc, source, sl);
            }
            if (source == null) {
                source = new StreamSource(sl);
            }
            sources[i] = source;
        }
        return sources;
    }

    /**
     * Serializes source through the processor's Transformer into a byte array and wraps the bytes
     * in a StreamSource bearing systemId. The whole document is therefore held in memory.
     */
    private static final Source fixSource(XBRLProcessor proc, Source source, String systemId) throws XBRLProcessorException, IOException, SAXException {

        XBRLErrorHandler eh = proc.getErrorHandler();
        Transformer t = proc.getTransformer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(baos);
        try {
            t.transform(source, result);
        } catch (TransformerException e) {
            // An IOException or SAXException wrapped by the transformer is rethrown unwrapped. Any
            // other cause, or none at all, is reported as a saving-failed fatal error and then
            // thrown.
            if (e.getException() == null) {
                throw reportFatalError_ERROR_SAVING_FAILED(e, eh);
            }
            if (e.getException() instanceof IOException) {
                throw (IOException) e.getException();
            }
            if (e.getException() instanceof SAXException) {
                throw (SAXException) e.getException();
            }
            throw reportFatalError_ERROR_SAVING_FAILED(e, eh);
        } finally {
            // Closing a ByteArrayOutputStream does not discard its bytes, so toByteArray after
            // this line still returns the full output.
            baos.close();
        }
        StreamSource ss = new StreamSource(new ByteArrayInputStream(baos.toByteArray()), systemId);
        return ss;
    }

    public static final InputSource fixInputSourceForLoadIns(InputSource src, boolean useExi, boolean useGzip) throws IOException {

        // The adjusted id is used only to open the URL below; src keeps its own system id.
        String systemId = getSystemIdForLoadIns(Utils.toAbsoluteURIString(src.getSystemId()), useExi, useGzip);
        InputStream stream = src.getByteStream();
        Reader reader = src.getCharacterStream();
        String encoding = src.getEncoding();
        // A stream is opened only when the source carries no byte stream, no reader and no
        // encoding. Otherwise src is returned untouched.
        if (stream == null && reader == null && encoding == null) {
            URL url = new URL(systemId);
            // HTTP locations are opened through Utils.openStreamGZIP, while every other scheme
            // uses URL.openStream.
            if (Utils.isHttpFile(systemId)) {
                src.setByteStream(new BufferedInputStream(Utils.openStreamGZIP(url)));
            } else {
                src.setByteStream(new BufferedInputStream(url.openStream()));
            }
        }
        return src;
    }

    public static final TaxonomySet loadTaxonomySet(XBRLProcessor proc,
            String[] ns, String[] sl, String[] ll, String bid)
            throws XBRLProcessorException, IOException, SAXException {
        // linkbases have no namespaces
        String[] lns = new String[ll.length];
        // Schemas and linkbases are both resolved against bid. The private overload then fails
        // with a fatal error when there are no schemas.
        Source[] xsds = getSources(proc, bid, ns, sl);
        Source[] lbs = getSources(proc, bid, lns, ll);
        return loadTaxonomySet(proc, xsds, lbs, bid);
    }

    /**
     * Returns null when the resolver is null or a DefaultTaxonomySetResolver. It also returns null
     * when a resolver yields nothing. A plain TaxonomySetResolver's result is returned as is,
     * without the append step below.
     */
    public static final TaxonomySet loadTaxonomySetByResolver(XBRLProcessor proc, String[] ns, String[] sl, String[] ll, String bid) throws XBRLProcessorException, IOException, SAXException {
        if (ns.length != sl.length) {
            throw new IllegalArgumentException();
        }
        TaxonomySetResolver resolver = proc.getTaxonomySetResolver();
        if (resolver instanceof DefaultTaxonomySetResolver) {
            return null;
        }
        String[] nsList = ns;
        String[] schemaLocations = toAbsoluteURIs(bid, sl);
        String[] linkbaseLocations = toAbsoluteURIs(bid, ll);
        TaxonomySet taxSet = null;
        TaxonomySet work = null;

        // It does things differently for resolvers based on interface.
        boolean load_all = true;

        // This branch is tested before the Ex branch, so a resolver implementing both interfaces
        // takes this path.
        if (resolver instanceof TaxonomySetResolverEx2) {
            TaxonomySetResolverEx2 resolverEx2 = (TaxonomySetResolverEx2) resolver;
            TaxonomySet[] taxSets = resolverEx2.resolve((short) 1,
                    null, // current taxonomy set is null
                    bid, // base-URI of the startpoint-document.
                    nsList,
                    schemaLocations,
                    linkbaseLocations);

            // A result that is all null, or the array itself being null, counts as nothing
            // resolved, so work stays null and the method returns null.
            if (!Utils.containsNonNullItem(taxSets)) {
                taxSets = null;
            }

            if (taxSets != null) {

                // merge the taxonomy sets returned by the resolver
                work = proc.newTaxonomySet();
                // Set false only here. The merged Ex2 result is appended with load_all off, while
                // an Ex result keeps it on.
                load_all = false;

                // One ProcessInformation is shared across every append, picking up information
                // from work after each one.
                ProcessInformation pi = new ProcessInformation();
                for (int idx = 0; idx < taxSets.length; idx++) {
                    TaxonomySet ts = taxSets[idx];
                    if (ts != null) {
                        ((TaxonomySetWrapper) work).appendTaxonomySet(ts, pi);
                        pi.addInformation(work);
                    }
                }
            }
        } else if (resolver instanceof TaxonomySetResolverEx) {
            TaxonomySetResolverEx resolverEx1 = (TaxonomySetResolverEx) resolver;
            // get taxonomy set that has schema set specifed ns/sl files.
            work = resolverEx1.resolve(nsList, schemaLocations, linkbaseLocations);

        } else if (resolver != null) {
            TaxonomySetResolver resolver0 = resolver;
            // get taxonomy set that has schema set specifed ns/sl files.
            taxSet = resolver0.resolve(schemaLocations, linkbaseLocations);
        }

        // schemaMap maps each absolute schema location to its namespace and skips null namespaces.
        // Indexing nsList by i relies on the length check at the start of the method.
        if (work != null) {
            Map<String, String> schemaMap = new HashMap<String, String>();
            for (int i = 0; i < schemaLocations.length; i++) {
                if (nsList[i] != null) {
                    schemaMap.put(schemaLocations[i], nsList[i]);
                }
            }
            // Only locations the resolved set does not already contain survive, along with any
            // null entries. Their namespaces are then looked up by location in schemaMap.
            String[] xsList = getXSSysIds(work, nsList, schemaLocations);

            String[] ns2List = getNamespaceURIs(xsList, schemaMap);
            String[] linkbase2Locations = getLBSysIds(work, linkbaseLocations);
            Source[] schemaSrcs = getXSSources(proc, ns2List, xsList);
            Source[] linkbaseSrcs = getLBSources(proc, linkbase2Locations);

            // The processor appends the missing schema and linkbase sources to work, and its
            // return value becomes the result.
            taxSet = proc.appendTaxonomySet(work, schemaSrcs, linkbaseSrcs, load_all);
        }
        return taxSet;
    }

    private static final TaxonomySet loadTaxonomySet(XBRLProcessor proc, Source[] xsds, Source[] lbs, String bid) throws XBRLProcessorException, IOException, SAXException {
        TaxonomySet taxSet = null;
        // With no schema sources the instance has no schema reference. The fatal error is reported
        // with no linked exception and with bid as its location, and is then thrown.
        if (xsds.length == 0) {
            XBRLErrorHandler eh = proc.getErrorHandler();
            Exception linked = null;
            throw reportFatalError_ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE(linked, bid, eh);
        } else {
            taxSet = proc.loadTaxonomySet(xsds, lbs);
        }
        return taxSet;
    }

    /**
     * Keeps, in input order, each location that XBRLUtils cannot find in the set by system id.
     * Null entries are passed through.
     */
    private static String[] getXSSysIds(TaxonomySet ns, String[] nsList, String[] slList) {
        List<String> tmpSchema = new ArrayList<String>();
        for (String sl : slList) {
            if (sl == null) {
                tmpSchema.add(sl);
                continue;
            }
            if (XBRLUtils.getXMLSchemaBySystemId(ns, sl) == null) {
                // need to be loaded.
                tmpSchema.add(sl);
            }
        }
        String[] xsList = new String[tmpSchema.size()];
        tmpSchema.toArray(xsList);
        return xsList;
    }

    /**
     * Works like getXSSysIds for linkbases, but checks membership through TaxonomySetImpl, so the
     * set must be of that type.
     */
    private static String[] getLBSysIds(TaxonomySet ns, String[] linkbaseLocations) {
        List<String> tmpSchema = new ArrayList<String>();
        for (String sl : linkbaseLocations) {
            if (sl == null) {
                tmpSchema.add(sl);
                continue;
            }
            TaxonomySetImpl t = (TaxonomySetImpl) ns;
            if (t.getLinkbaseBySystemId(sl) == null) {
                // need to be loaded.
                tmpSchema.add(sl);
            }
        }
        String[] xsList = new String[tmpSchema.size()];
        tmpSchema.toArray(xsList);
        return xsList;
    }

    /**
     * Uses the same lookup chain as getSources, but passes the processor's spec-version property
     * to both XBRLFiles lookups. There is no fixSource step, so a resolved source may carry a
     * different system id.
     */
    private static Source[] getXSSources(XBRLProcessor proc, String[] nsList, String[] slList)
            throws UnsupportedEncodingException, MalformedURLException, XBRLProcessorException {
        Source[] xsSources = new Source[slList.length];
        String specVersion = (String) proc.getProperty("http://www.belnonex.com/xml/xwand/spec-version");
        XBRLEntityResolver entRes = proc.getEntityResolver();

        for (int i = 0, len = slList.length; i < len; i++) {

            String sl = slList[i];
            String ns = nsList[i];

            Source source = XBRLFiles.getSchemaSource(ns, sl, specVersion);

            if (source == null) {
                source = entRes.resolveInputEntity(ns, sl);
            }

            if (source == null) {
                source = XBRLFilesNC.getSchemaSource(ns, sl, specVersion);
            }

            if (source == null) {
                source = new StreamSource(sl);
            }

            xsSources[i] = source;
        }
        return xsSources;
    }

    /**
     * Linkbases skip the XBRLFiles lookups: only the entity resolver is asked, and it is called
     * with a null namespace before falling back to a StreamSource.
     */
    private static Source[] getLBSources(XBRLProcessor proc, String[] slList)
            throws UnsupportedEncodingException, MalformedURLException {

        Source[] lbSources = new Source[slList.length];
        XBRLEntityResolver entRes = proc.getEntityResolver();
        for (int i = 0, len = slList.length; i < len; i++) {
            String sl = slList[i];
            Source s = entRes.resolveInputEntity(null, sl);
            if (s == null) {
                s = new StreamSource(sl);
            }
            lbSources[i] = s;
        }
        return lbSources;
    }

    /**
     * Each location's escaped absolute form is the key into sysIds. A null location or a missing
     * key yields null at that index.
     */
    private static String[] getNamespaceURIs(String[] xsList, Map<String, String> sysIds)
            throws MalformedURLException, UnsupportedEncodingException {

        String[] nsList = new String[xsList.length];

        for (int i = 0; i < xsList.length; i++) {
            nsList[i] = xsList[i] != null ? sysIds.get(Utils.toEscapedAbsoluteURIString(xsList[i])) : null;
        }
        return nsList;
    }

    /**
     * The error handler's fatalError runs first. If it throws, that exception propagates;
     * otherwise the exception is returned for the caller to throw. Line and column are -1 because
     * there is no document position.
     */
    private static final XBRLProcessorException reportFatalError_ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE(Object linked,
            String bid, XBRLErrorHandler eh)
            throws XBRLProcessorException {

        String[] msgArgs = {};
        Object[] msgInserts = {linked};
        XBRLProcessorException cause = new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE, msgArgs, msgInserts, // message, linked
                null, bid, -1, -1);
        eh.fatalError(cause);
        return cause;
    }

    /**
     * The cause's message is the only message argument, and the cause itself is the linked object.
     */
    private static final XBRLProcessorException reportFatalError_ERROR_SAVING_FAILED(Exception cause, XBRLErrorHandler eh)
            throws XBRLProcessorException {

        String[] msgArgs = {cause.getMessage()};
        Object[] msgInserts = {cause}; // message, linked
        XBRLProcessorException xpe = new XBRLProcessorException(XBRLProcessorException.ERROR_SAVING_FAILED, msgArgs, msgInserts);
        eh.fatalError(xpe);
        return xpe;
    }

    /**
     * The instance system id recorded in pi wins, and the locator's id is used only when that is
     * null.
     */
    public static final String getSystemId(ProcessInformationSax pi) {

        Locator locator = pi.getDocumentLocator();
        String systemId = pi.getInstanceSystemId();
        if (systemId == null && locator != null) {
            systemId = locator.getSystemId();
        }
        return systemId;
    }

    /**
     * Returns -1 when there is no locator, which matches the SAX convention for an unavailable
     * position.
     */
    public static final int getLineNumber(ProcessInformationSax pi) {

        Locator locator = pi.getDocumentLocator();
        return locator != null ? locator.getLineNumber() : -1;
    }

    public static final int getColumnNumber(ProcessInformationSax pi) {

        Locator locator = pi.getDocumentLocator();
        return locator != null ? locator.getColumnNumber() : -1;
    }
}
