/*
 * Builds the command for adding a general variable after the user fills in a dialog. createCommand
 * imports the variable schema when needed and prepares a GeneralVariableEditPanel tied to the
 * editor view, and to the first selected node's variable set if there is one. It shows the panel
 * in a dialog and, on acceptance, queues a GeneralVariableAddCommand. When exactly one node is
 * selected and it holds a variable set, a VariableSetArcAddCommand follows, linking that set to
 * the new variable under a name chosen against the names the set already uses.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralVariableAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralVariableEditPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * General変数を追加するメニュー項目の情報です。
 */
public class AddGeneralVariableMenuItemInfo extends AddVariableMenuItemInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addGenericVariable";

	/**
	 * コンストラクタです。
	 */
	public AddGeneralVariableMenuItemInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelGeneralVariable"));
	}

	/**
	 * {@inheritDoc}
	 */
	public FormulaCommandHolder createCommand(EditorPane editorPane, FormulaLinkbaseEditability editability,
			DefaultMutableTreeNode[] actionTarget) {
		Linkbase targetLinkbase = editability.getFirstEditableFormulaLinkbase();
		// Without an editable formula linkbase no dialog is shown and null is returned.
		if (targetLinkbase == null) {
			return null;
		}

		// スキーマのインポート.
		FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/variable");

		// General変数追加ダイアログを表示する.
		GeneralVariableEditPanel editPane = new GeneralVariableEditPanel();
		// targetVariableSet stays null unless the first selected node holds a variable set. The
		// panel is initialized either way.
		FLVariableSet targetVariableSet = null;
		if (actionTarget.length > 0) {
			GNLResource resource = getGNLResourceFromTreeNode(actionTarget[0]);
			if (resource instanceof FLVariableSet) {
				targetVariableSet = (FLVariableSet)resource;
			}
		}
		// The view model is read from the editor pane's parent. It supplies the view for the panel
		// and, further down, the default variable name settings.
		FormulaEditorViewModel viewModel = (FormulaEditorViewModel)(editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE));
		editPane.setFormulaEditorView(viewModel.getFormulaEditorView());
		editPane.setFormulaLinkbaseEditability(editability);
		editPane.initialize(targetLinkbase, targetVariableSet);
		editPane.setIdAttribute(FormulaResourceUtils.createId(targetLinkbase, "generalVariable"));

		// The dialog takes the frame that contains the editor component as its owner, uses the
		// menu string as its title, and shows the edit panel.
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()),
				getMenuString(),
				editPane);
		dialog.setResizable(true);
		dialog.setSize(500, 500);
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		// The dialog is disposed before its result is read. Cancelling returns null, so neither
		// the variable nor an arc is added.
		if (!dialog.isAccepted()) {
			return null;
		}

		DefaultSequenceCommand cmd = new DefaultSequenceCommand(editorPane, getMenuString());
		FormulaCommandHolder holder = new FormulaCommandHolder(cmd);

		String role = getTargetXLinkRole(actionTarget);
		// The id, bind-as-sequence flag and select expression are read from the panel after the
		// user edited it, so the id may differ from the one generated earlier.
		String id = editPane.getIdAttribute();
		boolean bindAsSequence = editPane.getBindAsSequence();
		String selectExpr = editPane.getSelectExpr();
		GeneralVariableAddCommand addGvCommand = new GeneralVariableAddCommand(editorPane, targetLinkbase, role, id, selectExpr,
				bindAsSequence, editability.getDocumentBuilder());
		cmd.addCommand(addGvCommand);
		holder.addSelectionTargetForResourceCreationCommand(addGvCommand);

		// The panel setup above looks at the first node whenever any is selected, but the arc is
		// added only for exactly one node. With several nodes selected, the variable is created
		// without an arc.
		if (actionTarget.length == 1) {
			GNLResource resource = getGNLResourceFromTreeNode(actionTarget[0]);
			if (resource instanceof FLVariableSet) {
				// 変数セット配下に追加する場合変数セットアークを追加する.
				FLVariableSet fromTree = (FLVariableSet)resource;
				// The names already used in the set are passed along with the configured default
				// general variable name, which has no namespace, so the returned name can avoid
				// them.
				Set usedVariables = FormulaResourceUtils.getVariableNameSet(fromTree);
				DefaultVariableNameSetting dvns = viewModel.getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();
				QName name = FormulaResourceUtils.getDefaultVariableName(new QName(null, dvns.getGeneralVariableName()), true, usedVariables);
				// The arc runs from the set to the variable created by the earlier add command,
				// reached through the provider, in the same linkbase and role.
				cmd.addCommand(new VariableSetArcAddCommand(editorPane, fromTree,
						new FormulaResourceAddCommandArgumentProvider(addGvCommand),
						name, targetLinkbase, role));
			}
		}
		return holder;
	}

}
