/*
 * Defines a checked exception for dimensional XBRL validation that is created from a numeric error
 * code. Static tables of DimensionErrorInfo entries, one per code, hold each code's namespace,
 * local name, specification reference and the classes its source objects must have, and a static
 * block loads them all into a map keyed by code. The public constructors look the code up in that
 * map, reject unknown codes, and check the caller's source objects against the entry's class list.
 * The message, QName and description are then built on demand from the entry, with the caller's
 * message arguments substituted through MessageFormat.
 */
package com.belnonex.xml.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.res.XBRLDimensionMessageCreator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * æ¬¡å…ƒè¦ç´„é•åã‚’è¡¨ã™ã‚¯ãƒ©ã‚¹.
 */
public class XBRLDimensionException extends java.lang.Exception {

    // ã‚¨ãƒ©ãƒ¼åå‰ç©ºé–“
    public final static String TAXONOMY_ERROR_NAMESPACE_URI = "http://xbrl.org/2005/xbrldt/errors";
    public final static String INSTANCE_ERROR_NAMESPACE_URI = "http://xbrl.org/2005/xbrldi/errors";
    public final static String XML_SCHEMA_ERROR_NAMESPACE_URI = "http://www.xbrl.org/2005/genericXmlSchemaError";
    /**
     * Entries built with this namespace fall to the final else branch of
     * DimensionErrorInfo.getPrefix and so get the fje prefix. Any namespace that matches none of
     * the first three URIs would get the same prefix.
     */
    public final static String FJ_ERROR_NAMESPACE_URI = "http://www.belnonex.com/xbrl/dimension/errors";

    // ã‚¨ãƒ©ãƒ¼ãƒ—ãƒ¬ãƒ•ã‚£ã‚¯ã‚¹
    public final static String TAXONOMY_ERROR_PREFIX = "xbrldte";
    /**
     * Prefixes are never stored per entry. getPrefix derives them from the namespace on each call,
     * and the DimensionErrorInfo constructor uses the result to build the resource key, for
     * example xbrldte followed by a dot and the error name.
     */
    public final static String INSTANCE_ERROR_PREFIX = "xbrldie";
    public final static String SCHEMA_ERROR_PREFIX = "sche";
    public final static String FJ_ERROR_PREFIX = "fje";

