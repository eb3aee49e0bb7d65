/*
 * Menu item that adds a period element from the period filter namespace through a
 * PeriodFilterPanel in a dialog, with enabling and dialog handling inherited from
 * DialogAddFilterMenuItemInfoBase. It shares its label key with AddPeriodFilterMenuInfo but has
 * its own ID. The edit panel gets an id generated for the first editable formula linkbase and an
 * empty test attribute.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.PeriodFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

public class AddPeriodFilterMenuItemInfo extends DialogAddFilterMenuItemInfoBase {
    public static final String ID = "menu.formula.edit.addPeriodFlexibleFilter";

    public AddPeriodFilterMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelPeriodFilter"));
    }

    protected ResourceEditPanelBase getEditPanel(EditorPane pane,
            FormulaLinkbaseEditability selectedEditability, DefaultMutableTreeNode[] enabledNode) {
        PeriodFilterPanel panel = new PeriodFilterPanel();
        // The literal period matches the local name returned by getElementQName, so both need to
        // change together.
        String id = FormulaResourceUtils.createId(selectedEditability.getFirstEditableFormulaLinkbase(), "period");
        panel.setIdAttribute(id);
        // The test attribute starts as an empty string, and the selected nodes play no part in
        // building the panel.
        panel.setTestAttribute("");
        return panel;
    }

    protected QName getElementQName() {
        return new QName("http://xbrl.org/2008/filter/period", "period");
    }
}
