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
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Extensible Enumeration validator.
 *
 */
public class ExtEnumerationValidator extends ExternalXBRLValidatorBase {

    /**
     * A XBRL processor.
     */
    private XBRLProcessor
    processor;

    /**
     * Constructs an Extensible Enumerations validator.
     *
     * @param processor a XBRL processor.
     */
    public ExtEnumerationValidator(XBRLProcessor processor) {
        // Fails fast, so later calls to processor.getErrorHandler() never meet a null processor.
        if (processor == null) {
            throw new NullPointerException();
        }
        this.processor = processor;
    }

    /************************************************************************
     * Methods overriding/implementing super class methods.
     ***********************************************************************/

    /**
     * Returns the title of this validator.
     *
     * @return the title of this validator.
     */
    public String
    getName() {
        // Gives "Extensible Enumerations 1.0".
        return ExtEnumerationConstants.SPEC_TITLE
            + " " + ExtEnumerationConstants.SPEC_VERSION;
    }

    /**
     * Returns the description text of this validator.
     *
     * @return the description text of this validator.
     */
    public String
    getDescription() {
        return ExtEnumerationConstants.SPEC_DESC;
    }

    /**
     * Validates the given taxonomy set.
     * If Extensible Enumerations are not used in the taxonomy set, then
     * this method just returns.
     *
     * @param tset a TaxonomySet object to be checked.
     *
     * @exception IOException if any I/O error occur.
     * @exception SAXException if any parsing error occur.
     * @exception XBRLProcessorException if any other error
     *            occur during validation or an ErrorHandler
     *            intentionally threw an exception to terminate
     *            the validation.
     */
    public void
    validateTaxonomySet(TaxonomySet tset)
        throws IOException, SAXException, XBRLProcessorException {

        if (!ExtEnumerationUtils.hasExtEnumeration(tset)) {
            // fast return
            return;
        }

        // Every schema in the set is passed on, including ones that do not themselves use the enum
        // namespaces; checkSchema filters those out. Each entry is cast to XMLSchema.
        XBRLDocumentList list = tset.getAllSchemas();
        int sz = list.size();
        // checks only xml schemas
        for (int i = 0; i < sz; i++) {
            checkSchema((XMLSchema)list.get(i));
        }
    }

    /**
     * Validates the given XML Schema.
     * If Extensible Enumerations are not used in the taxonomy set, then
     * this method just returns.
     *
     * @param xschema a xml.XMLSchema object to be checked.
     *
     * @exception IOException if any I/O error occur.
     * @exception SAXException if any parsing error occur.
     * @exception XBRLProcessorException if any other error
     *            occur during validation or an ErrorHandler
     *            intentionally threw an exception to terminate
     *            the validation.
     */
    public void
    validateXMLSchema(XMLSchema xschema)
        throws IOException, SAXException, XBRLProcessorException {

        // This gate is on the owning taxonomy set. checkSchema then applies its own per-schema
        // test.
        if (!ExtEnumerationUtils.hasExtEnumeration(
                xschema.getOwnerTaxonomySet())) {
            // fast return
            return;
        }
        checkSchema(xschema);
    }

    /**
     * Validates the given linkbase.
     *
     * @param linkbase a linkbase to be checked.
     *
     * @exception IOException if any I/O error occur.
     * @exception SAXException if any parsing error occur.
     * @exception XBRLProcessorException if any other error
     *            occur during validation or an ErrorHandler
     *            intentionally threw an exception to terminate
     *            the validation.
     */
    public void
    validateLinkbase(Linkbase linkbase)
        throws IOException, SAXException, XBRLProcessorException {
    }

    /**
     * Validates the given XBRL instance.
     * If Extensible Enumerations are not used in the taxonomy set, then
     * this method just returns.
     *
     * @param instance an Instance object to be checked.
     *
     * @exception IOException if any I/O error occur.
     * @exception SAXException if any parsing error occur.
     * @exception XBRLProcessorException if any other error
     *            occur during validation or an ErrorHandler
     *            intentionally threw an exception to terminate
     *            the validation.
     */
    public void
    validateInstance(Instance instance)
        throws IOException, SAXException, XBRLProcessorException {

        if (!ExtEnumerationUtils
                .hasExtEnumeration(instance.getTaxonomySet())) {
            // fast return
            return;
        }
        checkInstance(instance);
    }

    /************************************************************************
     * Private methods for validating each TR spec.
     ***********************************************************************/

