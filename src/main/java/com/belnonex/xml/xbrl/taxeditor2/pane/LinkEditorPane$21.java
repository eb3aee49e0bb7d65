/*
 * Calls the owner's componentShown each time the listened component becomes visible; other
 * component events are ignored.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LinkEditorPane$21 extends ComponentAdapter {

    private final LinkEditorPane owner;

    LinkEditorPane$21(LinkEditorPane owner) {
        this.owner = owner;
    }

    public void componentShown(ComponentEvent e) {
        owner.componentShown();
    }

}
