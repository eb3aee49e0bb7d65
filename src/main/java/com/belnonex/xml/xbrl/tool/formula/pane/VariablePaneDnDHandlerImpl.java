/*
 * Turns an item dropped on the variable tree into one undoable command that adds fact variables.
 * The base class is asked first. After that the drop needs an editable formula linkbase and must
 * not come from OutputTaxonomyPane, and only empty space or an XLinkRole node is accepted as a
 * target, with link nodes unwrapped to their destination. Three kinds of transfer content are
 * tried in order: element declarations, tree nodes for dimensions or domain members, and filters.
 * The first kind that yields commands wins. Each child command is grouped under a
 * FormulaSequenceCommand, and every FactVariableAddCommand in that group is registered so the new
 * variables are selected and expanded afterwards.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FactVariableAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 変数ブラウザ（VariablePane）へ Drop されたときの挙動を管理します。<br/>
 */

public class VariablePaneDnDHandlerImpl extends FormulaPaneDnDHandlerBase
{
    public VariablePaneDnDHandlerImpl(EditorPane editorPane)
    {
        // The pane is handed to the base class, which uses it for its own drop handling.
        super(editorPane);
    }

    public FormulaCommandHolder createCommand(
            FormulaTransferObject transferObject, FormulaLinkbaseEditability editability,
            Object targetObject, int actionType)
    {
        FormulaCommandHolder holder;

        // Any command the base class builds takes priority over the variable-specific handling
        // below.
        holder = super.createCommand(transferObject, editability, targetObject, actionType);
        if(holder != null)
        {
            return holder;
        }

        // New variables are always written to the first editable formula linkbase; with none, the
        // drop is refused.
        Linkbase editLinkbase = editability.getFirstEditableFormulaLinkbase();
        if(editLinkbase == null)
        {
            return null;
        }

        // 出力タブからの DnD は無効とする。
        if(transferObject.getSource() instanceof OutputTaxonomyPane)
        {
            return null;
        }

        Object targetNodeObject = targetObject;
        if(targetNodeObject instanceof GNLLinkModel)
        {
            // A drop on a link node is treated as a drop on the object that link points to.
            targetNodeObject = ((GNLLinkModel) targetNodeObject).getDestinationLinkObject();
        }

        // 対象が無い場合、もしくは XLinkRole ノードに DnD されたときの処理
        if(targetNodeObject == null || targetNodeObject instanceof XLinkRole)
        {
            // トランスファーオブジェクト中にElementDeclがある場合
            ElementDecl[] elementDecls = getElementDeclsFromTransferObj(
                    transferObject, false, true, true, false);
            if(elementDecls.length > 0)
            {
                // The role is taken from the drop target and is used by every variable added in
                // this drop.
                String roleType = getTargetXLinkRole(targetNodeObject);

                DefaultSequenceCommand parentCommand =
                        new FormulaSequenceCommand(
                                editability,
                                MessageCreator.createMessage("formulaEditor.menuAddVariable"));
                holder = new FormulaCommandHolder(parentCommand);

                for(int i = 0; i < elementDecls.length; i++)
                {
                    Command childCommand =
                            createFactVariableWithConceptNameOrTupleFilterCommand(
                                    editability, editLinkbase, roleType, elementDecls[i]);
                    // If any one concept fails, the whole drop is refused, so no partial group is
                    // built; with three concepts where the second fails, the result is null.
                    if(childCommand == null)
                    {
                        return null;
                    }
                    parentCommand.addCommand(childCommand);
                }
                // Walks the group and registers each new fact variable so it is selected once the
                // command runs.
                addSelectionTarget(holder, parentCommand);
                holder.setExpandTreePath(true);
                return holder;
            }

            // トランスファーオブジェクト中にDomainMemberがある場合
            // もしくはDimensionItemがある場合
            if(transferObject.getNodeObjects() != null)
            {
                String roleType = getTargetXLinkRole(targetNodeObject);

                DefaultSequenceCommand parentCommand = new FormulaSequenceCommand(editability,
                        MessageCreator.createMessage(
                                "formulaEditor.menuAddFilter"));
                holder = new FormulaCommandHolder(parentCommand);

                Object[] nodeObjects = transferObject.getNodeObjects();
                for(int i = 0, len = nodeObjects.length; i < len; i++)
                {
                    // Each transferred node is cast to DefaultMutableTreeNode, so the transfer
                    // must hold tree nodes.
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeObjects[i];
                    DimensionItem dimensionItem =
                            getDimensionItem(treeNode, false);

                    // A dimension dropped on its own gives a filter with no member and no role
                    // URI.
                    if(dimensionItem != null)
                    {
                        Command childCommand =
                                createFactVariableWithDimensionFilterCommand(
                                        editability, editLinkbase, roleType, dimensionItem, null, null);
                        if(childCommand == null)
                        {
                            return null;
                        }

                        parentCommand.addCommand(childCommand);
                    }
                    else
                    {
                        DomainMember domainMember = getDomainMember(treeNode);
                        if(domainMember != null)
                        {
                            // A domain member is used only when both its dimension and its
                            // hypercube relationship are found from the node; otherwise it is
                            // skipped without stopping the drop.
                            DimensionItem domainDimensionItem = getDimensionItem(treeNode);
                            HasHypercubeRelationship has = getHasHypercubRelationship(treeNode);
                            if(domainDimensionItem != null && has != null)
                            {
                                String roleURI =
                                    getExplicitDimensionFilterAxis(
                                            formulaEditorView.getInputTaxonomyEditorView(),
                                            domainMember);
                                if(roleURI != null)
                                {
                                    // ExplicitDimension の場合、ここを通過する。
                                    Command childCommand =
                                        createFactVariableWithDimensionFilterCommand(
                                            editability,
                                            editLinkbase, roleType, domainDimensionItem, domainMember, roleURI);
                                    parentCommand.addCommand(childCommand);
                                }
                                else
                                {
                                    // A member whose axis cannot be found refuses the whole drop,
                                    // even if other nodes have already produced commands.
                                    return null;
                                }
                            }
                        }
                    }
                }

                // If no node produced a command, for example when every node is a plain concept,
                // this falls through to the filter check instead of returning an empty group.
                if(parentCommand.getCommandCount() > 0)
                {
                    addSelectionTarget(holder, parentCommand);
                    holder.setExpandTreePath(true);
                    return holder;
                }
            }

            // トランスファーオブジェクト中にFLFilterがある場合
            FLFilter[] filters = getFiltersFromTransferObj(transferObject);
            if(filters.length > 0)
            {
                String roleType = getTargetXLinkRole(targetNodeObject);

                DefaultSequenceCommand parentCommand =
                        new FormulaSequenceCommand(
                                editability,
                                MessageCreator.createMessage("formulaEditor.menuAddVariable"));
                holder = new FormulaCommandHolder(parentCommand);
                // Set before the loop here, with the same effect as setting it after the loop in
                // the other branches.
                holder.setExpandTreePath(true);

                for(int i = 0; i < filters.length; i++)
                {
                    Command childCommand =
                            createFactVariableWithFilterCommand(
                                    editability, editLinkbase, roleType, filters[i]);
                    parentCommand.addCommand(childCommand);
                }
                addSelectionTarget(holder, parentCommand);
                return holder;
            }
        }

        // Reached for any other target, or when the transfer has no usable content.
        return null;
    }

    /**
     * Collects selection targets recursively: each FactVariableAddCommand gets one provider,
     * sequences are searched down through every level, and other command types are ignored. A
     * group holding two variable commands and one nested sequence with one more yields three
     * providers.
     */
    private void addSelectionTarget(FormulaCommandHolder holder, Command command)
    {
        if(command instanceof FactVariableAddCommand)
        {
            holder.addSelectionTarget(new FormulaResourceAddCommandArgumentProvider(command));
        }
        else if (command instanceof SequenceCommand)
        {
            SequenceCommand sequenceCommand = (SequenceCommand) command;
            int size = sequenceCommand.getCommandCount();
            for (int i = 0; i < size; i++) {
                addSelectionTarget(holder, sequenceCommand.getCommand(i));
            }
        }
    }
}
