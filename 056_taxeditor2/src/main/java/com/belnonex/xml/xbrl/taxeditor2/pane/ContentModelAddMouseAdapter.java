/*
 * Mouse listener for the content model editor pane. Each press refreshes the pane's menu state,
 * and a double click adds content models when the add action is enabled.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * コンテンツモデルエディタペインのダブルクリックで追加を行う
 * マウスリスナーアダプタクラスです。
 */
class ContentModelAddMouseAdapter extends MouseAdapter {
    private final ContentModelEditorPane pane;

    ContentModelAddMouseAdapter(ContentModelEditorPane pane) {
        this.pane = pane;
    }

    /**
     * マウスが押された時に発生します。
     */
    public void mousePressed(MouseEvent e) {
        pane.updateMenu();
        // The menu is refreshed before addInfo.isEnabled() is read, so the double-click test sees
        // the state that updateMenu left.
        if (e.getClickCount() == 2 && pane.addInfo.isEnabled()) {
            pane.addContentModels();
        }
    }

}
