/*
 * Holds the string keys that name XWand texts in the resource class given by RESOURCE_NAME, one
 * public static final field per key, with no methods and no mutable state. Keeping each key in a
 * single constant gives all code that reads a text one shared spelling. Heading comments group the
 * keys, but a lookup sees only the string, so declaration order and grouping never change which
 * entry is read. Each string is built from a prefix and the field name. The one listed exception
 * still yields a string that no other field uses, so every field resolves to its own entry.
 */
package com.belnonex.xml.xbrl.util.xwand.res;

/**
 * Holds the key strings and the resource class name for the XWand messages, labels, filters and
 * sorters. Every field except RESOURCE_NAME is a compile-time constant, so javac copies its value
 * into each class that reads it. A changed string only takes effect in a reading class after that
 * class is recompiled too.
 */
public final class CommonXWandResourceKeys {

    /**
     * Not a compile-time constant, so it is read at run time and not copied into callers. This
     * class's initialization fails at once if the resource class is absent, rather than at the
     * first lookup. The value is the binary class name that getName returns,
     * "com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResource".
     */
    public static final String RESOURCE_NAME = CommonXWandResource.class
                                                       .getName();


    // --------------------------------
    // XWand
    // --------------------------------

    // Error Messages
    public static final String errInvalidMeasure = "common_xwand.errInvalidMeasure";
    /**
     * All keys in this class share the "common_xwand." prefix, and the rest of each key matches
     * the field name. A lookup uses the string, not the field name.
     */
    public static final String errCalculation = "common_xwand.errCalculation";



    // Status Messages
    public static final String msgLoadingInstance = "common_xwand.msgLoadingInstance";
    /**
     * The loading keys differ only in what follows msgLoading, and each is a separate entry: a
     * resource that defines msgLoadingXSD does not thereby define msgLoadingXML or
     * msgLoadingFiles, so each key has to be present on its own.
     */
    public static final String msgLoadingTaxonomy = "common_xwand.msgLoadingTaxonomy";
    public static final String msgLoadingXSD = "common_xwand.msgLoadingXSD";
    public static final String msgLoadingXML = "common_xwand.msgLoadingXML";
    public static final String msgLoadingXBRL = "common_xwand.msgLoadingXBRL";
    public static final String msgLoadingLB = "common_xwand.msgLoadingLB";
    public static final String msgLoadingFiles = "common_xwand.msgLoadingFiles";
    /**
     * Saving keys exist only for instance and taxonomy; this class has no saving counterpart for
     * the XSD, XML, XBRL, LB or Files loading keys.
     */
    public static final String msgSavingInstance = "common_xwand.msgSavingInstance";
    public static final String msgSavingTaxonomy = "common_xwand.msgSavingTaxonomy";
    public static final String msgImportingTaxonomy = "common_xwand.msgImportingTaxonomy";
    /**
     * msgDesTaxonomy and msgSerTaxonomy are separate short keys, and the binary serializer section
     * further down adds instance keys only, with no taxonomy counterpart there.
     */
    public static final String msgDesTaxonomy = "common_xwand.msgDesTaxonomy";
    public static final String msgSerTaxonomy = "common_xwand.msgSerTaxonomy";
    public static final String msgRepairTaxonomy = "common_xwand.msgRepairTaxonomy";
    public static final String msgKeepTaxonomy = "common_xwand.msgKeepTaxonomy";
    /**
     * Validation status comes as two keys, one for taxonomy and one for instance, each a full
     * string of its own.
     */
    public static final String msgValidatingTaxonomy = "common_xwand.msgValidatingTaxonomy";
    public static final String msgValidatingInstance = "common_xwand.msgValidatingInstance";
    public static final String msgFinalizingTaxonomy = "common_xwand.msgFinalizingTaxonomy";
    public static final String msgRemovingLinkbases = "common_xwand.msgRemovingLinkbases";
    public static final String msgRemovingSchemas = "common_xwand.msgRemovingSchemas";
    public static final String msgRemovingSchemasLinkbases = "common_xwand.msgRemovingSchemasLinkbases";
    /**
     * Abbreviations such as DTS here and LB in msgLoadingLB keep the field's upper-case letters in
     * the key text, and a string with any other casing is a different key.
     */
    public static final String msgSearchingDTS = "common_xwand.msgSearchingDTS";
    public static final String msgDetectingFolders = "common_xwand.msgDetectingFolders";
    public static final String msgCheckingFiles = "common_xwand.msgCheckingFiles";
    public static final String msgCallingPlugins = "common_xwand.msgCallingPlugins";
    public static final String msgProcessingLocatorReferences = "common_xwand.msgProcessingLocatorReferences";
    