    // -----------------------------------------------------
    // æ¬¡å…ƒè¦ç´„ã‚¨ãƒ©ãƒ¼ (1 - 256)
    // -----------------------------------------------------
    // ãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–è¦ç´ ãŒæŠ½è±¡çš„ã§ã¯ãªã„
    public final static int XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR = 1;
    /**
     * Codes are plain ints that are looked up in errorInfoByCode. The NAME constant beside each
     * one is the local part of the QName and the tail of the description key, so code 1 yields
     * xbrldte:HypercubeElementIsNotAbstractError. A new code needs both constants plus a matching
     * entry in one of the tables below, or the constructor rejects it.
     */
    final static String XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME = "HypercubeElementIsNotAbstractError";
    // before-dimension ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³
    public final static int XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR = 2;
    final static String XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR_NAME = "HypercubeDimensionSourceError";
    // before-dimension ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³
    public final static int XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR = 3;
    final static String XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR_NAME = "HypercubeDimensionTargetError";
    // all-ã¾ãŸã¯not-all ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–ã§ãªã„
    public final static int XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR = 4;
    final static String XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR_NAME = "HasHypercubeSourceError";
    // all-ã¾ãŸã¯not-all ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–ã§ãªã„
    public final static int XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR = 5;
    final static String XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR_NAME = "HasHypercubeTargetError";
    //all-ã¾ãŸã¯not-all ã«xbrldt:contextElementå±æ€§ãŒãªã„
    public final static int XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR = 6;
    final static String XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR_NAME = "HasHypercubeMissingContextElementAttributeError";
    // ä¸‹æµxlinkï¼šroleå±æ€§ã®idã«å¯¾å¿œã™ã‚‹roleRefè¦ç´ ãŒãªã„
    public final static int XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR = 7;
    final static String XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR_NAME = "TargetRoleNotResolvedError";
    // DRSãŒæœ‰å‘ã‚µã‚¤ã‚¯ãƒ«ã‚’æŒã£ã¦ã„ã‚‹
    public final static int XBRLDTE_DRS_DIRECTED_CYCLE_ERROR = 8;
    final static String XBRLDTE_DRS_DIRECTED_CYCLE_ERROR_NAME = "DRSDirectedCycleError";
    // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãƒ‰ãƒ¡ã‚¤ãƒ³è¦ç´ ãŒæŠ½è±¡çš„ã§ã¯ãªã„
    public final static int XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR = 9;
    final static String XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME = "DimensionElementIsNotAbstractError";
    // DTSã‚¹ã‚­ãƒ¼ãƒä¸­ã«ã‚¹ã‚³ãƒ¼ãƒ—ã®ãªã„è¦ç´ ã®ãƒ¦ãƒ‹ãƒƒã‚¯ãªè¦ç´ å‚ç…§ã‚’å«ã‚€
    public final static int XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR = 10;
    final static String XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR_NAME = "OutOfDTSSchemaError";
    // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãƒ‰ãƒ¡ã‚¤ãƒ³è¦ç´ ãŒxbrldt:typedDomainRefå±æ€§ã‚’æŒã£ã¦ã„ãªã„
    public final static int XBRLDTE_TYPED_DOMAIN_REF_ERROR = 11;
    final static String XBRLDTE_TYPED_DOMAIN_REF_ERROR_NAME = "TypedDomainRefError";
    // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³è¦ç´ ãŒxbrldt:typedDomainRefå±æ€§ã¾ãŸã¯xbrldt:typedDimensionå±æ€§ã®ã©ã¡ã‚‰ã‹ã ã‘ã‚’æŒã£ã¦ã„ã‚‹
    public final static int XBRLDTE_TYPED_DIMENSION_ERROR = 12;
    final static String XBRLDTE_TYPED_DIMENSION_ERROR_NAME = "TypedDimensionError";
    // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³è¦ç´ ã®ãƒ‰ãƒ¡ã‚¤ãƒ³å‹ãŒæ­£ã—ããªã„
    public final static int XBRLDTE_TYPED_DIMENSION_URI_ERROR = 13;
    final static String XBRLDTE_TYPED_DIMENSION_URI_ERROR_NAME = "TypedDimensionURIError";
    // dimension-domainã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„ã€ã¾ãŸã¯ãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–ã§ãªã„
    public final static int XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR = 14;
    final static String XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR_NAME = "DimensionDomainSourceError";
    // dimension-domainã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„
    public final static int XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR = 15;
    final static String XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR_NAME = "DimensionDomainTargetError";
    // æŠ½è±¡çš„è¦ç´ å®šç¾©ãŒæŠ½è±¡çš„ã§ãªã„è¦ç´ ã‹ã‚‰ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã‚’é€šã—ã¦åˆ°é”ã§ãã‚‹
    public final static int XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR = 16;
    final static String XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR_NAME = "PrimaryItemPolymorphismError";
    // ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„ã€ãƒ¡ãƒ³ãƒãƒ¼ã§ãªã„ã€ã¾ãŸã¯ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ãŒãƒ„ãƒªãƒ¼ã®ãƒãƒ¼ãƒ‰
    public final static int XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR = 17;
    final static String XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR_NAME = "DomainMemberSourceError";
    // ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„ã€ãƒ¡ãƒ³ãƒãƒ¼ã§ãªã„ã€ã¾ãŸã¯ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ãŒãƒ„ãƒªãƒ¼ã®ãƒãƒ¼ãƒ‰
    public final static int XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR = 18;
    final static String XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR_NAME = "DomainMemberTargetError";
    // ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ã§ãªã„
    public final static int XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR = 19;
    final static String XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR_NAME = "DimensionDefaultSourceError";
    // ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã§ãªã„ï¼ˆè‡ªåˆ†è‡ªèº«ã§ãªã„ï¼‰
    public final static int XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR = 20;
    final static String XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR_NAME = "DimensionDefaultTargetError";
    // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ã®ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼å®šç¾©ãŒå¤šã™ãã‚‹
    public final static int XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR = 21;
    /**
     * Code 21 closes the taxonomy range. Codes 1 to 21 each have one entry in taxonomyErrorInfos,
     * listed in the same order, but lookup does not depend on that order because the map is keyed
     * by code.
     */
    final static String XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR_NAME = "TooManyDefaultMembersError";

