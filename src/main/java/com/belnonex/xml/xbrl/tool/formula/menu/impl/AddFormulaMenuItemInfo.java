/*
 * Controls a menu item that adds a formula resource, and builds the command that performs the
 * addition. updateStatus enables it in the formula-assertion pane in three cases: no selection,
 * one XLinkRole node, or one consistency assertion node while the edit mode is 0. The constructor
 * flag picks whether a disabled item is hidden or shown greyed out. createCommand puts a
 * FormulaAddCommand into one sequence command. For a selected consistency assertion it also adds
 * an arc command linking that assertion to the new formula.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionFormulaArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 数式を追加するメニュー項目の情報です。
 */
public class AddFormulaMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addFormula";

	/** 無効化された場合非表示とするかを保持します。 */
	private boolean hideWhenDisable;


	/**
	 * コンストラクタです。
	 * @param hideWhenDisable 無効化された場合非表示とするかを保持します。
	 */
	public AddFormulaMenuItemInfo(boolean hideWhenDisable) {
		super (ID);
		this.hideWhenDisable = hideWhenDisable;
		setMenuString(MessageCreator.createMessage("formulaEditor.labelFormula"));
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateStatus(EditorPane editorPane, FormulaLinkbaseEditability editability,
			DefaultMutableTreeNode[] actionTarget) {
		if ("formula.pane.formulaassertion".equals(editorPane.getId())) {
			// enable starts false, so a selection of two or more nodes falls through both branches
			// and disables the item.
			boolean enable = false;
			if (actionTarget.length == 0) {
				enable = true;
			} else if (actionTarget.length == 1) {
				Object o = actionTarget[0].getUserObject();
				if (o instanceof GNLLinkModel) {
					o = ((GNLLinkModel)o).getDestinationLinkObject();
				}
				// The consistency assertion case applies only in edit mode 0. An XLinkRole node
				// enables the item in any mode, and any other object disables it.
				if (FormulaEditorUtils.getEditMode(editorPane) == 0
						&& o instanceof FLConsistencyAssertion) {
					enable = true;
				} else if (o instanceof XLinkRole) {
					enable = true;
				} else {
					enable = false;
				}
			}
			// With hideWhenDisable set, visibility alone carries the state and setEnabled is never
			// called. Otherwise the item stays visible and only its enabled state changes.
			if (hideWhenDisable) {
				setVisible(enable);
			} else {
				setVisible(true);
				setEnabled(enable);
			}
		} else {
			// Outside the formula-assertion pane the item is hidden and its enabled state is left
			// as it was.
			setVisible(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public FormulaCommandHolder createCommand(EditorPane editorPane, FormulaLinkbaseEditability editability,
			DefaultMutableTreeNode[] actionTarget) {
		// Without an editable formula linkbase there is nowhere to write the new resource, so null
		// is returned and no command runs.
		Linkbase targetLinkbase = editability.getFirstEditableFormulaLinkbase();
		if (targetLinkbase == null) {
			return null;
		}

		// スキーマのインポート.
		FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/formula");

		// The sequence command collects the formula addition and any arc addition under the menu
		// string as one command, and the holder wraps it for the caller.
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(editorPane, getMenuString());
		FormulaCommandHolder holder = new FormulaCommandHolder(cmd);

		String role = getTargetXLinkRole(actionTarget);
		// The formula is created in the first editable linkbase under the role taken from the
		// selection. It receives the "." string, the aspect model default computed from the input
		// taxonomy set, and "true"; FormulaAddCommand gives these arguments their meaning.
		FormulaAddCommand addFormulaCommand = new FormulaAddCommand(editorPane, targetLinkbase,
				role, ".", FormulaResourceUtils.getAspectModelDefaultValue(
						editability.getFormulaLinkModel().getInputTaxonomySet().getTaxonomySet()),
				"true", editability.getDocumentBuilder());
		cmd.addCommand(addFormulaCommand);
		// The add command is registered with the holder as the resource-creating command that
		// supplies the selection target.
		holder.addSelectionTargetForResourceCreationCommand(addFormulaCommand);

		// Only a single selected node can receive an arc. With no selection, or with an XLinkRole
		// node, the formula is added on its own.
		if (actionTarget.length == 1) {
			GNLResource resource = getGNLResourceFromTreeNode(actionTarget[0]);
			if (resource instanceof FLConsistencyAssertion) {
				// 整合性アサーション数式.
				FLConsistencyAssertion ca = (FLConsistencyAssertion)resource;
				// The arc command gets the new formula through a provider wrapping the add command
				// instead of as a resource object. It is queued after that add command in the same
				// sequence, under the same linkbase and role.
				cmd.addCommand(new ConsistencyAssertionFormulaArcAddCommand(editorPane,
						ca, new FormulaResourceAddCommandArgumentProvider(addFormulaCommand),
						targetLinkbase, role));
			}
		}

		return holder;
	}

}
