/*
 * Key listener for the content model editor pane. Every key press refreshes the menu, Enter adds
 * content models when the add action is enabled, and Ctrl+F with no other modifier starts the
 * element search.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * コンテンツモデルエディタペインのキーリスナーアダプタクラスです。
 */
class ContentModelKeyAdapter extends KeyAdapter {
    private final ContentModelEditorPane pane;

    ContentModelKeyAdapter(ContentModelEditorPane pane) {
        this.pane = pane;
    }

    /*
     * キーが押された時に発生します。
     */
    public void keyPressed(KeyEvent e) {
        pane.updateMenu();
        // Enter pressed while adding is disabled falls through to the else branch, which cannot
        // match without VK_F, so the key does nothing.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && pane.addInfo.isEnabled()) {
            pane.addContentModels();
        }
        else if (
            e.isControlDown()
                && !e.isAltDown()
                && !e.isMetaDown()
                && !e.isShiftDown()
                && e.getKeyCode() == KeyEvent.VK_F) {
            // Ctrlが押された状態でF キーが押された時
            pane.findElement();
        }
    }
}
