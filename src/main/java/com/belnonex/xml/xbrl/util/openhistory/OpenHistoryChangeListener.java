package com.belnonex.xml.xbrl.util.openhistory;

/**
 * OpenHistoryManager が保持する履歴の変更を受け取るリスナ。
 */
public interface OpenHistoryChangeListener {
    /**
     * 履歴が変更されたときに呼ばれる。
     * @param manager 変更された OpenHistoryManager
     */
    void openHistoryChanged(OpenHistoryManager manager);
}
