/*
 * Renders list entries: an empty string shows the localized "all" filter text, and any other
 * non-null value shows the role text from the owner's editor view.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class LinkEditorPane$7 extends DefaultListCellRenderer {

    private final LinkEditorPane owner;

    LinkEditorPane$7(LinkEditorPane owner) {
        this.owner = owner;
    }

    public Component getListCellRendererComponent(JList list, Object value,
    					      int index,
    					      boolean isSelected,
			                      boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index,
                                           isSelected, cellHasFocus);
        // The renderer component is reused for each cell, so the tooltip is cleared every time to
        // avoid keeping one from a previous cell.
        setToolTipText(null);
        if(value instanceof String && ((String)value).length() == 0) {
            setText(MessageCreator.createMessage("common_xwand.filterAll"));
        } else if(value != null && value.toString() != null) {
            // The taxonomy set is null when the owner has no link operator. Without an editor
            // view, the raw value text is shown; a null value keeps the empty text that default
            // rendering sets.
            TaxonomySet taxonomySet = (owner.m_linkOperator != null)?
                owner.m_linkOperator.getTaxonomySet():null;
            String systemId = value.toString();
            String label = (owner.m_editorView != null)?
                owner.m_editorView.getXLinkRoleString(taxonomySet, systemId):systemId;
            setText(label);
        }
        return this;
    }

}
