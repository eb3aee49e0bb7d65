/*
 * Mouse listener that forwards both press and release events to the pane's showPopupMenu2, for the
 * second area of the content model editor pane.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * コンテンツモデルエディタペインのポップアップメニュー(第二領域)
 * マウスリスナーアダプタクラスです。
 */
class ContentModelPopupMenuTwoMouseAdapter extends MouseAdapter {
    private final ContentModelEditorPane pane;

    ContentModelPopupMenuTwoMouseAdapter(ContentModelEditorPane pane) {
        this.pane = pane;
    }

    /*
     * マウス・ボタンが押された時に発生します。
     */
    public void mousePressed(MouseEvent e) {
        // Press and release are both forwarded, so showPopupMenu2 sees whichever of the two
        // carries the platform's popup trigger.
        pane.showPopupMenu2(e);
    }

    /*
     * マウス・ボタンが離された時に発生します。
     */
    public void mouseReleased(MouseEvent e) {
        pane.showPopupMenu2(e);
    }

}
