/*
 * Key listener that asks the content model editor pane to remove a content model when the Delete
 * key is pressed; it ignores every other key.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * コンテンツモデルエディタペインの削除キーリスナーアダプタクラスです。
 */
class ContentModelDeleteKeyAdapter extends KeyAdapter {
    private final ContentModelEditorPane pane;

    ContentModelDeleteKeyAdapter(ContentModelEditorPane pane) {
        this.pane = pane;
    }

    /*
     * キーが押された時に発生します。
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            pane.removeContentModel();
        }
    }

}
