/*
 * Supplies the basic plugin's default English texts through ListResourceBundle. Each row of
 * contents pairs a key from XWEBasicPluginResourceKeys with its text: labels and descriptions
 * under the PANEL_ keys, and messages under the MSG_ keys. ResourceBundle lookup falls back to
 * this class when no locale-specific bundle, such as the _ja one, matches. Every value is a
 * String, so getString works for each key.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res;

import java.util.ListResourceBundle;

/**
 *  本クラスは基本プラグインのリソースを格納したクラスです。
 */
public class XWEBasicPluginResource extends ListResourceBundle {
    
    /**
     * コンテントの定義です。
     */
    static final Object[][] contents = {
        { XWEBasicPluginResourceKeys.PANEL_OPEN_ZIP,         "Open Zipped Taxonomy" },
        { XWEBasicPluginResourceKeys.PANEL_OPEN_ZIP_DESC,    "Open zipped taxonomies" },
        { XWEBasicPluginResourceKeys.PANEL_OPEN_XMLSS,       "Open XMLSS Using Excel" },
        { XWEBasicPluginResourceKeys.PANEL_OPEN_XMLSS_DESC,  "Open XMLSS files using Excel" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_XMLSS,       "Convert XMLSS To Taxonomy" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_XMLSS_DESC,  "Convert XMLSS files to taxonomies" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_TAXONOMY_TO_XMLSS,       "Convert Taxonomy to XMLSS" },
        { XWEBasicPluginResourceKeys.PANEL_CONV_TAXONOMY_TO_XMLSS_DESC,  "Convert taxonomies to XMLSS files" },
        { XWEBasicPluginResourceKeys.PANEL_ZIP_CONTENT,       "Contents of ZIP" },
        { XWEBasicPluginResourceKeys.PANEL_REMOVE_UNUSED_NS_DECL, "Remove Unused Namespace Declaration" },
        { XWEBasicPluginResourceKeys.PANEL_REMOVE_UNUSED_NS_DECL_DESC,  "Remove unused namespace declarations" },
        { XWEBasicPluginResourceKeys.MSG_SAVE_NOT_SUPPORTED,      "Saving files is not supported." },
        { XWEBasicPluginResourceKeys.MSG_TOO_MANY_ERRORS,         "Too many errors." },
        { XWEBasicPluginResourceKeys.MSG_CONTAINS_UNSUPPORTED_ENCODING_IN_ZIP,"Unsupported encoding is contained in ZIP."},
        { XWEBasicPluginResourceKeys.MSG_FAILED_TO_CONVERT_XMLSS,         "Failed to convert XMLSS" },
        { XWEBasicPluginResourceKeys.MSG_FAILED_TO_CONVERT_TAXONOMY,      "Failed to convert taxonomy sets" },
        { XWEBasicPluginResourceKeys.MSG_CAN_REMOVE_NS_DECL,         "Remove unused namespace declarations?" },
    };
    
    /**
     * {@inheritDoc}
     */
    protected Object[][] getContents() {
        // Returns the shared array itself rather than a copy. ListResourceBundle reads it once,
        // when it first builds its lookup table, so changing contents afterwards does not change
        // texts already loaded.
        return contents;
    }
}
