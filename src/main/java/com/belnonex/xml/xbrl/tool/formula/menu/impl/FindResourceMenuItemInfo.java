/*
 * Provides the menu item that starts a search for a formula resource. It is enabled only when a
 * single node is selected whose object, after unwrapping a GNLLinkModel to its destination, is an
 * FLResource. createCommand repeats that test, wraps the resource in a FormulaResourceFindModel
 * and dispatches it with START_FIND through the parent's model event manager. It always returns
 * null.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceFindModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.tree.DefaultMutableTreeNode;

public class FindResourceMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {

	public FindResourceMenuItemInfo() {
		super("menu.formula.edit.findResource");
		
		setMenuString(
				MessageCreator.createMessage("formulaEditor.menuResourceSearch"));
	}

	@Override
	public void updateStatus(EditorPane pane, 
			FormulaLinkbaseEditability linkbaseEditability, 
			DefaultMutableTreeNode[] selectedNodes) {
		
		if (selectedNodes.length == 1) {
			Object userObject = selectedNodes[0].getUserObject();

			// Relationship nodes are judged by their destination, so an arc ending at a resource
			// also enables the search.
			if (userObject instanceof GNLLinkModel) {
				userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
			}

			if (userObject instanceof FLResource) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		} else {
			setEnabled(false);
		}
	}

	public FormulaCommandHolder createCommand(EditorPane pane,
								FormulaLinkbaseEditability linkbaseEditability,
								DefaultMutableTreeNode[] selectedNodes) {

		if (selectedNodes.length != 1) {
			return null;
		}

		Object userObject = selectedNodes[0].getUserObject();

		if (userObject instanceof GNLLinkModel) {
			userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
		}
		if (userObject instanceof FLResource) {	
			FLResource resource = (FLResource)userObject;
			FormulaResourceFindModel resourceModel = 
				new FormulaResourceFindModel(resource);
			// The search runs through the event sent to listeners of the parent's model event
			// manager, not through a command.
			pane.getParent().getModelEventManager().dispatchModelEvent(
					pane, resourceModel, FormulaResourceFindModel.START_FIND);
		}

		// Always null, so nothing is placed on the command stack.
		return null;		
	}

	/**
	 * Same string the constructor passes to the superclass.
	 */
	public static final String ID =  "menu.formula.edit.findResource";

}
