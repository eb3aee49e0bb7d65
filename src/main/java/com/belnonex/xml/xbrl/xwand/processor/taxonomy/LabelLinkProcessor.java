/*
 * Reads label links from taxonomy linkbases. It matches labelLink elements by namespace and local
 * name and accepts roles by link type 4. createResource turns each label element into a Label.
 * Text-only or empty content is kept as a string. Any other content is kept as a DOM fragment,
 * after its namespace bindings are embedded into the owning document and its prefixes adjusted.
 * getResourceLink and the language flags direct the superclass to place labels in the taxonomy
 * set's label link and to require a language.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** ラベルリンクを解析するプロセッサ。言語属性の指定を必須とします。 */
public final class LabelLinkProcessor extends TaxonomyResourceLinkProcessor {

    public LabelLinkProcessor(
        DocumentBuilder db,
        Transformer t,
        XBRLErrorHandler eh,
        XBRLEntityResolver er) {
        super(db, t, eh, er);
    }

    public void clear() {
        super.clear();
    }

    protected boolean isTargetXLinkDecl(Element elem) {
        return XBRLStringManager.isXbrlLinkbaseNsURI(elem.getNamespaceURI())
            && XBRLStringManager.isLocalNameLabelLink(elem.getLocalName());
    }

    /**
     * Applies the same acceptance rule as the definition processor, but for link type 4. It
     * accepts a null or empty role, a role of type 4, or a role of type 0 when user linkbases are
     * enabled; the name arguments are not used.
     */
    public boolean canProcess(String role, String linkDeclName, String linkDeclNamespaceURI) {
        boolean userLinkbaseEnabled = isProcessUserLinkbaseEnabled();
        short linkType = LinkbaseUtils.getLinkType(role);
        return (role == null || role.length() == 0 || linkType == 4)
            || (userLinkbaseEnabled && linkType == 0);
    }

    /**
     * Null checks come before the string tests, since a node built without namespace support
     * reports null names.
     */
    public boolean canProcess (XLinkDeclaration XLinkDecl) {
        Node defNode = XLinkDecl.getDefinition();
        String namespaceURI = defNode.getNamespaceURI();
        String localName = defNode.getLocalName();
        return namespaceURI != null
            && localName != null
            && XBRLStringManager.isLocalNameLabelLink(localName)
            && XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI);
    }

    protected Resource createResource(
        TaxonomySet ts,
        Node node,
        XBRLDocument owner,
        RoleRefChecker roleRefChecker,
        Set transRefLabels)
        throws
            NumberFormatException,
            NullPointerException,
            IndexOutOfBoundsException,
            UnsupportedEncodingException,
            XBRLProcessorException {

        Label label = ts.createLabel();

        // A node with only text children, or with no children at all, is stored as the string
        // XMLUtils.getString returns, with no fragment built.
        if (XMLUtils.hasTextOnly(node) || !node.hasChildNodes()) {
            String nodeStr = XMLUtils.getString(node);
            label.setLabelElementsAsString(nodeStr);
        } else {
            // namespaceの正規化を行う。
            // 移しかえに必要なnamespaceを収集

            DocumentFragment child = m_doc.createDocumentFragment();
            // Namespace bindings gathered from node are embedded into the owner document, so the
            // copied children keep resolvable prefixes once they leave their source context.
            Map namespaceBindMap = XMLUtils.getNamespaceBindMap(node, true);
            XBRLUtils.embedNamespaceBinds(owner, namespaceBindMap, errHandler);

            NodeList list = node.getChildNodes();
            int len = list.getLength();
            for (int i = 0; i < len; i++) {
                Node n = list.item(i);
                // Only nodes that XMLUtils.isImportableNode accepts are copied into the fragment
                // owned by m_doc; any other child is left out of the label.
                if (XMLUtils.isImportableNode(n)) {
                    Node importedNode = m_doc.importNode(n, true);
                    child.appendChild(importedNode);
                }
            }
            // Prefixes in the copied content may be rewritten against the collected bindings, with
            // transRefLabels and the taxonomy set's validator passed along. This runs before the
            // fragment is stored, so the label receives the adjusted content.
            XBRLUtils.changePrefixIfNeeded(
                owner,
                child,
                transRefLabels,
                namespaceBindMap,
                XBRLUtils.getValidator(ts),
                errHandler,
                m_qNameResolver);
                // A RuntimeException from storing the fragment is reported against the source node
                // via dataModelCreationError, and the label is still returned.
                try {
                    label.setLabelElements(child);
                } catch (RuntimeException e) {
                    dataModelCreationError(e, node, owner.getSystemId());
                }
            
        }
        return label;
    }

    protected ResourceLink getResourceLink(TaxonomySet ts) {
        return ts.getLabelLink();
    }

    protected boolean isLanguageRequired() {
        return true;
    }

    protected boolean isLanguageProhibited() {
        return false;
    }

    /** このプロセッサの名前 */
    public String getName() {
        return "label";
    }

    /** このプロセッサが処理するリンクタイプ */
    public short getLinkType() {
        // The same value canProcess compares the role's classified link type against.
        return 4;
    }
}
