/*
 * Checks taxonomy schemas and instance facts against the Extensible Enumerations rules, as a
 * plug-in validator for an XBRL processor. Each public entry point first asks whether the relevant
 * taxonomy set uses extensible enumerations at all, and returns at once if not. Otherwise, schema
 * checks walk element declarations and instance checks walk item facts. The declaration and fact
 * tests are delegated to ExtEnumerationUtils. Each violation becomes an
 * ExtEnumerationValidatorException carrying a resource message and the text of the spec section,
 * and is then handed to the processor's error handler.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.extenum.mes.ExtEnumerationResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Holds only the processor reference, so no per-run state survives between calls; the caches used
 * for instance checking are local to each call.
 */
public class ExtEnumerationValidator
    extends ExternalXBRLValidatorBase
{
    /**
     * The processor is required because every report goes through its error handler, and a null
     * one is rejected here rather than failing later inside a validation pass.
     */
    public ExtEnumerationValidator(XBRLProcessor xbrlProc)
    {
        if (xbrlProc == null)
        {
            throw new NullPointerException();
        }
        m_xbrlProc = xbrlProc;
    }

    
    /**
     * The name and description are fixed strings that identify this validator to the processor and
     * play no part in validation.
     */
    public String getName()
    {
        return "Extensible Enumerations 1.0";
    }

    public String getDescription()
    {
        return "This specification allows domain member networks, previously used for dimensions, to constrain the allowed values for primary reporting concepts, enabling taxonomy authors to define extensible enumerations with multi-language labels.";
    }

    
    /**
     * Every schema in the set is handed on, but validateXMLSchema_int still skips ignorable XBRL
     * namespaces and schemas without enumerations, so only relevant schemas can produce reports.
     */
    public void validateTaxonomySet(TaxonomySet taxoSet)
        throws IOException, SAXException, XBRLProcessorException
    {
        if (hasExtEnumeration(taxoSet) == false)
        {
            return;
        }

        XBRLDocumentList schemas = taxoSet.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++)
        {
            validateXMLSchema_int((XMLSchema)schemas.get(i));
        }
    }

    
    /**
     * Unlike validateTaxonomySet, the enumeration test here looks at the schema's owning taxonomy
     * set, so a single schema is checked whenever its set uses extensible enumerations anywhere.
     */
    public void validateXMLSchema(XMLSchema schema)
        throws IOException, SAXException, XBRLProcessorException
    {
        if (hasExtEnumeration(schema.getOwnerTaxonomySet()) == false)
        {
            return;
        }
        validateXMLSchema_int(schema);
    }

    
    /**
     * Has no body: none of these rules applies to linkbases, so every linkbase passes.
     */
    public void validateLinkbase(Linkbase linkbase)
        throws IOException, SAXException, XBRLProcessorException
    {
    }

    
    /**
     * Facts are checked only when the instance's taxonomy set uses extensible enumerations;
     * otherwise no items are even collected.
     */
    public void validateInstance(Instance instance)
        throws IOException, SAXException, XBRLProcessorException
    {
        if (hasExtEnumeration(instance.getTaxonomySet()) == false)
        {
            return;
        }
        validateInstance_int(instance);
    }



    /**
     * Runs the section 2 concept constraints on one schema after two cheap filters, so a schema in
     * an ignorable XBRL namespace never reports errors, even if it declares enumeration concepts.
     */
    private void validateXMLSchema_int(XMLSchema schema)
        throws IOException, SAXException, XBRLProcessorException
    {
        // skip some XBRL schemas
        if (XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace()) == true)
        {
            return;
        }
        // skip XML schemas that do not have any enumerations
        if (hasExtEnumeration(schema) == false)
        {
            return;
        }

        // 2 - Constraints on enumerationItemType concepts

        ElementDeclList elemDecls = schema.getElementDecls();
        validateXMLSchema_int(elemDecls);
    }

    /**
     * For each declaration chosen by isTargetElementDecl, reports either a missing domain or, when
     * a domain is present, an unusable one; the two never occur together. The linkrole check is
     * independent, so a declaration lacking both attributes gets two reports.
     */
    protected void validateXMLSchema_int(ElementDeclList elemDecls)
        throws XBRLProcessorException
    {
        XBRLErrorHandler errorHandler = m_xbrlProc.getErrorHandler();

        int size = elemDecls.size();
        for (int i = 0; i < size; i++)
        {
            ElementDecl elemDecl = elemDecls.get(i);

            if (isTargetElementDecl(elemDecl) == false)
            {
                continue;
            }

            // error if enum:domain attribute is missing
            if (isNullOrEmpty(getDomain(elemDecl)) == true)
            {
                reportError_ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR(elemDecl, errorHandler);
            }
            // error if enum:domain attribute value does not refer to an item that is neither hypercube nor dimension
            else
            {
                // The condition is tested left to right, and a null result stops before isItemDecl
                // is called, so the null test must stay first; for example, a domain that resolves
                // to an item in the dimension substitution group fails on the last test.
                ElementDecl domainElemDecl = getDomainElementDecl(elemDecl);
                if (domainElemDecl == null ||
                    domainElemDecl.isItemDecl() == false ||
                        isHypercubeItem(domainElemDecl) == true ||
                            isDimensionItem(domainElemDecl) == true)
                {
                    reportError_ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR(elemDecl, errorHandler);
                }
            }

            // error if enum:linkrole attribute is missing
            if (isNullOrEmpty(getLinkrole(elemDecl)) == true)
            {
                reportError_ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR(elemDecl, errorHandler);
            }

        }
    }

    /**
     * Only version 1 declarations are checked, and both the schema and instance checks follow this
     * choice; because the method is protected, a subclass can override it to select another
     * version.
     */
    protected boolean isTargetElementDecl(ElementDecl elemDecl)
    {
        return elemDecl.getExtEnumerationVersion() == 1;
    }

    /**
     * Collects the matching elements of the whole instance, including the root itself, and then
     * defers to the list overload.
     */
    private void validateInstance_int(Instance instance)
        throws IOException, SAXException, XBRLProcessorException
    {
        // get all elements of element type 3 (items)
        InstanceElementList items = instance.getDescendantsAndSelf((short)3);

        validateInstance_int(items);
    }

    /**
     * Walks every collected item once and skips nil facts, since the rule covers only non-nil
     * values. Two sets cache the per-declaration decision, so each declaration's type test runs
     * once: three facts of a qualifying concept cost one type test and three value checks. The
     * dimensions map is created once per call and passed to every value check, so whatever it
     * collects is shared by all facts of this instance.
     */
    protected void validateInstance_int(InstanceElementList items)
        throws XBRLProcessorException
    {
        XBRLErrorHandler errorHandler = m_xbrlProc.getErrorHandler();
        Set validElemDecls = new HashSet();
        Set ignoredElemDecls = new HashSet();
        Map dimensions = new HashMap();


        int size = items.size();
        for (int i = 0; i < size; i++)
        {
            NonNumericItem nnItem = (NonNumericItem)items.get(i);

            if (nnItem.isNil() == true)
            {
                continue;
            }

            ElementDecl elemDecl = nnItem.getElementDecl();
            if (ignoredElemDecls.contains(elemDecl) == true)
            {
                continue;
            }

            // if elemDecl is valid or (is ext enumeration and is target ext enumeration version)
            if (validElemDecls.contains(elemDecl) == true ||
                (elemDecl.isExtEnumerationItemTypeEx() == true &&
                 isTargetElementDecl(elemDecl) == true))
            {
                // 3 - Validating facts of type enum:enumerationItemType

                // error if the non-nil value is not in the domain of enumeration values for the concept
                if(isValidExtEnumerationValue(dimensions, nnItem) == false)
                {
                    reportError_ERROR_ENUM_INS_INVALID_FACT_VALUE(nnItem, errorHandler);
                }

                // Recorded whether or not the value was valid, because the cache holds the
                // declaration's eligibility rather than the fact's result.
                validElemDecls.add(elemDecl);
            }
            else
            {
                // Declarations that are not enumeration items, or that have another version, are
                // remembered so that their later facts skip both tests.
                ignoredElemDecls.add(elemDecl);
            }
        }
    }


    /**
     * These wrappers forward to ExtEnumerationUtils; the protected ones let a subclass replace a
     * single test without touching the loops.
     */
    protected boolean hasExtEnumeration(TaxonomySet taxoSet)
    {
        return ExtEnumerationUtils.hasExtEnumeration(taxoSet);
    }

    protected boolean hasExtEnumeration(XMLSchema schema)
    {
        return ExtEnumerationUtils.hasExtEnumeration(schema);
    }


    /**
     * getDomain supplies the value that is tested for presence and printed in messages; the XII
     * and EBA getters below are consulted only to choose the message key and to decide whether a
     * missing linkrole is reported.
     */
    protected String getDomain(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.getDomain(elemDecl);
    }

    private String getDomain_XII(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.getDomain_XII(elemDecl);
    }

    private String getDomain_EBA(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.getDomain_EBA(elemDecl);
    }

    protected String getLinkrole(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.getLinkrole(elemDecl);
    }

    protected ElementDecl getDomainElementDecl(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.getDomainElementDecl(elemDecl);
    }

    private boolean isDimensionItem(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.isDimensionItem(elemDecl);
    }

    private boolean isHypercubeItem(ElementDecl elemDecl)
    {
        return ExtEnumerationUtils.isHypercubeItem(elemDecl);
    }


    /**
     * The argument order is swapped for the utility call, which takes the map second.
     */
    protected boolean isValidExtEnumerationValue(Map dimMap, NonNumericItem nnItem)
    {
        return ExtEnumerationUtils.isValidExtEnumerationValue(nnItem, dimMap);
    }


    /**
     * Null and empty text are treated alike, so an attribute given with empty text counts as
     * missing.
     */
    protected boolean isNullOrEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    /**
     * Builds the list of allowed values shown in an invalid-fact message from the QNames of the
     * declaration's enumeration members; for example, members ex:A and ex:B give "{ ex:A, ex:B }".
     */
    protected String getCandidate(ElementDecl elemDecl)
    {
        ElementDeclList ll = elemDecl.getExtEnumerationsEx();

        String[] qnames = new String[ll.size()];

        int size = ll.size();
        for (int i = 0; i < size; i++)
        {
            qnames[i] = XBRLUtils.getQName(ll.get(i));
        }
        return "{ " + Utils.join(qnames, ", ") + " }";
    }


    /**
     * The base key is 4097. When the declaration has the EBA domain form but not the XII one, bit
     * 12 is set, giving 4097 + 4096 = 8193 and so a different message. Either message takes the
     * declaration's QName and the domain text as arguments.
     */
    protected void reportError_ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR(ElementDecl elemDecl, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // get resource key
        int resourceKey = 0;
        if (getDomain_XII(elemDecl) == null &&
            getDomain_EBA(elemDecl) != null)
        {
            resourceKey |= 0x1 << 12;
        }

        // prepare resource message
        String message = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
            4097 + resourceKey,
            new String[] { XBRLUtils.getQName(elemDecl), getDomain(elemDecl) });

        // The spec description carries the section number, title and requirement text, so the
        // report can cite the rule that failed; the same pattern repeats in each reporter.
        ExternalSpecDescription[] specDescriptions = new ExternalSpecDescription[] {
            new ExtEnumerationSpecDescription(
                "2",
                "Constraints on enumerationItemType concepts",
                "The value of the @enum:domain attribute MUST identify a concept in the taxonomy that is in the xbrli:item substitution group and not in the xbrldt:hypercubeItem or xbrldt:dimensionItem substitution groups. If this condition is not satisfied, enumte:InvalidDomainError MUST be raised.",
                (short)1
        )};

        // The declaration itself is the error's info object and its schema's system id is the
        // location; -1 is passed for both line and column.
        Object info = elemDecl;
        String systemId = elemDecl.getOwnerXMLSchema().getSystemId();

        reportError(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR,
            message,
            specDescriptions,
            new Object[] { info },
            null,
            systemId,
            -1,
            -1), errorHandler);
    }

    /**
     * Key 4098 takes only the QName, since there is no domain value to show.
     */
    protected void reportError_ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR(ElementDecl elemDecl, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // prepare resource message
        String message = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
            4098,
            new String[] { XBRLUtils.getQName(elemDecl) });

        ExternalSpecDescription[] specDescriptions = new ExternalSpecDescription[] {
            new ExtEnumerationSpecDescription(
                "2",
                "Constraints on enumerationItemType concepts",
                "The @enum:domain attribute MUST be specified. If this condition is not satisfied, enumte:MissingDomainError MUST be raised.",
                (short)1
        )};

        Object info = elemDecl;
        String systemId = elemDecl.getOwnerXMLSchema().getSystemId();

        reportError(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR,
            message,
            specDescriptions,
            new Object[] { info },
            null,
            systemId,
            -1,
            -1), errorHandler);
    }

    /**
     * Uses key 4099 and, apart from the early return below, mirrors the missing-domain reporter.
     */
    protected void reportError_ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR(ElementDecl elemDecl, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        if (getDomain_XII(elemDecl) == null &&
            getDomain_EBA(elemDecl) != null)
        {
            // linkrole is not required when only the EBA domain attribute is given
            return;
        }

        // prepare resource message
        String message = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
            4099,
            new String[] { XBRLUtils.getQName(elemDecl) });

        ExternalSpecDescription[] specDescriptions = new ExternalSpecDescription[] {
            new ExtEnumerationSpecDescription(
                "2",
                "Constraints on enumerationItemType concepts",
                "The @enum:linkrole attribute MUST be specified. If this condition is not satisfied, enumte:MissingLinkRoleError MUST be raised.",
                (short)1
        )};

        Object info = elemDecl;
        String systemId = elemDecl.getOwnerXMLSchema().getSystemId();

        reportError(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR,
            message,
            specDescriptions,
            new Object[] { info },
            null,
            systemId,
            -1,
            -1), errorHandler);
    }


    /**
     * Key 4353 takes three arguments: the fact's QName, its specified value and the candidate list
     * from getCandidate.
     */
    protected void reportError_ERROR_ENUM_INS_INVALID_FACT_VALUE(NonNumericItem nnItem, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // prepare resource message
        String message = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
            4353,
            new String[] { XBRLUtils.getQName(nnItem), nnItem.getSpecifiedValue(), getCandidate(nnItem.getElementDecl()) });

        ExternalSpecDescription[] specDescriptions = new ExternalSpecDescription[] {
            new ExtEnumerationSpecDescription(
                "3",
                "Validating facts of type enum:enumerationItemType",
                "Facts reported against concepts with a type of enum:enumerationItemType with a non-nil value MUST have a value that is in the domain of enumeration values for the concept. enumie:InvalidFactValue MUST be raised if this condition is not satisfied.",
                (short)1
        )};

        // The fact is the info object and the owning instance's system id is the location, unlike
        // taxonomy errors, which point at the schema.
        Object info = nnItem;
        String systemId = nnItem.getOwnerInstance().getSystemId();

        reportError(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_INS_INVALID_FACT_VALUE,
            message,
            specDescriptions,
            new Object[] { info },
            null,
            systemId,
            -1,
            -1), errorHandler);
    }


    /**
     * Every reporter ends here: the spec exception is wrapped in an XBRLProcessorException and
     * given to the handler, so whether validation continues after an error depends on what the
     * handler does.
     */
    private void reportError(ExtEnumerationValidatorException error, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        errorHandler.error(new XBRLProcessorException(error));
    }


    /**
     * Set once in the constructor; each validation pass fetches the error handler from it at the
     * start.
     */
    protected XBRLProcessor m_xbrlProc;
}
