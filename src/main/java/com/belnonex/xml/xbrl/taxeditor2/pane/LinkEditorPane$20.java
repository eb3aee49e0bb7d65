/*
 * On a double click, asks the owner to find the element; press and release go to the owner's popup
 * handler, so a double click also passes through it twice.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkEditorPane$20 extends MouseAdapter {

    private final LinkEditorPane owner;

    LinkEditorPane$20(LinkEditorPane owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() == 2) {
            owner.fireFindElement();
        }
    }

    public void mousePressed(MouseEvent e) {
        owner.showPopupMenu(e);
    }

    public void mouseReleased(MouseEvent e) {
        owner.showPopupMenu(e);
    }

}
