/*
 * Validates definition links in a taxonomy. The superclass does the shared relation-link
 * processing, and this subclass tells it which link declarations and roles to accept. It also
 * supplies the taxonomy set's definition-link factory and its root-link list. checkLinkedElements
 * compares the element declarations at the two ends of each arc against rules chosen by the arc's
 * arcrole. Each violation goes to errHandler through one of six private helpers, and checking then
 * continues, so one arc can yield several errors unless the handler throws.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 定義リンクを解析するプロセッサ。 */
public final class DefinitionLinkProcessor extends TaxonomyRelationLinkProcessor {

    public DefinitionLinkProcessor(
        DocumentBuilder db,
        Transformer t,
        XBRLErrorHandler eh,
        XBRLEntityResolver er) {
        super(db, t, eh, er);
    }

    /**
     * Matches on both namespace and local name, so an element named definitionLink in another
     * namespace is not taken as a definition link.
     */
    protected boolean isTargetXLinkDecl(Element elem) {
        return XBRLStringManager.isXbrlLinkbaseNsURI(elem.getNamespaceURI())
            && XBRLStringManager.isLocalNameDefinitionLink(elem.getLocalName());
    }

    /**
     * Accepts a null or empty role outright, and any role that LinkbaseUtils classifies as link
     * type 3, the value getLinkType returns. A role classified as 0 is accepted only when user
     * linkbase processing is enabled. linkDeclName and the namespace argument are never consulted.
     * For example, a role of type 0 with user linkbases disabled is rejected.
     */
    public boolean canProcess(String role, String linkDeclName, String linkDeclNamespaceURI) {
        boolean userLinkbaseEnabled = isProcessUserLinkbaseEnabled();

        short linkType = LinkbaseUtils.getLinkType(role);
        return (role == null || role.length() == 0 || linkType == 3)
            || (userLinkbaseEnabled && linkType == 0);

    }

