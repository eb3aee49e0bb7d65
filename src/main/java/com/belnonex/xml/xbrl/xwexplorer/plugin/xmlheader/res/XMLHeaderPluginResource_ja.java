/*
 * Supplies Japanese text for the same five keys as the English bundle; ResourceBundle picks this
 * class when the requested locale's language is Japanese, by matching the _ja suffix on the class
 * name.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res;

import java.util.ListResourceBundle;

/**
 * XMLHeaderPluginResource(ja_JP version).<br>
 * 
 */
public class XMLHeaderPluginResource_ja extends ListResourceBundle {

    /**
     * {@inheritDoc}
     */
    protected Object[][] getContents() {
        // Returns the shared array as is, so lookups here use the same key constants as the
        // English bundle.
        return messages;
    }

    /** message contents. */
    final static Object[][] messages = {

    /* panel */
    // row 01 - 02
    {XMLHeaderPluginResourceKeys.PANEL_VIEW_XML_HEADER, "XMLヘッダを閲覧する"},

    {XMLHeaderPluginResourceKeys.PANEL_VIEW_XML_HEADER_DESC, "XML文書の行頭のコメントを閲覧します"},

    /* msg */
    // row 03 - 05
    {XMLHeaderPluginResourceKeys.MSG_PROCESSING_DOCUMENTS, "文書を処理しています。"},

    {XMLHeaderPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP, "文書の処理が終了しました。({0} ms)"},

    {XMLHeaderPluginResourceKeys.MSG_FAILED_TO_PROCESS_DOCUMENTS, "文書の処理に失敗しました。"},

    };
}