    // -----------------------------------------------------
    // ã‚¤ãƒ³ã‚¹ã‚¿ãƒ³ã‚¹æ¬¡å…ƒã‚¨ãƒ©ãƒ¼ (257 - 512)
    // -----------------------------------------------------
    // å€¤ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ãƒ‰ãƒ¡ã‚¤ãƒ³ã‚„ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ã®ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼ã¨ä¸€è‡´
    public final static int XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR = 257;
    /**
     * Instance codes run from 257 to 263. Each is registered through instanceErrorInfos and
     * reported under the xbrldie prefix.
     */
    final static String XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR_NAME = "DefaultValueUsedInInstanceError";
    // primary item is dimensionally invalid
    public final static int XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR = 258;
    /**
     * Its table entry lists a single Item class, so exactly one source object, either an Item or
     * null, is accepted for this code.
     */
    final static String XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR_NAME = "PrimaryItemDimensionallyInvalidError";
    // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãŒè¤‡æ•°å›ç¾ã‚Œã‚‹
    public final static int XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR = 259;
    final static String XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR_NAME = "RepeatedDimensionInInstanceError";
    // xbrldi-single-argument:typedMemberï¼šè¦ç´ ãŒTypedMemberè¦ç´ ã§ãªã„ã®ã«typedMemberãƒ‡ã‚£ãƒ¡ãƒ³ã‚µã‚¿ãŒä½¿ã‚ã‚Œã¦ã„ã‚‹
    public final static int XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION = 260;
    final static String XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION_NAME = "TypedMemberNotTypedDimensionError";
    // xbrldi-single-argument:explicitMemberï¼šExplicitMember ã§ãªã„
    public final static int XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR = 261;
    final static String XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR_NAME = "ExplicitMemberNotExplicitDimensionError";
    // xbrldi:explicitMemberï¼šãã®Mã‚¨ãƒ¬ãƒ¡ãƒ³ãƒˆã®qname ã§ãªã„
    public final static int XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR = 262;
    final static String XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR_NAME = "ExplicitMemberUndefinedQNameError";
    // xbrldi:typeMemberè¦ç´ ã®å†…å®¹ãŒã‚¹ã‚­ãƒ¼ãƒã®typeMemberè¦ç´ å®šç¾©ã«æº–æ‹ ã—ã¦ã„ãªã„
    public final static int XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR = 263;
    /**
     * Shares its name string with FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME. The two stay
     * separate because lookup is by code (263 versus 784) and their description keys differ by
     * prefix, xbrldie versus fje.
     */
    final static String XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME = "IllegalTypedDimensionContentError";

    // -----------------------------------------------------
    // ã‚¹ã‚­ãƒ¼ãƒã‚¨ãƒ©ãƒ¼
    // -----------------------------------------------------
    public final static int XML_SCHEMA_ERROR = 513;
    /**
     * Code 513 is the only schema code. Its entry gives no source-object classes, so
     * checkSourceObjects accepts any source array for it.
     */
    final static String XML_SCHEMA_ERROR_NAME = "XmlSchemaError";

    // -----------------------------------------------------
    // ãã®ä»–ã‚¨ãƒ©ãƒ¼ï¼†è­¦å‘Š
    // -----------------------------------------------------
    // consecutive-relationship element is not found at the same level element.
    public final static int FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING = 769;
    /**
     * The codes from here on use the fje prefix and an empty spec reference, so their messages
     * carry no bracketed reference.
     */
    final static String FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING_NAME = "ConsecutiveRelationshipNotFoundWarning";
    // xbrldt:targetRole is found, but there is no roleRef element for the target role.
    public final static int FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING = 770;
    final static String FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING_NAME = "RoleRefElementForTargetRoleAddedWarning";
    // illegal typed dimension content
    public final static int FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR = 784;
    final static String FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME = "IllegalTypedDimensionContentError";
    // internal error
    public final static int FJE_INTERNAL_ERROR = 1025;
    /**
     * This code, like 1026 and 1281, has no class list in fjErrorInfos. These three therefore
     * accept any number of source objects of any class.
     */
    final static String FJE_INTERNAL_ERROR_NAME = "InternalError";
    // ã‚¨ãƒ©ãƒ¼ãƒãƒ³ãƒ‰ãƒ©ãƒ¼ã§ã®ä¾‹å¤–ç™ºç”Ÿ
    public final static int FJE_EXCEPTION_IN_ERROR_HANDLER = 1026;
    final static String FJE_EXCEPTION_IN_ERROR_HANDLER_NAME = "ExceptionInErrorHandler";
    // different taxonomy sets referred
    public final static int FJE_DIFFERENT_TAXONOMY_SETS_REFERRED = 1281;
    final static String FJE_DIFFERENT_TAXONOMY_SETS_REFERRED_NAME = "DifferentTaxonomySetsReferred";
    // -----------------------------------------------------
    // ã‚¨ãƒ©ãƒ¼æƒ…å ±ã‚¯ãƒ©ã‚¹ï¼ˆçµ„ã¿è¾¼ã¿ã‚¯ãƒ©ã‚¹ï¼‰
    // -----------------------------------------------------
    protected static final class DimensionalTaxonomyErrorInfo
            extends XBRLDimensionException.DimensionErrorInfo {

        /**
         * Pins the namespace to the taxonomy URI, so getPrefix returns xbrldte and isTaxonomyError
         * returns true. With no class array, source-object checking is skipped for the code.
         */
        public DimensionalTaxonomyErrorInfo(final int code,
                final String name,
                final String specReference) {
            super(code, TAXONOMY_ERROR_NAMESPACE_URI, name, specReference);
        }

        /**
         * Every entry in taxonomyErrorInfos uses this form. The class array fixes how many source
         * objects the exception must receive and the type required at each position.
         */
        public DimensionalTaxonomyErrorInfo(final int code,
                final String name,
                final String specReference,
                final Class[] sourceObjectClasses) {

            super(code,
                    TAXONOMY_ERROR_NAMESPACE_URI,
                    name,
                    specReference,
                    sourceObjectClasses);
        }
    }

