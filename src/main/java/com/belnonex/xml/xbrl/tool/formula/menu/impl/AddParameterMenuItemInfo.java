/*
 * Menu item that lets the user define a new parameter resource in a dialog, then builds a command
 * sequence that adds it to the first editable formula linkbase. updateStatus shows the item on the
 * variable pane. On the formula and assertion pane it shows only when exactly one node is selected
 * and that node, or the destination of a selected link, is a variable set or consistency
 * assertion. createCommand imports the variable schema if needed and shows the dialog. If the user
 * accepts, it adds the resource and, when a single variable set or consistency assertion is
 * selected, an arc from that owner to the new parameter under a default variable name.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionParameterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralResourceEditPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public class AddParameterMenuItemInfo extends AddVariableMenuItemInfoBase{
	/** ID */
	public static final String ID	= "menu.formula.edit.addParameter";

	/**
	 * Constructor
	 */
	public AddParameterMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelParameter"));
	}

	@Override
	public void updateStatus(EditorPane pane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selections) {
		// The superclass update is not called here. Visibility, not the enabled state, is
		// switched, and every branch sets it explicitly.
		if("formula.pane.variable".equals(pane.getId())){
			setVisible(true);
		}else if("formula.pane.formulaassertion".equals(pane.getId()) && selections.length==1){
			DefaultMutableTreeNode selection = selections[0];
			Object userObject = selection.getUserObject();

			// A selected link is replaced by its destination, so a link to a variable set or
			// assertion counts the same as selecting the resource itself.
			if(userObject instanceof GNLLinkModel){
				GNLLinkModel linkObject = (GNLLinkModel)userObject;
				userObject = linkObject.getDestinationLinkObject();
			}
			if((userObject instanceof FLVariableSet)||(userObject instanceof FLConsistencyAssertion)){
				setVisible(true);
			}else{
				setVisible(false);
			}
		}else{
			setVisible(false);
		}

	}
	
	@Override
	public FormulaCommandHolder createCommand(EditorPane pane, FormulaLinkbaseEditability selectedEditability, DefaultMutableTreeNode[] selections) {
		// This runs before the dialog is shown, so the schema import happens even when the user
		// then cancels.
		FormulaXMLUtils.importStandardSchemaWhenNeeded(selectedEditability, "http://xbrl.org/2008/variable");

		PrefixEditFunction prefixEditFunction = (PrefixEditFunction)pane.getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);

		GeneralResourceEditPanel panel = new GeneralResourceEditPanel("Parameter",	selectedEditability.getDocumentBuilder(), prefixEditFunction);

		QName testXMLName = getElementQName();

		FormulaEditorViewModel formulaEditorViewModel = (FormulaEditorViewModel)pane.getParent().getProperty(FormulaEditorViewModel.TYPE);
		panel.initialize(selectedEditability.getFirstEditableFormulaLinkbase(),testXMLName.getNamespaceURI(), testXMLName.getLocalName(),formulaEditorViewModel.getFormulaEditorView().getFormulaResourceEditorView());
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(pane.getComponent()), getMenuString(), panel);
		dialog.setResizable(true);
		dialog.pack();
		// After pack, the width is forced to 500 while the packed height is kept.
		dialog.setSize(500, dialog.getHeight());
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();

		// isAccepted is read after dispose, so the accepted flag must still be available once the
		// dialog has been disposed.
		if (dialog.isAccepted()) {
			Element resourceElement = panel.getElement();
			// A null element means the panel produced nothing despite acceptance. No command is
			// returned, exactly as on cancel.
			if (resourceElement == null) {
				return null;
			}

			String targetXLinkRole = getTargetXLinkRole(selections);
			DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(pane, getMenuString());
			FormulaCommandHolder commandHolder = new FormulaCommandHolder(sequenceCommand);

			// The resource add command goes into the sequence first. The arc commands added later
			// take their argument from it through FormulaResourceAddCommandArgumentProvider, so
			// they must follow it.
			GeneralFormulaResourceAddCommand formulaResourceAddCommand = new GeneralFormulaResourceAddCommand(pane,selectedEditability.getFirstEditableFormulaLinkbase(), targetXLinkRole, resourceElement, getMenuString());
			sequenceCommand.addCommand(formulaResourceAddCommand);

			// The holder is told that this resource add command is the one whose created resource
			// becomes the selection target.
			commandHolder.addSelectionTargetForResourceCreationCommand(formulaResourceAddCommand);
			
			// Arcs are added only for a single selection. With no selected nodes or several, the
			// parameter is added without being linked to an owner.
			if(selections.length==1){
				DefaultMutableTreeNode selection = selections[0];
				DefaultVariableNameSetting defaultSetting = formulaEditorViewModel.getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();

				GNLResource resource = getGNLResourceFromTreeNode(selection);
				if(resource instanceof FLConsistencyAssertion){
					FLConsistencyAssertion consistencyAssertion = (FLConsistencyAssertion)resource;
					// The default parameter name has no namespace. getDefaultVariableName is given
					// the names the assertion already uses, so the arc's variable name is chosen
					// against that set.
					QName parameterName = new QName(null, defaultSetting.getParameterName());
					QName variableName = FormulaResourceUtils.getDefaultVariableName(parameterName, true, FormulaResourceUtils.getVariableNameSet(consistencyAssertion));
					ConsistencyAssertionParameterArcAddCommand arcAddCommand = new ConsistencyAssertionParameterArcAddCommand(pane, consistencyAssertion, new FormulaResourceAddCommandArgumentProvider(formulaResourceAddCommand),
							variableName, selectedEditability.getFirstEditableFormulaLinkbase(), targetXLinkRole);
					sequenceCommand.addCommand(arcAddCommand);
				}else if(resource instanceof FLVariableSet){
					FLVariableSet variableSet = (FLVariableSet)resource;
					// The same naming step as for assertions, but checked against the variable
					// set's existing names, before a VariableSetArcAddCommand links the set to the
					// new parameter.
					QName parameterName = new QName(null, defaultSetting.getParameterName());
					QName variableName = FormulaResourceUtils.getDefaultVariableName(parameterName, true, FormulaResourceUtils.getVariableNameSet(variableSet));
					VariableSetArcAddCommand arcAddCommand = new VariableSetArcAddCommand(pane, variableSet, new FormulaResourceAddCommandArgumentProvider(formulaResourceAddCommand),
							variableName, selectedEditability.getFirstEditableFormulaLinkbase(), targetXLinkRole);
					sequenceCommand.addCommand(arcAddCommand);
					
				}
			}

			return commandHolder;
		} else {
			return null;
		}
	}
	
	

	/**
	 * Supplies the namespace and local name passed to the panel's initialize call in
	 * createCommand.
	 */
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/variable", "parameter");
	}

}