    // Filters
    public static final String filterAll = "common_xwand.filterAll";
    /**
     * Most filter and sorter keys come in pairs, a name key and a matching "Desc" key. When adding
     * one, add its partner with the same prefix so both can be resolved.
     */
    public static final String filterAllDesc = "common_xwand.filterAllDesc";
    /**
     * filterAbstElem and filterNonAbstElem name opposite choices, yet each needs its own name and
     * Desc entry, so this pair of filters takes four keys in all.
     */
    public static final String filterAbstElem = "common_xwand.filterAbstElem";
    public static final String filterAbstElemDesc = "common_xwand.filterAbstElemDesc";
    public static final String filterNonAbstElem = "common_xwand.filterNonAbstElem";
    public static final String filterNonAbstElemDesc = "common_xwand.filterNonAbstElemDesc";
    public static final String filterAnonymousType = "common_xwand.filterAnonymousType";
    public static final String filterAnonymousTypeDesc = "common_xwand.filterAnonymousTypeDesc";
    public static final String filterNoContentModel = "common_xwand.filterNoContentModel";
    public static final String filterNoContentModelDesc = "common_xwand.filterNoContentModelDesc";
    public static final String filterDerivedType = "common_xwand.filterDerivedType";
    public static final String filterDerivedTypeDesc = "common_xwand.filterDerivedTypeDesc";
    /**
     * Item, tuple and part declarations each get a name and Desc key, six keys for the three
     * filters.
     */
    public static final String filterItemDecl = "common_xwand.filterItemDecl";
    public static final String filterItemDeclDesc = "common_xwand.filterItemDeclDesc";
    public static final String filterTupleDecl = "common_xwand.filterTupleDecl";
    public static final String filterTupleDeclDesc = "common_xwand.filterTupleDeclDesc";
    public static final String filterPartDecl = "common_xwand.filterPartDecl";
    public static final String filterPartDeclDesc = "common_xwand.filterPartDeclDesc";
    /**
     * The LinkedBy group covers five suffixes, PL, CL, DL, LL and RL, and the NonLinkedBy group
     * below repeats the same five. Adding a sixth suffix therefore means four new keys: LinkedBy
     * and NonLinkedBy, each with its Desc.
     */
    public static final String filterLinkedByPL = "common_xwand.filterLinkedByPL";
    public static final String filterLinkedByPLDesc = "common_xwand.filterLinkedByPLDesc";
    public static final String filterLinkedByCL = "common_xwand.filterLinkedByCL";
    public static final String filterLinkedByCLDesc = "common_xwand.filterLinkedByCLDesc";
    public static final String filterLinkedByDL = "common_xwand.filterLinkedByDL";
    public static final String filterLinkedByDLDesc = "common_xwand.filterLinkedByDLDesc";
    public static final String filterLinkedByLL = "common_xwand.filterLinkedByLL";
    public static final String filterLinkedByLLDesc = "common_xwand.filterLinkedByLLDesc";
    public static final String filterLinkedByRL = "common_xwand.filterLinkedByRL";
    public static final String filterLinkedByRLDesc = "common_xwand.filterLinkedByRLDesc";
    public static final String filterNonLinkedByPL = "common_xwand.filterNonLinkedByPL";
    public static final String filterNonLinkedByPLDesc = "common_xwand.filterNonLinkedByPLDesc";
    public static final String filterNonLinkedByCL = "common_xwand.filterNonLinkedByCL";
    public static final String filterNonLinkedByCLDesc = "common_xwand.filterNonLinkedByCLDesc";
    public static final String filterNonLinkedByDL = "common_xwand.filterNonLinkedByDL";
    public static final String filterNonLinkedByDLDesc = "common_xwand.filterNonLinkedByDLDesc";
    public static final String filterNonLinkedByLL = "common_xwand.filterNonLinkedByLL";
    public static final String filterNonLinkedByLLDesc = "common_xwand.filterNonLinkedByLLDesc";
    public static final String filterNonLinkedByRL = "common_xwand.filterNonLinkedByRL";
    public static final String filterNonLinkedByRLDesc = "common_xwand.filterNonLinkedByRLDesc";
	/**
	 * Hypercube, dimension and domain member declarations add three more name and Desc pairs, six
	 * keys.
	 */
	public static final String filterHypercubeDecl = "common_xwand.filterHypercubeDecl";
    public static final String filterHypercubeDeclDesc = "common_xwand.filterHypercubeDeclDesc";
    public static final String filterDimensionDecl = "common_xwand.filterDimensionDecl";
    public static final String filterDimensionDeclDesc = "common_xwand.filterDimensionDeclDesc";
    public static final String filterDomainMemberDecl = "common_xwand.filterDomainMemberDecl";
    public static final String filterDomainMemberDeclDesc = "common_xwand.filterDomainMemberDeclDesc";
    
