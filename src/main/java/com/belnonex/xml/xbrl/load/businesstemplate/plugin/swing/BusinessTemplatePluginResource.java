/*
 * Default (English) text for the business template plugin; ResourceBundle falls back to this class
 * under the RESOURCE_NAME base name when no locale-specific class such as the _ja one matches.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing;

import java.util.ListResourceBundle;

public class BusinessTemplatePluginResource extends ListResourceBundle {

    /**
     * Each row pairs a key constant with its text; in the completion message, {0} is filled with
     * the elapsed time in milliseconds when the message is formatted.
     */
    static final Object[][] contents = {
        {BusinessTemplatePluginResourceKeys.MENU_BT,"Load Business Template"},
        {BusinessTemplatePluginResourceKeys.PANEL_BT, "Load Business Template"},
        {BusinessTemplatePluginResourceKeys.PANEL_BT_DESC, "Load the Business Template and outputs the results to a folder"},
        {BusinessTemplatePluginResourceKeys.PANEL_BT_SELECTION, "Choose Business Template."},
        {BusinessTemplatePluginResourceKeys.MSG_PROCESSING_BT, "Processing Business Template."},
        {BusinessTemplatePluginResourceKeys.MSG_PROCESSING_BT_COMP, "Processing completed.({0} ms)"},
        {BusinessTemplatePluginResourceKeys.MSG_OUTPUT_COMP , "Output completed"},
        {BusinessTemplatePluginResourceKeys.MSG_OUTPUT_FORMAT_ERR , "Input file is invalid.\n Specify Business Template format."},
        {BusinessTemplatePluginResourceKeys.MSG_OUTPUT_INTERNAL_ERR , "Internal Error"},
        {BusinessTemplatePluginResourceKeys.MSG_FAILED_TO_PROCESS_BT, "Failed to process Business Template."},
        {BusinessTemplatePluginResourceKeys.MSG_TITLE_BT, "Status" },
        {BusinessTemplatePluginResourceKeys.MSG_STATUS_BT, "Status:" },
        {BusinessTemplatePluginResourceKeys.MSG_READY_BT, "Ready." }
    };

    /**
     * Returns the shared static table itself, which ListResourceBundle reads to build its lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
