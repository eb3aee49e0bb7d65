/*
 * Supplies the element name for the general filter and a GeneralFilterPanel ready for the
 * dialog-based addition inherited from DialogAddFilterMenuItemInfoBase. The panel comes pre-filled
 * with a generated id and an empty test expression.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * General Filter追加のメニュー情報です。
 */
public class AddGeneralFilterMenuInfo extends DialogAddFilterMenuItemInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addGeneralFilter";

	/**
	 * コンストラクタです。
	 */
	public AddGeneralFilterMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelGeneralFilter"));
	}

	/**
	 * {@inheritDoc}
	 */
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/general", "general");
	}

	/**
	 * {@inheritDoc}
	 */
	protected ResourceEditPanelBase getEditPanel(EditorPane editorPane,
			FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] actionTarget) {
		GeneralFilterPanel editPane = new GeneralFilterPanel();
		// The id is generated from the first editable formula linkbase and the local name
		// "general" returned by getElementQName, so changing the QName also changes the id stem.
		editPane.setIdAttribute(FormulaResourceUtils.createId(
				editability.getFirstEditableFormulaLinkbase(), getElementQName().getLocalName()));
		// The test expression starts empty and is left for the user to fill in on the panel.
		editPane.setTestAttribute("");

		return editPane;
	}

}