    /**
     * These, like sorter and the line and column labels, have no Desc counterpart.
     */
    public static final String filter = "common_xwand.filter";
    /**
     * filterSchema and filterCustom return to the name-plus-Desc pattern; the remark above applies
     * to filter alone.
     */
    public static final String filterSchema = "common_xwand.filterSchema";
    public static final String filterSchemaDesc = "common_xwand.filterSchemaDesc";
    public static final String filterCustom = "common_xwand.filterCustom";
    public static final String filterCustomDesc = "common_xwand.filterCustomDesc";

    // Sorters
    public static final String sorter = "common_xwand.sorter";
    /**
     * Unlike the bare sorter key above, each sorter key from here down has a Desc partner: seven
     * pairs, fourteen keys.
     */
    public static final String sorterDoNothing = "common_xwand.sorterDoNothing";
    public static final String sorterDoNothingDesc = "common_xwand.sorterDoNothingDesc";
    public static final String sorterPeriodType = "common_xwand.sorterPeriodType";
    public static final String sorterPeriodTypeDesc = "common_xwand.sorterPeriodTypeDesc";
    public static final String sorterElemName = "common_xwand.sorterElemName";
    public static final String sorterElemNameDesc = "common_xwand.sorterElemNameDesc";
    public static final String sorterElemType = "common_xwand.sorterElemType";
    public static final String sorterElemTypeDesc = "common_xwand.sorterElemTypeDesc";
    public static final String sorterRegisteredOrder = "common_xwand.sorterRegisteredOrder";
    public static final String sorterRegisteredOrderDesc = "common_xwand.sorterRegisteredOrderDesc";
    /**
     * Ascending and descending are separate pairs rather than one key with a flag, so each
     * direction needs its own two entries.
     */
    public static final String sorterAscending = "common_xwand.sorterAscending";
    public static final String sorterAscendingDesc = "common_xwand.sorterAscendingDesc";
    public static final String sorterDescending = "common_xwand.sorterDescending";
    public static final String sorterDescendingDesc = "common_xwand.sorterDescendingDesc";

    public static final String labelLine = "common_xwand.labelLine";
    public static final String labelColumn = "common_xwand.labelColumn";
    
    /**
     * errInvalid is a leading part of the errInvalidMeasure, errInvalidDate, errInvalidOrder and
     * other key strings. Any code that matched keys by prefix instead of by the whole string would
     * treat all of them as this one.
     */
    public static final String errInvalid = "common_xwand.errInvalid";


