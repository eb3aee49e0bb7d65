/*
 * Decides whether a filter-adding menu is available, based on the active editor pane's id and the
 * tree selection in it. Each pane branch first replaces a link model with the object it points to.
 * It then enables the menu only for kinds of objects that can take a filter, in most cases
 * requiring that resource to be editable. Any unknown pane disables the menu.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * フィルタ要素追加用メニューの実装基底クラスです。
 */
abstract public class AddFilterMenuInfoBase
		extends DefaultFormulaEditorMenuInfo{

	protected AddFilterMenuInfoBase(String id){
		super(id);
	}


	/** {@inheritDoc} */
	public void updateStatus(EditorPane pane,FormulaLinkbaseEditability editability,DefaultMutableTreeNode[] nodes){
		// In the filter pane, an empty selection or a selected XLink role enables the menu
		// outright. A selected boolean filter enables it only if that filter is editable, and
		// several selected nodes disable it.
		if("formula.pane.filter".equals(pane.getId())){
			if(nodes.length==0){
				setAvailable(true);
			}else if(nodes.length==1){

				// A node may hold a link model instead of a resource; the checks below then apply
				// to the link model's destination object.
				Object userObject=nodes[0].getUserObject();
				if(userObject instanceof GNLLinkModel){
					GNLLinkModel linkModel=(GNLLinkModel)userObject;
					userObject=linkModel.getDestinationLinkObject();
				}


				if(userObject instanceof FLBooleanFilter){
					setAvailable(editability.isEditable((FLResource)userObject));
				}else if(userObject instanceof XLinkRole){
					setAvailable(true);
				}else{
					setAvailable(false);
				}
			}else{
				setAvailable(false);
			}
		}else if("formula.pane.variable".equals(pane.getId())){
			// The variable pane needs exactly one node: for example, a node holding a link model
			// whose destination is an editable fact variable enables the menu, while an empty or
			// multiple selection disables it.
			if(nodes.length==1){
				Object userObject=nodes[0].getUserObject();
				if(userObject instanceof GNLLinkModel){
					GNLLinkModel linkModel=(GNLLinkModel)userObject;
					userObject=linkModel.getDestinationLinkObject();
				}

				if(userObject instanceof FLBooleanFilter){
					setAvailable(editability.isEditable((FLResource)userObject));
				}else if(userObject instanceof FLFactVariable){
					setAvailable(editability.isEditable((FLResource)userObject));
				}else{
					setAvailable(false);
				}
			}else{
				setAvailable(false);
			}
		}else if("formula.pane.formulaassertion".equals(pane.getId())){
			// The formulaassertion pane accepts the same kinds as the variable pane plus a
			// variable set, each only if editable.
			if(nodes.length==1){
				Object userObject=nodes[0].getUserObject();
				if(userObject instanceof GNLLinkModel){
					GNLLinkModel linkModel=(GNLLinkModel)userObject;
					userObject=linkModel.getDestinationLinkObject();
				}

				if(userObject instanceof FLBooleanFilter){
					setAvailable(editability.isEditable((FLResource)userObject));
				}else if(userObject instanceof FLFactVariable){
					setAvailable(editability.isEditable((FLResource)userObject));
				}else if(userObject instanceof FLVariableSet){
					setAvailable(editability.isEditable((FLResource)userObject));
				}else{
					setAvailable(false);
				}
			}else{
				setAvailable(false);
			}
		}else{
			setAvailable(false);
		}

	}
}
