/*
 * Offers the menu entry that adds a scenario filter from the segment-scenario filter namespace,
 * editing it in a ScenarioFilterPanel whose id is generated for the first editable formula
 * linkbase. Enablement is inherited from DialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.panel.ScenarioFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

public class AddScenarioFilterMenuItemInfo extends DialogAddFilterMenuItemInfoBase {

    public static final String ID = "menu.formula.edit.addScenarioFilter";

    public AddScenarioFilterMenuItemInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelScenarioFilter"));
    }

    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes){
        ScenarioFilterPanel panel = new ScenarioFilterPanel();
        // The base name for the id is scenario; the selected nodes are not read, so the panel
        // starts with no variable set.
        panel.setIdAttribute(FormulaResourceUtils.createId(editability.getFirstEditableFormulaLinkbase(), "scenario"));
        return panel;
    }

    @Override
    protected QName getElementQName(){
        // Shares its namespace with the segment filter entry; only the local name differs.
        return new QName("http://xbrl.org/2008/filter/segment-scenario", "scenario");
    }
}
