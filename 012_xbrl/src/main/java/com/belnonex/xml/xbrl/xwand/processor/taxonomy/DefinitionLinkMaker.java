/*
 * Supplies the definition-link details that the TaxonomyRelationLinkMaker base needs: the element
 * names for locators, arcs and the extended link, the link-type code, where the taxonomy set keeps
 * its root definition links, and which arcrole types are declared for definitionArc.
 * checkLinkedElements takes the declarations at both ends of one arc and tests them against the
 * rules of the arc's arcrole. A failed rule is reported through fatalError, and a strict item-type
 * mismatch goes to errHandler.warning. CHK_ESAL_STRICT is fixed when the class loads and decides
 * whether the stricter item-type comparison runs at all.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

public final class DefinitionLinkMaker extends TaxonomyRelationLinkMaker
{
    public DefinitionLinkMaker(
            DocumentBuilder builder,
            Transformer transformer,
            XBRLErrorHandler errHandler,
            XBRLEntityResolver entityResolver) {
        super(builder, transformer, errHandler, entityResolver);
    }

    /**
     * The three name getters ignore their argument and return fixed local names, so every locator,
     * arc and extended link of this kind gets the same element name.
     */
    protected String getLocatorName(Locator locator) {
        return "loc";
    }

    protected String getArcName(Arc arc) {
        return "definitionArc";
    }

    protected String getXLinkDeclName(XLinkDecl linkDecl) {
        return "definitionLink";
    }

    /**
     * Returns 3, the same code that DefinitionLinkProcessor returns from getLinkType and accepts
     * in canProcess, so both sides agree on the link kind.
     */
    protected short getLinkType() {
        return 3;
    }

    protected LinkList getRootRelationLinks(TaxonomySet taxoset) {
        return taxoset.getRootDefinitionLinks();
    }

    /**
     * The usedOn key is written in {namespace}localName form, so only arcrole types declared for
     * definitionArc in the linkbase namespace are returned.
     */
    protected ArcroleType[] getArcroleTypes(TaxonomySetImpl taxoset)
    {
        return taxoset.getArcroleTypeByUsedOn("{http://www.xbrl.org/2003/linkbase}definitionArc");
    }

    /**
     * Only the two element declarations are examined; the locators are passed in but not
     * consulted. Each arcrole group is tested on its own, so an essence-alias arc goes through
     * both the item check and the type, period and balance checks.
     */
    protected void checkLinkedElements(
            XBRLDocument doc,
            ElementDecl fromElem,
            ElementDecl toElem,
            Locator fromLoc,
            Locator toLoc,
            Arc arc
    )
        throws XBRLProcessorException
    {
        String arcrole = arc.getArcrole();

        // General-special and essence-alias arcs need items at both ends. Because of the else-if,
        // at most one end is reported per call: if the from element is not an item, a non-item to
        // element goes unreported.
        if( XBRLStringManager.isArcroleGeneralSpecial(arcrole) || XBRLStringManager.isArcroleEssenceAlias(arcrole) ) { // Check for 12423
            if( !fromElem.isItemDecl() ) {
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(doc, fromElem);
            }
            else if( !toElem.isItemDecl() ) {
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(doc, toElem);
            }
        }

        // Similar-tuples arcs need tuples at both ends, with the same from-first,
        // one-report-per-arc rule as the item check above.
        if( XBRLStringManager.isArcroleSimilarTuples(arcrole) ) { // Check for 12424
            if( !fromElem.isTupleDecl() ) {
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(doc, fromElem);
            }
            else if( !toElem.isTupleDecl() ) {
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(doc, toElem);
            }
        }

        if( XBRLStringManager.isArcroleEssenceAlias(arcrole)  ) { // Check for 12425, 12427, 12428
            // The lax comparison alone decides the error. The strict comparison runs only after
            // the lax one passes and the strict property is set, and a strict mismatch gives only
            // the warning with code 8248.
            if( !XMLSchemaUtils.isItemTypeSame_lax(fromElem, toElem) ) {
                reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(doc, toElem);
            }
            else if(CHK_ESAL_STRICT){
                if( ! XMLSchemaUtils.isItemTypeSame_strict(fromElem, toElem) ){
                    reportWarning_WARNING_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(doc, toElem);
                }
            }
            // There is no null guard before the period types are compared, so how nulls are
            // treated is left to XBRLUtils.equals.
            if( !XBRLUtils.equals(fromElem.getPeriodType(), toElem.getPeriodType()) ) {
                reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(doc, toElem);
            }
            // Balances are compared only when both ends declare one. An essence with debit and an
            // alias with no balance passes, while debit against credit is reported with 12428.
            if( fromElem.getBalance() != null && toElem.getBalance() != null
                && !XBRLUtils.equals(fromElem.getBalance(), toElem.getBalance()) ) {
                reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(doc, toElem);
            }
        }
        return;
    }

    /**
     * Read once when the class is initialized. Only the exact string yes turns it on, so YES, true
     * or an unset property (null) all leave strict checking off, and changing the property later
     * has no effect.
     */
    private static final boolean CHK_ESAL_STRICT =
        "yes".equals(
                System.getProperty("com.belnonex.xml.xbrl.xwand.processor.checkEssenceAliasStrict")
        );
    /**
     * Message arguments are the target namespace of the including schema and the element name. The
     * declaration is the attached value, the document's system id is the file name, and both
     * position arguments are -1.
     */
    private void reportWarning_WARNING_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(
            XBRLDocument doc,
            ElementDecl toElem)
            throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem };
        XBRLProcessorException warningEx =
            new XBRLProcessorException(8248,
                                       args, values, null, fileName, -1, -1);
        errHandler.warning(warningEx);
    }

    /**
     * The error reporters below share this shape: the same arguments and values, a code per rule,
     * and routing through fatalError. The parameter named toElem receives whichever end failed,
     * which may be the from element.
     */
    private void reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(
            XBRLDocument doc,
            ElementDecl toElem)
            throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem };
        XBRLProcessorException ex =
            new XBRLProcessorException(12423,
                                       args, values, null, fileName, -1, -1);
        fatalError(ex);
    }

    /**
     * Code 12424, raised by the similar-tuples check for whichever end is not a tuple.
     */
    private void reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(
            XBRLDocument doc,
            ElementDecl toElem)
            throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem };
        XBRLProcessorException ex =
            new XBRLProcessorException(12424,
                                       args, values, null, fileName, -1, -1);
        fatalError(ex);
    }

    /**
     * Code 12425, raised when the lax item-type comparison between essence and alias fails; the
     * alias (to) element is named.
     */
    private void reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(
            XBRLDocument doc,
            ElementDecl toElem)
            throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem };
        XBRLProcessorException ex =
            new XBRLProcessorException(12425,
                                       args, values, null, fileName, -1, -1);
        fatalError(ex);
    }

    /**
     * Code 12427 is used for a period type mismatch and always names the alias (to) element.
     */
    private void reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(
            XBRLDocument doc,
            ElementDecl toElem)
            throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem };
        XBRLProcessorException ex =
            new XBRLProcessorException(12427,
                                       args, values, null, fileName, -1, -1);
        fatalError(ex);
    }

    /**
     * Code 12428 is used for a balance mismatch, which is reached only when both ends declare a
     * balance.
     */
    private void reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(
            XBRLDocument doc,
            ElementDecl toElem)
            throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem };
        XBRLProcessorException ex =
            new XBRLProcessorException(12428,
                                       args, values, null, fileName, -1, -1);
        fatalError(ex);
    }
}
