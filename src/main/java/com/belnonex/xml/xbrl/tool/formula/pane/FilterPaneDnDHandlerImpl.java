/*
 * Turns items dropped on the filter tree into commands that add filters, bundled into a single
 * sequence command. The base class is tried first. Otherwise, the drop is accepted only if an
 * editable formula linkbase exists, the source is not an OutputTaxonomyPane, and the target, after
 * unwrapping, is null or an XLinkRole. Element declarations become concept-name filters for items
 * and tuple filters for everything else. Failing that, dropped tree nodes become dimension or
 * domain-member filters. A null return means no command was built for the drop.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

public class FilterPaneDnDHandlerImpl extends com.belnonex.xml.xbrl.tool.formula.pane.FormulaPaneDnDHandlerBase{
    
    public FilterPaneDnDHandlerImpl(EditorPane editorPane){
        super(editorPane);
    }
    
    public com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder createCommand(com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject transferObject,FormulaLinkbaseEditability linkbaseEditability,Object target,int overrideAction){
        
        // Drops the base class understands take priority; this class adds only the filter-specific
        // cases.
        FormulaCommandHolder holder = super.createCommand(transferObject,linkbaseEditability,target,overrideAction);
        if(holder != null){
            return holder;
        }
        
        // Every new filter is created in the first editable formula linkbase, and with none the
        // drop is refused.
        Linkbase editableFormulaLinkbase = linkbaseEditability.getFirstEditableFormulaLinkbase();
        if(editableFormulaLinkbase == null){
            return null;
        }
        
        if(transferObject.getSource() instanceof OutputTaxonomyPane){
            return null;
        }
        
        if(target instanceof GNLLinkModel){
            GNLLinkModel calculationLinkModelElement = (GNLLinkModel) target;
            target = calculationLinkModelElement.getDestinationLinkObject();
        }
        
        // A null target passes and is handed to getTargetXLinkRole; any non-role object, such as
        // another resource, refuses the drop.
        if(target !=null && target instanceof XLinkRole == false){
            return null;
        }
        
        // Dropped element declarations become concept name or tuple filters
        final ElementDecl[] declArray = getElementDeclsFromTransferObj(transferObject,false,true,true,false);
        if(declArray.length>0){
            
            // The parent role is computed once and shared by every filter created from this drop.
            String filterParentRole = getTargetXLinkRole(target);
            String commandName = MessageCreator.createMessage("formulaEditor.menuAddFilter");
            FormulaSequenceCommand sequenceCommand = new FormulaSequenceCommand(linkbaseEditability,commandName);
            FormulaCommandHolder holder2 = new FormulaCommandHolder(sequenceCommand);
            
            for(int i=0;i<declArray.length;i++){
                ElementDecl decl = declArray[i];
                Command command;
                if(decl.isItemDecl()){
                    command = createConceptQNameFilterCommand(linkbaseEditability,editableFormulaLinkbase,filterParentRole,decl);
                }
                else{
                    String selectFilterType = getTupleFilterKind();
                    // A null kind aborts the whole drop, so commands already built for earlier
                    // declarations in this loop are discarded with the holder.
                    if(selectFilterType == null){
                        return null;
                    }
                    command = createTupleFilterCommand(linkbaseEditability,editableFormulaLinkbase,filterParentRole,decl,selectFilterType);
                }
                sequenceCommand.addCommand(command);
                // Each command gets its own selection target, so the resources it adds can be
                // selected once the command has run.
                holder2.addSelectionTarget(new FormulaResourceAddCommandArgumentProvider(command));
            }
            
            // Every declaration either added a command or caused a return, so this holder has
            // exactly declArray.length commands.
            return holder2;
            
        }
        
        // Dropped tree nodes become dimension filters
        if(transferObject.getNodeObjects() != null){
            
            String filterParentRole = getTargetXLinkRole(target);
            String commandName = MessageCreator.createMessage("formulaEditor.menuAddFilter");
            FormulaSequenceCommand sequenceCommand = new FormulaSequenceCommand(linkbaseEditability,commandName);
            FormulaCommandHolder holder2 = new FormulaCommandHolder(sequenceCommand);
            
            Object[] treeNodes = transferObject.getNodeObjects();
            for(int i=0,length=treeNodes.length;i<length;i++){
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNodes[i];
                // A node that is itself a dimension becomes a multi-member dimension filter, with
                // both optional arguments left null.
                DimensionItem dimensionItem = getDimensionItem(node,false);
                Command command = null;
                if(dimensionItem != null){
                    command = createMultiMemberDimensionFilterCommand(linkbaseEditability,editableFormulaLinkbase,filterParentRole,dimensionItem,null,null);
                }
                else{
                    DomainMember domainMember = getDomainMember(node);
                    if(domainMember == null){
                        continue;
                    }
                    DimensionItem dimensionItem2 = getDimensionItem(node);
                    // The hypercube relationship is only checked for presence and is not passed
                    // on; a node missing it, or the dimension, is skipped.
                    HasHypercubeRelationship hasHypercubeRelationship = getHasHypercubRelationship(node);
                    if(dimensionItem2 == null || hasHypercubeRelationship == null){
                        continue;
                    }
                    // The inherited view's input taxonomy view is passed along, and a null command
                    // from this call is skipped below.
                    command = createDomainMemberFilterCommandWithAskingAxis(linkbaseEditability,formulaEditorView.getInputTaxonomyEditorView(),editableFormulaLinkbase,filterParentRole,dimensionItem2,domainMember);
                }
                if(command != null){
                    sequenceCommand.addCommand(command);
                    holder2.addSelectionTarget(new FormulaResourceAddCommandArgumentProvider(command));
                }
            }
            
            // For example, dropping one dimension node and one unrelated node yields one command
            // and a returned holder, while dropping only unrelated nodes falls through to null.
            if(sequenceCommand.getCommandCount() > 0){
                return holder2;
            }
            
        }
        
        
        return null;
        
    }
    
    
}
