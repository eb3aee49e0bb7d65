/*
 * Loads XBRL instance documents into Instance objects, either against a taxonomy set the caller
 * supplies or by finding the schema and linkbase references inside the instance and resolving or
 * building a taxonomy set from them. Each public loadInstance parses the Source into a
 * DOMResource, checks the root element, prepares a finalized taxonomy set and then calls the
 * private loadInstance. That method runs the instance processor, the optional post-processing
 * fixes and the optional LRR rules. When an external processor implementing InstanceLoader is set,
 * both public loaders hand the whole job to it. The loaders are synchronized on this object and
 * share the parser, the transformer and the per-call fields m_insDomRes and m_instance, which
 * loadInstance(Source) clears in its finally block.
 */
package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.SchemaTextCache;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceLoader;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XBRLProcessor {
    private DocumentBuilder parser;
    private Transformer transformer;
    private XBRLErrorHandler errHandler;
    private final DefaultEntityResolver entResolver;
    private TaxonomySetResolver taxSetResolver;
    private boolean validating;
    private boolean m_reportMessage = false;
    private XBRLDataProperties m_xdProps;
    private InstanceProcessor insProc;
    /**
     * Holds the parsed instance DOM only while loadInstance(Source) runs; its finally block sets
     * it back to null.
     */
    private DOMResource m_insDomRes;
    /**
     * When non-null, the private loadInstance fills this existing Instance instead of creating
     * one; loadInstance(Source) resets it to null when it finishes.
     */
    private Instance m_instance;
    /**
     * Rules run in list order against every loaded instance, but only when the process-lrr
     * property is exactly "yes".
     */
    private List m_lrrValidationRuleList;
    /**
     * Passed to XBRLFiles and XBRLFilesNC in getXSSources to pick bundled schema sources for this
     * specification version.
     */
    private String m_specVersion = "2006-12-18";
    /**
     * Each of these three flags is read by postProcess_loadInstance and turns on one XBRLUtils
     * correction for instances that are not read-only.
     */
    private boolean m_fixSchemaLocation = false;
    private boolean m_fixXbrlStdSchemaSystemId = false;
    private boolean m_removeUnusedRoleRefs = false;
    /**
     * If this object implements InstanceLoader, both public loadInstance methods return its result
     * and skip all local processing.
     */
    private ExternalXBRLProcessor m_exXbrlProc;
    
    // Keeps only the namespace/location pairs that the schema cache contains.
    private String removeExternalSchemaLocation(String schemaLocation, SchemaTextCache schemaCache) {
    	// Null or empty input, or a missing cache, returns the input unchanged, so nothing is
    	// filtered out.
    	if (schemaLocation == null || schemaLocation.length() <= 0 || schemaCache == null) {
    		return schemaLocation;
    	}

    	// The tokens alternate namespace and location: "ns1 a.xsd ns2 b.xsd" gives four tokens
    	// read as the pairs (ns1, a.xsd) and (ns2, b.xsd); with an odd count, the integer division
    	// drops the last token.
    	String[] xsl = Utils.split(schemaLocation);
    	ArrayList resXsl = new ArrayList();
    	for (int i = 0; i < xsl.length/2; i++) {
    		String nsURI = xsl[i*2];
    		String sysId = xsl[i*2+1];
    		if (schemaCache.containsEntity((String) null, sysId, nsURI)) {
    			resXsl.add(nsURI);
    			resXsl.add(sysId);
    		}
    	}
    	String[] resStr = new String[resXsl.size()];
    	resXsl.toArray(resStr);
    	return Utils.join(resStr, " ");
    }

    public Instance newInstance(TaxonomySet taxonomySet)
            throws XBRLProcessorException {
        // Delegates with a null system id for the new instance.
        return newInstance(taxonomySet, null);
    }

    public Instance newInstance(TaxonomySet taxonomySet, String instanceSysId)
            throws XBRLProcessorException {
        try { 
            // Finalization failures are passed to the error handler instead of being thrown, so an
            // instance is still created when the handler returns.
            finalizeTaxonomySet(taxonomySet);
        } catch (IOException ie) {
            String[] msg = { ie.getMessage() };
            errHandler.error(new XBRLProcessorException(0,
                    msg, (Object[]) null));
        } catch (SAXException se) {
            String[] msg = { se.getMessage() };
            errHandler.error(new XBRLProcessorException(0,
                    msg, (Object[]) null));
        }
        // The flag true marks an instance created from scratch; instances created during loading
        // pass false.
        return newInstance_int(taxonomySet, instanceSysId, true);
    }

    private Instance newInstance_int(TaxonomySet taxonomySet, String instanceSysId, boolean _new_)
            throws XBRLProcessorException {
        // Each instance gets its own XBRLDataProperties built from m_xdProps, together with the
        // processor's validating flag.
        InstanceImpl ins = new InstanceImpl(taxonomySet, validating,
                new XBRLDataProperties(m_xdProps), _new_);
        try {
            // A rejected system id is reported with no DOM node; the instance is returned whenever
            // the error routine returns normally.
            ins.setSystemId(instanceSysId);
        } catch (XBRLDataException ex) {
            dataModelCreationError(ex, (Node) null, instanceSysId);
        } catch (IllegalArgumentException ex) {
            dataModelCreationError(ex, (Node) null, instanceSysId);
        } catch (IllegalStateException ex) {
            dataModelCreationError(ex, (Node) null, instanceSysId);
        }
        return ins;
    }

    public synchronized Instance loadInstance(TaxonomySet taxonomySet, Source instanceSource)
            throws IOException, SAXException, XBRLProcessorException {
        if (m_exXbrlProc instanceof InstanceLoader)
            return ((InstanceLoader) m_exXbrlProc).loadInstance(taxonomySet, instanceSource);

        String instanceSysId = instanceSource.getSystemId();
        // The optional progress message (code 4097) carries the instance system id as its
        // location.
        if (m_reportMessage) {
            String[] msg = new String[0];
            Object[] locs = { instanceSysId };
            errHandler.message(new XBRLProcessorException(4097, msg,
                    locs, null, instanceSysId, -1, -1));
        }

        // Escaping is requested only when the source has no system id.
        boolean escape = (instanceSysId == null);
        DOMResource domRes = XBRLUtils.getDOMResource(parser, transformer,
                instanceSource, escape, errHandler);
        domRes.setSystemId(instanceSysId);
        Document doc = domRes.getDocument();
        Element rootNode = doc.getDocumentElement();
        
        // A root element that fails the check makes the method return null rather than throw.
        if (!checkInstanceRootElement(doc, instanceSysId, rootNode)) {
        	return null;
        }
        
        // The supplied set is finalized before processing, and from here on this path matches the
        // resolver path in loadInstance(Source).
        finalizeTaxonomySet(taxonomySet);
        return loadInstance(taxonomySet, domRes);
    }

    private synchronized Instance loadInstance(TaxonomySet taxonomySet,
            DOMResource domRes)
            throws IOException, SAXException, XBRLProcessorException {
        Document doc = domRes.getDocument();
        String systemId = domRes.getSystemId();
        // Reuses the preset m_instance if there is one; otherwise creates an instance marked as
        // not new.
        Instance ins = (m_instance != null) ? m_instance : newInstance_int(taxonomySet, systemId, false);
        ((InstanceImpl) ins).setLoading(true);
        try { 
            // processInstance may return a different Instance object, and that object replaces ins
            // for the steps that follow.
            ins = insProc.processInstance(ins, taxonomySet, doc, systemId);
            postProcess_loadInstance(ins);
            // LRR rules run only after post-processing and only when the property value equals
            // "yes".
            if ("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/process-lrr"))) {
                for (int i = 0, n = m_lrrValidationRuleList.size(); i < n; i++) {
                    LRRValidationRule rule = (LRRValidationRule) m_lrrValidationRuleList.get(i);
                    rule.validate(ins, errHandler);
                }
            }
        } catch (XBRLDataException ex) {
            // Data-model errors are reported with the document as location; ins keeps the value it
            // had when the error happened.
            dataModelCreationError(ex, doc, ins.getSystemId());
        } catch (IllegalArgumentException ex) {
            dataModelCreationError(ex, doc, ins.getSystemId());
        } catch (IllegalStateException ex) {
            dataModelCreationError(ex, doc, ins.getSystemId());
        } finally {
            ((InstanceImpl) ins).setLoading(false);
        }
        ((InstanceImpl) ins).setDocument(doc);
        return ins;
    }
    
    private void postProcess_loadInstance(Instance ins)
    		throws XBRLProcessorException, IOException, SAXException {
    	// Read-only instances are never modified by the fixes below.
    	if (ins.isReadOnly()) return;
    	// The fixes run in a fixed order: standard schema system ids, then schemaLocation, then
    	// removal of unused roleRefs.
    	if (m_fixXbrlStdSchemaSystemId) {
    		XBRLUtils.fixXbrlStdSchemaSystemId(ins, errHandler);
    	}
    	if (m_fixSchemaLocation) {
    		XBRLUtils.fixSchemaLocation(ins, errHandler);
    	}
    	if (m_removeUnusedRoleRefs) {
    		XBRLUtils.removeUnusedRoleRefs(ins, errHandler);
    	}
    }
    
    public synchronized Instance loadInstance(Source instanceSource)
        throws IOException, SAXException, XBRLProcessorException {
        if (m_exXbrlProc instanceof InstanceLoader)
            return ((InstanceLoader) m_exXbrlProc).loadInstance(instanceSource);

        String instanceSysId = instanceSource.getSystemId();
        if (m_reportMessage) {
            String[] msg = new String[0];
            Object[] locs = { instanceSysId };
            errHandler.message(new XBRLProcessorException(4097, msg,
                    locs, null, instanceSysId, -1, -1));
        }

        boolean escape = (instanceSysId == null);
        DOMResource domRes = XBRLUtils.getDOMResource(parser, transformer,
                instanceSource, escape, errHandler);
        domRes.setSystemId(instanceSysId);
        Document doc = domRes.getDocument();
        Element rootNode = doc.getDocumentElement();

        if (!checkInstanceRootElement(doc, instanceSysId, rootNode)) {
        	return null;
        }
        
        // Schema system ids come from schemaRef elements; nsUris maps each escaped schema URI to
        // the namespace found for it in schemaLocation.
        ArrayList schemaSysIds = new ArrayList();
        HashMap nsUris = new HashMap();
        embedXSSysIdsAndNsURIs(rootNode, instanceSysId, schemaSysIds, nsUris);
        // With no schema at all, even after the schemaLocation fallback, the load ends in a fatal
        // error (code 12600).
        if (schemaSysIds.size() == 0) {
            String[] msg = new String[0];
            Object[] locs = { doc };
            fatalError(new XBRLProcessorException(12600, msg,
                    locs, null, instanceSysId, -1, -1));
        }
        String[] xs_uris = new String[schemaSysIds.size()];
        schemaSysIds.toArray(xs_uris);
        String[] lb_uris = getLBSysIds(rootNode, instanceSysId);
        // ns_uris is parallel to xs_uris by index and holds null where no namespace is known.
        String[] ns_uris = getNamespaceURIs(xs_uris, nsUris);

        // The DOM stays reachable through this field while the taxonomy set is resolved and the
        // instance is loaded.
        m_insDomRes = domRes;
        InstanceImpl ins = null;
        TaxonomySet taxSet = null;
        Object validatorLock = null;
        try {
            TaxonomySet taxSet2 = null;
            boolean new_flag = true;
            // Resolvers are tried by capability: Ex2 returns several sets that are merged into one
            // wrapper, Ex returns one partial set that is completed below, and a plain resolver
            // returns the final set directly.
            if (taxSetResolver instanceof TaxonomySetResolverEx2) {
                // The call passes kind 1, no name and the absolute instance URI, together with the
                // namespace, schema and linkbase lists.
                TaxonomySet[] taxsets = 
                    ((TaxonomySetResolverEx2) taxSetResolver).resolve(
                            (short) 1, (String) null, Utils.toAbsoluteURIString(instanceSysId), ns_uris, xs_uris, lb_uris);
                // An array that holds only nulls counts as no result.
                if (!Utils.containsNonNullItem(taxsets)) taxsets = null;
                if (taxsets != null) {
                    taxSet2 = newTaxonomySet();
                    // new_flag false tells appendTaxonomySet that taxSet2 was assembled here from
                    // resolved sets.
                    new_flag = false;
                    ProcessInformation procInfo = new ProcessInformation();
                    for (int i = 0; i < taxsets.length; i++) {
                        TaxonomySet txs = taxsets[i];
                        if (txs != null) {
                            ((TaxonomySetWrapper) taxSet2).appendTaxonomySet(
                                    txs, procInfo);
                            // procInfo collects information after each append, so later appends
                            // see the sets merged so far.
                            procInfo.addInformation(taxSet2);
                        }
                    }
                }
            } else if (taxSetResolver instanceof TaxonomySetResolverEx) {
                taxSet2 = ((TaxonomySetResolverEx) taxSetResolver).resolve(ns_uris, xs_uris, lb_uris);
            } else {
                taxSet = taxSetResolver.resolve(xs_uris, lb_uris);
            }
            // For a partial set, schema and linkbase URIs already in it are removed, the
            // namespaces are recomputed for the shorter list, and only the missing documents are
            // appended.
            if (taxSet2 != null) {
                xs_uris = getXSSysIds(taxSet2, ns_uris, xs_uris);
                ns_uris = getNamespaceURIs(xs_uris, nsUris);
                lb_uris = getLBSysIds(taxSet2, lb_uris);
                Source[] schemaSources = getXSSources(ns_uris, xs_uris);
                Source[] linkbaseSources = getLBSources(lb_uris);
                taxSet = appendTaxonomySet(taxSet2, schemaSources, linkbaseSources, xs_uris, lb_uris, new_flag);
            }
            // When nothing was resolved, a fresh set is built from every referenced document, and
            // its validator lock is kept for the finally block.
            if (taxSet == null) {
                Source[] schemaSources = getXSSources(ns_uris, xs_uris);
                Source[] linkbaseSources = getLBSources(lb_uris);
                taxSet = appendTaxonomySet((TaxonomySet) null, schemaSources, linkbaseSources, xs_uris, lb_uris, true);
                validatorLock = XBRLUtils.getValidatorLock(taxSet);
            }
            {
            	XBRLDocumentList primarySchemaList = taxSet.getPrimarySchemas();
            	int priSchCount = primarySchemaList.size();
            	for (int i = 0; i < priSchCount; i++) {
            		XMLSchema schema = (XMLSchema) primarySchemaList.get(i);
            		// Each primary schema is checked against the instance's namespaces, starting
            		// with an empty stack.
            		checkNamespace(doc, instanceSysId, schema, nsUris, new Stack());
            	}
            }
            finalizeTaxonomySet(taxSet);
            // The lock is cleared before loading; the finally block puts it back only if the set
            // still has none.
            if (validatorLock != null) ((TaxonomySetImpl) taxSet).setValidatorLock(null);
            ins = (InstanceImpl) loadInstance(taxSet, domRes);
        } finally {
            m_insDomRes = null;
            m_instance = null;
            // After loading, the validator is detached from its schema compiler and pool; this is
            // skipped when ins is null.
            XBRLValidator validator = XBRLUtils.getValidator(ins);
            if (validator != null) {
                validator.setSchemaCompiler((SchemaCompiler) null);
                validator.setSchemaPool((XMLSchemaPool) null);
            }
            if (validatorLock != null && taxSet != null && XBRLUtils.getValidatorLock(taxSet) == null) {
                XBRLUtils.setValidatorLock(taxSet, validatorLock);
            }
        }
        return ins;
    }

    private void embedXSSysIdsAndNsURIs(Element rootNode, String instanceSysId,
            ArrayList schemaUris, Map nsUris)
            throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        // The validator is created with null arguments and is used only to read the schemaLocation
        // map.
        XBRLValidator validator = createValidator((XBRLValidator) null, (SchemaCorpus) null);
        embedXSSysIdsAndNsURIs(rootNode, instanceSysId, schemaUris, nsUris, validator);
        // When no schemaRef yields a URI, an error (code 12599) is reported and every
        // schemaLocation entry is used instead.
        if (schemaUris.size() == 0) {
            reportError_ERROR_NO_SCHEMA_REF_IN_INSTANCE(rootNode.getOwnerDocument(), instanceSysId);
            embedXSSysIdsAndNsURIsOld(rootNode, instanceSysId, schemaUris, nsUris, validator);
        }
    }

    /**
     * Keeps only the URIs the set does not already contain, and keeps null entries. For example,
     * [a.xsd, b.xsd] with a.xsd present gives [b.xsd].
     */
    private String[] getXSSysIds(TaxonomySet taxSet, String[] ns_uris, String[] xs_uris) {
        ArrayList ids = new ArrayList();
        for (int i = 0, n = xs_uris.length; i < n; i++) {
            String uri = xs_uris[i];
            if (uri == null || XBRLUtils.getXMLSchemaBySystemId(taxSet, uri) == null) ids.add(uri);
        }
        xs_uris = new String[ids.size()];
        ids.toArray(xs_uris);
        return xs_uris;
    }

    /**
     * Same filtering as getXSSysIds, but looks up linkbases by system id.
     */
    private String[] getLBSysIds(TaxonomySet taxSet, String[] lb_uris) {
        ArrayList ids = new ArrayList();
        for (int i = 0, n = lb_uris.length; i < n; i++) {
            String uri = lb_uris[i];
            if (uri == null || ((TaxonomySetImpl) taxSet).getLinkbaseBySystemId(uri) == null) ids.add(uri);
        }
        lb_uris = new String[ids.size()];
        ids.toArray(lb_uris);
        return lb_uris;
    }

    private void reportError_ERROR_NO_SCHEMA_REF_IN_INSTANCE(Document doc, String instanceSysId)
            throws XBRLProcessorException {
        String[] msg = new String[0];
        Object[] locs = { doc };
        errHandler.error(new XBRLProcessorException(12599, msg,
                locs, null, instanceSysId, -1, -1));
    }

    private void embedXSSysIdsAndNsURIs(Element rootNode, String instanceSysId,
            ArrayList schemaUris, Map nsUris, XBRLValidator validator)
            throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        // Made absolute so that base-URI resolution and map lookups use one form.
        instanceSysId = Utils.toAbsoluteURLString(instanceSysId);
        OrderedHashMap schemaLocations = getSchemaLocationMap(rootNode, instanceSysId, validator);
        NodeList schemaRefList = XMLUtils.getChildElementsByTagNameNS(rootNode,
                "http://www.xbrl.org/2003/linkbase", "schemaRef");
        for (int i = 0, n = schemaRefList.getLength(); i < n; i++) {
            Element schemaRef = (Element) schemaRefList.item(i);
        	String href = XMLUtils.getAttributeNS(schemaRef, "http://www.w3.org/1999/xlink", "href");
        	if (href == null || href.length() == 0) {
        		// A schemaRef without an href is reported (code 12865) and skipped, and loading
        		// goes on.
        		reportError_ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED(schemaRef, instanceSysId);
        		continue;
        	}            
        	// The fragment is removed. An href such as "#frag" leaves an empty document part,
        	// which then stands for the instance itself.
        	int pos = href.indexOf('#');
        	String docHRef = (pos < 0) ? href : href.substring(0, pos);
        	if (docHRef == null || docHRef.length() == 0) {
        		docHRef = instanceSysId;
        	}
        	// The base is the instance's directory adjusted by any xml:base on or above the
        	// schemaRef.
        	String baseURI = Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(instanceSysId), schemaRef));
        	String uri = Utils.toAbsoluteURLString(baseURI, docHRef);
            // A namespace is recorded only when schemaLocation lists the same URI in escaped form.
            String ns_uri = (String) schemaLocations.get(Utils.toEscapedURIString(uri));
            if (uri != null && ns_uri != null) {
                nsUris.put(Utils.toEscapedURIString(uri), ns_uri);
            }
            // The URI is added even when no namespace was found, which keeps schemaUris in
            // document order.
            schemaUris.add(uri);
        }
    }
    
    private void reportError_ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED(Element schemaRef, 
    		String instanceSysId) throws XBRLProcessorException {
    	String[] msg = new String[0];
    	Object[] locs = { schemaRef };
    	errHandler.error(new XBRLProcessorException(12865, 
    			msg, locs, null, instanceSysId, -1, -1));
    }

    private Source[] getXSSources(String[] ns_uris, String[] xs_uris)
            throws UnsupportedEncodingException, MalformedURLException {
        // Each schema is looked up in this order: bundled XBRLFiles for the spec version, the
        // entity resolver, XBRLFilesNC, and finally a plain StreamSource on the system id.
        Source[] sources = new Source[xs_uris.length];
        for (int i = 0, n = xs_uris.length; i < n; i++) {
            String sysId = xs_uris[i];
            String nsUri = ns_uris[i];
            Object eSrc = null;
            eSrc = XBRLFiles.getSchemaSource(nsUri, sysId, m_specVersion);
            if (eSrc == null) eSrc = entResolver.resolveInputEntity(nsUri, sysId);
            if (eSrc == null) eSrc = XBRLFilesNC.getSchemaSource(nsUri, sysId, m_specVersion);
            if (eSrc == null) eSrc = new StreamSource(sysId);
            sources[i] = (Source) eSrc;
        }
        return sources;
    }

    private Source[] getLBSources(String[] lb_uris)
            throws UnsupportedEncodingException, MalformedURLException {
        Source[] sources = new Source[lb_uris.length];
        for (int i = 0, n = lb_uris.length; i < n; i++) {
            String sysId = lb_uris[i];
            Object eSrc = null;
            // Linkbases go only through the entity resolver, without a namespace, and fall back to
            // a StreamSource.
            eSrc = entResolver.resolveInputEntity((String) null, sysId);
            if (eSrc == null) eSrc = new StreamSource(sysId);
            sources[i] = (Source) eSrc;
        }
        return sources;
    }

    private String[] getLBSysIds(Element rootNode, String instanceSysId)
            throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        // linkbaseRef elements are resolved the same way as schemaRef in embedXSSysIdsAndNsURIs,
        // but no namespace is looked up.
        NodeList linkbaseRefList = XMLUtils.getChildElementsByTagNameNS(rootNode,
                "http://www.xbrl.org/2003/linkbase", "linkbaseRef");
        ArrayList ids = new ArrayList();
        instanceSysId = Utils.toAbsoluteURLString(instanceSysId);
        for (int i = 0, n = linkbaseRefList.getLength(); i < n; i++) {
            Element linkbaseRef = (Element) linkbaseRefList.item(i);
        	String href = XMLUtils.getAttributeNS(linkbaseRef, "http://www.w3.org/1999/xlink", "href");
        	if (href == null || href.length() == 0) {
        		// A linkbaseRef without an href is reported (code 12864) and left out of the
        		// result.
        		reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED(linkbaseRef, instanceSysId);
        		continue;
        	}            
        	int pos = href.indexOf('#');
        	String docHRef = (pos < 0) ? href : href.substring(0, pos);
        	if (docHRef == null || docHRef.length() == 0) {
        		docHRef = instanceSysId;
        	}
        	String baseURI = Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(instanceSysId), linkbaseRef));
        	String uri = Utils.toAbsoluteURLString(baseURI, docHRef);
            ids.add(uri);
        }
        String[] lb_uris = new String[ids.size()];
        ids.toArray(lb_uris);
        return lb_uris;
    }

    private void reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED(Element linkbaseRef, 
    		String instanceSysId) throws XBRLProcessorException {
    	String[] msg = new String[0];
    	Object[] locs = { linkbaseRef };
    	errHandler.error(new XBRLProcessorException(12864, 
    			msg, locs, null, instanceSysId, -1, -1));
    }

    private String[] getNamespaceURIs(String[] uris, Map nsUris)
            throws MalformedURLException, UnsupportedEncodingException {
        String[] ns_uris = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            // Looks up by escaped absolute URI, so the result lines up index by index with uris
            // and is null where there is no match.
            ns_uris[i] = (uris[i] != null) ? (String)nsUris.get(Utils.toEscapedAbsoluteURIString(uris[i])) : null;
        }
        return ns_uris;
    }

    private void embedXSSysIdsAndNsURIsOld(Element rootNode, String instanceSysId,
            ArrayList schemaUris, Map nsUris, XBRLValidator validator)
            throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        OrderedHashMap schemaLocations = getSchemaLocationMap(rootNode, instanceSysId, validator);
        // Every schemaLocation entry becomes a schema URI, in the map's order, and its namespace
        // is recorded under the escaped absolute URI.
        Iterator iter = schemaLocations.keys();
        int count = 0;
        while (iter.hasNext()) {
            String uri = (String) iter.next();
            uri = Utils.toAbsoluteURLString(uri);
            String ns_uri = (String)schemaLocations.get(Utils.toEscapedURIString(uri));
            nsUris.put(Utils.toEscapedURIString(uri), ns_uri);
            schemaUris.add(uri);
            count++;
        }
    }
}
