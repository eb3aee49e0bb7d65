/*
 * Supplies the default English text for the XML header plugin's five message keys as a
 * ListResourceBundle, which ResourceBundle falls back to when no locale-specific bundle matches
 * the requested locale.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res;

import java.util.ListResourceBundle;

/**
 * XMLHeaderPluginResource.<br>
 * 
 */
public class XMLHeaderPluginResource extends ListResourceBundle {

    /**
     * {@inheritDoc}
     */
    protected Object[][] getContents() {
        // ListResourceBundle builds its key-to-text lookup from this array; the {0} in the
        // completion text is filled with the elapsed milliseconds that the view task passes in.
        return messages;
    }

    /** message contents. */
    final static Object[][] messages = {

    /* panel */
    // row 01 - 02
    {XMLHeaderPluginResourceKeys.PANEL_VIEW_XML_HEADER, "View XML Header"},

    {XMLHeaderPluginResourceKeys.PANEL_VIEW_XML_HEADER_DESC, "View comments of XML files"},

    /* msg */
    // row 03 - 05
    {XMLHeaderPluginResourceKeys.MSG_PROCESSING_DOCUMENTS, "Processing documents."},

    {XMLHeaderPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP, "Processing completed.({0} ms)"},

    {XMLHeaderPluginResourceKeys.MSG_FAILED_TO_PROCESS_DOCUMENTS, "Failed to process documents."},

    };
}
