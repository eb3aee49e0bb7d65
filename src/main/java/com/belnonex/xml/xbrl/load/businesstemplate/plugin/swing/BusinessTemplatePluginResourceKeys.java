/*
 * Holds the message keys shared by the plugin's resource bundles and by the code that looks
 * messages up, plus the bundle base name. Each bundle class must use these same constants so a
 * lookup finds its text in every locale.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing;

public class BusinessTemplatePluginResourceKeys {
    /**
     * Built from this class's package, so it names BusinessTemplatePluginResource in the same
     * package; ResourceBundle appends suffixes such as _ja to it by locale.
     */
    public static final String RESOURCE_NAME =
            BusinessTemplatePluginResourceKeys.class.getPackage().getName()
            + ".BusinessTemplatePluginResource";
    
    // メニューの表示名称
    public static final String MENU_BT = "xwexplorer.plugin.bt.memu.bt";
    
    // パネルの表示名称
    public static final String PANEL_BT = "xwexplorer.plugin.bt.panel.bt";
    
    // パネルの説明
    public static final String PANEL_BT_DESC = "xwexplorer.plugin.bt.panel.btDesc";
    
    // Business Templateファイル選択用パネルのタイトル
    public static final String PANEL_BT_SELECTION ="xwexplorer.plugin.bt.panel.btselection";
    
    // ビジネステンプレート処理中メッセージ
    public static final String MSG_PROCESSING_BT =
            "xwexplorer.plugin.bt.msg.processingDocuments";
    /**
     * Completion message; its text takes one argument, the elapsed milliseconds.
     */
    public static final String MSG_PROCESSING_BT_COMP =
            "xwexplorer.plugin.bt.msg.processingDocumentsComp";
    
    // ビジネステンプレート処理結果メッセージ
    public static final String MSG_OUTPUT_COMP = "xwexplorer.plugin.bt.msg.outputTaxonomyComp";
    /**
     * Error texts for an input that is not in business template format and for an internal
     * failure.
     */
    public static final String MSG_OUTPUT_FORMAT_ERR = "xwexplorer.plugin.bt.msg.outputFormatError";
    public static final String MSG_OUTPUT_INTERNAL_ERR = "xwexplorer.plugin.bt.msg.outputInternalError";
    public static final String MSG_FAILED_TO_PROCESS_BT =
            "xwexplorer.plugin.bt.msg.failedToProcessDocument";
    
    // ビジネステンプレート処理中のダイアログ
    public static final String MSG_TITLE_BT = "xwexplorer.plugin.bt.msg.title";
    public static final String MSG_STATUS_BT = "xwexplorer.plugin.bt.msg.status";
    public static final String MSG_READY_BT = "xwexplorer.plugin.bt.msg.ready";

}