    // --------------------------------
    // Context Exception/Errors
    // --------------------------------
    public static final String labelScenario = "common_xwand.labelScenario";
    /**
     * labelScenario and labelSegment sit under the context error heading although they are labels;
     * only the text after the prefix decides the key, not the heading.
     */
    public static final String labelSegment = "common_xwand.labelSegment";
    public static final String errUnregisteredPrefix = "common_xwand.errUnregisteredPrefix";
    /**
     * The key repeats the field's spelling, Idntifier, so a resource entry must use that exact
     * spelling to be matched.
     */
    public static final String errInputIdntifier = "common_xwand.errInputIdntifier";
    public static final String errInputScheme = "common_xwand.errInputScheme";
    public static final String errInvalidContextID = "common_xwand.errInvalidContextID";
    public static final String errInvalidDate = "common_xwand.errInvalidDate";
    /**
     * errInvalidUnitID, labelMeasure under Unit Validation and errInvalidMeasure at the top are
     * three distinct strings, each needing its own entry.
     */
    public static final String errInvalidUnitID = "common_xwand.errInvalidUnitID";

    // --------------------------------
    // Unit Validation
    // --------------------------------
    public static final String labelMeasure = "common_xwand.labelMeasure";
    
    
    // --------------------------------
    // Instance Validation
    // --------------------------------
    public static final String errElementNotFound = "common_xwand.errElementNotFound";
    /**
     * Element, item and tuple each have a separate not-found key, three entries rather than one
     * shared text.
     */
    public static final String errItemNotFound = "common_xwand.errItemNotFound";
    public static final String errTupleNotFound = "common_xwand.errTupleNotFound";
    public static final String errInvalidTuplePath = "common_xwand.errInvalidTuplePath";
    public static final String errUnitNotSpecified = "common_xwand.errUnitNotSpecified";
    
    /**
     * errInvalidFootnote stands after a blank line but uses the same plain prefix as the other
     * instance validation keys; the gap adds nothing to the key.
     */
    public static final String errInvalidFootnote = "common_xwand.errInvalidFootnote";


    // --------------------------------
    // Taxonomy Validation
    // --------------------------------

    // Errors
    public static final String errInvalidOrder = "common_xwand.errInvalidOrder";
    /**
     * Order, priority, weight, max occurs and min occurs each have an errInvalid key, but only
     * four have an errTooBig key below; weight has none.
     */
    public static final String errInvalidPriority = "common_xwand.errInvalidPriority";
    public static final String errInvalidWeight = "common_xwand.errInvalidWeight";
    public static final String errInvalidMaxOccurs = "common_xwand.errInvalidMaxOccurs";
    public static final String errInvalidMinOccurs = "common_xwand.errInvalidMinOccurs";
    public static final String errTooBigOrder = "common_xwand.errTooBigOrder";
    public static final String errTooBigPriority = "common_xwand.errTooBigPriority";
    public static final String errTooBigMinOccurs = "common_xwand.errTooBigMinOccurs";
    public static final String errTooBigMaxOccurs = "common_xwand.errTooBigMaxOccurs";
    public static final String errInvalidFixed = "common_xwand.errInvalidFixed";
    public static final String errRefFileNotFound = "common_xwand.errRefFileNotFound";
    /**
     * wrnRefFileOutOfScope is the only key here starting with wrn. The err, msg, wrn and label
     * starts are a naming habit that nothing in this class checks.
     */
    public static final String wrnRefFileOutOfScope = "common_xwand.wrnRefFileOutOfScope";
    public static final String errImportDifferentNamespace = "common_xwand.errImportDifferentNamespace";


