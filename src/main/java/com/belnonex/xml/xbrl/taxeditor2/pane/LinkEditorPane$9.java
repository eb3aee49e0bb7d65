/*
 * Refreshes the owner's arcrole candidates each time the mouse enters the component, so the list
 * is current before it opens.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkEditorPane$9 extends MouseAdapter {

    private final LinkEditorPane owner;

    LinkEditorPane$9(LinkEditorPane owner) {
        this.owner = owner;
    }

    /**
     * Treeのリレーションシップのアークロールのコンボボックスに候補情報を表示します。
     *
     */
    public void mouseEntered(MouseEvent e) {
        owner.updateArcroleCandidates();
    }

}