    /**
     * Checks the @enum:domain and @enum:linkrole attributes of the
     * enumerationItemType concepts declared in the given schema.
     */
    private void
    checkSchema(XMLSchema xschema)
        throws IOException, SAXException, XBRLProcessorException {
        if (XBRLStringManager.isXbrlIgnorableNsURI(xschema.getTargetNamespace())) {
            // never validate the schema under this namespace
            return;
        }
        if (!ExtEnumerationUtils.hasExtEnumeration(xschema)) {
            // this schema does not use Extensible Enumerations
            return;
        }
        // The handler is fetched once per schema. It may throw to end validation, which leaves
        // this loop early.
        XBRLErrorHandler oh = processor.getErrorHandler();

        ElementDeclList edecls = xschema.getElementDecls();
        int sz = edecls.size();
        // check each element declaration
        for (int i = 0; i < sz; i++) {
            ElementDecl edecl = edecls.get(i);
            // Each concept can raise up to two errors: one for the domain (missing or invalid,
            // never both) and one for a missing linkrole, which is checked independently.
            if (ExtEnumerationUtils.isExtEnumerationItemType(edecl)) {
                // report an error if @enum:domain is missing
                String domainQName = ExtEnumerationUtils.getDomain(edecl);
                // An empty attribute value is treated like an absent one. A whitespace-only value
                // is not.
                if (isBlank(domainQName)) {
                    reportMissingDomain(edecl, oh);
                } else {
                    // domain must not be hypercube or dimension item
                    ElementDecl domainItem =
                        ExtEnumerationUtils.getDomainElementDecl(edecl);
                    // Null covers both an unbound prefix and a QName that names no concept in the
                    // set. Both are reported as an invalid domain, not a missing one.
                    if (domainItem == null
                        || !domainItem.isItemDecl()
                        || ExtEnumerationUtils.isHypercubeItem(domainItem)
                        || ExtEnumerationUtils.isDimensionItem(domainItem)) {
                        // report invalid domain error
                        reportInvalidDomain(edecl, oh);
                    }
                }
                // report an error if @enum:linkrole is missing
                String linkrole = ExtEnumerationUtils.getLinkrole(edecl);
                if (isBlank(linkrole)) {
                    reportMissingLinkrole(edecl, oh);
                }
            }
        }
    }

    /**
     * Checks all the facts in the given instance.
     *
     * @param instance an Instance object.
     *
     * @exception IOException if any I/O error occur.
     * @exception SAXException if any parsing error occur.
     * @exception XBRLProcessorException if any other error
     *            occur during validation or an ErrorHandler
     *            intentionally threw an exception to terminate
     *            the validation.
     */
    private void
    checkInstance(Instance instance)
        throws IOException, SAXException, XBRLProcessorException {

        // The two sets record, per concept, whether isExtEnumerationItemType held. The test
        // therefore runs once per concept rather than once per fact. valuesMap likewise caches
        // each concept's allowed members across facts.
        XBRLErrorHandler oh = processor.getErrorHandler();
        // ElementDecls for which enumerationItemType is used during validation.
        Set enumElems = new HashSet();
        // ElementDecls for which enumeration values have NO relation to
        // enumerationItemType.
        Set nonEnumElems = new HashSet();
        // cache
        HashMap valuesMap = new HashMap();
        // Each selected descendant is cast to NonNumericItem.
        InstanceElementList descendants =
            instance.getDescendantsAndSelf((short) 3);
        int sz = descendants.size();
        for (int i = 0; i < sz; i++) {
            NonNumericItem nnfact =
                (NonNumericItem)descendants.get(i);

            if (nnfact.isNil()) {
                // skip this validation since nil not-numerics always
                // validate correctly
                continue;
            }

            ElementDecl edecl = nnfact.getElementDecl();

            // A concept already found not to be an enumeration is skipped without repeating the
            // type test.
            if (nonEnumElems.contains(edecl)) {
                // This ElementDecl was skipped in the previous step.
                // => skip
                continue;
            }

            // enumElems is checked first, so the type test runs only on a concept's first non-nil
            // fact.
            if (enumElems.contains(edecl) || ExtEnumerationUtils.isExtEnumerationItemType(edecl)) {
                // enumerationItemType is used!
                if (!ExtEnumerationUtils.isValidExtEnumerationValue(nnfact, valuesMap)) {
                    // report invalid value error
                    reportInvalidFactValue(nnfact, oh);
                }
                enumElems.add(edecl);
            } else {
                nonEnumElems.add(edecl);
            }
        }
    }


    /************************************************************************
     * Error and warning reporting requied according to each TR specs.
     ***********************************************************************/

    /**
     * Returns <code>true</code> if the given string is null
     * or the length is zero.
     *
     * @param str a string.
     *
     * @return <code>true</code> if the given string is null
     *     or the length is zero.
     */
    private boolean
    isBlank(String str) {
        return str == null || str.length() == 0;
    }

