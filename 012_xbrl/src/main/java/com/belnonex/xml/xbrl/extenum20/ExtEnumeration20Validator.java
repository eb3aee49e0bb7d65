/*
 * Checks taxonomies and instances against Extensible Enumerations 2.0 by supplying 2.0-specific
 * lookups and checks to the inherited ExtEnumerationValidator flow. The taxonomy queries and
 * fact-value checks delegate to ExtEnumeration20Utils. The reportError_ methods build
 * ExtEnumeration20ValidatorException objects that carry the cited rule text and pass them to the
 * processor's error handler through reportError. Instance validation runs the inherited checks
 * first. It then walks the facts, skips nil facts and facts whose declaration is not a version-2
 * enumeration item, and applies the set-value membership, uniqueness and order checks. Two
 * declaration caches and one map shared by all facts live only for a single validateInstance_int
 * call.
 */
package com.belnonex.xml.xbrl.extenum20;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationValidator;
import com.belnonex.xml.xbrl.extenum20.mes.ExtEnumeration20ResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Extensible Enumeration 2.0 Validator
 */
public class ExtEnumeration20Validator extends ExtEnumerationValidator {

    /**
     * validateInstance_int later gets its error handler from the inherited m_xbrlProc field.
     */
    public ExtEnumeration20Validator(final XBRLProcessor xbrlProc) {
        super(xbrlProc);
    }

    @Override
    public String getName() {
        // The display name is a fixed string, and the NON-NLS marker keeps it out of localization.
        return "Extensible Enumerations 2.0";  //$NON-NLS-1$
    }

    @Override
    public String getDescription() {
        return "This specification allows domain member networks, previously used for dimensions, to constrain the allowed values for primary reporting concepts, enabling taxonomy authors to define extensible enumerations with multi-language labels.";  //$NON-NLS-1$
    }

    /**
     * Each taxonomy and declaration query from here to isTargetElementDecl delegates straight to
     * ExtEnumeration20Utils, so the 2.0 reading of the taxonomy lives there rather than in this
     * class.
     */
    @Override
    protected boolean hasExtEnumeration(final TaxonomySet txSet) {
        return ExtEnumeration20Utils.hasExtEnumeration(txSet);
    }

    @Override
    protected String getDomain(final ElementDecl decl) {
        return ExtEnumeration20Utils.getDomain(decl);
    }

    @Override
    protected String getLinkrole(final ElementDecl decl) {
        return ExtEnumeration20Utils.getLinkrole(decl);
    }

    @Override
    protected ElementDecl getDomainElementDecl(final ElementDecl decl) {
        return ExtEnumeration20Utils.getDomainElementDecl(decl);
    }

    /**
     * Overload of the TaxonomySet check above, applied to a single schema.
     */
    @Override
    protected boolean hasExtEnumeration(final XMLSchema xmlSchema) {
        return ExtEnumeration20Utils.hasExtEnumeration(xmlSchema);
    }

    /**
     * The instance loop uses this gate. A declaration counts only if its enumeration version is
     * exactly 2, so declarations of any other version are skipped even when their item type
     * matches.
     */
    @Override
    protected boolean isTargetElementDecl(final ElementDecl elemDecl) {
        // For 2.0 specification only
        return elemDecl.getExtEnumerationVersion() == 2;
    }