    /**
     * Works like the taxonomy variant but pins entries to the instance URI, so they get the
     * xbrldie prefix and isTaxonomyError returns false for them.
     */
    protected static final class DimensionalInstanceErrorInfo
            extends XBRLDimensionException.DimensionErrorInfo {

        public DimensionalInstanceErrorInfo(final int code,
                final String name,
                final String specReference) {
            super(code, INSTANCE_ERROR_NAMESPACE_URI, name, specReference);
        }

        public DimensionalInstanceErrorInfo(final int code,
                final String name,
                final String specReference,
                final Class[] sourceObjectClasses) {

            super(code,
                    INSTANCE_ERROR_NAMESPACE_URI,
                    name,
                    specReference,
                    sourceObjectClasses);
        }
    }

    /**
     * Describes one error code and is shared by every exception thrown with that code. All fields
     * are assigned only in the constructor and are read through getters.
     */
    protected static class DimensionErrorInfo {
        /**
         * The key under which this entry is registered in errorInfoByCode.
         */
        private int code;

        /**
         * Determines both the prefix returned by getPrefix and the result of isTaxonomyError.
         */
        private String namespaceURI;

        private String name;

        /**
         * Resolved once, at construction, from the message resources. It may hold MessageFormat
         * placeholders that are later filled from the exception's msgArgs.
         */
        private String description;

        /**
         * Empty for the fje and schema entries, which makes getMessage leave out the bracketed
         * reference.
         */
        private String specReference;

        /**
         * Null turns off the source-object check. Otherwise its length is the exact source-array
         * length required, and each element is the type allowed at that position.
         */
        private Class[] sourceObjectClasses;

        protected DimensionErrorInfo(final int code,
                final String namespaceURI,
                final String name,
                final String specReference) {
            // Delegates with a null class list, which disables source-object checking for this
            // code.
            this(code, namespaceURI, name, specReference, null);
        }

