/*
 * Deletes links on the Delete key by calling the owner's removeLinks, but only when the owner's
 * m_editable flag is set; other keys are ignored.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LinkEditorPane$12 extends KeyAdapter {

    private final LinkEditorPane owner;

    LinkEditorPane$12(LinkEditorPane owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_DELETE) {
            if(owner.m_editable) {
                owner.removeLinks();
            }
        }
    }

}
