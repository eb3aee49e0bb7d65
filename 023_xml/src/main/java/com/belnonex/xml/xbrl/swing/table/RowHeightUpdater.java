/*
 * Runnable that recomputes a MultiLineTable's row heights while raising the table's
 * m_isRowHeightUpdating counter.
 */
package com.belnonex.xml.xbrl.swing.table;

import javax.swing.SwingUtilities;

/**
 * テーブルの行の高さを更新するRunnableです。
 */
class RowHeightUpdater implements Runnable {

    /** MultiLineTableのインスタンス */
    private final MultiLineTable m_table;

    /**
     * コンストラクタです。
     * @param table MultiLineTableのインスタンス
     */
    RowHeightUpdater(MultiLineTable table) {
        this.m_table = table;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        // The decrement is queued behind events posted during the update, so those events still
        // see the counter raised.
        m_table.m_isRowHeightUpdating++;

        m_table.updateRowHeights();

        // 更新中カウンタは後続のイベント処理の後で戻す
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_table.m_isRowHeightUpdating--;
            }
        });

    }

}
