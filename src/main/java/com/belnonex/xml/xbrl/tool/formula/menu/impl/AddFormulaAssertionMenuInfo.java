/*
 * Decides whether the menu entry for adding a formula assertion is shown and usable, from the
 * current editor pane and the selected tree nodes. It appears only in the pane whose id is
 * "formula.pane.formulaassertion". There it is enabled with no selection, or with one node whose
 * user object, after a GNLLinkModel is followed to its destination, is an assertion set, a
 * consistency assertion or an XLinkRole.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Formula Assertion追加のメニュー情報です。
 */
public class AddFormulaAssertionMenuInfo extends DefaultFormulaEditorMenuInfo {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addFormulaAssertion";

	/**
	 * コンストラクタです。
	 */
	public AddFormulaAssertionMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.menuAddFormulaAssertion"));
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateStatus(EditorPane editorPane, FormulaLinkbaseEditability editability,
			DefaultMutableTreeNode[] actionTarget) {
		if ("formula.pane.formulaassertion".equals(editorPane.getId())) {
			if (actionTarget.length == 0) {
				setAvailable(true);
			} else if (actionTarget.length == 1) {
				Object o = actionTarget[0].getUserObject();
				// A link node stands for an arc, so the type test is made on the object the arc
				// points to rather than on the link itself.
				if (o instanceof GNLLinkModel) {
					o = ((GNLLinkModel)o).getDestinationLinkObject();
				}
				if (o instanceof FLAssertionSet || o instanceof FLConsistencyAssertion
						|| o instanceof XLinkRole) {
					setAvailable(true);
				} else {
					setAvailable(false);
				}
			} else {
				// Two or more selected nodes disable the entry, but it stays visible.
				setAvailable(false);
			}
			setVisible(true);
		} else {
			// Outside that pane the entry is both hidden and disabled.
			setVisible(false);
			setAvailable(false);
		}
	}


}
