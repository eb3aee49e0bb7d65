/*
 * Renders list entries so that an empty string appears as the localized "all" filter text, while
 * every other value keeps the default rendering.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class LinkEditorPane$10 extends DefaultListCellRenderer {

    private final LinkEditorPane owner;

    LinkEditorPane$10(LinkEditorPane owner) {
        this.owner = owner;
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        // Default rendering sets colors, font and text first; only the text is then replaced, and
        // only for an empty string.
        super.getListCellRendererComponent(list, value, index, isSelected,
                                           cellHasFocus);
        if (value instanceof String && ((String)value).length() == 0) {
            setText(MessageCreator.createMessage("common_xwand.filterAll"));
        }
        return this;
    }

}
