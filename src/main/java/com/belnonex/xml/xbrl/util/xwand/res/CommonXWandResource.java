/*
 * Supplies the default English texts for progress messages, filter and sorter captions, labels and
 * error messages, each under a dotted key that starts with common_xwand. or
 * common_xwand.repository. ResourceBundle lookups for those keys read the table through
 * getContents, and that table is the single static array declared here. Texts with {n} markers and
 * doubled apostrophes follow java.text.MessageFormat pattern syntax, so they are meant to be
 * filled with arguments, while the rest are plain strings. Locale variants resolve a key here only
 * when they lack it themselves, so they must use the same key strings to override a text.
 */
package com.belnonex.xml.xbrl.util.xwand.res;

import java.util.ListResourceBundle;

/**
 * Serves as the base bundle for the name com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResource.
 * Locale variants would be classes with the same name plus a suffix such as _ja, and any key they
 * lack falls back to the value here. ResourceBundle.getBundle creates the bundle through the
 * public no-argument constructor, so the class must stay public and keep such a constructor.
 */
public class CommonXWandResource extends ListResourceBundle
{
    /**
     * Each row must hold exactly two elements, a String key followed by a non-null value, because
     * ListResourceBundle casts the first element to String and throws NullPointerException on a
     * null key or value when it loads the table. If a key appears twice, the row loaded later
     * replaces the earlier one in the bundle's lookup map, so the first text is never seen. The +
     * joins in some values are compile-time constants and form one string. When formatted with
     * MessageFormat, argument numbers select arguments regardless of where they sit in the text.
     * For example, errCalculation given role R, item I, value 5 and result 7 reads: The
     * calculation result '7' (role='R') is not equal to the specified value '5' of the numeric
     * item 'I'. The trailing comma after the last row is legal in a Java array initializer.
     */
    static final Object[][] entries =
    {// common.xwand
        { "common_xwand.errInvalidMeasure", "Invalid measure" },
        { "common_xwand.errCalculation", "The calculation result ''{3}'' (role=''{0}'') is not equal to the specified value ''{2}'' of the numeric item ''{1}''." },
        { "common_xwand.msgLoadingInstance", "Loading instance" },
        { "common_xwand.msgLoadingTaxonomy", "Loading taxonomy" },
        { "common_xwand.msgLoadingXSD", "Loading schema document." },
        { "common_xwand.msgLoadingXML", "Loading XML document." },
        { "common_xwand.msgLoadingXBRL", "Loading instance document." },
        { "common_xwand.msgLoadingLB", "Loading linkbase document." },
        { "common_xwand.msgLoadingFiles", "Loading files" },
        { "common_xwand.msgSavingInstance", "Saving instance" },
        { "common_xwand.msgSavingTaxonomy", "Saving taxonomy" },
        { "common_xwand.msgImportingTaxonomy", "Importing taxonomy" },
        { "common_xwand.msgDesTaxonomy", "Deserializing taxonomy" },
        { "common_xwand.msgSerTaxonomy", "Serializing taxonomy" },
        { "common_xwand.msgRepairTaxonomy", "Repairing taxonomy" },
        { "common_xwand.msgKeepTaxonomy", "keeping taxonomy" },
        { "common_xwand.msgValidatingTaxonomy", "Validating taxonomy" },
        { "common_xwand.msgValidatingInstance", "Validating instance" },
        { "common_xwand.msgFinalizingTaxonomy", "Finalizing taxonomy" },
        { "common_xwand.msgRemovingLinkbases", "Removing linkbases" },
        { "common_xwand.msgRemovingSchemas", "Removing schemas" },
        { "common_xwand.msgRemovingSchemasLinkbases", "Removing schemas and linkbases" },
        { "common_xwand.msgSearchingDTS", "Searching DTS" },
        { "common_xwand.msgDetectingFolders", "Detecting folders" },
        { "common_xwand.msgCheckingFiles", "Checking files" },
        { "common_xwand.msgCallingPlugins", "Calling plugins" },
        { "common_xwand.msgProcessingLocatorReferences", "Processing locator references" },
        { "common_xwand.filterAll", "All" },
        { "common_xwand.filterAllDesc", "Choose all" },
        { "common_xwand.filterAbstElem", "Abstract Element Declarations Only" },
        { "common_xwand.filterAbstElemDesc", "Choose abstract element declarations only" },
        { "common_xwand.filterNonAbstElem", "Non Abstract Element Declarations Only" },
        { "common_xwand.filterNonAbstElemDesc", "Choose non abstract element declarations only" },
        { "common_xwand.filterAnonymousType", "Elements Having Anonymous Type" },
        { "common_xwand.filterAnonymousTypeDesc", "Choose elements having anonymous type" },
        { "common_xwand.filterNoContentModel", "Elements Having No Content Models" },
        { "common_xwand.filterNoContentModelDesc", "Choose elements having no content models" },
        { "common_xwand.filterDerivedType", "Type Definitions Only" },
        { "common_xwand.filterDerivedTypeDesc", "Choose type definitions only" },
        { "common_xwand.filterItemDecl", "Item Declarations Only" },
        { "common_xwand.filterItemDeclDesc", "Choose item declarations only" },
        { "common_xwand.filterTupleDecl", "Tuple Declarations Only" },
        { "common_xwand.filterTupleDeclDesc", "Choose tuple declarations only" },
        { "common_xwand.filterPartDecl", "Part Declarations Only" },
        { "common_xwand.filterPartDeclDesc", "Choose part declarations only" },
        { "common_xwand.filterLinkedByPL", "Elements Linked by Presentation Links Only" },
        { "common_xwand.filterLinkedByPLDesc", "Choose elements linked by presentation links only" },
        { "common_xwand.filterLinkedByCL", "Elements Linked by Calculation Links Only" },
        { "common_xwand.filterLinkedByCLDesc", "Choose elements linked by calculation links only" },
        { "common_xwand.filterLinkedByDL", "Elements Linked by Definition Links Only" },
        { "common_xwand.filterLinkedByDLDesc", "Choose elements linked by definition links only" },
        { "common_xwand.filterLinkedByLL", "Elements Linked by Label Links Only" },
        { "common_xwand.filterLinkedByLLDesc", "Choose elements linked by label links only" },
        { "common_xwand.filterLinkedByRL", "Elements Linked by Reference Links Only" },
        { "common_xwand.filterLinkedByRLDesc", "Choose elements linked by reference links only" },
        { "common_xwand.filterNonLinkedByPL", "Elements Not Linked by Presentation Links Only" },
        { "common_xwand.filterNonLinkedByPLDesc", "Choose elements not linked by presentation links only" },
        { "common_xwand.filterNonLinkedByCL", "Elements Not Linked by Calculation Links Only" },
        { "common_xwand.filterNonLinkedByCLDesc", "Choose elements not linked by calculation links only" },
        { "common_xwand.filterNonLinkedByDL", "Elements Not Linked by Definition Links Only" },
        { "common_xwand.filterNonLinkedByDLDesc", "Choose elements not linked by definition links only" },
        { "common_xwand.filterNonLinkedByLL", "Elements Not Linked by Label Links Only" },
        { "common_xwand.filterNonLinkedByLLDesc", "Choose elements not linked by label links only" },
        { "common_xwand.filterNonLinkedByRL", "Elements Not Linked by Reference Links Only" },
        { "common_xwand.filterNonLinkedByRLDesc", "Choose elements not linked by reference links only" },
        { "common_xwand.filterHypercubeDecl", "Hypercube Declarations Only" },
        { "common_xwand.filterHypercubeDeclDesc", "Choose hypercube declarations only" },
        { "common_xwand.filterDimensionDecl", "Dimension Item Declarations Only" },
        { "common_xwand.filterDimensionDeclDesc", "Choose dimension item declarations only" },
        { "common_xwand.filterDomainMemberDecl", "Domain Member Declarations Only" },
        { "common_xwand.filterDomainMemberDeclDesc", "Choose domain member declarations only" },
        { "common_xwand.filter", "Filter" },
        { "common_xwand.filterSchema", "(Schema Filter)" },
        { "common_xwand.filterSchemaDesc", "Schema Filter" },
        { "common_xwand.filterCustom", "(Custom Filter)" },
        { "common_xwand.filterCustomDesc", "Custom Filter" },
        { "common_xwand.sorter", "Sorter" },
        { "common_xwand.sorterDoNothing", "Sort by Element Order in XML Schema" },
        { "common_xwand.sorterDoNothingDesc", "Sort by element order in XML schema" },
        { "common_xwand.sorterPeriodType", "Sort by Element Period Type" },
        { "common_xwand.sorterPeriodTypeDesc", "Sort by element period type" },
        { "common_xwand.sorterElemName", "Sort by Element Name" },
        { "common_xwand.sorterElemNameDesc", "Sort by element name" },
        { "common_xwand.sorterElemType", "Sort by Element Type" },
        { "common_xwand.sorterElemTypeDesc", "Sort by element type" },
        { "common_xwand.sorterRegisteredOrder", "Registered Order" },
        { "common_xwand.sorterRegisteredOrderDesc", "Sort data in registered order" },
        { "common_xwand.sorterAscending", "Ascending" },
        { "common_xwand.sorterAscendingDesc", "Sort data in ascending order" },
        { "common_xwand.sorterDescending", "Descending" },
        { "common_xwand.sorterDescendingDesc", "Sort data in descending order" },
        { "common_xwand.labelLine", "Line" },
        { "common_xwand.labelColumn", "Column" },
        { "common_xwand.errInvalid", "Invalid {0}" },
        { "common_xwand.labelScenario", "Scenario" },
        { "common_xwand.labelSegment", "Segment" },
        { "common_xwand.errUnregisteredPrefix", "Unregistered prefix ''{0}'' is used in {1}" },
        { "common_xwand.errInputIdntifier", "Identifier not specified" },
        { "common_xwand.errInputScheme", "Scheme not specified" },
        { "common_xwand.errInvalidContextID", "Invalid context id" },
        { "common_xwand.errInvalidDate", "Invalid date" },
        { "common_xwand.errInvalidUnitID", "Invalid unit id" },
        { "common_xwand.labelMeasure", "Measure" },
        { "common_xwand.errElementNotFound", "Element not found: Namespace URI = {0}, Name = {1}" },
        { "common_xwand.errItemNotFound", "Item not found: Namespace URI = {0}, Name = {1}" },
        { "common_xwand.errTupleNotFound", "Tuple not found : ''{0}''" },
        { "common_xwand.errInvalidTuplePath", "Invalid tuple path : ''{0}''" },
        { "common_xwand.errUnitNotSpecified", "Unit not specified" },
        { "common_xwand.errInvalidFootnote", "Invalid footnote" },

        { "common_xwand.errInvalidOrder", "The order attribute value ''{0}'' is not expected. Valid values are numbers." },
        { "common_xwand.errInvalidPriority", "The priority attribute value ''{0}'' is not expected. Valid values are integers." },
        { "common_xwand.errInvalidWeight", "The weight attribute value ''{0}'' is not expected. Valid values are numbers." },
        { "common_xwand.errInvalidMinOccurs", "The minOccurs attribute value ''{0}'' is not expected. Valid values are non-negative integers." },
        { "common_xwand.errInvalidMaxOccurs", "The maxOccurs attribute value ''{0}'' is not expected. Valid values are non-negative integers." },
        { "common_xwand.errTooBigOrder", "The specified order is too big." },
        { "common_xwand.errTooBigPriority", "The specified priority is too big." },
        { "common_xwand.errTooBigMinOccurs", "The specified minOccurs is too big." },
        { "common_xwand.errTooBigMaxOccurs", "The specified maxOccurs is too big." },
        { "common_xwand.errInvalidFixed", "The fixed attribute value ''{0}'' is not expected. Valid values are 'true' and 'false'." },

        // File exists
        { "common_xwand.errRefFileNotFound", "The file ''{0}'' referenced from the file ''{1}'' not found." },
        { "common_xwand.wrnRefFileOutOfScope", "The file ''{0}'' referenced from the file ''{1}'' is in a folder which is not specified." },
        { "common_xwand.errImportDifferentNamespace", "The namespace name ''{0}'' which is indicated by an import element " +
            "and the target namespace ''{1}'' of a real schema are different. The target namespace is accepted." },
        { "common_xwand.errFileNotFound", "The file ''{0}'' not found." },
        { "common_xwand.errFolderNotFound", "The folder ''{0}'' not found." },
        { "common_xwand.errFileAlreadyExists", "The file ''{0}'' already exists." },

        { "common_xwand.msgElemDeclReferencedByLinks", "The element ''{0}'' is referenced by links" },
        { "common_xwand.msgElemDeclReferencedByElemDecls", "The element ''{0}'' is referenced by element declarations" },
        { "common_xwand.msgElemDeclReferencedByTypes", "The element ''{0}'' is referenced by type definitions" },
        { "common_xwand.msgElemDeclReferencedByGroupDecls", "The element ''{0}'' is referenced by groups" },
        { "common_xwand.msgGroupDeclReferencedByElemDecls", "The group ''{0}'' is referenced by element declarations" },
        { "common_xwand.msgElemGroupReferencedByTypes", "The group ''{0}'' is referenced by type definitions" },
        { "common_xwand.msgGroupDeclReferencedByGroupDecls", "The group ''{0}'' is referenced by groups" },
        { "common_xwand.msgAttrDeclReferencedByElemDecls", "The attribute ''{0}'' is referenced by element declarations" },
        { "common_xwand.msgAttrDeclReferencedByTypes", "The attribute ''{0}'' is referenced by type definitions" },
        { "common_xwand.msgAttrDeclReferencedByAttrGroupDecls", "The attribute ''{0}'' is referenced by attribute groups" },
        { "common_xwand.msgAttrGroupDeclReferencedByElemDecls", "The attribute group ''{0}'' is referenced by element declarations" },
        { "common_xwand.msgAttrGroupDeclReferencedByTypes", "The attribute group ''{0}'' is referenced by type definitions" },
        { "common_xwand.msgAttrGroupDeclReferencedByAttrGroupDecls", "The attribute group ''{0}'' is referenced by attribute groups" },
        { "common_xwand.msgTypeReferencedByElemDecls", "The type definition ''{0}'' is referenced by element declarations" },
        { "common_xwand.msgTypeReferencedByTypes", "The type definition ''{0}'' is referenced by type definitions" },

        // Deserializer/Serializer
        { "common_xwand.msgSerializingInstance", "Serializing Instance" },
        { "common_xwand.msgDeserializingInstance", "Deserializing Instance" },
        { "common_xwand.errInvalidFormat", "Invalid data format" },
        { "common_xwand.errUncompatibleBinary", "This serialized format cannot be handled by the current version of this tool." },
        { "common_xwand.msgNowSerializingInstance", "Serializing Instance." },
        { "common_xwand.msgNowDeserializingInstance", "Deserializing Instance." },

        { "common_xwand.msgAddSchemaLocationEntry", "The schemaLocation entry has been added: nsURI={0}, sysId={1} ({2})" },
        { "common_xwand.msgFixSchemaLocationEntry", "The schemaLocation entry has been fixed: nsURI={0}, sysId={1} -> {2} ({3})" },
        { "common_xwand.msgAddSchemasInSchemaLocations", "Load additional schemas written in " +
            "xsi:schemaLocation attributes for reference link processing." },
        { "common_xwand.msgAddBaseSchema", "The base schema has been added: nsURI={0}, sysId={1} ({2})" },
        { "common_xwand.msgMkdir", "The folder has been created: {0}" },
        { "common_xwand.msgAddDefPrefix", "The prefix ''{1}'' has been added for the namespace name ''{0}''. ({2})" },
        { "common_xwand.msgFixElemFormDef", "The ''elementFormDefault'' attribute value has been changed to ''{0}''. ({1})" },
        { "common_xwand.msgRemoveEmptyXLinkDecl", "The XLink declaration ''{0}'', which has no links, has been removed. ({1})" },

        // Repository
        { "common_xwand.repository.msgNameIsUsedByBranch", "The name ''{0}'' is already used by a branch. Please specify another name." },
        { "common_xwand.repository.msgNameIsUsedBySnapShot", "The name ''{0}'' is already used by a snapshot. Please specify another name." },
        { "common_xwand.repository.msgInvalidNameUseNCName", "The name ''{0}'' is invalid. Please specify NCName characters." },
        { "common_xwand.repository.msgOperationNotPermitted", "The operation is not permitted." },
        { "common_xwand.repository.msgInvalidBaseRevision", "The specified base revision is ''{0}'', but the latest revision in this branch is ''{1}''. Update your local copy first." },
        { "common_xwand.repository.msgNoChanges", "No changes. There is no need to commit the files." },
        { "common_xwand.repository.msgNotFolder", "The specified path ''{0}'' is not a folder." },

        // For comment document
        { "common_xwand.repository.msgLoadingComDoc", "Loading comment document." },
        { "common_xwand.repository.msgSavingComDoc", "Saving comment document." },
        { "common_xwand.repository.msgImportingComDoc", "Importing comment document." },
        { "common_xwand.repository.msgOwnerComDocNotIdentical", "The objects belong to different comment documents." },
        { "common_xwand.repository.msgRefInfoNotFound", "The reference information not found in the list." },
        { "common_xwand.repository.msgSameIdAlreadyUsed", "The specified ID is already used." },
        { "common_xwand.repository.msgCanNotCloneComDoc", "Cannot clone CommentDocument." },
        { "common_xwand.repository.msgInvalidQName", "Invalid QName value. Both of the namespace name and local name must be specified." },
        { "common_xwand.repository.msgInvalidElement", "The element ''{0}'' is not expected." },
        { "common_xwand.repository.msgInvalidContext", "The context ''{0}'' is not expected." },
        { "common_xwand.repository.msgElemNotFound", "The element ''{0}'' not found." },
        { "common_xwand.repository.msgComNotFound", "The comment ''{0}'' not found." },
        { "common_xwand.repository.msgNoItem", "The item ''{0}'' is required." },
        { "common_xwand.repository.msgNoAttr", "The attribute ''{1}'' is required for the item ''{0}''." },
        { "common_xwand.repository.msgRelatedCommentNotFound", "The related comment ''{0}'' not found." },
        { "common_xwand.repository.msgCanNotResolvePointer", "Cannot resolve the pointer ''{0}''." },
    };

    /**
     * ListResourceBundle calls this override when the bundle first needs its entries, either to
     * look up a key or to list keys. It copies every pair into its own map at that point and
     * answers later getString or getObject calls from the map. A key that is absent from this
     * table and from any more specific locale variant makes getString throw
     * MissingResourceException instead of returning null. Because the method is protected, code
     * outside the bundle hierarchy and this package reads texts through the ResourceBundle API,
     * not by calling it.
     */
    protected Object[][] getContents()
    {
        // Returns the shared static array itself, without making a copy, so every instance of this
        // class hands the bundle machinery the same rows. Since the rows are copied into the
        // bundle's map on the first load, a change made to entries afterwards does not show up in
        // a bundle that has already loaded. Code in this package can reach entries directly
        // because the field is package-private, and it sees whatever the array holds at that
        // moment.
        return entries;
    }
}
