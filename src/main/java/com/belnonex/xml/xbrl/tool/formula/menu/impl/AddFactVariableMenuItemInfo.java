/*
 * Adds a fact variable after the user fills in a FactVariableEditPanel shown in a dialog.
 * createCommand returns null when no formula linkbase is editable or the dialog is not accepted.
 * Otherwise one sequence command queues the fact variable, any instance resource edits from the
 * panel, an instance resource where needed plus an arc for each selected instance name, and, when
 * exactly one variable set is selected, an arc from that set. The new variable becomes the
 * selection target.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.command.CommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FactVariableAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.InstanceVariableArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.SimpleCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.FactVariableEditPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * Fact Variable 追加メニューの実装です。
 */
public class AddFactVariableMenuItemInfo
		extends AddVariableMenuItemInfoBase {

	/** メニューID */
	public static final String ID="menu.formula.edit.addFactVariable";

	/**
	 * コンストラクタです。
	 */
	public AddFactVariableMenuItemInfo(){
		super(ID);

		setMenuString(MessageCreator.createMessage("formulaEditor.labelFactVariable"));
	}

	/** {@inheritDoc} */
	public FormulaCommandHolder createCommand(EditorPane pane,FormulaLinkbaseEditability editability,DefaultMutableTreeNode[] nodes){

		Linkbase target=editability.getFirstEditableFormulaLinkbase();

		if(target==null){
			return null;
		}

		FactVariableEditPanel factVariablePanel=new FactVariableEditPanel();

		// Only the first node is examined here, so with several selected nodes the panel is still
		// initialized with the first node's variable set; with no selection, or a first node of
		// another kind, it stays null.
		FLVariableSet variableSet=null;
		if(nodes.length>0){
			GNLResource resource=getGNLResourceFromTreeNode(nodes[0]);
			if(resource instanceof FLVariableSet){
				variableSet=(FLVariableSet)resource;
			}
		}

		// The same view model supplies the panel's editor view, the defaults updated after
		// acceptance, and the default variable name setting used for the variable set arc.
		FormulaEditorViewModel viewModel=(FormulaEditorViewModel)pane.getParent()
		.getProperty(FormulaEditorViewModel.TYPE);

		factVariablePanel.setFormulaEditorView(viewModel.getFormulaEditorView());
		factVariablePanel.setFormulaLinkbaseEditability(editability);

		factVariablePanel.initialize(target,variableSet);

		// A default id for the target linkbase is generated from the prefix factVariable and shown
		// in the panel, where the user may change it; the id actually used is read back from the
		// panel after the dialog closes.
		String id=FormulaResourceUtils.createId(target, "factVariable");
		factVariablePanel.setIdAttribute(id);

		FormValidationOKCancelDialog dialog=new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(pane.getComponent()),
				getMenuString(),
				factVariablePanel);
		dialog.setResizable(true);
		dialog.setSize(500, 500);

		SwingUtils.centeringComponent(dialog);

		dialog.setVisible(true);
		dialog.dispose();

		// This return comes before any schema import or command creation, so a cancelled dialog
		// queues nothing.
		if(!dialog.isAccepted()){
			return null;
		}

		// 変数スキーマのインポート
		FormulaXMLUtils.importStandardSchemaWhenNeeded(editability,"http://xbrl.org/2008/variable");

		DefaultSequenceCommand command=new DefaultSequenceCommand(pane,getMenuString());
		FormulaCommandHolder commandHolder=new FormulaCommandHolder(command);

		String targetXLinkRole=getTargetXLinkRole(nodes);
		String idAttribute=factVariablePanel.getIdAttribute();
		boolean bindAsSequence=factVariablePanel.getBindAsSequence();
		boolean nils=factVariablePanel.getNils();
		String fallbackValue=factVariablePanel.getFallbackValue();
		boolean matchesAny=factVariablePanel.getMatches();

		// Only the accepted path reaches this call, so a cancelled dialog never passes the view's
		// defaults to the panel for updating.
		factVariablePanel.updateDefaults(viewModel.getFormulaEditorView().getDefaults());

		FactVariableAddCommand factVariableCommand=new FactVariableAddCommand(pane,
				target,
				targetXLinkRole,
				idAttribute,
				bindAsSequence,
				nils,
				matchesAny,
				fallbackValue,
				editability.getDocumentBuilder());
		// The variable command is queued first, because the instance arcs, the selection target
		// and the variable set arc below all reach the new variable through providers built on it.
		command.addCommand(factVariableCommand);

		// Instanceリソース変更コマンド
		FormulaEditorUtils.addInstanceResourceEditCommands(pane,command,editability,factVariablePanel.getEditedInstanceQNames());

        // Instanceリソース変数アークの追加

        QName[] instanceQNames=factVariablePanel.getSelectedInstanceQNames();

        // Each selected instance name yields one arc from an instance resource, existing or newly
        // added, to the new fact variable; an empty selection adds no instance arcs.
        for(int i=0;i<instanceQNames.length;i++){
            QName instanceQName=instanceQNames[i];

            FLInstance instance=FormulaResourceUtils.getInstanceByQName(editability.getFormulaLink(),instanceQName);

            CommandArgumentProvider from;
            // When the formula link has no instance with this name, the instance schema is
            // imported into the target linkbase. A new instance resource, named by the QName
            // rendered for that linkbase, is then queued ahead of the arc that refers to it.
            if(instance==null){
                // 指定のQNameのInstanceリソースが存在しないので追加
            	FormulaXMLUtils.importStandardSchemaWhenNeeded(target,"http://xbrl.org/2010/variable/instance");

                Element element=FormulaEditorUtils.createInstanceResource(editability.getDocumentBuilder());
                element.setAttributeNS(null,"name",FormulaResourceUtils.getQNameString(target,instanceQName));

                GeneralFormulaResourceAddCommand resourceCommand=new GeneralFormulaResourceAddCommand(
                        editability,
                        target,
                        targetXLinkRole,
                        element,
                        "Add Instance");
                command.addCommand(resourceCommand);

                from=new FormulaResourceAddCommandArgumentProvider(resourceCommand);
            }else{
                // An existing instance is referenced directly through its anchor, so no resource
                // is added for it.
                from=new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(instance));
            }

            FormulaResourceAddCommandArgumentProvider to=new FormulaResourceAddCommandArgumentProvider(factVariableCommand);

            InstanceVariableArcAddCommand arcCommand=new InstanceVariableArcAddCommand(editability,from,to,target,targetXLinkRole);

            command.addCommand(arcCommand);
        }


		commandHolder.addSelectionTargetForResourceCreationCommand(factVariableCommand);

		// Unlike the panel initialization, which looks at the first node whenever any node is
		// selected, this arc needs exactly one selected node. For example, with two variable sets
		// selected the panel starts from the first set, yet no arc is created.
		if(nodes.length==1){
			GNLResource resource=getGNLResourceFromTreeNode(nodes[0]);
			if(resource instanceof FLVariableSet){
				FLVariableSet assertionSet=(FLVariableSet)resource;

				DefaultVariableNameSetting defaultSetting=viewModel.getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();

				// The arc's variable name starts from the configured default fact variable name
				// with no namespace, and the names already used by the selected set are passed to
				// getDefaultVariableName.
				QName variableQName=FormulaResourceUtils.getDefaultVariableName(new QName(null,defaultSetting.getFactVariableName()),
						true,FormulaResourceUtils.getVariableNameSet(assertionSet));

				VariableSetArcAddCommand subCommand=new VariableSetArcAddCommand(pane,
						assertionSet,
						new FormulaResourceAddCommandArgumentProvider(factVariableCommand),
						variableQName,
						target,
						targetXLinkRole);
				command.addCommand(subCommand);
			}
		}

		return commandHolder;
	}
}
