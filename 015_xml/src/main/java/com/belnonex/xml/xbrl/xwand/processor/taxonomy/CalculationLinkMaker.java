/*
 * Supplies the calculation-link specifics to TaxonomyRelationLinkMaker: fixed element names for
 * locators, arcs and the link, the link type code, the set's root calculation links, and the
 * arcrole types usable on calculationArc. checkLinkedElements validates both endpoints of each
 * arc. A balance and weight conflict is reported as error 12417, and a summation-item arc touching
 * a non-numeric item as error 12422. Both reports go through the inherited fatalError.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

public final class CalculationLinkMaker
    extends TaxonomyRelationLinkMaker
    implements XBRLNamespaceURIs, XBRLWords
{
    public CalculationLinkMaker(DocumentBuilder db, Transformer tr,
                                XBRLErrorHandler errHandler,
                                XBRLEntityResolver entityResolver)
    {
        super(db, tr, errHandler, entityResolver);
    }

    //================================================================
    //  required methods
    //================================================================
    protected String getLocatorName(Locator locator)
    {
        // Each name getter returns a constant local name and ignores its argument.
        return "loc";
    }

    protected String getArcName(Arc arc)
    {
        return "calculationArc";
    }

    protected String getXLinkDeclName(XLinkDecl aeDecl)
    {
        return "calculationLink";
    }

    protected short getLinkType()
    {
        // The same code that CalculationLinkProcessor returns from getLinkType and accepts for
        // roles in canProcess.
        return 2;
    }

    protected LinkList getRootRelationLinks(TaxonomySet set)
    {
        return set.getRootCalculationLinks();
    }

    protected ArcroleType[] getArcroleTypes(TaxonomySetImpl set)
    {
        // Looks the arcrole types up by the Clark-notation name, {namespace}localName, of the
        // linkbase calculationArc element.
        return set.getArcroleTypeByUsedOn("{http://www.xbrl.org/2003/linkbase}calculationArc");
    }

    /**
     * The weight is read through a cast, so arc must be a CalculationArc. The balance test applies
     * only when both declarations carry a balance.
     */
    protected void checkLinkedElements(XBRLDocument owner,
                                       ElementDecl from, ElementDecl to,
                                       Locator fromLocator, Locator toLocator,
                                       Arc arc)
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

            // For example, from debit and to credit with weight 1: the balances differ and signum
            // is 1, so 12417 is raised, while weight -1 passes. A weight of 0 never fails,
            // whatever the balances.
            if ((  balanceEquality && weight.signum() < 0) ||
                (! balanceEquality && weight.signum() > 0))
            {
                String targetNamespaceFrom =
                    from.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

                String localNameFrom = from.getName();

                String targetNamespaceTo =
                    to.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

                String localNameTo = to.getName();

                {
                    String systemId = owner.getSystemId();

                    // Message arguments, in order: both balances, the weight as text, then the
                    // namespace and local name of the source, then of the target.
                    String[] estrings = {
                        balanceFrom,
                        balanceTo,
                        Utils.toString(weight),
                        targetNamespaceFrom,
                        localNameFrom,
                        targetNamespaceTo,
                        localNameTo
                    };

                    // Here the sources are the model arc and element declarations;
                    // CalculationLinkProcessor passes DOM nodes instead.
                    Object[] srcObjects = {
                        arc, from, to
                    };

                    fatalError(new XBRLProcessorException(
                                   12417, estrings, srcObjects, null,
                                   systemId, -1, -1));
                }
            }
        }

        //  summation-item arcs may only link numeric items
        if (! from.isNumericItemDecl() &&
            XBRLStringManager.isArcroleSummationItem(arcroleUri)) {
            // Each end is checked on its own, so one arc can report both ends if the first report
            // does not stop processing.
            reportSummationItemError(owner, from);
        }
        if (! to.isNumericItemDecl() &&
            XBRLStringManager.isArcroleSummationItem(arcroleUri)) {
            reportSummationItemError(owner, to);
        }
    }


    /**
     * Reports 12422, naming the offending declaration by its including schema's target namespace
     * and its local name, with the declaration as the only source object.
     */
    private void reportSummationItemError(XBRLDocument owner, ElementDecl e)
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
            e
        };

        fatalError(new XBRLProcessorException(
                       12422, estrings, srcObjects, null,
                       systemId, -1, -1));
    }
}
