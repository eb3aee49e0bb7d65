package com.belnonex.xml.xbrl.tool.diff.engine;

import java.util.ListResourceBundle;

public class DiffResource extends ListResourceBundle {

    /**
     * Returns the shared static array itself. ListResourceBundle reads it to build its
     * key-to-string table the first time the bundle is queried.
     */
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Each row must hold exactly two elements, the key first and the text second. A key missing
     * from this table makes getString throw MissingResourceException unless a parent bundle
     * supplies it. Several message texts end in a colon and a space, or in a bracketed tag and a
     * space, so that text appended after them reads as a label followed by its value.
     */
    static final Object[][] contents = {
            {DiffResourceKeys.TOOL_NAME,"Interstage XWand V7.0L10"},
            {DiffResourceKeys.TOOL_VERSION,"1.0"},
            {DiffResourceKeys.TOOL_COPYRIGHT,"All Rights Reserved, COPYRIGHT(C) Example Corp., 2005"},

            {DiffResourceKeys.ABOUT_COMMENTS,"Taxonomy Diff"},
            {DiffResourceKeys.LABEL_ABOUT,"Version Information"},
            {DiffResourceKeys.LABEL_NAMESPACE_URI,"Namespace URI:"},
            {DiffResourceKeys.LABEL_SEARCH,"Search:"},
            {DiffResourceKeys.LABEL_FILTER,"Filter:"},

            {DiffResourceKeys.BUTTON_OK,"OK"},
            {DiffResourceKeys.BUTTON_CANCEL,"Cancel"},
            {DiffResourceKeys.BUTTON_FROM,"From"},
            {DiffResourceKeys.BUTTON_TO,"To"},
            {DiffResourceKeys.BUTTON_BOTH,"Both"},
            {DiffResourceKeys.BUTTON_GO,"Go"},

            {DiffResourceKeys.CHECKBOX_NAME_ATTR,"name Attr"},
            {DiffResourceKeys.CHECKBOX_ID_ATTR,"id Attr"},
            {DiffResourceKeys.CHECKBOX_LABEL,"Label"},

            {DiffResourceKeys.MENU_FILE,"File"},
            {DiffResourceKeys.MENU_EXIT,"Exit"},
            {DiffResourceKeys.MENU_HELP,"Help"},
            {DiffResourceKeys.MENU_ABOUT,"Version Information"},
            {DiffResourceKeys.MENU_VIEW,"View"},
            {DiffResourceKeys.MENU_FROM_ELEMENT_VIEW,"From Element View"},
            {DiffResourceKeys.MENU_TO_ELEMENT_VIEW,"To Element View"},
            {DiffResourceKeys.MENU_COMPARE_TAXONOMY,"Compare Taxonomy"},
            {DiffResourceKeys.MENU_TOOL,"Tool"},
            {DiffResourceKeys.MENU_SEARCH_OPTION,"Search Option"},
            {DiffResourceKeys.MENU_OUTPUT_REPORT,"Output Report"},

            {DiffResourceKeys.DIALOG_TITLE_PROCESSING_STATUS,"Processing Status"},
            
            {DiffResourceKeys.LIST_ITEM_ALL,"ALL"},
            {DiffResourceKeys.LIST_ITEM_MATCH_ONLY,"Match only"},
            {DiffResourceKeys.LIST_ITEM_DIFFERENT_ONLY,"Different only"},
            {DiffResourceKeys.LIST_ITEM_CONTENT_DIFFERENCE_ONLY,"Content difference only"},
            {DiffResourceKeys.LIST_ITEM_EXIST_FROM_ONLY,"Exist from only"},
            {DiffResourceKeys.LIST_ITEM_EXIST_TO_ONLY,"Exist to only"},
            {DiffResourceKeys.LIST_ITEM_EXIST_EITHER,"Exist to only"},

            {DiffResourceKeys.TAB_SCHEMA,"Schema"},
            {DiffResourceKeys.TAB_DTS,"DTS"},
            {DiffResourceKeys.TAB_XBRL_DETAILS,"XBRL Details"},
            {DiffResourceKeys.TAB_OTHER_ATTRIBUTES,"Other Attributes"},
            {DiffResourceKeys.TAB_DOCUMENTATION,"Documentation"},
            {DiffResourceKeys.TAB_MESSAGE,"Message"},
            {DiffResourceKeys.TAB_SUMMARY,"Summary"},

            {DiffResourceKeys.MESSAGE_ERROR,"ERROR"},
            {DiffResourceKeys.MESSAGE_LOADING_FIRST_TAXONOMY,"Loading First Taxonomy: "},
            {DiffResourceKeys.MESSAGE_LOADING_SECOND_TAXONOMY,"Loading Second Taxonomy: "},
            {DiffResourceKeys.MESSAGE_START_COMPARERING_TAXONOMY,"Start Comparing Taxonomies."},
            {DiffResourceKeys.MESSAGE_START_SCHEMA_DIFF,"[Start] Schema Diff"},
            {DiffResourceKeys.MESSAGE_END_SCHEMA_DIFF,"[End] Schema Diff"},
            {DiffResourceKeys.MESSAGE_STOP_ERROR_FOUND,"[Stop] Error Found. "},
            {DiffResourceKeys.MESSAGE_SEARCH_END,"Search Target Not Found."},
            {DiffResourceKeys.MESSAGE_MESSAGE,"Message"},
            {DiffResourceKeys.MESSAGE_REPORT_ERROR,"[Error] "},
            {DiffResourceKeys.MESSAGE_REPORT_MESSAGE,"[Message] "},
            {DiffResourceKeys.MESSAGE_REPORT_FATAL_ERROR,"[Fatal Error] "},
            {DiffResourceKeys.MESSAGE_REPORT_WARNING,"[Warning] "},

    };
}
