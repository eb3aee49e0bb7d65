/*
 * Component listener that passes the shown event of the component it is registered on to the
 * content model editor pane's componentShown method.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ContentModelComponentShownAdapter extends ComponentAdapter {
    private final ContentModelEditorPane pane;
    
    ContentModelComponentShownAdapter(ContentModelEditorPane pane) {
        this.pane = pane;
    }

    public void componentShown(ComponentEvent e) {
        pane.componentShown();
    }
}
