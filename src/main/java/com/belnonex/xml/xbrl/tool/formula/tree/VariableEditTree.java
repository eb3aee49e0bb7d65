/*
 * Builds a Swing tree of the variables and parameters available to one formula resource, for
 * editing and dragging. setResource stores a variable set or consistency assertion, plus variables
 * to exclude, and rebuilds through updateTree. updateTree puts each remaining variable link under
 * one labelled child of the root, expands fact variables through the node creator, and then
 * appends the formula link's parameters that are not already shown, as global parameter nodes. The
 * factVariableOnly and includeChildFormulaVariables flags only shape the next rebuild, since their
 * setters do not call updateTree. getAllEditingVariables reads the variable nodes back from that
 * first child.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class VariableEditTree extends FormulaObjectTreeBase {
	private FLResource resource;
	/**
	 * Variables to leave out of the tree, matched against each link's destination object; cleared
	 * and refilled by every setResource call.
	 */
	private Set excludeVariableResources = new HashSet(5);
	private boolean factVariableOnly = false;
	private boolean includeChildFormulaVariables = false;
	
	public VariableEditTree(FormulaTreeNodeCreator treeNodeCreator) {
		super(treeNodeCreator);
	}
	
	public FLResource getResource() {
		return resource;
	}
	public void setResource(FLResource resource) {
		setResource(resource, null);
	}
	/**
	 * Only null, a variable set or a consistency assertion is accepted; anything else throws
	 * IllegalArgumentException before any field changes. A null excludeVariables array means
	 * nothing is excluded.
	 */
	public void setResource(FLResource resource, FLVariable[] excludeVariables) {
		if (resource == null || resource instanceof FLVariableSet || resource instanceof FLConsistencyAssertion) {
			this.resource = resource;
			this.excludeVariableResources.clear();
			if (excludeVariables != null) {
				for (int i = 0; i < excludeVariables.length; i++) {
					FLVariable excludeVariable = excludeVariables[i];
					this.excludeVariableResources.add(excludeVariable);
				}
			}
			updateTree();
		} else {
			throw new IllegalArgumentException("Illegal argument : " + resource);
		}
	}

	/**
	 * Dragging is allowed only when every selected user object is an EditingVariable or a
	 * GlobalParameter; an empty selection passes.
	 */
	protected boolean isDraggableObjects(Object[] userObjects) {
		for (int i = 0; i < userObjects.length; i++) {
			if (!((userObjects[i] instanceof EditingVariable) || (userObjects[i] instanceof GlobalParameter))) {
				return false;
			}
		}
		return true;
	}

	public void updateTree() {
		// Expansion state is recorded before the nodes are discarded and restored at the end, so
		// the user's view survives the rebuild.
		stateManager.recordTreeStatus();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getModel().getRoot();
		rootNode.removeAllChildren();
		// Every variable and parameter node goes under this single child, which
		// getAllEditingVariables later reads as child 0 of the root.
		DefaultMutableTreeNode variableSetNode = new DefaultMutableTreeNode(
				MessageCreator.createMessage("formulaEditor.labelVariables"));
		rootNode.add(variableSetNode);
		
		// Collects the destination objects of the links shown, so that a parameter already listed
		// through a link is not repeated as a global parameter.
		Set variables = new HashSet();
		if (resource != null) {
			GNLLinkModelList linkModelList;
			if (resource instanceof FLVariableSet) {
				linkModelList = ((FLVariableSet)resource).getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			} else if (resource instanceof FLConsistencyAssertion) {
				linkModelList = ((FLConsistencyAssertion)resource).getParameterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
				if (includeChildFormulaVariables) {
					// The new list holds the assertion's parameter links first, followed by the
					// variable links of each linked formula, in that order.
					GNLLinkModelListImpl variableLinkModelList = new GNLLinkModelListImpl();
					for (int i = 0, n = linkModelList.size(); i < n; i++) {
						variableLinkModelList.add(linkModelList.get(i));
					}
					GNLLinkModelList formulaLinkModelList = ((FLConsistencyAssertion)resource).getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
					for (int i = 0, n = formulaLinkModelList.size(); i < n; i++) {
						// Each formula link's destination is cast to FLVariableSet, and its
						// variable links are appended.
						GNLLinkModelList aVariableLinkModelList = ((FLVariableSet)formulaLinkModelList.get(i).getDestinationLinkObject()).getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
						for (int j = 0, m = aVariableLinkModelList.size(); j < m; j++) {
							variableLinkModelList.add(aVariableLinkModelList.get(j));
						}
					}
					linkModelList = variableLinkModelList;
				}
			} else {
				return;
			}
			// Each link is cast to FLVariableSetLinkModel. A link is shown unless its destination
			// is excluded or, with factVariableOnly set, is not a fact variable.
			for (int i = 0, size = linkModelList.size(); i < size; i++) {
				FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)linkModelList.get(i);
				if (!excludeVariableResources.contains(linkModel.getDestinationLinkObject())
						&& (!factVariableOnly || linkModel.getDestinationLinkObject() instanceof FLFactVariable)) {
					
					EditingVariable environment = new EditingVariable(linkModel);
					DefaultMutableTreeNode variableNode = new DefaultMutableTreeNode(environment);
					variableSetNode.add(variableNode);
					GNLLinkObject linkObject = linkModel.getDestinationLinkObject();
					variables.add(linkObject);
					// Only fact variables get child nodes, built by the node creator using the
					// state manager's key-to-node map.
					if (linkObject instanceof FLFactVariable) {
						nodeCreator.createFactVariableChildNodes(variableNode, 
								(FLFactVariable)linkObject, stateManager.getKeyObjectNodeMap());
					}
				}
			}
		}
		
		// Parameters come from the whole formula link rather than from the resource, so they are
		// listed even when resource is null.
		GNLLinkObjectList parameters = 
			getFormulaLinkModel().getFormulaLink().getParameters();
		for (int i = 0, size = parameters.size(); i < size; i++) {
			FLParameter parameter = (FLParameter)parameters.get(i);
			if (!variables.contains(parameter)) {
				GlobalParameter globalParameter = new GlobalParameter(parameter);
				DefaultMutableTreeNode globalParameterNode = new DefaultMutableTreeNode(globalParameter);
				variableSetNode.add(globalParameterNode);
			}
		}
		// The reload happens only when the model is a DefaultTreeModel.
		if (getModel() instanceof DefaultTreeModel) {
			((DefaultTreeModel) getModel()).reload(rootNode);
		}
		stateManager.restoreTreeStatus();
	}
	/**
	 * Returns only the EditingVariable nodes, in display order, and skips GlobalParameter nodes.
	 * The root must already have the variables child from updateTree; otherwise getChildAt(0)
	 * throws.
	 */
	public EditingVariable[] getAllEditingVariables() {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getModel().getRoot();
		DefaultMutableTreeNode variableSetNode = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		List editingVariables = new ArrayList();
		for (int i = 0, n = variableSetNode.getChildCount(); i < n; i++) {
			DefaultMutableTreeNode variableNode = (DefaultMutableTreeNode)variableSetNode.getChildAt(i);
			Object userObject = variableNode.getUserObject();
			if (userObject instanceof EditingVariable) {
				editingVariables.add(userObject);
			}
		}
		return (EditingVariable[]) editingVariables.toArray(new EditingVariable[editingVariables.size()]);
	}
	public boolean isFactVariableOnly() {
		return factVariableOnly;
	}
	/**
	 * Takes effect on the next updateTree or setResource call.
	 */
	public void setFactVariableOnly(boolean factVariableOnly) {
		this.factVariableOnly = factVariableOnly;
	}
	public boolean isIncludeChildFormulaVariables() {
		return includeChildFormulaVariables;
	}
	public void setIncludeChildFormulaVariables(boolean includeChildFormulaVariables) {
		this.includeChildFormulaVariables = includeChildFormulaVariables;
	}
}
