/*
 * Writes label resources back out as XML. The superclass drives the building of label links. This
 * subclass supplies the fixed element names loc, labelArc, label and labelLink, link type 4 and
 * the taxonomy set's label link, and it requires a language while prohibiting override.
 * addInfoToResource fills a label's output element with copies of its stored element content, or
 * else with a text node made from its string form.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** ラベルリンクを構築するクラス。言語属性の指定を必須とします。 */
public final class LabelLinkMaker extends TaxonomyResourceLinkMaker {
	
    public LabelLinkMaker(
        DocumentBuilder db,
        Transformer t,
        XBRLErrorHandler eh,
        XBRLEntityResolver er) {
        super(db, t, eh, er);
    }

    protected void addInfoToResource(Locator locator, Resource resource, Element elem)
        throws XBRLProcessorException {

        // The owner document is reached through the locator's link declaration only to get the
        // systemId used in error reports.
        XBRLDocument owner = locator.getOwnerXLinkDecl().getOwnerDocument();

        Label label = (Label) resource;
        Document ownerDocument = elem.getOwnerDocument();
        // Element content is checked first, so it takes precedence when a label reports both
        // kinds; a label with neither leaves elem empty.
        if (((DocumentFragmentHolder) label).hasElements()) {
            DocumentFragment df = label.getLabelElements();
            // The fragment goes back through setLabelElements inside a try, so a RuntimeException
            // from the data model is reported via dataModelCreationError rather than propagating;
            // copying then continues with df.
            try {
                label.setLabelElements(df);
            } catch (RuntimeException e) {
                dataModelCreationError(e, df, owner.getSystemId());
            }
            if (df != null) {
                NodeList nl = df.getChildNodes();
                int len = nl.getLength();
                for (int i = 0; i < len; i++) {
                    // Each child is imported into elem's document before appendChild, since DOM
                    // rejects a node owned by another document. The deep copy leaves df and its
                    // live child list unchanged, so len stays valid.
                    Node node = ownerDocument.importNode(nl.item(i), true);
                    elem.appendChild(node);
                    // optimizeNamespace returns an element whose namespace could not be resolved,
                    // or null. Each non-null result is reported, but the node stays appended.
                    Element namespaceNotFoundElement =
                        XMLUtils.optimizeNamespace(node, m_nodeTypeResolver);
                    if (namespaceNotFoundElement != null) {
                        reportError_ERROR_INVALID_NODE(owner, namespaceNotFoundElement);
                    }
                }
            }

        } else if (((DocumentFragmentHolder) label).hasString()) {
            elem.appendChild(ownerDocument.createTextNode(label.getLabelElementsAsString()));
        }

    }

    protected String getLocatorName(Locator locator) {
        return "loc";
    }

    protected String getArcName(Arc arc) {
        return "labelArc";
    }

    protected String getResourceName(Resource resource) {
        return "label";
    }

    protected String getXLinkDeclName(XLinkDecl linkDecl) {
        return "labelLink";
    }

    protected short getLinkType() {
        return 4;
    }

    protected ResourceLink getResourceLink(TaxonomySet ts) {
        return ts.getLabelLink();
    }

    /**
     * The label's string form serves as the resource's name.
     */
    protected String getName(Resource resource) {
        return ((Label) resource).getLabelElementsAsString();
    }

    protected boolean isLanguageRequired() {
        return true;
    }

    protected boolean isLanguageProhibited() {
        return false;
    }

    protected boolean isOverrideProhibited() {
        return true;
    }
}
