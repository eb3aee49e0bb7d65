/*
 * Defines string constants for the basic plugin's resources: a resource name formed from this
 * class's own package plus ".XWEBasicPluginResource", and lookup keys under
 * "xwexplorer.plugin.basic.". Panel keys mostly come in label and description pairs, while message
 * keys form a separate group. The class holds only static final strings, with no state or methods.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res;

/**
 *  本クラスは基本プラグインのリソースキーを定義したクラスです。
 */
public class XWEBasicPluginResourceKeys {
    
    /**
     * リソースファイル名を示します。
     */
    public static final String RESOURCE_NAME =
    XWEBasicPluginResourceKeys.class.getPackage().getName() + ".XWEBasicPluginResource";
    
    /**
     * Both bundle classes build their rows from these constants, so a value changed here changes
     * the key in both tables at once.
     */
    public static final String PANEL_OPEN_ZIP = "xwexplorer.plugin.basic.panel.openZip";
    /**
     * Each DESC key is its label key with "Desc" appended to the last segment, for example
     * panel.openZip becomes panel.openZipDesc.
     */
    public static final String PANEL_OPEN_ZIP_DESC = "xwexplorer.plugin.basic.panel.openZipDesc";
    public static final String PANEL_OPEN_XMLSS = "xwexplorer.plugin.basic.panel.openXMLSS";
    public static final String PANEL_OPEN_XMLSS_DESC = "xwexplorer.plugin.basic.panel.openXMLSSDesc";
    public static final String PANEL_CONV_XMLSS = "xwexplorer.plugin.basic.panel.convXMLSS";
    public static final String PANEL_CONV_XMLSS_DESC = "xwexplorer.plugin.basic.panel.convXMLSSDesc";
    /**
     * The key shortens the constant's TAXONOMY to Tax, so searching resource text for the constant
     * name will not match.
     */
    public static final String PANEL_CONV_TAXONOMY_TO_XMLSS = "xwexplorer.plugin.basic.panel.convTaxToXMLSS";
    public static final String PANEL_CONV_TAXONOMY_TO_XMLSS_DESC = "xwexplorer.plugin.basic.panel.convTaxToXMLSSDesc";
    /**
     * Unlike the other panel keys, this one has no matching DESC key.
     */
    public static final String PANEL_ZIP_CONTENT = "xwexplorer.plugin.basic.panel.zipContent";
    public static final String PANEL_REMOVE_UNUSED_NS_DECL = "xwexplorer.plugin.basic.panel.removeUnusedNsDecl";
    public static final String PANEL_REMOVE_UNUSED_NS_DECL_DESC = "xwexplorer.plugin.basic.panel.removeUnusedNsDeclDesc";
    /**
     * Message keys use the msg segment instead of panel, keeping them apart from the panel text
     * keys.
     */
    public static final String MSG_SAVE_NOT_SUPPORTED = "xwexplorer.plugin.basic.msg.saveNotSupported";
    public static final String MSG_TOO_MANY_ERRORS = "xwexplorer.plugin.basic.msg.tooManyErrors";
    public static final String MSG_CONTAINS_UNSUPPORTED_ENCODING_IN_ZIP = "xwexplorer.plugin.basic.msg.containsUnsupportedEncodingInZip";
    public static final String MSG_FAILED_TO_CONVERT_XMLSS = "xwexplorer.plugin.basic.msg.failedToConvertXMLSS";
    public static final String MSG_FAILED_TO_CONVERT_TAXONOMY = "xwexplorer.plugin.basic.msg.failedToConvertTaxonomy";
    public static final String MSG_CAN_REMOVE_NS_DECL = "xwexplorer.plugin.basic.msg.canRemoveNsDecl";
    
}
