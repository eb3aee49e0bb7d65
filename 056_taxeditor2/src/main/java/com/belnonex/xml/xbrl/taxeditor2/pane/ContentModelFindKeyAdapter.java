/*
 * Key listener for the text editor of the element search combo box. On Enter it copies the typed
 * text into the pane's combo box as the selected item. It then starts a search through the pane,
 * and the Shift key decides the direction.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * コンテンツモデルエディタペインの検索エレメントコンボボックス・キーリスナーアダプタクラスです。
 */
class ContentModelFindKeyAdapter extends KeyAdapter {
    private final JTextComponent textComponent;
    private final ContentModelEditorPane pane;

    ContentModelFindKeyAdapter(ContentModelEditorPane pane, JTextComponent textComponent) {
        this.pane = pane;
        this.textComponent = textComponent;
    }

    /*
     * キーが押された時に発生します。
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String inputString = textComponent.getText();
            // The typed text is placed in the combo box before the search starts, so the combo box
            // holds what was just entered rather than an older selection.
            pane.m_findElemComboBox.setSelectedItem(inputString);
            if (e.isShiftDown()) {
                // 前を検索します。
                pane.findElementWithComboBox((short) 2);
            }
            else {
                // 次を検索します。
                pane.findElementWithComboBox((short) 1);
            }
        }
    }
}
