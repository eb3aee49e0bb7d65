/*
 * Offers the menu entry that adds a periodInstant filter from the period filter namespace, editing
 * it in a PeriodDateTimeFilterPanel. It does not override updateStatus, so when the entry is
 * enabled is left to DialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.PeriodDateTimeFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

public class AddPeriodInstantFilterMenuInfo extends DialogAddFilterMenuItemInfoBase {

    public static final String ID = "menu.formula.edit.addPeriodInstantFilter";

    public AddPeriodInstantFilterMenuInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelPeriodInstantFilter"));
    }

    @Override
    protected QName getElementQName(){
        return new QName("http://xbrl.org/2008/filter/period", "periodInstant");
    }

    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes){
        // The constructor argument matches the element's local name; the selected nodes are not
        // read, so no variable set is filled in.
        PeriodDateTimeFilterPanel panel = new PeriodDateTimeFilterPanel("periodInstant");
        // The id attribute comes from the first editable formula linkbase plus the base name
        // periodInstant, passed to FormulaResourceUtils.createId.
        panel.setIdAttribute(FormulaResourceUtils.createId(editability.getFirstEditableFormulaLinkbase(), "periodInstant"));
        return panel;
    }
}