        protected DimensionErrorInfo(final int code,
                final String namespaceURI,
                final String name,
                final String specReference,
                final Class[] sourceObjectClasses) {

            this.code = code;
            this.namespaceURI = namespaceURI;
            this.name = name;
            this.specReference = specReference;
            this.sourceObjectClasses = sourceObjectClasses;
            // This must stay after the namespace assignment, because getPrefix reads namespaceURI.
            // With a null namespace every equals test fails and the key would start with fje. For
            // taxonomy code 1 the key looked up is xbrldte.HypercubeElementIsNotAbstractError.
            this.description = XBRLDimensionMessageCreator.getString(this.getPrefix() + "." + name);
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getMessage() {
            // Builds the prefix, a colon, the name, a spaced colon and then the description, for
            // example xbrldie:RepeatedDimensionInInstanceError followed by its resolved text.
            String msg = getPrefix() + ":" + getName() + " : " + getDescription();
            // A null or empty reference leaves the message as is. Otherwise the reference is put
            // in front, so code 3 gives a message that starts with [Dim Err, 3]
            // xbrldte:HypercubeDimensionTargetError.
            if (specReference != null && specReference.length() > 0) {
                msg = "[" + specReference + "] " + msg;
            }
            return msg;
        }

        public String getName() {
            return name;
        }

        public String getNamespaceURI() {
            return namespaceURI;
        }

        public String getSpecReference() {
            return specReference;
        }

        public String getPrefix() {
            // Compares the stored namespace with equals on every call. The order of the tests does
            // not change the result, since the three URIs are distinct strings.
            if (TAXONOMY_ERROR_NAMESPACE_URI.equals(this.namespaceURI)) {
                return TAXONOMY_ERROR_PREFIX;
            } else if (INSTANCE_ERROR_NAMESPACE_URI.equals(this.namespaceURI)) {
                return INSTANCE_ERROR_PREFIX;
            } else if (XML_SCHEMA_ERROR_NAMESPACE_URI.equals(this.namespaceURI)) {
                return SCHEMA_ERROR_PREFIX;
            } else {
                // Catches the fje namespace and any other value, including null.
                return FJ_ERROR_PREFIX;
            }
        }

        public boolean isTaxonomyError() {
            // True only for entries created with the taxonomy URI, which here means the
            // DimensionalTaxonomyErrorInfo entries for codes 1 to 21.
            return TAXONOMY_ERROR_NAMESPACE_URI.equals(this.namespaceURI);
        }

        public Class[] getSourceObjectClasses() {
            // Returns the stored array itself, the same reference on each call.
            return sourceObjectClasses;
        }
    }

