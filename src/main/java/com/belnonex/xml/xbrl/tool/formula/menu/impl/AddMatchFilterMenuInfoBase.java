/*
 * Menu item base that adds a match filter resource through a dialog, with the element name
 * supplied by each subclass through getElementQName. updateStatus enables the item when the first
 * selected tree node holds an FLVariableSetLinkModel or an FLVariableSet, or holds a link whose
 * destination is a VariableSet. getEditPanel builds a MatchFilterPanel for that element, gives it
 * the first editable formula linkbase and a generated id, and passes the same selected object on
 * to the panel. Both methods test the selection with the same three cases in the same order, so a
 * change to one should be mirrored in the other.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.MatchFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xpath2.expr.VariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AddMatchFilterMenuInfoBase extends DialogAddFilterMenuItemInfoBase{

	public AddMatchFilterMenuInfoBase(String id) {
		super(id);
	}

	@Override
	public void updateStatus(EditorPane pane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selections) {
		super.updateStatus(pane, editability, selections);
		// The item starts disabled after the superclass update, and only a matching branch below
		// turns it back on. An empty selection array, or a first node holding anything else,
		// leaves it disabled.
		setEnabled(false);

		if(selections.length>0){
			DefaultMutableTreeNode selection = selections[0];
			Object object = selection.getUserObject();
			if(object instanceof FLVariableSetLinkModel){
				setEnabled(true);
			}else if(object instanceof FLVariableSet){
				setEnabled(true);
			}else if(object instanceof GNLLinkModel){
				GNLLinkModel gnlLinkModel = (GNLLinkModel)object;
				GNLLinkObject destinationLinkObject = gnlLinkModel.getDestinationLinkObject();
				// A link counts only when its destination is a VariableSet; a link pointing
				// anywhere else leaves the item disabled.
				if(destinationLinkObject instanceof VariableSet){
					setEnabled(true);
				}
			}
		}

	}

	@Override
	protected ResourceEditPanelBase getEditPanel(EditorPane pane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selections) {
		QName testXMLName = getElementQName();
		MatchFilterPanel panel = new MatchFilterPanel(testXMLName.getNamespaceURI(), testXMLName.getLocalName());

		// The same linkbase is given to the panel and used to derive the id, so both refer to the
		// first editable formula linkbase.
		Linkbase target = editability.getFirstEditableFormulaLinkbase();

		panel.setLinkbase(target);
		String id = FormulaResourceUtils.createId(target, testXMLName.getLocalName());
		panel.setIdAttribute(id);
		FormulaLinkModel formulaLinkModel = editability.getFormulaLinkModel();
		// The view model is looked up on the parent pane by its TYPE key. It supplies the input
		// taxonomy editor view that the element declaration part of the panel is initialised with.
		FormulaEditorViewModel formulaEditorViewModel = (FormulaEditorViewModel)pane.getParent().getProperty(FormulaEditorViewModel.TYPE);
		panel.initializeElementDeclPanel(formulaLinkModel.getInputTaxonomySet(), formulaEditorViewModel.getFormulaEditorView().getInputTaxonomyEditorView());
		// This runs before the selection is examined, so the find option is set up even when
		// nothing is selected.
		updateFindOption(pane, panel);

		if(selections.length>0){
			DefaultMutableTreeNode selection = selections[0];
			Object object = selection.getUserObject();
			if(object instanceof FLVariableSetLinkModel){
				panel.setVariableSetLinkModel((FLVariableSetLinkModel)object);
			}else if(object instanceof FLVariableSet){
				panel.setVariableSet((FLVariableSet)object);
			}else if(object instanceof GNLLinkModel){
				GNLLinkModel gnlLinkModel = (GNLLinkModel)object;
				GNLLinkObject destinationLinkObject = gnlLinkModel.getDestinationLinkObject();
				if(destinationLinkObject instanceof VariableSet){
					// For a link, only its destination is handed to the panel, whereas the link
					// model case above passes the link model itself.
					panel.setVariableSet((FLVariableSet)destinationLinkObject);
				}
			}
		}
		
		return panel;
	}
}
