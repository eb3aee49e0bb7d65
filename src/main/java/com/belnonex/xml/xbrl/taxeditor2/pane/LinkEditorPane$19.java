/*
 * Same as the other header listener: press and release both go to showPopupMenuForHeader, which
 * decides whether a popup appears.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkEditorPane$19 extends MouseAdapter {

    private final LinkEditorPane owner;

    LinkEditorPane$19(LinkEditorPane owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        owner.showPopupMenuForHeader(e);
    }

    public void mouseReleased(MouseEvent e) {
        owner.showPopupMenuForHeader(e);
    }

}
