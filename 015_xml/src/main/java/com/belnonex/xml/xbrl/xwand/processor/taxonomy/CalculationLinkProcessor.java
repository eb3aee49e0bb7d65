/*
 * Recognizes calculationLink elements in XBRL linkbases and supplies the hooks
 * TaxonomyRelationLinkProcessor needs: creating a calculation link, managing the set's root
 * calculation links, and finding arcrole types usable on calculationArc. checkLinkedElements
 * applies the same balance-weight and summation-item rules as CalculationLinkMaker. It differs in
 * three ways: it reports through errHandler.error, it lists DOM nodes as sources, and it skips the
 * summation-item check for any endpoint whose locator is in the missing-locator set.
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
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CalculationLinkProcessor
    extends TaxonomyRelationLinkProcessor
{
    public CalculationLinkProcessor(DocumentBuilder db, Transformer tr,
                                     XBRLErrorHandler errHandler,
                                     XBRLEntityResolver entityResolver)
    {
        super(db, tr, errHandler, entityResolver);
    }

    protected boolean isTargetXLinkDecl(Element aeE)
    {
        // Accepts a DOM element only when XBRLStringManager judges its namespace to be the XBRL
        // linkbase one and its local name to be calculationLink.
        return (XBRLStringManager.isXbrlLinkbaseNsURI(aeE.getNamespaceURI()) &&
                XBRLStringManager.isLocalNameCalculationLink(aeE.getLocalName()));
    }

    public boolean canProcess(String role, String arcrole, String arcname)
    {
        // Only role is consulted; arcrole and arcname never affect the answer. The accepted code 2
        // is the one getLinkType returns, so, for example, with user linkbases disabled a role of
        // type 0 is refused.
        boolean processUserLinkbase = isProcessUserLinkbaseEnabled();

        short   roleLinkType = LinkbaseUtils.getLinkType(role);

        //  accepts a missing role, a calculation link role, or
        //  (when user linkbases are enabled) a link type of 0
        return (role == null || role.length() == 0 ||
                roleLinkType == 2 ||
                (processUserLinkbase && roleLinkType == 0));
    }

    //================================================================
    //  required methods
    //================================================================
    public boolean canProcess(XLinkDeclaration aeDecl)
    {
        // Works on the declaration's definition node. A node without a namespace or local name, as
        // a namespace-unaware DOM yields, is rejected by the null checks before the string tests.
        Node defNode = aeDecl.getDefinition();

        String nsUri = defNode.getNamespaceURI();
        String localName = defNode.getLocalName();

        return nsUri != null && localName != null &&
            XBRLStringManager.isLocalNameCalculationLink(localName) &&
            XBRLStringManager.isXbrlLinkbaseNsURI(nsUri);
    }

    protected RelationLink createRelationLink(TaxonomySet set)
    {
        return set.createCalculationLink();
    }

    protected LinkList getRootRelationLinks(TaxonomySet set)
    {
        return set.getRootCalculationLinks();
    }

    protected void addRootRelationLink(TaxonomySet set, RelationLink link)
    {
        // The link must be a CalculationLink; this cast and the one in removeRootRelationLink
        // throw ClassCastException for any other RelationLink.
        set.addRootCalculationLink((CalculationLink) link);
    }

    protected void removeRootRelationLink(TaxonomySet set, RelationLink link)
    {
        set.removeRootCalculationLink((CalculationLink) link);
    }

    protected ArcroleType[] getArcroleTypes(TaxonomySet set)
    {
        // Casts to TaxonomySetImpl because the usedOn lookup is called on that type; a different
        // TaxonomySet implementation makes the cast fail.
        return ((TaxonomySetImpl) set)
            .getArcroleTypeByUsedOn("{http://www.xbrl.org/2003/linkbase}calculationArc");
    }

    /**
     * missingLocX is only tested for membership of the two locator objects. An endpoint whose
     * locator is in the set is exempt from the summation-item check but still goes through the
     * balance check.
     */
    protected void checkLinkedElements(XBRLDocument owner,
                                       ElementDecl from, ElementDecl to,
                                       Locator fromLocator, Locator toLocator,
                                       Arc arc,
                                       Node aeNode,
                                       Node fromNode, Node toNode,
                                       Set missingLocX)
        throws XBRLProcessorException
    {
        String balanceFrom = from.getBalance();
        String balanceTo = to.getBalance();

        BigDecimal weight = ((CalculationArc) arc).getWeight();

        String arcroleUri = arc.getArcrole();

        if (balanceFrom != null && balanceTo != null) {
            //  equal balances need a non-negative weight,
            //  different balances a non-positive one
            boolean balanceEquality = (balanceFrom.equals(balanceTo));

            // For example, equal balances with weight -1 give signum -1 and a report, and
            // differing balances with weight 0.5 give signum 1 and a report. A weight of 0 is
            // never reported.
            if ((  balanceEquality && weight.signum() < 0) ||
                (! balanceEquality && weight.signum() > 0))
            {
                reportBalanceMismatch(owner, from, to, aeNode, fromNode,
                                      toNode, weight);
            }
        }

        //  summation-item arcs may only link numeric items
        if (! missingLocX.contains(fromLocator) &&
            ! from.isNumericItemDecl() &&
            XBRLStringManager.isArcroleSummationItem(arcroleUri)) {
            // From and to are checked separately, so one arc can yield two 12422 reports unless
            // errHandler.error throws on the first.
            reportSummationItemError(owner, from, fromNode);
        }
        if (! missingLocX.contains(toLocator) &&
            ! to.isNumericItemDecl() &&
            XBRLStringManager.isArcroleSummationItem(arcroleUri)) {
            reportSummationItemError(owner, to, toNode);
        }
    }

    /**
     * Lists the DOM node next to the declaration as sources and reports through errHandler.error
     * rather than fatalError.
     */
    private void reportSummationItemError(XBRLDocument owner, ElementDecl e,
                                           Node node)
        throws XBRLProcessorException
    {
        String targetNamespace =
            e.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

        String localName = e.getName();

        String systemId = owner.getSystemId();

        String[] estrings = {
            targetNamespace,
            localName
        };

        Object[] srcObjects = {
            e, node
        };

        errHandler.error(new XBRLProcessorException(
                             12422, estrings, srcObjects,
                             null, systemId, -1, -1));
    }

    /**
     * Reads both balances again from the declarations rather than taking them as parameters. The
     * message arguments follow CalculationLinkMaker's 12417 order, but the sources are the arc
     * node and both end nodes.
     */
    private void reportBalanceMismatch(XBRLDocument owner,
                                       ElementDecl from, ElementDecl to,
                                       Node aeNode, Node fromNode, Node toNode,
                                       BigDecimal weight)
        throws XBRLProcessorException
    {
        String balanceFrom = from.getBalance();
        String balanceTo = to.getBalance();

        String targetNamespaceFrom =
            from.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

        String localNameFrom = from.getName();

        String targetNamespaceTo =
            to.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

        String localNameTo = to.getName();

        String systemId = owner.getSystemId();

        String[] estrings = {
            balanceFrom,
            balanceTo,
            Utils.toString(weight),
            targetNamespaceFrom,
            localNameFrom,
            targetNamespaceTo,
            localNameTo
        };

        Object[] srcObjects = {
            aeNode, fromNode, toNode
        };

        errHandler.error(new XBRLProcessorException(12417, estrings,
                                                    srcObjects, null,
                                                    systemId, -1, -1));
    }

    public String getName()
    {
        return "calculation";
    }

    public short getLinkType()
    {
        // canProcess accepts roles of this same link type, and CalculationLinkMaker returns the
        // same value.
        return 2;
    }
}