    // --------------------------------
    // Serializer
    // --------------------------------
    public static final String errFileNotFound = "common_xwand.errFileNotFound";
    /**
     * errFileNotFound and errFolderNotFound are separate from errRefFileNotFound in taxonomy
     * validation and msgNotFolder in the repository group; each string resolves only its own
     * entry.
     */
    public static final String errFolderNotFound = "common_xwand.errFolderNotFound";
    public static final String errFileAlreadyExists = "common_xwand.errFileAlreadyExists";
    /**
     * The ReferencedBy keys follow one pattern: msg, the referenced kind, ReferencedBy, then the
     * referring kind. With ElemDecl, GroupDecl, AttrDecl, AttrGroupDecl and Type as referenced
     * kinds there are fifteen such keys, four of them for ElemDecl.
     */
    public static final String msgElemDeclReferencedByLinks = "common_xwand.msgElemDeclReferencedByLinks";
    public static final String msgElemDeclReferencedByElemDecls = "common_xwand.msgElemDeclReferencedByElemDecls";
    public static final String msgElemDeclReferencedByTypes = "common_xwand.msgElemDeclReferencedByTypes";
    public static final String msgElemDeclReferencedByGroupDecls = "common_xwand.msgElemDeclReferencedByGroupDecls";
    public static final String msgGroupDeclReferencedByElemDecls = "common_xwand.msgGroupDeclReferencedByElemDecls";
    /**
     * The key text here is "msgElemGroupReferencedByTypes", not "msgGroupDeclReferencedByTypes"
     * like the field. A resource entry for this message has to use the string as written here.
     */
    public static final String msgGroupDeclReferencedByTypes = "common_xwand.msgElemGroupReferencedByTypes";
    public static final String msgGroupDeclReferencedByGroupDecls = "common_xwand.msgGroupDeclReferencedByGroupDecls";
    public static final String msgAttrDeclReferencedByElemDecls = "common_xwand.msgAttrDeclReferencedByElemDecls";
    public static final String msgAttrDeclReferencedByTypes = "common_xwand.msgAttrDeclReferencedByTypes";
    public static final String msgAttrDeclReferencedByAttrGroupDecls = "common_xwand.msgAttrDeclReferencedByAttrGroupDecls";
    public static final String msgAttrGroupDeclReferencedByElemDecls = "common_xwand.msgAttrGroupDeclReferencedByElemDecls";
    public static final String msgAttrGroupDeclReferencedByTypes = "common_xwand.msgAttrGroupDeclReferencedByTypes";
    public static final String msgAttrGroupDeclReferencedByAttrGroupDecls = "common_xwand.msgAttrGroupDeclReferencedByAttrGroupDecls";
    /**
     * Types have only two ReferencedBy keys, by element declarations and by types, with none for
     * group or attribute group declarations.
     */
    public static final String msgTypeReferencedByElemDecls = "common_xwand.msgTypeReferencedByElemDecls";
    public static final String msgTypeReferencedByTypes = "common_xwand.msgTypeReferencedByTypes";


    // --------------------------------
    // Binary Serializer/Deserializer
    // --------------------------------
    public static final String msgSerializingInstance = "common_xwand.msgSerializingInstance";
    /**
     * msgSerializingInstance and msgDeserializingInstance are distinct from the Now forms below,
     * so code that shows both forms needs four entries.
     */
    public static final String msgDeserializingInstance = "common_xwand.msgDeserializingInstance";
    public static final String errInvalidFormat = "common_xwand.errInvalidFormat";
    /**
     * The key keeps the field's spelling Uncompatible, and a resource entry has to match it letter
     * for letter.
     */
    public static final String errUncompatibleBinary = "common_xwand.errUncompatibleBinary";
    public static final String msgNowSerializingInstance = "common_xwand.msgNowSerializingInstance";
    public static final String msgNowDeserializingInstance = "common_xwand.msgNowDeserializingInstance";

    
    // --------------------------------
    // Utils
    // --------------------------------
    public static final String msgAddSchemaLocationEntry = "common_xwand.msgAddSchemaLocationEntry";
    /**
     * Adding and fixing a schema location entry are two keys, and msgAddSchemasInSchemaLocations
     * is a third, so each of these utility steps can carry its own text.
     */
    public static final String msgFixSchemaLocationEntry = "common_xwand.msgFixSchemaLocationEntry";
    public static final String msgAddSchemasInSchemaLocations = "common_xwand.msgAddSchemasInSchemaLocations";
    public static final String msgAddBaseSchema = "common_xwand.msgAddBaseSchema";
    public static final String msgMkdir = "common_xwand.msgMkdir";
    public static final String msgAddDefPrefix = "common_xwand.msgAddDefPrefix";
    public static final String msgFixElemFormDef = "common_xwand.msgFixElemFormDef";
    public static final String msgRemoveEmptyXLinkDecl = "common_xwand.msgRemoveEmptyXLinkDecl";

    
    // --------------------------------
    // Repository
    // --------------------------------