    /**
     * Each fact that passes the filters goes through all three checks independently, so one fact
     * can produce up to three errors.
     */
    @Override
    protected void validateInstance_int(final InstanceElementList instElems)
            throws XBRLProcessorException {

        // The base-class instance checks run before the 2.0 checks, so their errors reach the
        // handler first.
        super.validateInstance_int(instElems);

        // check "6 Validation" of Extensible Enumerations 2.0.

        final XBRLErrorHandler errHandler = m_xbrlProc.getErrorHandler();

        // element declarations which are already validated       
        final Set validatedElemDeclSet = new HashSet();

        // element declarations which are known not to be target element declarations 
        final Set notValidatedElemDeclSet = new HashSet();

        // map shared by the enumeration value checks of all facts
        final Map conceptDomainMemberMap = new HashMap();

        // Every element is cast to NonNumericItem, so instElems must hold only non-numeric items.
        for (int i = 0, size = instElems.size(); i < size; i++) {
            final NonNumericItem nonNumericItem = (NonNumericItem) instElems
                    .get(i);

            // not nil elements are validated
            if (nonNumericItem.isNil()) {
                // Nil facts are skipped before their declaration is read, so they never enter
                // either cache set.
                continue;
            }

            final ElementDecl elemDecl = nonNumericItem.getElementDecl();
            // A declaration that was rejected once is skipped for every later fact, so the
            // item-type and version test runs at most once per rejected declaration. A declaration
            // already in validatedElemDeclSet skips that test, but its facts are still checked,
            // because each fact carries its own value.
            if (notValidatedElemDeclSet.contains(elemDecl)) {
                // already checked that the elemDecl is not target element decl.
                continue;

            } else if (!validatedElemDeclSet.contains(elemDecl)
                    && (!elemDecl.isExtEnumerationsItemTypeEx() || !isTargetElementDecl(elemDecl))) {
                // elemDecl is not target element decl.
                // This element is added to notValidatedElemDeclSet.
                notValidatedElemDeclSet.add(elemDecl);
                // The rejection is recorded, and facts of this declaration produce no 2.0 instance
                // errors.
                continue;
            }

            // Fact Value Validation
            if (!isValidExtEnumerationValues(conceptDomainMemberMap,
                    nonNumericItem)) {
                // The membership check receives the map created before the loop, so the utility
                // sees the same map for every fact in this call.
                reportError_ERROR_ENUM_INS_INVALID_ENUMERATION_SET_VALUE(
                        nonNumericItem, errHandler);
            }

            // Unique Fact Values
            if (!isValidExtEnumerationValues_repeated(nonNumericItem)) {
                // The uniqueness check runs even if membership failed, because each rule is
                // reported as its own error.
                reportError_ERROR_ENUM_INS_REPEATED_ENUMERATION_SET_VALUE(
                        nonNumericItem, errHandler);
            }

            // Lexical Order of Set Values
            if (!isValidExtEnumerationValues_order(nonNumericItem)) {
                // Order check; whether the expanded names are in lexical order is decided by the
                // utility.
                reportError_ERROR_ENUM_INS_INVALID_ENUMERATION_SET_ORDER(
                        nonNumericItem, errHandler);
            }

            // This element is added to validatedElemDeclSet.
            validatedElemDeclSet.add(elemDecl);
        }
    }

    /**
     * Single-value check, which the instance loop above does not call. It swaps the arguments to
     * match the utility's parameter order.
     */
    @Override
    protected boolean isValidExtEnumerationValue(final Map conceptDomainMemberMap,
            final NonNumericItem nonNumericItem) {

        return ExtEnumeration20Utils.isValidExtEnumerationValue(nonNumericItem,
                conceptDomainMemberMap);
    }

    /**
     * Set-value counterpart, called by the instance loop for every fact that passes the filters.
     */
    @Override
    protected boolean isValidExtEnumerationValues(
            final Map conceptDomainMemberMap,
            final NonNumericItem nonNumericItem) {

        return ExtEnumeration20Utils.isValidExtEnumerationValues(
                nonNumericItem, conceptDomainMemberMap);
    }

    @Override
    protected boolean isValidExtEnumerationValues_repeated(
            final NonNumericItem nonNumericItem) {

        return ExtEnumeration20Utils
                .isValidExtEnumerationValues_repeated(nonNumericItem);
    }

    @Override
    protected boolean isValidExtEnumerationValues_order(
            final NonNumericItem nonNumericItem) {

        return ExtEnumeration20Utils
                .isValidExtEnumerationValues_order(nonNumericItem);
    }

