/*
 * Runs a reference-removal edit on a taxonomy set: normalize it, save every document into memory,
 * let a subclass edit the saved bytes, and reload the set only if something changed. The helpers
 * removeSchemaRef and removeLinkbaseRef delete xs:import and linkbaseRef elements from a parsed
 * schema when their resolved location matches one of the given targets. A flagged error after
 * reload makes the task fail and leaves m_taxonomySet unchanged; on success it is replaced by the
 * reloaded set.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class RemoveDocRefTaskBase extends MemSaveLoadTaskBase {

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    public RemoveDocRefTaskBase(TaxonomySet taxonomySet) {
        super(taxonomySet);
    }

    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();
        // The four fix passes run before saving, so their changes are part of what is written to
        // memory.
        XWandUtils.fixSchemaImports(m_taxonomySet, m_handler);
        XWandUtils.fixReferenceLinkbases(m_taxonomySet, m_handler);
        XWandUtils.fixDefaultPrefix(m_taxonomySet, m_handler);
        XWandUtils.fixElementFormDefault(m_taxonomySet, m_handler);
        // Drops buffers left from an earlier run, so lookups find only documents saved in this
        // one.
        m_resolver.clear();
        saveTaxonomySet(m_taxonomySet);
        if (modifyTaxonomySet()) {
            getLogHandler().log(0, getRemovingMessage());
            TaxonomySet ts = loadTaxonomySet();
            // The flag also reflects errors reported to m_handler during the fix passes and the
            // save, since it is not cleared before reloading.
            if (m_errorOccured) {
                throw new XBRLProcessorException(getFailedMessage());
            }
            m_taxonomySet = ts;
        }
        // Releases the buffers once the set is rebuilt; a thrown failure skips this step.
        m_resolver.clear();
        long end = System.currentTimeMillis();
        // Elapsed time in milliseconds, handed to the subclass's completion message.
        Long elapsed = new Long(end - start);
        getLogHandler().log(0, getRemovedMessage(elapsed));
    }

    protected abstract String getRemovingMessage();

    protected abstract String getRemovedMessage(Long elapsed);

    protected abstract String getFailedMessage();

    /**
     * Returns true only when the saved bytes were changed; false skips the reload.
     */
    protected abstract boolean modifyTaxonomySet()
        throws IOException, SAXException, XBRLProcessorException, TransformerException;

    /**
     * Returns true if at least one import was removed. Each schemaLocation is escaped and resolved
     * against the base schema's absolute system id and the element's xml:base context before being
     * compared with the targets' escaped absolute system ids.
     */
    protected boolean removeSchemaRef(Document doc, XMLSchema basePoint, XMLSchema[] targets)
        throws MalformedURLException, UnsupportedEncodingException {
        boolean removeSuccess = false;
        XMLBaseResolver baseResolver = new XMLBaseResolver(
        URIUtils.toEscapedAbsoluteURIString(basePoint.getSystemId()));
        Set targetNames = new HashSet();
        for (int i = 0; i < targets.length; ++i) {
            targetNames.add(URIUtils.toEscapedAbsoluteURIString(targets[i].getSystemId()));
        }
        NodeList importElements = XMLUtils.getChildElementsByTagNameNS(
            doc.getDocumentElement(),
            "http://www.w3.org/2001/XMLSchema",
            "import");
        for (int i = 0, n = importElements.getLength(); i < n; ++i) {
            Element el = (Element) importElements.item(i);
            String loc = el.getAttribute("schemaLocation");
            loc = baseResolver.resolveAbsoluteURI(
                el,
                URIUtils.toEscapedURIString(loc));
            if (targetNames.contains(loc)) {
                el.getParentNode().removeChild(el);
                removeSuccess = true;
            }
        }
        return removeSuccess;
    }

    protected boolean removeLinkbaseRef(Document doc, XMLSchema basePoint, Linkbase[] targets)
        throws MalformedURLException, UnsupportedEncodingException {
        boolean removeSuccess = false;
        XMLBaseResolver baseResolver = new XMLBaseResolver(
        URIUtils.toEscapedAbsoluteURIString(basePoint.getSystemId()));
        // Only xs:annotation children of the root are searched; linkbaseRef elements anywhere
        // inside them are candidates.
        Set appinfoOrAnnotationNames = new HashSet();
        Set appinfoOrAnnotationNS = new HashSet();
        Set targetNames = new HashSet();
        appinfoOrAnnotationNS.add("http://www.w3.org/2001/XMLSchema");
        appinfoOrAnnotationNames.add("annotation");
        for (int i = 0; i < targets.length; ++i) {
            targetNames.add(URIUtils.toEscapedAbsoluteURIString(targets[i].getSystemId()));
        }
        NodeList childNodes = doc.getDocumentElement().getChildNodes();
        for (int i = 0, n = childNodes.getLength(); i < n; ++i) {
            Node chNode = childNodes.item(i);
            if (chNode.getNodeType() != Node.ELEMENT_NODE) continue;
            if (!appinfoOrAnnotationNames.contains(chNode.getLocalName()) 
            || !appinfoOrAnnotationNS.contains(chNode.getNamespaceURI())) continue;
            Element el = (Element) chNode;
            NodeList linkElements = el.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "linkbaseRef");
            // Walks backwards because getElementsByTagNameNS returns a live list, and removing an
            // item shifts the later ones down.
            for (int k = linkElements.getLength() - 1; k >= 0; --k) {
                el = (Element) linkElements.item(k);
                String loc = el.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                // The fragment is cut before comparing; for example, href "lab.xml#part" is
                // matched as "lab.xml".
                int j = loc.indexOf('#');
                if (j >= 0) loc = loc.substring(0, j);
                loc = baseResolver.resolveAbsoluteURI(
                    el,
                    URIUtils.toEscapedURIString(loc));
                if (targetNames.contains(loc)) {
                    el.getParentNode().removeChild(el);
                    removeSuccess = true;
                }
            }
        }
        return removeSuccess;
    }

    public TaxonomySet getTaxonomySet() {
        return m_taxonomySet;
    }

    /**
     * False makes the reload fail with an error when a linkbase would no longer be imported.
     */
    public boolean isLinkbaseReloadingAllowed() {
        return false;
    }
}
