/*
 * Offers the menu entry that adds a segment filter from the segment-scenario filter namespace,
 * editing it in a SegmentFilterPanel with an id generated for the first editable formula linkbase.
 * Enablement comes from DialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.panel.SegmentFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

public class AddSegmentFilterMenuItemInfo extends DialogAddFilterMenuItemInfoBase {

    public static final String ID = "menu.formula.edit.addSegmentFilter";

    public AddSegmentFilterMenuItemInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelSegmentFilter"));
    }

    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes){
        SegmentFilterPanel panel = new SegmentFilterPanel();
        // The id is derived from the base name segment; the selected nodes are ignored here.
        panel.setIdAttribute(FormulaResourceUtils.createId(editability.getFirstEditableFormulaLinkbase(), "segment"));
        return panel;
    }

    @Override
    protected QName getElementQName(){
        // Same namespace as the scenario entry, distinguished only by the local name segment.
        return new QName("http://xbrl.org/2008/filter/segment-scenario", "segment");
    }
}
