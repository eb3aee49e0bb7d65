/*
 * Menu item that adds a periodEnd filter from the period filter namespace through a
 * PeriodDateTimeFilterPanel. Enabling and dialog handling come from
 * DialogAddFilterMenuItemInfoBase. This class supplies the element name and an edit panel preset
 * with an id generated for the first editable formula linkbase.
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

public class AddPeriodEndDateFilterMenuInfo extends DialogAddFilterMenuItemInfoBase{
	/** ID */
	public static final String ID	= "menu.formula.edit.addPeriodEndDateFilter";

	/**
	 * Constructor
	 */
	public AddPeriodEndDateFilterMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelPeriodEndDateFilter"));
	}

	@Override
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/period", "periodEnd");
	}

	@Override
	protected ResourceEditPanelBase getEditPanel(EditorPane pane, FormulaLinkbaseEditability selectedEditability,
			DefaultMutableTreeNode[] enabledNode) {
		// The literal periodEnd here and in createId must stay in step with getElementQName. The
		// selected nodes are not used.
		PeriodDateTimeFilterPanel panel = new PeriodDateTimeFilterPanel("periodEnd");
		String id = FormulaResourceUtils.createId(selectedEditability.getFirstEditableFormulaLinkbase(),"periodEnd");
		panel.setIdAttribute(id);
		return panel;
	}

}
