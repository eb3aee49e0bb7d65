/*
 * Builds the command for adding an existence assertion from the formula editor menu. createCommand
 * returns null when no formula linkbase is editable. Otherwise it imports the existence assertion
 * schema if needed, queues an ExistenceAssertionAddCommand in a sequence command named after the
 * menu label, and registers the new assertion as the holder's selection target. When exactly one
 * assertion set is selected, an arc from that set to the new assertion is queued after it.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.AssertionSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ExistenceAssertionAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Existence Assertion 追加メニューです。
 */
public class AddExistenceAssertionMenuItemInfo
		extends AddAssertionMenuItemInfoBase {

	/** メニューID */
	public static final String ID="menu.formula.edit.addExistenceAssertion";

	/**
	 * コンストラクタです。
	 */
	public AddExistenceAssertionMenuItemInfo(){
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelExistenceAssertion"));
	}

	/** {@inheritDoc} */
	public FormulaCommandHolder createCommand(EditorPane pane,FormulaLinkbaseEditability editability,DefaultMutableTreeNode[] nodes){

		Linkbase target=editability.getFirstEditableFormulaLinkbase();

		if(target==null){
			return null;
		}

		// Existence Assertion スキーマのインポート
		FormulaXMLUtils.importStandardSchemaWhenNeeded(editability,"http://xbrl.org/2008/assertion/existence");

		// Every step of this menu action goes into one DefaultSequenceCommand labelled with the
		// menu string, and the holder wraps it together with its selection targets.
		DefaultSequenceCommand command=new DefaultSequenceCommand(pane,getMenuString());
		FormulaCommandHolder commandHolder=new FormulaCommandHolder(command);

		String targetXLinkRole=getTargetXLinkRole(nodes);

		ExistenceAssertionAddCommand addCommand=new ExistenceAssertionAddCommand(pane,
				target,
				targetXLinkRole,
				null,
				FormulaResourceUtils.getAspectModelDefaultValue(editability.getFormulaLinkModel().getInputTaxonomySet().getTaxonomySet()),
				"true",
				editability.getDocumentBuilder());
		// The assertion command is queued first because both the selection target and the arc
		// command below reach the new assertion through providers built on it.
		command.addCommand(addCommand);

		commandHolder.addSelectionTarget(new FormulaResourceAddCommandArgumentProvider(addCommand));

		// With zero or several selected nodes, or one node that is not an assertion set, the
		// assertion is added without any arc.
		if(nodes.length==1){
			GNLResource resource=getGNLResourceFromTreeNode(nodes[0]);
			if(resource instanceof FLAssertionSet){
				FLAssertionSet assertionSet=(FLAssertionSet)resource;
				AssertionSetArcAddCommand subCommand=new AssertionSetArcAddCommand(pane,
						assertionSet,
						new FormulaResourceAddCommandArgumentProvider(addCommand),
						target,
						targetXLinkRole);
				command.addCommand(subCommand);
			}
		}

		return commandHolder;
	}

}
