/*
 * Explorer pane that shows instance documents in its own panel. Besides choosing that panel, it
 * sets its localized title and description, reports its identifier, and asks for the selected
 * node's system identifier as the tooltip.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerInstancePanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

/**
 * このクラスは、インスタンスを表示するエクスプローラのペインです。
 */
public class XWandExplorerInstancePane extends XWandExplorerLeftPaneBase {

    /**
     * Identifier this pane reports from getId.
     */
    public static final String ID = "xwexplorer.pane.xwandexplorerinstance";

    static {
        // リソースバンドルの登録
        MessageCreator.addResourceBundle( XWandExplorerResourceKeys.RESOURCE_NAME );
    }

    /**
     * インスタンスを構築します。
     */
    public XWandExplorerInstancePane() {

    }

    /**
     * 初期処理を行います。
     */
    public void init() {

        // Base initialization runs before the title and description are set.
        super.init();
        
        // タイトルの設定
        setDisplayName( MessageCreator.createMessage( "xwexplorer.pane.instanceTitle" ) );

        // 概要の設定
        setDescription( MessageCreator.createMessage( "xwexplorer.panel.desc.instance" ) );
    }

    protected XWandExplorerPanelBase createPanel() {
        // A new panel is created on each call, so it is not shared between panes.
        return new XWandExplorerInstancePanel();
    }
    
    protected boolean useSystemIdOfSelectedNode() {
        // ツールチップをシステム識別子にする
        return true;
    }
    
    /**
     * データプロバイダのIDを取得します。
     *
     * @return データプロバイダのID
     */
    public String getId() {
        return ID;
    }

    /**
     * このインスタンスのコピーを生成します。
     *
     * @return コピーされたインスタンス
     */
    public EditorCore newInstance() {
        // Returns a new, uninitialized pane; nothing from this one is carried over.
        return new XWandExplorerInstancePane();
    }
}