    private String
    formatEnumerationValues(ElementDecl edecl) {
        // Recomputes the allowed members instead of using the instance-check cache. Example:
        // members ex:Red and ex:Blue give "{ ex:Red, ex:Blue }".
        ElementDeclList list = ExtEnumerationUtils.getExtEnumerations(edecl);
        String[] vals = new String[list.size()];

        int sz = list.size();
        for (int i = 0; i < sz; i++) {
            vals[i] = XBRLUtils.getQName(list.get(i));
        }

        return "{ "
            + Utils.join(vals, ", ")
            + " }";
    }

    private void
    reportInvalidDomain(ElementDecl edecl, XBRLErrorHandler oh)
        throws XBRLProcessorException {

        // The raw attribute value goes into the message, so the report shows the QName as written
        // even when it did not resolve.
        String domainQName = ExtEnumerationUtils.getDomain(edecl);
        // Taxonomy errors point at the declaring schema's system id. The quoted requirement text
        // travels with the error as its spec description.
        report(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR,
            ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
                4097,
                new String[] { XBRLUtils.getQName(edecl), domainQName }),
            new ExternalSpecDescription[] {
                new ExtEnumerationSpecDescription(
                    "2",
                    "Constraints on enumerationItemType concepts",
                    "The value of the @enum:domain attribute MUST identify a concept in the taxonomy that is in the xbrli:item substitution group and not in the xbrldt:hypercubeItem or xbrldt:dimensionItem substitution groups. If this condition is not satisfied, enumte:InvalidDomainError MUST be raised.",
                    (short) 1)
            },
            new Object[] { edecl },
            null,
            edecl.getOwnerXMLSchema().getSystemId(),
            -1, -1),
            oh);
    }

    private void
    reportMissingDomain(ElementDecl edecl, XBRLErrorHandler oh)
        throws XBRLProcessorException {
        report(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR,
            ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
                4098,
                new String[] { XBRLUtils.getQName(edecl) }),
            new ExternalSpecDescription[] {
                new ExtEnumerationSpecDescription(
                    "2",
                    "Constraints on enumerationItemType concepts",
                    "The @enum:domain attribute MUST be specified. If this condition is not satisfied, enumte:MissingDomainError MUST be raised.",
                    (short) 1)
            },
            new Object[] { edecl },
            null,
            edecl.getOwnerXMLSchema().getSystemId(),
            -1, -1),
            oh);
    }

    private void
    reportMissingLinkrole(ElementDecl edecl, XBRLErrorHandler oh)
        throws XBRLProcessorException {
        report(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR,
            ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
                4099,
                new String[] { XBRLUtils.getQName(edecl) }),
            new ExternalSpecDescription[] {
                new ExtEnumerationSpecDescription(
                    "2",
                    "Constraints on enumerationItemType concepts",
                    "The @enum:linkrole attribute MUST be specified. If this condition is not satisfied, enumte:MissingLinkRoleError MUST be raised.",
                    (short) 1)
            },
            new Object[] { edecl },
            null,
            edecl.getOwnerXMLSchema().getSystemId(),
            -1, -1),
            oh);
    }

    private void
    reportInvalidFactValue(NonNumericItem fact, XBRLErrorHandler oh)
        throws XBRLProcessorException {
        // The message carries the concept QName, the fact value as written, and the allowed
        // members for that concept.
        report(new ExtEnumerationValidatorException(
            ExtEnumerationValidatorException.ERROR_ENUM_INS_INVALIDFACTVALUE,
            ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
                4353,
                new String[] {
                    XBRLUtils.getQName(fact),
                    fact.getSpecifiedValue(),
                    formatEnumerationValues(fact.getElementDecl())
                }),
            new ExternalSpecDescription[] {
                new ExtEnumerationSpecDescription(
                    "3",
                    "Validating facts of type enum:enumerationItemType",
                    "enumie:InvalidFactValue MUST be raised if the QName value of a fact which has a type that is, or is derived from, enum:enumerationItemType, does not identify a member from the domain of enumeration values for the fact's concept.",
                    (short) 1)
            },
            new Object[] { fact },
            null,
            fact.getOwnerInstance().getSystemId(),
            -1, -1),
            oh);
    }

    private void
    report(ExtEnumerationValidatorException oe, XBRLErrorHandler oh)
        throws XBRLProcessorException {
        // Every finding reaches the handler's error method wrapped in an XBRLProcessorException.
        // Validation continues unless the handler throws.
        oh.error(new XBRLProcessorException(oe));
    }

}

// end of ExtEnumerationValidator.java
