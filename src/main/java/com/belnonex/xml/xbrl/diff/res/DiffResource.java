/*
 * Supplies the English text for the diff library's words, report messages, error messages and
 * option labels and descriptions as a ListResourceBundle. Most keys are the constants in
 * DiffResourceKeys. The rest are literal strings in the same "com.belnonex.xml.xbrl.diff.option."
 * and "com.belnonex.xml.xbrl.diff.word." spaces, covering option descriptions, option categories
 * and column headings that have no constant. DiffResourceKeys.RESOURCE_NAME is this package's name
 * plus ".DiffResource", so passing it to ResourceBundle.getBundle loads this class, and lookups
 * are then answered from the table that getContents returns. Some entries hold numbered
 * placeholders such as {0}, {1} and {2}, which a caller must fill in before the text is shown.
 */
package com.belnonex.xml.xbrl.diff.res;

/**
 * 本ライブラリが生成するメッセージのリソースの実装です。<br>
 * Implementation of resources of messages which this library makes.
 *
 */
public class DiffResource
    extends java.util.ListResourceBundle
{
    /**
     * メッセージのリソースです。<br>
     */
    static final Object[][] contents = {
        { DiffResourceKeys.WORD_ADDED, "Added"},
        { DiffResourceKeys.WORD_REMOVED, "Removed"},
        { DiffResourceKeys.WORD_MODIFIED, "Modified"},
        { DiffResourceKeys.WORD_IDENTICAL, "Identical"},
        { DiffResourceKeys.WORD_SKIPPED, "Skipped"},
        { DiffResourceKeys.WORD_INSTANCE, "Instance"},
        { DiffResourceKeys.WORD_SCHEMA, "Schema"},
        { DiffResourceKeys.WORD_LINKBASE, "Linkbase"},
        { DiffResourceKeys.WORD_UNSPECIFIED_LINK, "User-Defined Link"},
        { DiffResourceKeys.WORD_PRESENTATION_LINK, "Presentation Link"},
        { DiffResourceKeys.WORD_CALCULATION_LINK, "Calculation Link"},
        { DiffResourceKeys.WORD_DEFINITION_LINK, "Definition Link"},
        { DiffResourceKeys.WORD_LABEL_LINK, "Label Link"},
        { DiffResourceKeys.WORD_REFERENCE_LINK, "Reference Link"},
        { DiffResourceKeys.WORD_FOOTNOTE_LINK, "Footnote Link"},
        { DiffResourceKeys.WORD_NONE, "None"},
        { DiffResourceKeys.WORD_YES_MARK, "O"},
        { DiffResourceKeys.WORD_NO_MARK, "X"},
        { DiffResourceKeys.WORD_SUMMARY, "Summary"},
        { DiffResourceKeys.WORD_CATEGORY, "Category"},
        { DiffResourceKeys.WORD_TOTAL, "Total"},
        { DiffResourceKeys.WORD_ELEMENT_OF, "Element of {0}"},

        { DiffResourceKeys.MESSAGE_ADDED, "\"{0}\" is added."},
        { DiffResourceKeys.MESSAGE_REMOVED, "\"{0}\" is removed."},
        { DiffResourceKeys.MESSAGE_MODIFIED, "\"{0}\" is modified to \"{1}\"."},
        { DiffResourceKeys.MESSAGE_ADDED_WITH_ROLE, "\"{0}\" is added. ({1})"},
        { DiffResourceKeys.MESSAGE_REMOVED_WITH_ROLE, "\"{0}\" is removed. ({1})"},
        { DiffResourceKeys.MESSAGE_MODIFIED_WITH_ROLE, "\"{0}\" is modified to \"{1}\". ({2})"},
        { DiffResourceKeys.MESSAGE_MODIFIED_OTHER, "Child elements or/and attributes are modified."},

        { DiffResourceKeys.ERROR_CAN_NOT_MAKE_DIR, "Cannot make the directory \"{0}\"."},
        { DiffResourceKeys.ERROR_INVALID_PATH, "The specified path \"{0}\" is invalid."},

        { DiffResourceKeys.OPTION_PROC_TAX_OF_INS, "Compares also referenced taxonomies in comparing instances"},
        { DiffResourceKeys.OPTION_PROC_DTS, "Compares DTS structures"},
        { DiffResourceKeys.OPTION_PROC_XML_SCHEMAS, "Compares XML schemas"},
        { DiffResourceKeys.OPTION_PROC_LINKBASES, "Compares linkbases"},
        { DiffResourceKeys.OPTION_PROC_PRE_LINKS, "Compares presentation links"},
        { DiffResourceKeys.OPTION_PROC_CAL_LINKS, "Compares calculation links"},
        { DiffResourceKeys.OPTION_PROC_DEF_LINKS, "Compares definition links"},
        { DiffResourceKeys.OPTION_PROC_LAB_LINKS, "Compares label links"},
        { DiffResourceKeys.OPTION_PROC_REF_LINKS, "Compares reference links"},
        { DiffResourceKeys.OPTION_PROC_FOO_LINKS, "Compares footnote links"},
        { DiffResourceKeys.OPTION_PROC_DIMENSION, "Compares dimensions"},
        { DiffResourceKeys.OPTION_PROC_USER_ATTRS_OF_ARC, "Compares user-defined attributes of arcs"},
        { DiffResourceKeys.OPTION_PROC_USER_ATTRS_OF_ELEM_DECL, "Compares user-defined attributes of element declarations"},
        { DiffResourceKeys.OPTION_PROC_USER_ATTRS_OF_TYPE, "Compares user-defined attributes of type definitions"},
        { DiffResourceKeys.OPTION_PROC_USER_ATTRS_OF_XML_SCHEMA, "Compares user-defined attributes of document elements of XML schemas"},
        { DiffResourceKeys.OPTION_PROC_USER_ATTRS_OF_DOCUMENTATION, "Compares user-defined attributes of documentations"},
        { DiffResourceKeys.OPTION_PROC_USER_ATTRS_OF_USER_ELEMENT, "Compares user-defined attributes of user-defined elements of instances"},
        { DiffResourceKeys.OPTION_PROC_LINK_POSITIONS, "Detects movements of links"},
        { DiffResourceKeys.OPTION_PROC_SYSTEM_ID_OF_LINK, "Compares system ids of links"},
        { DiffResourceKeys.OPTION_PROC_ORDER_ATTRS_OF_LINK, "Compares order attributes of links"},
        { DiffResourceKeys.OPTION_PROC_TITLE_ATTRS_OF_LINK, "Compares title attributes of links"},
        { DiffResourceKeys.OPTION_PROC_LABEL_ATTRS_OF_LINK, "Compares label attributes of links"},
        { DiffResourceKeys.OPTION_PROC_ID_ATTRS_OF_LINK, "Compares id attributes of links"},
        { DiffResourceKeys.OPTION_PROC_CONTEXT_REF_ATTRS_OF_ITEM, "Compares contextRef attributes of items"},
        { DiffResourceKeys.OPTION_PROC_UNIT_REF_ATTRS_OF_ITEM, "Compares unitRef attributes of items"},
        { DiffResourceKeys.OPTION_PROC_CALCULATED_VALUE, "Compares calculated values of items"},
        { DiffResourceKeys.OPTION_PROC_TARGET_ROLE, "Compares targetRole attributes of Dimensions"},
        { DiffResourceKeys.OPTION_RESOLVE_LINKS, "Compares taxonomies after deleting prohibited links"},
        { DiffResourceKeys.OPTION_USE_RESOURCE_VALUES, "Resource links are regarded to be identical only if their values are identical"},
        { DiffResourceKeys.OPTION_USE_DOCUMENTATION_VALUES, "Documentations are regarded to be identical only if their values are identical"},
        { DiffResourceKeys.OPTION_USE_OWNER_DOCUMENT_OF_LINK, "Links are regarded to be identical only if their owner linkbases are identical"},
        { DiffResourceKeys.OPTION_USE_CONTEXT_SEQUALITY, "Contexts are regarded to be identical only if they are s-equal"},
        { DiffResourceKeys.OPTION_USE_UNIT_SEQUALITY, "Units are regarded to be identical only if they are s-equal"},
        { DiffResourceKeys.OPTION_USE_DEFINITION_ORDER, "Components are regarded to be identical only if their orders are identical"},
        { DiffResourceKeys.OPTION_USE_MAP_FOR_SYSTEM_ID, "Uses the file map for comparing file names themselves"},
        { DiffResourceKeys.OPTION_USE_MAP_FOR_TARGET_NAMESPACE, "Uses the namespace URI map for comparing target namespace names themselves"},
        { DiffResourceKeys.OPTION_USE_MAP_FOR_ROLE_URI, "Uses the XLink role map for comparing roleURIs themselves"},
        { DiffResourceKeys.OPTION_USE_MAP_FOR_ARCROLE_URI, "Uses the arcrole map for comparing arcroleURIs themselves"},
        { DiffResourceKeys.OPTION_USE_AUTO_MAPPING, "Uses an automatic file mapping"},
        { DiffResourceKeys.OPTION_USE_INTELLIGENT_MAPPING, "Estimates changes of file names and register them to the file map"},
        { DiffResourceKeys.OPTION_USE_SECOND_IDENTIFIER, "Uses identifiers in target documents as identifiers of difference information"},
        { DiffResourceKeys.OPTION_REGIST_IDENTICAL, "Registers components, which have no difference, to the data model map"},
        { DiffResourceKeys.OPTION_REGIST_ADDED_REMOVED_DOC_COMP, "Registers components, which are in added or removed XBRL documents, to the data model map"},
        { "com.belnonex.xml.xbrl.diff.option.InferElemNameChange", "Infers changes of element names"},
        { "com.belnonex.xml.xbrl.diff.option.InferElemNameChangeDesc", "Detects and reports changes of element names from similarities of link structures, labels and so on."},
        { "com.belnonex.xml.xbrl.diff.option.ProcContextRefAttrsOfItemDesc", "Detects and reports changes of contextRef attributes of items."},
        { "com.belnonex.xml.xbrl.diff.option.ProcIdAttrsOfLinkDesc", "Detects and reports changes of id attributes of links (resources)."},
        { "com.belnonex.xml.xbrl.diff.option.ProcLabelAttrsOfLinkDesc", "Detects and reports changes of label attributes of links (locators/resources)."},
        { "com.belnonex.xml.xbrl.diff.option.ProcOrderAttrsOfLinkDesc", "Detects and reports changes of order attributes of links (arcs)."},
        { "com.belnonex.xml.xbrl.diff.option.ProcSystemIdOfLinkDesc", "Detects and reports changes of the documents (system ids) that links belong to."},
        { "com.belnonex.xml.xbrl.diff.option.ProcTaxonomySetOfInstanceDesc", "Detects and reports changes of taxonomies also in comparing instances."},
        { "com.belnonex.xml.xbrl.diff.option.ProcTitleAttrsOfLinkDesc", "Detects and reports changes of title attributes of links (arcs/locators/resources)."},
        { "com.belnonex.xml.xbrl.diff.option.ProcUnitRefAttrsOfItemDesc", "Detects and reports changes of unitRef attributes of items."},
        { "com.belnonex.xml.xbrl.diff.option.ProcUserLinks", "Compares user-defined links"},
        { "com.belnonex.xml.xbrl.diff.option.RemoveErrorComponent", "Removes components with errors in updating"},
        { "com.belnonex.xml.xbrl.diff.option.ResolveLinksDesc", "Compares after deleting prohibited links."},
        { "com.belnonex.xml.xbrl.diff.option.UseContextForItem", "Considers identity of contexts in comparing items"},
        { "com.belnonex.xml.xbrl.diff.option.UseContextForItemDesc", "Items are regarded to be identical only if their contexts are identical."},
        { "com.belnonex.xml.xbrl.diff.option.UseContextSEqualityDesc", "Contexts are regarded to be identical only if they are s-equal."},
        { "com.belnonex.xml.xbrl.diff.option.UseDecimalsForItem", "Considers identity of decimals in comparing items"},
        { "com.belnonex.xml.xbrl.diff.option.UseIdentifier", "Considers identity of identifiers in comparing contexts"},
        { "com.belnonex.xml.xbrl.diff.option.UseIdentifierDesc", "Contexts are regarded to be identical only if their identifiers are identical."},
        { "com.belnonex.xml.xbrl.diff.option.UsePeriod", "Considers identity of periods in comparing contexts"},
        { "com.belnonex.xml.xbrl.diff.option.UsePeriodDesc", "Contexts are regarded to be identical only if their periods are identical."},
        { "com.belnonex.xml.xbrl.diff.option.UseScenario", "Considers identity of scenarios in comparing contexts"},
        { "com.belnonex.xml.xbrl.diff.option.UseScenarioDesc", "Contexts are regarded to be identical only if their scenarios are identical."},
        { "com.belnonex.xml.xbrl.diff.option.UseSegment", "Considers identity of segments in comparing contexts"},
        { "com.belnonex.xml.xbrl.diff.option.UseSegmentDesc", "Contexts are regarded to be identical only if their segments are identical."},
        { "com.belnonex.xml.xbrl.diff.option.UseUnitForItem", "Considers identity of units in comparing items"},
        { "com.belnonex.xml.xbrl.diff.option.UseUnitForItemDesc", "Items are regarded to be identical only if their units are identical."},
        { "com.belnonex.xml.xbrl.diff.option.UseUnitSEqualityDesc", "Units are regarded to be identical only if they are s-equal."},
        { "com.belnonex.xml.xbrl.diff.option.UseValueForItem", "Considers identity of values in comparing items"},
        { "com.belnonex.xml.xbrl.diff.option.VersioningMode", "Enables the versioning mode"},
        { "com.belnonex.xml.xbrl.diff.option.category.common", "Common"},
        { "com.belnonex.xml.xbrl.diff.option.category.instance", "Instance"},
        { "com.belnonex.xml.xbrl.diff.option.category.other", "Other"},
        { "com.belnonex.xml.xbrl.diff.option.category.taxonomy", "Taxonomy"},
        { "com.belnonex.xml.xbrl.diff.word.compare", "Compare"},
        { "com.belnonex.xml.xbrl.diff.word.compareDesc", "Whether the comparison is run"},
        { "com.belnonex.xml.xbrl.diff.word.detOptions", "Options (details)"},
        { "com.belnonex.xml.xbrl.diff.word.target", "Target"},
        { "com.belnonex.xml.xbrl.diff.word.targetDesc", "The items to be targeted"},
    };

    /**
     * ListResourceBundle calls this to get its key/value pairs and answers getString and getObject
     * from them by key, so the order of rows in the table does not affect lookups. Each row's
     * first element must be a String key; a key missing from every row makes getString throw
     * MissingResourceException rather than return null. For example,
     * getString(DiffResourceKeys.MESSAGE_MODIFIED) gives the pattern "{0}" is modified to "{1}".,
     * and filling {0} with a and {1} with b yields the sentence "a" is modified to "b". Keys
     * ending in "Desc" are separate entries holding the longer description, so a label and its
     * description are looked up independently. For instance, InferElemNameChange gives "Infers
     * changes of element names", while InferElemNameChangeDesc gives the full sentence about link
     * structures and labels. WORD_YES_MARK and WORD_NO_MARK map to the single letters O and X.
     */
    protected Object[][] getContents()
    {
        // Returns the static contents field itself, not a new array, so every instance of this
        // bundle reads the same rows. Because the field is package-private and an array, any
        // change to a row anywhere in this package alters the text that every bundle built from
        // this class can return. A new message needs both a key, in DiffResourceKeys or as a
        // literal, and a row here. Without the row, the lookup finds nothing in this table and
        // fails.
        return contents;
    }

}
