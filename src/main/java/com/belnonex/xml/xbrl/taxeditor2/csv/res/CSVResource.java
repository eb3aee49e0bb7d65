/*
 * Supplies the English texts of the CSV tool as a java.util.ListResourceBundle, where a fixed
 * table maps each key to a display string and ResourceBundle lookups read it through getContents.
 * Keys prefixed RBKEY_TITLE, RBKEY_ACT and RBKEY_LBL name dialog titles, actions and labels, and
 * RBKEY_MESSAGE keys hold message patterns. DESC_ keys describe CSV columns in terms of XBRL
 * schema and linkbase attributes. TECSVToolMessageDialogPane fills the start, end, row and
 * row/column patterns with its own argument arrays.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv.res;

import java.util.ListResourceBundle;

/**
 *  CSVツールのリソースバンドルクラスです。
 *
 */
public class CSVResource extends ListResourceBundle {
    
    /**
     * Each inner array is one key/value pair, and every value here is a String. The patterns use
     * java.text.MessageFormat syntax: ''x'' prints as 'x', and {n} takes the argument at position
     * n. That is why RBKEY_MESSAGE_SAME_LINK_EXIST refers to the second and third arguments while
     * never printing the first. Example: RBKEY_MESSAGE_ROW_COL filled with {5, 3, "amount", "abc"}
     * reads "    (row=5), (col=3), (name=amount), (value=abc)". Likewise,
     * RBKEY_MESSAGE_START_EXPORT with {"Label Link", "/tmp/a.csv"} gives two lines, the second
     * being "CSV File:=/tmp/a.csv".
     */
    static final Object[][] contents = {
        {"RBKEY_TITLE_CSV_DIRECTORY", "CSV Directory"},
        {"RBKEY_TITLE_CSV_FILENAME", "CSV FileName"},
        {"RBKEY_TITLE_CSV_FORMAT_DIALOG", "Edit CSV Format"},
        {"RBKEY_ACT_CSV_DIRECTORY_REFERENCE", "..."},
        {"RBKEY_ACT_CSV_FORMAT", "Edit CSV Format"},
        {"RBKEY_ACT_SYNC", "Sync"},
        {"RBKEY_MESSAGE_CSV_DIRECTORY_NOT_FILLED_IN", "''CSV Directory'' is not filled in."},
        {"RBKEY_MESSAGE_CSV_DIRECTORY_NOT_EXIST", "''CSV Directory'' does not exist."},
        {"RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN", "''{0}'' CSV FileName is not filled in."},
        {"RBKEY_TITLE_CSVTYPE_XS", "XMLSchema"},
        {"RBKEY_TITLE_CSVTYPE_PL", "Presentation Link"},
        {"RBKEY_TITLE_CSVTYPE_CL", "Calculation Link"},
        {"RBKEY_TITLE_CSVTYPE_DL", "Definition Link"},
        {"RBKEY_TITLE_CSVTYPE_LL", "Label Link"},
        {"RBKEY_TITLE_CSVTYPE_RL", "Reference Link"},
        {"RBKEY_DECL_ARC_WEIGHT", "weight attribute of arc"},
        {"RBKEY_DECL_ARC_PREF_LABEL", "preferredLabel attribute of arc"},
        {"RBKEY_DECL_ARC_CONTEXT_ELEMENT", "xbrldt:contextElement attribute of arc"},
        {"RBKEY_DECL_ARC_CLOSED", "xbrldt:closed attribute of arc"},
        {"RBKEY_DECL_ARC_USABLE", "xbrldt:usable attribute of arc"},
        {"RBKEY_DECL_ARC_TARGET_ROLE", "xbrldt:targetRole attribute of arc"},
        {"DESC_EXTENDED_LINK_ROLE", "extended link role"},
        {"DESC_ELEMENT_NAMESPACE", "namespace URI of element"},
        {"DESC_ELEMENT_NAME", "name attribute of element"},
        {"DESC_PARENT_LOCATOR_ROLE", "role attribute of parent locator"},
        {"DESC_PARENT_LOCATOR_TITLE", "title attribute of parent locator"},
        {"DESC_PARENT_LOCATOR_LABEL", "label attribute of parent locator"},
        {"DESC_PARENT_LOCATOR_ID", "id attribute of parent locator"},
        {"DESC_LOCATOR_ROLE", "role attribute of locator"},
        {"DESC_LOCATOR_TITLE", "title attribute of locator"},
        {"DESC_LOCATOR_LABEL", "label attribute of locator"},
        {"DESC_LOCATOR_ID", "id attribute of locator"},
        {"DESC_ARC_ROLE", "arcrole attribute of arc"},
        {"DESC_ARC_TITLE", "title attribute of arc"},
        {"DESC_ARC_USE", "use attribute of arc"},
        {"DESC_ARC_ACTUATE", "actuate attribute of arc"},
        {"DESC_ARC_SHOW", "show attribute of arc"},
        {"DESC_ARC_PRIORITY", "priority attribute of arc"},
        {"DESC_LABEL_LANG", "lang attribute of label"},
        {"DESC_LABEL_VALUE", "label value"},
        {"DESC_ARC_ORDER", "order attribute of arc"},
        {"DESC_LINKBASE_SYSTEM_ID", "system id of linkbase"},
        {"DESC_PARENT_ELEMENT_NAMESPACE", "namespace URI of parent element"},
        {"DESC_PARENT_ELEMENT_NAME", "name attribute of parent element"},
        {"DESC_REFERENCE_IDENTIFIER", "identifier of reference"},
        {"DESC_REFERENCE_LANG", "lang attribute of reference"},
        {"DESC_PART_NAMESPACE", "namespace URI of part element"},
        {"DESC_PART_LOCALNAME", "local name of part element"},
        {"DESC_PART_VALUE", "part element value"},
        {"DESC_ELEMENT_ID", "id attribute of element"},
        {"DESC_SUBSTITUTIONGROUP_NAMESPACE", "namespace URI of substitution group"},
        {"DESC_SUBSTITUTIONGROUP_LOCALNAME", "local name of substitution group"},
        {"DESC_TYPE_NAMESPACE", "namespace URI of type"},
        {"DESC_TYPE_LOCALNAME", "local name of type"},
        {"DESC_ABSTRACT", "abstract attribute of element"},
        {"DESC_NILLABLE", "nillable attribute of element"},
        {"DESC_BALANCE", "balance attribute of element"},
        {"DESC_PERIOD_TYPE", "periodType attribute of element"},
        {"DESC_DOCUMENTATION", "documentation of element"},
        {"DESC_XML_SCHEMA_SYSTEM_ID", "system id of XML schema"},
        {"DESC_TYPED_DOMAIN_REF", "xbrldt:typedDomainRef attribute of element"},
        {"RBKEY_LBL_CSVTYPES", "CSV Types:"},
        {"RBKEY_LBL_NON_EXPORT_COLUMNS", "Selection List"},
        {"RBKEY_LBL_EXPORT_COLUMNS", "Output Information List"},
        {"RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN", "''{0}'' CSV File is not filled in."},
        {"RBKEY_MESSAGE_CSV_FILE_NOT_EXIST", "''{0}'' CSV File is not exist."},
        {"RBKEY_ACT_CSV_FILE_REFERENCE", "..."},
        {"RBKEY_ACT_CSV_OVERRIDE", "Override information if the same information exists."},
        
        { "RBKEY_MESSAGE_REQUIRED_COLUMN_NOT_EXIST", "Required column ''{0}'' does not exist."},
        { "RBKEY_MESSAGE_COLUMN_DUPLICATION", "Duplication of column ''{0}''. (col={1}, {2})"},

        { "RBKEY_TITLE_CL", "Calculation Link"},
        { "RBKEY_TITLE_DL", "Definition Link"},
        { "RBKEY_TITLE_LL", "Label Link"},
        { "RBKEY_TITLE_PL", "Presentation Link"},
        { "RBKEY_TITLE_RL", "Reference Link"},
        { "RBKEY_TITLE_XS", "XML Schema"},

        { "RBKEY_MESSAGE_VALUE_NOT_FILLED_IN", "The value of ''{0}'' is not filled in. (line={1})"},
        { "RBKEY_MESSAGE_INVALID_VALUE", "An illegal value is specified to ''{0}''. (line={1}, value={2})"},
        { "RBKEY_MESSAGE_TAXONOMY_NOT_EXIST", "The schema ''{0}'' does not exist."},
        { "RBKEY_MESSAGE_ELEMENT_NOT_EXIST", "The element ''{0}'' does not exist."},
        { "RBKEY_MESSAGE_SAME_LINK_EXIST", "Same link exist. (''{1}''->''{2}'')"},
        { "RBKEY_MESSAGE_NOT_EQUAL_TARGETNAMESPACE", "The specified value is not target namespace URI of Taxonomy."},
        { "RBKEY_MESSAGE_SAME_ELEMENT_NAME_EXIST", "Cannot use the same Name."},
        { "RBKEY_MESSAGE_SAME_ELEMENT_ID_EXIST", "Cannot use the same ID."},

        { "RBKEY_TITLE_CHANGE_CONFIRM_DIALOG", "Confirmation"},
        { "RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG", "The specified value is not target namespace URI of Taxonomy.\nChange the target namespace of Taxonomy?"},

        { "RBKEY_MESSAGE_START_EXPORT", "***** Exporting ''{0}'' CSV File *****\nCSV File:={1}"},
        { "RBKEY_MESSAGE_END_EXPORT", "***** Exporting ''{0}'' CSV File ... finished *****"},
        
        { "RBKEY_MESSAGE_START_IMPORT", "***** Importing ''{0}'' CSV File *****\nCSV File:={1}"},
        { "RBKEY_MESSAGE_END_IMPORT", "***** Importing ''{0}'' CSV File ... finished *****"},
        
        { "RBKEY_MESSAGE_ROW", "    (row={0})"},
        { "RBKEY_MESSAGE_ROW_COL", "    (row={0}), (col={1}), (name={2}), (value={3})"},
        { "RBKEY_MESSAGE_NO_ITEMS", "There are no items left."},
        { "RBKEY_MESSAGE_ELEMENT_DECL_HAS_NO_ID", "id attribute of the element declaration ''{0}'' not specified."},
        { "RBKEY_MESSAGE_ELEMENT_DECL_UPDATED", "The information of the element declaration ''{0}'' has been updated."},
        { "RBKEY_MESSAGE_RELATION_LINK_UPDATED", "The information of the relation link between the element declarations ''{0}'' and ''{1}'' has been updated."},
        { "RBKEY_MESSAGE_LABEL_LINK_UPDATED", "The information of the label ''{1}'' for the element declaration ''{0}'' has been updated."},
        { "RBKEY_MESSAGE_REFERENCE_LINK_UPDATED", "The information of the reference for the element declaration ''{0}'' has been updated."},
        { "RBKEY_MESSAGE_ROOT_ALREADY_EXISTS", "The root link already exists."},
        };
    
    /**
     * Returns the shared static array itself, not a copy. ListResourceBundle reads it once to
     * build its lookup table, so the order of entries does not affect lookups. A key that is not
     * listed makes getString throw MissingResourceException unless a parent bundle supplies it.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
