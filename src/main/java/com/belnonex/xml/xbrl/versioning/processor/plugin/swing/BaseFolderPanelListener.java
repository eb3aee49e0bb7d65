package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

/**
 * 基準フォルダ選択パネルのリスナーです。
 */
public interface BaseFolderPanelListener
{
    /**
     * パネルの数が変化したイベントを処理します。
     */
    void panelCountChanged();
}