    // æ¬¡å…ƒè¦ç´„ã‚¨ãƒ©ãƒ¼
    private static final DimensionErrorInfo[] taxonomyErrorInfos = {
        // ãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–è¦ç´ ãŒæŠ½è±¡çš„ã§ã¯ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR,
        XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME,
        "Dim Err, 1",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // before-dimension ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³
        new DimensionalTaxonomyErrorInfo(XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR,
        XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR_NAME,
        "Dim Err, 2",
        new Class[]{
                    loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // before-dimension ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³
        new DimensionalTaxonomyErrorInfo(XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR,
        XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR_NAME,
        "Dim Err, 3",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // all-ã¾ãŸã¯not-all ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–ã§ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR,
        XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR_NAME,
        "Dim Err, 4",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // all-ã¾ãŸã¯not-all ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–ã§ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR,
        XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR_NAME,
        "Dim Err, 5",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // all-ã¾ãŸã¯not-all ã«xbrldt:contextElementå±æ€§ãŒãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR,
        XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR_NAME,
        "Dim Err, 6",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // ä¸‹æµxlinkï¼šroleå±æ€§ã®idã«å¯¾å¿œã™ã‚‹roleRefè¦ç´ ãŒãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR,
        XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR_NAME,
        "Dim Err, 7",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // DRSãŒæœ‰å‘ã‚µã‚¤ã‚¯ãƒ«ã‚’æŒã£ã¦ã„ã‚‹
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DRS_DIRECTED_CYCLE_ERROR,
        XBRLDTE_DRS_DIRECTED_CYCLE_ERROR_NAME,
        "Dim Err, 8",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãƒ‰ãƒ¡ã‚¤ãƒ³è¦ç´ ãŒæŠ½è±¡çš„ã§ã¯ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR,
        XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME,
        "Dim Err, 9",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // DTSã‚¹ã‚­ãƒ¼ãƒä¸­ã«ã‚¹ã‚³ãƒ¼ãƒ—ã®ãªã„è¦ç´ ã®ãƒ¦ãƒ‹ãƒƒã‚¯ãªè¦ç´ å‚ç…§ã‚’å«ã‚€
        new DimensionalTaxonomyErrorInfo(XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR,
        XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR_NAME,
        "Dim Err, 10",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãƒ‰ãƒ¡ã‚¤ãƒ³è¦ç´ ãŒxbrldt:typedDomainRefå±æ€§ã‚’æŒã£ã¦ã„ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_TYPED_DOMAIN_REF_ERROR,
        XBRLDTE_TYPED_DOMAIN_REF_ERROR_NAME,
        "Dim Err, 11",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³è¦ç´ ãŒxbrldt:typedDomainRefå±æ€§ã¾ãŸã¯xbrldt:typedDimensionå±æ€§ã®ã©ã¡ã‚‰ã‹ã ã‘ã‚’æŒã£ã¦ã„ã‚‹
        new DimensionalTaxonomyErrorInfo(XBRLDTE_TYPED_DIMENSION_ERROR,
        XBRLDTE_TYPED_DIMENSION_ERROR_NAME,
        "Dim Err, 12",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³è¦ç´ ã®ãƒ‰ãƒ¡ã‚¤ãƒ³å‹ãŒæ­£ã—ããªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_TYPED_DIMENSION_URI_ERROR,
        XBRLDTE_TYPED_DIMENSION_URI_ERROR_NAME,
        "Dim Err, 13",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // dimension-domainã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„ã€ã¾ãŸã¯ãƒã‚¤ãƒ‘ãƒ¼ã‚­ãƒ¥ãƒ¼ãƒ–ã§ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR,
        XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR_NAME,
        "Dim Err, 14",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // dimension-domainã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR,
        XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR_NAME,
        "Dim Err, 15",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // æŠ½è±¡çš„è¦ç´ å®šç¾©ãŒæŠ½è±¡çš„ã§ãªã„è¦ç´ ã‹ã‚‰ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã‚’é€šã—ã¦åˆ°é”ã§ãã‚‹
        new DimensionalTaxonomyErrorInfo(XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR,
        XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR_NAME,
        "Dim Err, 16",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")}),
        // ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„ã€ãƒ¡ãƒ³ãƒãƒ¼ã§ãªã„ã€ã¾ãŸã¯ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ãŒãƒ„ãƒªãƒ¼ã®ãƒãƒ¼ãƒ‰
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR,
        XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR_NAME,
        "Dim Err, 17",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ã§ãªã„ã€ãƒ¡ãƒ³ãƒãƒ¼ã§ãªã„ã€ã¾ãŸã¯ãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ãŒãƒ„ãƒªãƒ¼ã®ãƒãƒ¼ãƒ‰
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR,
        XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR_NAME,
        "Dim Err, 18",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸Šæµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ã§ãªã„
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR,
        XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR_NAME,
        "Dim Err, 19",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ä¸‹æµãƒªã‚½ãƒ¼ã‚¹ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã§ãªã„ï¼ˆè‡ªåˆ†è‡ªèº«ã§ãªã„ï¼‰
        new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR,
        XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR_NAME,
        "Dim Err, 20",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ã®ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼å®šç¾©ãŒå¤šã™ãã‚‹
        new DimensionalTaxonomyErrorInfo(XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR,
        XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR_NAME,
        "Dim Err, 21",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")})
    };

    // ã‚¤ãƒ³ã‚¹ã‚¿ãƒ³ã‚¹æ¬¡å…ƒã‚¨ãƒ©ãƒ¼
    private static final DimensionErrorInfo[] instanceErrorInfos = {
        // å€¤ãŒãƒ‰ãƒ¡ã‚¤ãƒ³ãƒ¡ãƒ³ãƒãƒ¼ã‚·ãƒƒãƒ—ã®ãƒ‰ãƒ¡ã‚¤ãƒ³ã‚„ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ã®ãƒ€ãƒ•ã‚©ãƒ«ãƒˆãƒ¡ãƒ³ãƒãƒ¼ã¨ä¸€è‡´
        new DimensionalInstanceErrorInfo(XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR,
        XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR_NAME,
        "Ins Err, 1",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")}),
        // primary item is dimensionally invalid
        new DimensionalInstanceErrorInfo(XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR,
        XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR_NAME,
        "Ins Err, 2",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Item")}),
        // ãƒ‡ã‚£ãƒ¡ãƒ³ã‚·ãƒ§ãƒ³ãŒè¤‡æ•°å›ç¾ã‚Œã‚‹
        new DimensionalInstanceErrorInfo(XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR,
        XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR_NAME,
        "Ins Err, 3",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")}),
        // xbrldi-single-argument:typedMemberï¼šè¦ç´ ãŒTypedMemberè¦ç´ ã§ãªã„ã®ã«typedMemberãƒ‡ã‚£ãƒ¡ãƒ³ã‚µã‚¿ãŒä½¿ã‚ã‚Œã¦ã„ã‚‹
        new DimensionalInstanceErrorInfo(XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION,
        XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION_NAME,
        "Ins Err, 4",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")}),
        // xbrldi-single-argument:explicitMemberï¼šExplicitMember ã§ãªã„
        new DimensionalInstanceErrorInfo(XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR,
        XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR_NAME,
        "Ins Err, 5",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")}),
        // xbrldi:explicitMemberï¼šãã®Mã‚¨ãƒ¬ãƒ¡ãƒ³ãƒˆã®qname ã§ãªã„
        new DimensionalInstanceErrorInfo(XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR,
        XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR_NAME,
        "Ins Err, 6",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")}),
        // xbrldi:typeMemberè¦ç´ ã®å†…å®¹ãŒã‚¹ã‚­ãƒ¼ãƒã®typeMemberè¦ç´ å®šç¾©ã«æº–æ‹ ã—ã¦ã„ãªã„
        new DimensionalInstanceErrorInfo(XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR,
        XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME,
        "Ins Err, 7",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")})
    };

    /**
     * The first three entries carry class lists and so enforce source-object counts and types. The
     * last three use the four-argument constructor, so any source objects are accepted for them.
     */
    private static final DimensionErrorInfo[] fjErrorInfos = {
        new DimensionErrorInfo(FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING,
        FJ_ERROR_NAMESPACE_URI,
        FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING_NAME,
        "",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.RelationLinkModel")}),
        new DimensionErrorInfo(FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING,
        FJ_ERROR_NAMESPACE_URI,
        FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING_NAME,
        "",
        new Class[]{loadClass("java.lang.String"),
                    loadClass("com.belnonex.xml.xbrl.xwand.common.XBRLDocument")}),
        new DimensionErrorInfo(FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR,
        FJ_ERROR_NAMESPACE_URI,
        FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME,
        "",
        new Class[]{loadClass("com.belnonex.xml.xbrl.xwand.instance.Context"),
                    loadClass("org.w3c.dom.Element")}),
        new DimensionErrorInfo(FJE_INTERNAL_ERROR,
        FJ_ERROR_NAMESPACE_URI,
        FJE_INTERNAL_ERROR_NAME,
        ""),
        new DimensionErrorInfo(FJE_EXCEPTION_IN_ERROR_HANDLER,
        FJ_ERROR_NAMESPACE_URI,
        FJE_EXCEPTION_IN_ERROR_HANDLER_NAME,
        ""),
        new DimensionErrorInfo(FJE_DIFFERENT_TAXONOMY_SETS_REFERRED,
        FJ_ERROR_NAMESPACE_URI,
        FJE_DIFFERENT_TAXONOMY_SETS_REFERRED_NAME,
        "")
    };

    /**
     * A single entry with an empty reference and no class list. Its namespace matches the schema
     * URI, so getPrefix returns sche for it.
     */
    private static final DimensionErrorInfo[] schemaErrorInfos = {
        new DimensionErrorInfo(XML_SCHEMA_ERROR,
        XML_SCHEMA_ERROR_NAMESPACE_URI,
        XML_SCHEMA_ERROR_NAME,
        "")
    };

    /**
     * A raw HashMap from Integer code to DimensionErrorInfo that is filled once in the static
     * block below. Static initializers run in source order, so this declaration must come before
     * that block, or registerErrorInfos would run against a null field.
     */
    private static final Map errorInfoByCode = new HashMap();

    static {
        // The order of registration matters only if two tables shared a code; HashMap.put would
        // then keep the later entry. The codes defined above are all distinct.
        registerErrorInfos(taxonomyErrorInfos);
        registerErrorInfos(instanceErrorInfos);
        registerErrorInfos(schemaErrorInfos);
        registerErrorInfos(fjErrorInfos);

    }

    /**
     * Walks the array in order and registers each entry under its own code.
     */
    private static void registerErrorInfos(final DimensionErrorInfo[] errorInfos) {
        for (int i = 0; i < errorInfos.length; i++) {
            // Boxes the int code so that findErrorInfo can look it up with an equal Integer.
            errorInfoByCode.put(new Integer(errorInfos[i].getCode()),
                    errorInfos[i]);
        }
    }

    private static DimensionErrorInfo findErrorInfo(final int code) {
        // Returns null for an unregistered code, which the constructor turns into an
        // IllegalArgumentException.
        return (DimensionErrorInfo) errorInfoByCode.get(new Integer(code));
    }

    /**
     * A shared empty array that replaces a null srcObjs. Exceptions built through the public
     * constructors therefore report an empty array rather than null.
     */
    private static final Object[] NO_ARGS = new Object[0];

    /**
     * Set from the code and shared with every other exception of the same code. Every getter of
     * the exception delegates to it.
     */
    private DimensionErrorInfo info;

    /**
     * May be null, in which case getMessage returns the text without formatting.
     */
    private Object[] msgArgs;

    /**
     * Either the caller's array, kept as passed, or NO_ARGS.
     */
    private Object[] srcObjs;

    private XBRLDimensionException() {
        super();
    }

    /**
     * Looks up the code, stores the arguments and checks the source objects against the entry's
     * class list. Any failure throws an IllegalArgumentException, so the caller gets that instead
     * of this exception.
     */
    public XBRLDimensionException(final int code,
            final Object[] msgArgs,
            final Object[] srcObjs) {
        super();
        this.info = findErrorInfo(code);

        if (this.info == null) {
            throw new IllegalArgumentException("Undefined code specified : " + code);
        }
        this.msgArgs = msgArgs;

        // A null array becomes NO_ARGS, which has length zero. For code 1, whose entry lists one
        // ElementDecl, null therefore fails the length check, while for code 1025 it passes.
        if (srcObjs != null) {
            this.srcObjs = srcObjs;
        } else {
            this.srcObjs = NO_ARGS;
        }
        // Must run after info and srcObjs are assigned, because it reads both.
        checkSourceObjects();
    }

    public XBRLDimensionException(final int code,
            final Object[] msgArgs,
            final Object[] srcObjs,
            final Throwable cause) {
        this(code, msgArgs, srcObjs);
        // initCause succeeds here because the no-argument super() left the cause unset. Throwable
        // lets a cause be set only once.
        super.initCause(cause);
    }

    public String getMessage() {
        final String message = this.info.getMessage();
        // Without arguments the built text is returned as is, so a placeholder such as {0} in the
        // description stays literal and quotes are not interpreted.
        if (msgArgs == null) {
            return message;
        }
        // The whole message, reference and QName included, goes through MessageFormat. A single
        // quote or brace anywhere in it is therefore read as pattern syntax, not just in the
        // description.
        return MessageFormat.format(this.info.getMessage(), this.msgArgs);
    }

    public int getCode() {
        return this.info.getCode();
    }

    public String getNamespaceURI() {
        return this.info.getNamespaceURI();
    }

    public String getLocalName() {
        return this.info.getName();
    }

    public String getPrefix() {
        return this.info.getPrefix();
    }

    public String getQName() {
        // Joins prefix and local name, for example xbrldte:DRSDirectedCycleError for code 8 or
        // fje:InternalError for code 1025.
        return this.info.getPrefix() + ":" + this.info.getName();
    }

    public String getDescription() {
        // Unlike getMessage, this formats even when msgArgs is null. MessageFormat then writes
        // each missing argument back as its placeholder, such as {0}.
        return MessageFormat.format(this.info.getDescription(), this.msgArgs);
    }

    public Object[] getSourceObjects() {
        // Returns the stored array itself: the caller's array if one was passed, otherwise the
        // shared NO_ARGS.
        return this.srcObjs;
    }

    private void checkSourceObjects() {
        // After the public constructor, info and srcObjs are both set. The test that matters in
        // practice is the class list, whose absence makes a code skip validation entirely.
        if (this.info == null || this.srcObjs == null || this.info.getSourceObjectClasses() == null) {
            return;
        }
        final Class[] sourceObjectClasses = this.info.getSourceObjectClasses();

        // The lengths must match exactly, so extra and missing source objects are both rejected.
        // For example, code 7 needs exactly five objects: two Strings, two ElementDecls and a
        // RelationLinkModel.
        if (this.srcObjs.length != sourceObjectClasses.length) {
            throw new IllegalArgumentException("The length of source objects is invalid");
        }

        final int srcObjsLen = this.srcObjs.length;

        for (int i = 0; i < srcObjsLen; i++) {
            final Object obj = this.srcObjs[i];
            final Class clazz = sourceObjectClasses[i];

            // A null slot is allowed at any position, whatever class is expected there.
            if (obj == null) {
                continue;
            }
            // isAssignableFrom accepts the expected class or any subtype of it. A String at a
            // position that expects an ElementDecl fails and names both in the message.
            if (!clazz.isAssignableFrom(obj.getClass())) {
                throw new IllegalArgumentException("The class of the source object is invalid : srcObj = " + obj + "  correct class = " + clazz);
            }
        }
    }

    /**
     * Called while the static tables are built. A missing class becomes a NoClassDefFoundError
     * that carries the original exception as its cause. Being an Error, it leaves the static
     * initializer without wrapping, and the class then fails to initialize.
     */
    static Class loadClass(final String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException ex) {
            // The cast is needed because initCause is declared to return Throwable, while the
            // method must throw an unchecked Error.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