    /**
     * Builds the list of allowed members that the membership error messages show for a
     * declaration.
     */
    @Override
    protected String getCandidate(final ElementDecl elemDecl) {
        final ElementDeclList memberList = elemDecl.getExtEnumerationsEx();
        // The array is sized to the member count, so each member gets one slot; an empty member
        // list gives an empty array.
        final String[] candidates = new String[memberList.size()];
        for (int i = 0, size = memberList.size(); i < size; i++) {
            // Each member is rendered as its expanded name, the form the section 6 rule texts
            // require for fact values.
            candidates[i] = XBRLUtils.getExpandedName(memberList.get(i));
        }
        // The quoted braces in the pattern print as literal characters, and {0} is replaced by the
        // names joined with ", ". The result is a braced list with one space inside each brace.
        return MessageFormat.format("'{' {0} '}'", //$NON-NLS-1$
                Utils.join(candidates, ", ")); //$NON-NLS-1$

    }

    /**
     * The message gets the declaration's QName and the domain value.
     */
    @Override
    protected void reportError_ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR(
            final ElementDecl decl, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        // The domain is read again from the declaration through getDomain rather than passed in.
        final String domain = getDomain(decl);
        final String qname = XBRLUtils.getQName(decl);

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4097, new String[] {
                        qname, domain });

