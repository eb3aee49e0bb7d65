/*
 * Base for menu items that add one filter resource and, where the selection allows, link it to the
 * selected resource. updateStatus shows or hides the item by pane and selection. createCommand
 * asks the subclass's createFilterElement for the element, imports the schema for its namespace,
 * and queues a command adding it to the first editable formula linkbase. For a single selected
 * variable set, fact variable or boolean filter, it then appends an arc from that resource to the
 * new filter.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.BooleanFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * フィルタ要素追加用メニューの実装基底クラスです。
 */
abstract public class AddFilterMenuItemInfoBase extends DefaultFormulaEditorMenuItemInfo{


	protected AddFilterMenuItemInfoBase(String id){
		super(id);
	}

    /** {@inheritDoc} */
    public void updateStatus(EditorPane pane,FormulaLinkbaseEditability editability,DefaultMutableTreeNode[] nodes){
        // This controls visibility rather than availability: in the filter pane the item is shown
        // whatever is selected.
        if("formula.pane.filter".equals(pane.getId())){
            setVisible(true);
        }else if("formula.pane.variable".equals(pane.getId())){
            if(nodes.length==1){
                // As in the formulaassertion branch, a link model is replaced by its destination
                // object before the type checks.
                Object userObject=nodes[0].getUserObject();
                if(userObject instanceof GNLLinkModel){
                    GNLLinkModel linkModel=(GNLLinkModel)userObject;
                    userObject=linkModel.getDestinationLinkObject();
                }

                // Editability is not checked here: a single boolean filter or fact variable shows
                // the item, and any other single object or any other selection count hides it.
                if((userObject instanceof FLBooleanFilter) || (userObject instanceof FLFactVariable)){
                    setVisible(true);
                }else{
                    setVisible(false);
                }
            }else{
                setVisible(false);
            }
        }else if("formula.pane.formulaassertion".equals(pane.getId())){
            if(nodes.length==1){
                Object userObject=nodes[0].getUserObject();
                if(userObject instanceof GNLLinkModel){
                    GNLLinkModel linkModel=(GNLLinkModel)userObject;
                    userObject=linkModel.getDestinationLinkObject();
                }

                // The formulaassertion pane also shows the item for a single selected variable
                // set.
                if((userObject instanceof FLBooleanFilter) || (userObject instanceof FLFactVariable) || (userObject instanceof FLVariableSet)){
                    setVisible(true);
                }else{
                    setVisible(false);
                }
            }else{
                setVisible(false);
            }
        }else{
            setVisible(false);
        }
    }



    /** {@inheritDoc} */
    public FormulaCommandHolder createCommand(EditorPane pane,FormulaLinkbaseEditability editability,DefaultMutableTreeNode[] nodes){

        // A null element from the subclass makes createCommand return null before any schema
        // import or command is created.
        Element element=createFilterElement(pane,editability,nodes);
        if(element==null){
            return null;
        }

        //  フィルタ集合スキーマのインポート
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability,element.getNamespaceURI());

        // The same XLink role is passed to the resource command and to every arc command, so the
        // filter and its arc go into one role.
        String targetXLinkRole=getTargetXLinkRole(nodes);

        DefaultSequenceCommand command=new DefaultSequenceCommand(pane,getMenuString());
        FormulaCommandHolder commandHolder=new FormulaCommandHolder(command);

        // The filter is added to the first editable formula linkbase, and every arc command below
        // targets that same linkbase.
        GeneralFormulaResourceAddCommand filterAddCommand=new GeneralFormulaResourceAddCommand(
                pane,
                editability.getFirstEditableFormulaLinkbase(),
                targetXLinkRole,
                element,
                getMenuString());
        command.addCommand(filterAddCommand);

        // The new filter is registered as the created resource to select.
        commandHolder.addSelectionTargetForResourceCreationCommand(filterAddCommand);

        // An arc is queued only for exactly one selected node. With none, with several, or with a
        // resource of another kind, the filter is added unlinked. Each arc reaches the new filter
        // through a provider built on filterAddCommand, which is queued earlier in the same
        // sequence.
        if(nodes.length==1){
            GNLResource resource=getGNLResourceFromTreeNode(nodes[0]);
            if(resource instanceof FLVariableSet){
                FLVariableSet varSet=(FLVariableSet)resource;
                VariableSetFilterArcAddCommand arcCommand=new VariableSetFilterArcAddCommand(pane,
                        varSet,
                        new FormulaResourceAddCommandArgumentProvider(filterAddCommand),
                        false,
                        editability.getFirstEditableFormulaLinkbase(),
                        targetXLinkRole);
                command.addCommand(arcCommand);
            }else if(resource instanceof FLFactVariable){
                FLFactVariable varSet=(FLFactVariable)resource;
                VariableFilterArcAddCommand arcCommand=new VariableFilterArcAddCommand(pane,
                        varSet,
                        new FormulaResourceAddCommandArgumentProvider(filterAddCommand),
                        true,
                        false,
                        editability.getFirstEditableFormulaLinkbase(),
                        targetXLinkRole);
                command.addCommand(arcCommand);
            }else if(resource instanceof FLBooleanFilter){
                FLBooleanFilter filter=(FLBooleanFilter)resource;
                BooleanFilterArcAddCommand arcCommand=new BooleanFilterArcAddCommand(pane,
                        filter,
                        new FormulaResourceAddCommandArgumentProvider(filterAddCommand),
                        true,
                        false,
                        editability.getFirstEditableFormulaLinkbase(),
                        targetXLinkRole);
                command.addCommand(arcCommand);
            }
        }

        return commandHolder;
    }

	/**
	 * 追加する要素を表すElementを生成します。
	 * @param pane EditorPane
	 * @param editability FormulaLinkbaseEditability
	 * @param targetNodes 対象のツリーノードの配列
	 * @return 生成したElement
	 */
	protected abstract Element createFilterElement(EditorPane pane,
			FormulaLinkbaseEditability editability,
			DefaultMutableTreeNode[] targetNodes);

	/**
	 * 要素名をQNameで返します。
	 * @return 要素名
	 */
	protected abstract QName getElementQName();
}