    /**
     * Both names are checked for null first because a DOM node created without namespace support
     * reports null for them; the string tests then run only on non-null values.
     */
    public boolean canProcess (XLinkDeclaration XLinkDecl) {
        Node defNode = XLinkDecl.getDefinition();
        String namespaceURI = defNode.getNamespaceURI();
        String localName = defNode.getLocalName();
        return namespaceURI != null
            && localName != null
            && XBRLStringManager.isLocalNameDefinitionLink(localName)
            && XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI);
    }

    protected RelationLink createRelationLink(TaxonomySet ts) {
        return ts.createDefinitionLink();
    }

    protected LinkList getRootRelationLinks(TaxonomySet ts) {
        return ts.getRootDefinitionLinks();
    }

    /**
     * The cast requires relLink to be a DefinitionLink, such as one made by createRelationLink;
     * any other RelationLink fails with ClassCastException, as does removeRootRelationLink below.
     */
    protected void addRootRelationLink(TaxonomySet ts, RelationLink relLink) {
        ts.addRootDefinitionLink((DefinitionLink) relLink);
    }

    protected void removeRootRelationLink(TaxonomySet ts, RelationLink relLink) {
        ts.removeRootDefinitionLink((DefinitionLink) relLink);
    }

    /**
     * The arc name is written as a namespace in braces followed by the local name, the key form
     * passed to getArcroleTypeByUsedOn. The cast ties this method to a TaxonomySetImpl and fails
     * on any other TaxonomySet.
     */
    protected ArcroleType[] getArcroleTypes(TaxonomySet ts) {
        String arcName = "{http://www.xbrl.org/2003/linkbase}definitionArc";
        return ((TaxonomySetImpl) ts).getArcroleTypeByUsedOn(arcName);
    }

    protected void checkLinkedElements(
        XBRLDocument owner,
        ElementDecl fromElemDecl,
        ElementDecl toElemDecl,
        Locator fromLoc,
        Locator toLoc,
        Arc arc,
        Node fromLocNode,
        Node toLocNode,
        Node arcNode,
        Set transRefs)
        throws XBRLProcessorException {
        // The arcrole picks which checks run. The four blocks are independent ifs, so an
        // essence-alias arc goes through both the item check and the type comparisons at the end.
        String arcrole = arc.getArcrole();
        if (XBRLStringManager.isArcroleGeneralSpecial(arcrole)
            || XBRLStringManager.isArcroleEssenceAlias(arcrole)) {
            // A locator found in transRefs skips the kind check. Otherwise a from end that is not
            // an item declaration is reported at fromLocNode. The to end is checked separately, so
            // both ends can be reported for the same arc.
            if (!transRefs.contains(fromLoc) && !fromElemDecl.isItemDecl()) {
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(owner, fromElemDecl, fromLocNode);

            }
            if (!transRefs.contains(toLoc) && !toElemDecl.isItemDecl()) {
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(owner, toElemDecl, toLocNode);
            }
        }
        // Similar-tuples arcs need tuple declarations at both ends, with the same transRefs
        // exemption per end.
        if (XBRLStringManager.isArcroleSimilarTuples(arcrole)) {
            if (!transRefs.contains(fromLoc) && !fromElemDecl.isTupleDecl()) {
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(owner, fromElemDecl, fromLocNode);
            }
            if (!transRefs.contains(toLoc) && !toElemDecl.isTupleDecl()) {
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(owner, toElemDecl, toLocNode);
            }
        }
        // Requires-element arcs accept either an item or a tuple at each end; only a declaration
        // that is neither is reported.
        if (XBRLStringManager.isArcroleRequiresElement(arcrole)) {
            if (!transRefs.contains(fromLoc)
                && !fromElemDecl.isItemDecl()
                && !fromElemDecl.isTupleDecl()) {
                reportError_ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK(owner, fromElemDecl, fromLocNode);
            }
            if (!transRefs.contains(toLoc)
                && !toElemDecl.isItemDecl()
                && !toElemDecl.isTupleDecl()) {
                reportError_ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK(owner, toElemDecl, toLocNode);
            }
        }
        // These comparisons ignore transRefs and always report against the to end (the alias),
        // with the from end serving as the essence reference.
        if (XBRLStringManager.isArcroleEssenceAlias(arcrole)) {
            if (!XMLSchemaUtils.isItemTypeSame(fromElemDecl, toElemDecl)) {
                reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(owner, toElemDecl,toLocNode);
            }
            if (!XBRLUtils.equals(fromElemDecl.getPeriodType(), toElemDecl.getPeriodType())) {
                reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(owner,toElemDecl,toLocNode);
            }
            // Balance is compared only when both declarations have one. If either is null, no
            // error is raised; for example, an essence with a balance and an alias without one
            // passes.
            if((fromElemDecl.getBalance()!= null) && (toElemDecl.getBalance() != null)){
                if (!XBRLUtils.equals(fromElemDecl.getBalance(), toElemDecl.getBalance())) {
                    reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(owner,toElemDecl,toLocNode);
                }
            }
        }
    }
    /** 定義リンクがアイテム以外の要素を指していることを報告します。 */
    private void reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(XBRLDocument owner, ElementDecl elem, Node locator)
        throws XBRLProcessorException {
        // The message arguments are the target namespace of the schema that includes the
        // declaration and the element name. The declaration and the locator node are attached as
        // related objects, the owner document's systemId names the source, and -1 fills both
        // trailing numeric arguments.
        String targetNamespace = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemName = elem.getName();
        String systemId = owner.getSystemId();
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK,
                new String[] { targetNamespace, elemName },
                new Object[] { elem, locator },
                null,
                systemId,
                -1,
                -1));
    }
    /** 定義リンクがタプル以外の要素を指していることを報告します。 */
    private void reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(XBRLDocument owner, ElementDecl elem, Node locator)
        throws XBRLProcessorException {
        // Built exactly like the non-item error above, differing only in the error code; the same
        // holds for the four helpers that follow.
        String targetNamespace = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemName = elem.getName();
        String systemId = owner.getSystemId();
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK,
                new String[] { targetNamespace, elemName },
                new Object[] { elem, locator },
                null,
                systemId,
                -1,
                -1));
    }
    /** 定義リンクがアイテムでもタプルでもない要素を指していることを報告します。 */
    private void reportError_ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK(XBRLDocument owner, ElementDecl elem, Node locator)
        throws XBRLProcessorException {
        String targetNamespace = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemName = elem.getName();
        String systemId = owner.getSystemId();
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK,
                new String[] { targetNamespace, elemName },
                new Object[] { elem, locator },
                null,
                systemId,
                -1,
                -1));
    }

    /** essenceとaliasのアイテム型が異なることを報告します。 */
    private void reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(XBRLDocument owner, ElementDecl elem, Node locator)
        throws XBRLProcessorException {
        String targetNamespace = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemName = elem.getName();
        String systemId = owner.getSystemId();
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT,
                new String[] { targetNamespace, elemName },
                new Object[] { elem, locator },
                null,
                systemId,
                -1,
                -1));
    }

    /** essenceとaliasのperiodTypeが異なることを報告します。 */
    private void reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(XBRLDocument owner, ElementDecl elem, Node locator)
        throws XBRLProcessorException {
        String targetNamespace = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemName = elem.getName();
        String systemId = owner.getSystemId();
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT,
                new String[] { targetNamespace, elemName },
                new Object[] { elem, locator },
                null,
                systemId,
                -1,
                -1));
    }

    /** essenceとaliasのbalanceが異なることを報告します。 */
    private void reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(XBRLDocument owner, ElementDecl elem, Node locator)
        throws XBRLProcessorException {
        String targetNamespace = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemName = elem.getName();
        String systemId = owner.getSystemId();
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT,
                new String[] { targetNamespace, elemName },
                new Object[] { elem, locator },
                null,
                systemId,
                -1,
                -1));
    }

    /** このプロセッサの名前 */
    public String getName() {
        return "definition";
    }

    /** このプロセッサが処理するリンクタイプ */
    public short getLinkType() {
        // The same value canProcess compares the role's classified link type against.
        return 3;
    }
}