        // A single description cites section 4 with its rule text and error code, so the report
        // carries the rule that was broken.
        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "4", //$NON-NLS-1$
                        "Enumeration values", //$NON-NLS-1$
                        "The value of the @enum2:domain attribute MUST identify a concept in the taxonomy "
                                + "that is in the xbrli:item substitution group and not in the xbrldt:hypercubeItem "
                                + "or xbrldt:dimensionItem substitution groups (enum2te:InvalidDomainError).", //$NON-NLS-1$
                        (short) 1) };

        // The declaration is the context item, so the report points at a taxonomy element rather
        // than at a fact.
        final Object[] contextItems = { decl };

        // No separate specification reference is given; the section is carried by specDescs
        // instead.
        final String specRef = null;

        // The file is the declaring schema's system ID. Line and column are passed as -1 because
        // no source position is taken from the declaration.
        final String fileName = decl.getOwnerXMLSchema().getSystemId();
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * Built the same way as the invalid-domain error, but only the QName goes into the message
     * because there is no domain value to show.
     */
    @Override
    protected void reportError_ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR(
            final ElementDecl decl, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        final String qname = XBRLUtils.getQName(decl);

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4098, new String[] {
                        qname });

        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "4", //$NON-NLS-1$
                        "Enumeration values", //$NON-NLS-1$
                        "The @enum2:domain attribute MUST be specified "
                                + "(enum2te:MissingDomainError).", //$NON-NLS-1$
                        (short) 1) };

        final Object[] contextItems = { decl };

        final String specRef = null;

        final String fileName = decl.getOwnerXMLSchema().getSystemId();
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * Same shape as the missing-domain error, applied to the linkrole attribute and citing its own
     * rule text.
     */
    @Override
    protected void reportError_ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR(
            final ElementDecl decl, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        final String qname = XBRLUtils.getQName(decl);

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4099, new String[] {
                        qname });

        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "4", //$NON-NLS-1$
                        "Enumeration values", //$NON-NLS-1$
                        "The @enum2:linkrole attribute MUST be specified "
                                + "(enum2te:MissingLinkRoleError).", //$NON-NLS-1$
                        (short) 1) };

        final Object[] contextItems = { decl };

        final String specRef = null;

        final String fileName = decl.getOwnerXMLSchema().getSystemId();
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * Single-value fact error. The message holds the fact's QName, its value as written and the
     * allowed members from getCandidate, and the instance loop in this class never raises it.
     */
    @Override
    protected void reportError_ERROR_ENUM_INS_INVALID_FACT_VALUE(
            final NonNumericItem nonNumericItem, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_INS_INVALID_ENUMERATION_VALUE;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4353, new String[] {
                        XBRLUtils.getQName(nonNumericItem),
                        nonNumericItem.getSpecifiedValue(),
                        getCandidate(nonNumericItem.getElementDecl()) });

        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "6", //$NON-NLS-1$
                        "Validation", //$NON-NLS-1$
                        "Facts reported with a non-nil value against single value enumeration "
                                + "concepts MUST have a value that is an expanded name uri identifying "
                                + "a member in the domain of allowed values for the concept (enum2ie:InvalidEnumerationValue).", //$NON-NLS-1$
                        (short) 1) };

        final Object[] contextItems = { nonNumericItem };

        // Instance errors name the owning instance document, where taxonomy errors name a schema.
        final String fileName = nonNumericItem.getOwnerInstance().getSystemId();
        final String specRef = null;
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * Membership error raised by the instance loop. It has the same message layout as the
     * single-value report but cites the set-value rule.
     */
    @Override
    protected void reportError_ERROR_ENUM_INS_INVALID_ENUMERATION_SET_VALUE(
            final NonNumericItem nonNumericItem, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_INS_INVALID_ENUMERATION_SET_VALUE;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4354, new String[] {
                        XBRLUtils.getQName(nonNumericItem),
                        nonNumericItem.getSpecifiedValue(),
                        getCandidate(nonNumericItem.getElementDecl()) });

        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "6", //$NON-NLS-1$
                        "Validation", //$NON-NLS-1$
                        "Facts reported with a non-nil value against a set value enumeration concept "
                                + "MUST have a value that is a space-separated list of expanded name URIs, "
                                + "each of which identifies a member in the domain of allowed values for "
                                + "the concept (enum2ie:InvalidEnumerationSetValue).", //$NON-NLS-1$
                        (short) 1) };

        final Object[] contextItems = { nonNumericItem };

        final String fileName = nonNumericItem.getOwnerInstance().getSystemId();
        final String specRef = null;
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * The uniqueness message has no candidate list, only the fact's QName and its value as
     * written.
     */
    @Override
    protected void reportError_ERROR_ENUM_INS_REPEATED_ENUMERATION_SET_VALUE(
            final NonNumericItem nonNumericItem, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_INS_REPEATED_ENUMERATION_SET_VALUE;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4355, new String[] {
                        XBRLUtils.getQName(nonNumericItem),
                        nonNumericItem.getSpecifiedValue() });

        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "6", //$NON-NLS-1$
                        "Validation", //$NON-NLS-1$
                        "The expanded name URIs reported in a fact value for "
                                + "a set value enumeration concept MUST be unique (enum2ie:RepeatedEnumerationSetValue).", //$NON-NLS-1$
                        (short) 1) };

        final Object[] contextItems = { nonNumericItem };

        final String fileName = nonNumericItem.getOwnerInstance().getSystemId();
        final String specRef = null;
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * The ordering error uses the same two message arguments as the uniqueness error.
     */
    @Override
    protected void reportError_ERROR_ENUM_INS_INVALID_ENUMERATION_SET_ORDER(
            final NonNumericItem nonNumericItem, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode exceptionCode = ExtEnumeration20ValidatorException.ERROR_ENUM_INS_INVALID_ENUMERATION_SET_ORDER;

        final String messageBody = ExtEnumeration20ResourceKeys.MESSAGE_CREATOR
                .createMessage(4356, new String[] {
                        XBRLUtils.getQName(nonNumericItem),
                        nonNumericItem.getSpecifiedValue() });

        final ExternalSpecDescription[] specDescs = {
                new ExtEnumeration20SpecDescription(
                        "6", //$NON-NLS-1$
                        "Validation", //$NON-NLS-1$
                        "The expanded name URIs reported in a fact value for a set value enumeration concept "
                                + "MUST be lexicographically ordered (enum2ie:InvalidEnumerationSetOrder).", //$NON-NLS-1$
                        (short) 1) };

        final Object[] contextItems = { nonNumericItem };

        final String fileName = nonNumericItem.getOwnerInstance().getSystemId();
        final String specRef = null;
        final ExtEnumeration20ValidatorException extEnumValidatorEx =
                new ExtEnumeration20ValidatorException(exceptionCode,
                        messageBody, specDescs, contextItems, specRef,
                        fileName, -1, -1);

        reportError(extEnumValidatorEx, errHandler);
    }

    /**
     * Every report in this class ends here, where the 2.0 exception is wrapped in an
     * XBRLProcessorException and handed to the handler. If error throws, the exception leaves the
     * current check and the instance loop stops; if it returns, validation moves on.
     */
    @Override
    protected void reportError(final ExtEnumeration20ValidatorException e, final XBRLErrorHandler errHandler)
            throws XBRLProcessorException {

        errHandler.error(new XBRLProcessorException(e));

    }

}