    public static final String msgNameIsUsedByBranch           = "common_xwand.repository.msgNameIsUsedByBranch";
    /**
     * Repository keys use the longer prefix "common_xwand.repository.", so code that builds or
     * filters keys by the plain "common_xwand." prefix still matches them but cannot tell them
     * apart without the extra segment.
     */
    public static final String msgNameIsUsedBySnapShot         = "common_xwand.repository.msgNameIsUsedBySnapShot";
    /**
     * After the repository prefix the key repeats the field name, NCName included, as in the rest
     * of this group.
     */
    public static final String msgInvalidNameUseNCName         = "common_xwand.repository.msgInvalidNameUseNCName";
    public static final String msgOperationNotPermitted        = "common_xwand.repository.msgOperationNotPermitted";
    public static final String msgInvalidBaseRevision          = "common_xwand.repository.msgInvalidBaseRevision";
    public static final String msgNoChanges                    = "common_xwand.repository.msgNoChanges";

    /**
     * Blank lines inside the repository group only separate fields visually; every key still
     * shares the one repository prefix.
     */
    public static final String msgNotFolder                    = "common_xwand.repository.msgNotFolder";
    public static final String msgLoadingComDoc                = "common_xwand.repository.msgLoadingComDoc";
    public static final String msgSavingComDoc                 = "common_xwand.repository.msgSavingComDoc";
    public static final String msgImportingComDoc              = "common_xwand.repository.msgImportingComDoc";

    public static final String msgOwnerComDocNotIdentical      = "common_xwand.repository.msgOwnerComDocNotIdentical";
    public static final String msgRefInfoNotFound              = "common_xwand.repository.msgRefInfoNotFound";
    /**
     * msgSameIdAlreadyUsed is a repository key, so its full string differs from any plain-prefix
     * key with a similar ending.
     */
    public static final String msgSameIdAlreadyUsed            = "common_xwand.repository.msgSameIdAlreadyUsed";

    public static final String msgCanNotCloneComDoc            = "common_xwand.repository.msgCanNotCloneComDoc";
    public static final String msgInvalidQName                 = "common_xwand.repository.msgInvalidQName";
    public static final String msgInvalidElement               = "common_xwand.repository.msgInvalidElement";
    public static final String msgInvalidContext               = "common_xwand.repository.msgInvalidContext";
    /**
     * msgElemNotFound uses the repository prefix and Elem, while errElementNotFound uses the plain
     * prefix and Element. They are different keys, so swapping one constant for the other changes
     * which entry is read.
     */
    public static final String msgElemNotFound                 = "common_xwand.repository.msgElemNotFound";
    public static final String msgComNotFound                  = "common_xwand.repository.msgComNotFound";
    public static final String msgNoItem                       = "common_xwand.repository.msgNoItem";
    public static final String msgNoAttr                       = "common_xwand.repository.msgNoAttr";
    public static final String msgRelatedCommentNotFound       = "common_xwand.repository.msgRelatedCommentNotFound";
    /**
     * A new repository key added here needs the repository prefix and a resource entry under that
     * exact full string, or it will not match the entry meant for it.
     */
    public static final String msgCanNotResolvePointer         = "common_xwand.repository.msgCanNotResolvePointer";

}
