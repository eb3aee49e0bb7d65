/*
 * Builds Swing tree nodes for an XBRL formula editor tree from the resources of a formula link.
 * The public create...TreeNodes methods fetch one group of resources through FormulaResourceUtils
 * and bucket them by the role of the extended link that owns each resource. They then hang each
 * bucket, sorted by a per-group comparator, under one XLinkRole node per available role.
 * createTreeNode dispatches on resource type to private createTreeNodeSub overloads, which recurse
 * through variable sets, formulas, consistency assertions, fact variables and filters, with a
 * Stack of filters guarding against cycles. Most created nodes are registered in the caller's
 * keyObjectNodeMap under getKeyObject of their user object.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.tree.view.DefaultFormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.CompositeGNLLinkObjectFilter;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.GNLLinkObjectFilter;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 数式リソースをもとにツリーノードを作成するためのクラスです。
 */
public class FormulaTreeNodeCreator{
	/**
	 * Shared by every relationship query in this class: each get...LinkModels call passes this
	 * filter with a null second argument, so changing it changes the child relationships returned
	 * in every tree built here.
	 */
	private GNLLinkFilter linkFilter = GNLLinkObject.FILTER_ORDERING;
	
	/**
	 * リソースに対応するノードを作成します。
	 * @param resource 数式リソース
	 * @param keyObjectNodeMap キーからノードを求めるマップ
	 * @return 構築されたノード
	 */
	public DefaultMutableTreeNode createTreeNode(GNLResource resource, Map keyObjectNodeMap){
		// Order of the checks matters. createFormulaChildNodes passes an FLFormula where an
		// FLVariableSet is expected, so a formula is also a variable set. If the FLVariableSet
		// test came first, a formula would lose its output-setting subtree. Fact variables and
		// filters start with a fresh Stack because no filter is on the path yet.
		if(resource instanceof FLAssertionSet){
			return createTreeNodeSub((FLAssertionSet)resource, keyObjectNodeMap);
		}else if(resource instanceof FLFormula){
			return createTreeNodeSub((FLFormula)resource, keyObjectNodeMap);
		}else if(resource instanceof FLVariableSet){
			return createTreeNodeSub((FLVariableSet)resource, keyObjectNodeMap);
		}else if(resource instanceof FLConsistencyAssertion){
			return createTreeNodeSub((FLConsistencyAssertion)resource, keyObjectNodeMap);
		}else if(resource instanceof FLFactVariable){
			return createTreeNodeSub((FLFactVariable)resource, keyObjectNodeMap, new Stack());
		}else if(resource instanceof FLFilter){
			return createTreeNodeSub((FLFilter)resource, keyObjectNodeMap, new Stack());
		}
		// Any other resource, such as a general variable, parameter or custom function, becomes a
		// leaf node with no children.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(resource);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		return node;
	}
	
	/**
	 * 対応する数式リンクから、アサーションセット／数式／一貫性アサーション／存在アサーション／値アサーションに対する
	 * ノードを作成して、親となるノードに接続します。
	 * @param parent 接続する親となるノード
	 * @param formulaLink 対応する数式リンク
	 * @param keyObjectNodeMap キーからノードを求めるマップ
	 */
	public void createFormulaAssertionTreeNodes(DefaultMutableTreeNode parent, FLFormulaLink formulaLink, Map keyObjectNodeMap){
		// Built once per call; the constructor snapshots the taxonomy set's linkbase order, which
		// the comparator uses as a tie-breaker.
		FormulaAssertionNodeComparator nodeComparator = new FormulaAssertionNodeComparator(formulaLink);
		
		// Maps a role URI string to the list of nodes whose resources belong to an extended link
		// with that role; filled by the five calls below.
		Map xlinkRoleChildNodes = new HashMap();
		
		// The order of these five calls only sets insertion order inside each bucket; the sort
		// further down decides the final child order.
		createTreeNodes(formulaLink, formulaLink.getAssertionSets(), xlinkRoleChildNodes, keyObjectNodeMap);
		createTreeNodes(formulaLink, formulaLink.getConsistencyAssertions(), xlinkRoleChildNodes, keyObjectNodeMap);
		createTreeNodes(formulaLink, formulaLink.getExistenceAssertions(), xlinkRoleChildNodes, keyObjectNodeMap);
		createTreeNodes(formulaLink, formulaLink.getValueAssertions(), xlinkRoleChildNodes, keyObjectNodeMap);
		createTreeNodes(formulaLink, formulaLink.getFormulas(), xlinkRoleChildNodes, keyObjectNodeMap);
		// Every available role gets a role node even if its bucket is empty. Buckets keyed by a
		// role missing from this list are never attached to the tree, although their nodes were
		// already put in keyObjectNodeMap.
		List availableRoleList = getAvailableXLinkRoles(formulaLink);
		// Natural String order, so role nodes appear alphabetically by URI regardless of the order
		// in which getAvailableXLinkRoles found them.
		Collections.sort(availableRoleList);
		int numAvailableRoleList = availableRoleList.size();
		for(int i = 0; i < numAvailableRoleList; i++){
			String role = (String)availableRoleList.get(i);
			DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode(new XLinkRole(role));
			putKeyObjectNodeMap(keyObjectNodeMap, roleNode);
			parent.add(roleNode);
			List childNodes = (List)xlinkRoleChildNodes.get(role);
			if(childNodes != null){
				// Sorts the bucket in place before attaching; see FormulaAssertionNodeComparator
				// for the key order.
				Collections.sort(childNodes, nodeComparator);
				for(int j = 0, numChildNodes = childNodes.size(); j < numChildNodes; j++){
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.get(j);
					roleNode.add(childNode);
				}
			}
		}
	}
	
	/**
	 * Same bucketing as createTreeNodes, but the resources come from a filtered lookup whose third
	 * argument is false rather than the true used by the public methods.
	 */
	private void createIsolatedTreeNodes(FLFormulaLink formulaLink, GNLLinkObjectFilter filter, Map xlinkRoleChildNodes, Map keyObjectNodeMap){
		GNLLinkObjectList res = FormulaResourceUtils.getResources(formulaLink, filter, false, true);
		createTreeNodes(formulaLink, res, xlinkRoleChildNodes, keyObjectNodeMap);
	}
	
	/**
	 * Groups one node per resource under the role of the link declaration that owns the resource's
	 * definition locator. A role's list is created the first time that role is met, so later
	 * resources with the same role append to it.
	 */
	private void createTreeNodes(FLFormulaLink formulaLink, GNLLinkObjectList res, Map xlinkRoleChildNodes, Map keyObjectNodeMap){
		for(int i = 0, numRes = res.size(); i < numRes; i++){
			GNLResource e = (GNLResource)res.get(i);
			String role = e.getDefinitionLocatorOwnerLinkDecl().getRole();
			List childNodes = (List)xlinkRoleChildNodes.get(role);
			if(childNodes == null){
				childNodes = new ArrayList();
				xlinkRoleChildNodes.put(role, childNodes);
			}
			// res.get(i) is the same element as e; createTreeNode picks the subtree shape from its
			// runtime type.
			childNodes.add(createTreeNode((GNLResource)res.get(i), keyObjectNodeMap));
		}
	}
	
	/**
	 * 対応する数式リンクから、ファクト／一般／パラメータ変数に対応するノードを作成して、親となるノードに接続します。
	 * @param parent 接続する親となるノード
	 * @param formulaLink 対応する数式リンク
	 * @param keyObjectNodeMap キーからノードを求めるマップ
	 */
	public void createVariableTreeNodes(DefaultMutableTreeNode parent, FLFormulaLink formulaLink, Map keyObjectNodeMap){
		// Same role-bucket layout as createFormulaAssertionTreeNodes, but for variables and
		// parameters and with VariableNodeComparator.
		VariableNodeComparator nodeComparator = new VariableNodeComparator(formulaLink);
		
		Map xlinkRoleChildNodes = new HashMap();
		
		// Fact variables, general variables and parameters all share the same role buckets; their
		// mutual order is decided later by the comparator, not by this array.
		GNLLinkObjectFilter[] filters = new GNLLinkObjectFilter[]{
			FormulaResourceUtils.FACT_VARIABLE_FILTER,
			FormulaResourceUtils.GENERAL_VARIABLE_FILTER,
			FormulaResourceUtils.PARAMETER_FILTER,
		};
		for(int i = 0; i < filters.length; i++){
			GNLLinkObjectList res = FormulaResourceUtils.getResources(formulaLink, filters[i], true, true);
			for(int j = 0, numRes = res.size(); j < numRes; j++){
				GNLResource e = (GNLResource)res.get(j);
				String role = e.getDefinitionLocatorOwnerLinkDecl().getRole();
				List childNodes = (List)xlinkRoleChildNodes.get(role);
				if(childNodes == null){
					childNodes = new ArrayList();
					xlinkRoleChildNodes.put(role, childNodes);
				}
				// Only fact variables get child nodes (their filters, via createTreeNode); general
				// variables and parameters become leaves.
				childNodes.add(createTreeNode((GNLResource)res.get(j), keyObjectNodeMap));
			}
		}
		
		List availableRoleList = getAvailableXLinkRoles(formulaLink);
		Collections.sort(availableRoleList);
		// Unlike createFormulaAssertionTreeNodes, the role node is attached before it is
		// registered; the order has no effect on the result.
		for(int i = 0, numAvailableRoleList = availableRoleList.size(); i < numAvailableRoleList; i++){
			String role = (String)availableRoleList.get(i);
			DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode(new XLinkRole(role));
			parent.add(roleNode);
			putKeyObjectNodeMap(keyObjectNodeMap, roleNode);
			List childNodes = (List)xlinkRoleChildNodes.get(role);
			if(childNodes != null){
				Collections.sort(childNodes, nodeComparator);
				for(int j = 0, numChildNodes = childNodes.size(); j < numChildNodes; j++){
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.get(j);
					roleNode.add(childNode);
				}
			}
		}
	}
	
	/**
	 * 対応する数式リンクから、フィルターに対応するノードを作成して、親となるノードに接続します。
	 * @param parent 接続する親となるノード
	 * @param formulaLink 対応する数式リンク
	 * @param keyObjectNodeMap キーからノードを求めるマップ
	 */
	public void createFilterTreeNodes(DefaultMutableTreeNode parent, FLFormulaLink formulaLink, Map keyObjectNodeMap){
		// Passes a null base filter, so every resource matched by FILTER_FILTER is included.
		createFilterTreeNodes(parent, formulaLink, keyObjectNodeMap, null);
	}
	
	/**
	 * 対応する数式リンクから、フィルターに対応するノードを作成して、親となるノードに接続します。
	 * @param parent 接続する親となるノード
	 * @param formulaLink 対応する数式リンク
	 * @param keyObjectNodeMap キーからノードを求めるマップ
	 * @param baseFilter ベースとするフィルター
	 */
	public void createFilterTreeNodes(DefaultMutableTreeNode parent, FLFormulaLink formulaLink, Map keyObjectNodeMap, GNLLinkObjectFilter baseFilter){
		// Builds one role node per available role and places filter nodes beneath it, sorted by
		// FilterNodeComparator.
		FilterNodeComparator nodeComparator = new FilterNodeComparator(formulaLink);
		
		Map xlinkRoleChildNodes = new HashMap();
		
		GNLLinkObjectFilter[] filters = new GNLLinkObjectFilter[]{
			FormulaResourceUtils.FILTER_FILTER,
		};
		for(int i = 0; i < filters.length; i++){
			GNLLinkObjectFilter filter = filters[i];
			// When the caller supplies a base filter, it is combined with FILTER_FILTER in a
			// CompositeGNLLinkObjectFilter, so the caller can restrict which filter resources are
			// listed.
			if(baseFilter != null){
				filter = new CompositeGNLLinkObjectFilter(filter, baseFilter);
			}
			GNLLinkObjectList res = FormulaResourceUtils.getResources(formulaLink, filter, true, true);
			for(int j = 0, numRes = res.size(); j < numRes; j++){
				GNLResource e = (GNLResource)res.get(j);
				String role = e.getDefinitionLocatorOwnerLinkDecl().getRole();
				List childNodes = (List)xlinkRoleChildNodes.get(role);
				if(childNodes == null){
					childNodes = new ArrayList();
					xlinkRoleChildNodes.put(role, childNodes);
				}
				// Each filter node is built through the FLFilter branch of createTreeNode with a
				// new Stack, so boolean filters show their subfilters beneath them.
				childNodes.add(createTreeNode((GNLResource)res.get(j), keyObjectNodeMap));
			}
		}
		
		List availableRoleList = getAvailableXLinkRoles(formulaLink);
		Collections.sort(availableRoleList);
		for(int i = 0, numAvailableRoleList = availableRoleList.size(); i < numAvailableRoleList; i++){
			String role = (String)availableRoleList.get(i);
			DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode(new XLinkRole(role));
			parent.add(roleNode);
			putKeyObjectNodeMap(keyObjectNodeMap, roleNode);
			List childNodes = (List)xlinkRoleChildNodes.get(role);
			if(childNodes != null){
				// FilterNodeComparator casts every user object to FLFilter, so each node in these
				// buckets must hold a filter.
				Collections.sort(childNodes, nodeComparator);
				for(int j = 0, numChildNodes = childNodes.size(); j < numChildNodes; j++){
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.get(j);
					roleNode.add(childNode);
				}
			}
		}
	}
	
	/**
	 * 対応する数式リンクから、カスタム関数に対応するノードを作成して、親となるノードに接続します。
	 * @param parent 接続する親となるノード
	 * @param formulaLink 対応する数式リンク
	 * @param keyObjectNodeMap キーからノードを求めるマップ
	 */
	public void createCustomFunctionTreeNodes(DefaultMutableTreeNode parent, FLFormulaLink formulaLink, Map keyObjectNodeMap){
		// Custom functions are not grouped by role: every node is attached directly to parent as
		// one flat, sorted list.
		CustomFunctionNodeComparator nodeComparator = new CustomFunctionNodeComparator(formulaLink);
		
		List childNodes = new ArrayList();
		
		GNLLinkObjectList res = FormulaResourceUtils.getResources(formulaLink, FormulaResourceUtils.CUSTOM_FUNCTION_FILTER, true, true);
		for(int i = 0, numRes = res.size(); i < numRes; i++){
			childNodes.add(createTreeNode((GNLResource)res.get(i), keyObjectNodeMap));
		}
		// Sorted by linkbase position and then by function name; see CustomFunctionNodeComparator.
		Collections.sort(childNodes, nodeComparator);
		for(int i = 0, numChildNodes = childNodes.size(); i < numChildNodes; i++){
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.get(i);
			parent.add(childNode);
		}
	}
	
	/**
	 * Collects the role URIs that get a role node. The list starts with the generic link role
	 * literal, so that role always has a node. It then adds each schema role type usable on the
	 * generic link element, and finally adds roles from link declarations. The contains checks
	 * keep each URI once; callers sort the result, so this order is not kept.
	 */
	private List getAvailableXLinkRoles(FLFormulaLink formulaLink){
		List roles = new ArrayList();
		roles.add("http://www.xbrl.org/2008/role/link");
		XBRLDocumentList schemas = FormulaResourceUtils.getTaxonomySet(formulaLink).getAllSchemas();
		for(int i = 0, numSchemas = schemas.size(); i < numSchemas; i++){
			XMLSchema schema = (XMLSchema)schemas.get(i);
			RoleTypeList roleTypes = schema.getRoleTypes();
			for(int j = 0, numRoleType = roleTypes.size(); j < numRoleType; j++){
				RoleType roleType = roleTypes.get(j);
				// A non-null result means the role type lists the generic link element, given in
				// {namespace}local expanded-name form, among its usedOn entries.
				if(roleType.getUsedOnByExpandedName("{http://xbrl.org/2008/generic}link") != null){
					if(! roles.contains(roleType.getRoleURI())){
						roles.add(roleType.getRoleURI());
					}
				}
			}
		}
		// The second pass only accepts a declaration whose role equals the literal 2003 link role.
		// It can therefore add at most one URI, however many linkbases and declarations there are.
		XBRLDocumentList linkbases = FormulaResourceUtils.getTaxonomySet(formulaLink).getAllLinkbases((short)0);
		for(int i = 0, numLinkbases = linkbases.size(); i < numLinkbases; i++){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
			for(int j = 0, numXLinkDecl = xlinkDecls.size(); j < numXLinkDecl; j++){
				XLinkDecl xlinkDecl = xlinkDecls.get(j);
				if("http://www.xbrl.org/2003/role/link".equals(xlinkDecl.getRole())){
					if(! roles.contains(xlinkDecl.getRole())){
						roles.add(xlinkDecl.getRole());
					}
				}
			}
		}
		return roles;
	}
	
	/**
	 * Registers the formula node before building its children, so the formula's key maps to this
	 * node.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLFormula formula, Map keyObjectNodeMap){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(formula);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		createFormulaChildNodes(node, formula, keyObjectNodeMap);
		return node;
	}
	
	/**
	 * Builds the variable-set children first (preconditions, variables, filters), then one
	 * output-setting node holding the accuracy and the aspect groups. For example, a formula with
	 * an accuracy and two aspect groups of three aspects each gives an output-setting node with 3
	 * children, the two group nodes having 3 children each.
	 */
	private void createFormulaChildNodes(DefaultMutableTreeNode parent, FLFormula formula, Map keyObjectNodeMap){
		createVariableSetChildNodes(parent, formula, keyObjectNodeMap);
		
		// Always added, even when the formula has no accuracy and no aspect groups; in that case
		// it is a leaf.
		DefaultMutableTreeNode outputSettingNode = new DefaultMutableTreeNode(new FormulaOutputSetting(formula));
		parent.add(outputSettingNode);
		putKeyObjectNodeMap(keyObjectNodeMap, outputSettingNode);
		
		FLAccuracy accuracy = formula.getAccuracy();
		// A null accuracy simply produces no accuracy node.
		if(accuracy != null){
			DefaultMutableTreeNode accuracyNode = new DefaultMutableTreeNode(accuracy);
			outputSettingNode.add(accuracyNode);
			putKeyObjectNodeMap(keyObjectNodeMap, accuracyNode);
		}
		
		FLAspectsList aspectsList = formula.getAspectsList();
		for(int i = 0, numAspectsList = aspectsList.size(); i < numAspectsList; i++){
			FLAspects aspects = aspectsList.get(i);
			// Wraps the aspect group together with its formula, so the node's user object carries
			// the formula that owns the group.
			DefaultMutableTreeNode aspectsNode = new DefaultMutableTreeNode(new FormulaAspectsNode(formula, aspects));
			outputSettingNode.add(aspectsNode);
			putKeyObjectNodeMap(keyObjectNodeMap, aspectsNode);
			
			FLAspectList aspectList = aspects.getAspectList();
			for(int j = 0, numAspectList = aspectList.size(); j < numAspectList; j++){
				FLAspect aspect = aspectList.get(j);
				DefaultMutableTreeNode aspectNode = new DefaultMutableTreeNode(new FormulaAspectNode(formula, aspect));
				aspectsNode.add(aspectNode);
				putKeyObjectNodeMap(keyObjectNodeMap, aspectNode);
			}
		}
	}
	
	/**
	 * Plain variable sets only get the children built by createVariableSetChildNodes.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLVariableSet variableSet, Map keyObjectNodeMap){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(variableSet);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		createVariableSetChildNodes(node, variableSet, keyObjectNodeMap);
		return node;
	}
	
	/**
	 * 変数セットの子ノードを作成します。子ノードには、先行条件／変数／フィルター／アサーションメッセージのノードがあります。
	 * @param parent 変数セットを表すノード
	 * @param variableSet 変数セット
	 * @param keyObjectNodeMap キーオブジェクトノードマップ
	 */
	public void createVariableSetChildNodes(DefaultMutableTreeNode parent, FLVariableSet variableSet, Map keyObjectNodeMap){
		// Precondition relationships appear as link-model leaves; the precondition resource itself
		// is not expanded.
		GNLLinkModelList precoditionLinkModels = variableSet.getPreconditionLinkModels(linkFilter, null);
		for(int i = 0, numPrecondition = precoditionLinkModels.size(); i < numPrecondition; i++){
			GNLLinkModel linkModel = precoditionLinkModels.get(i);
			DefaultMutableTreeNode linkModelNode = new DefaultMutableTreeNode(linkModel);
			parent.add(linkModelNode);
			putKeyObjectNodeMap(keyObjectNodeMap, linkModelNode);
		}
		GNLLinkModelList variableLinkModels = variableSet.getVariableLinkModels(linkFilter, null);
		for(int i = 0, numVariables = variableLinkModels.size(); i < numVariables; i++){
			FLVariableSetLinkModel variableSetLinkModel = (FLVariableSetLinkModel)variableLinkModels.get(i);
			// Relationships whose destination is an instance get no node; all others go through
			// the variable-link-model overload.
			if(variableSetLinkModel.getDestinationLinkObject() instanceof FLInstance){
			}else{
				// A new Stack per variable means a filter expanded under one variable is not
				// treated as already visited under another variable.
				DefaultMutableTreeNode variableRefNode = createTreeNodeSub(variableSetLinkModel, keyObjectNodeMap, new Stack());
				if(variableRefNode != null){
					parent.add(variableRefNode);
				}
			}
		}
		GNLLinkModelList filterLinkModels = variableSet.getFilterLinkModels(linkFilter, null);
		for(int i = 0, numFilters = filterLinkModels.size(); i < numFilters; i++){
			FLVariableSetFilterLinkModel filterLinkModel = (FLVariableSetFilterLinkModel)filterLinkModels.get(i);
			// Filters linked directly to the variable set get their own link-model node, with
			// boolean subfilters expanded beneath it.
			DefaultMutableTreeNode filterNode = createTreeNodeSub(filterLinkModel, keyObjectNodeMap, new Stack());
			if(filterNode != null){
				parent.add(filterNode);
			}
		}
		// Protected hook, so a subclass can supply a different manager; a null manager means no
		// message node is added.
		AssertionMessageTypeManager assertionMessageTypeManager = getAssertionMessageTypeManager(variableSet);
		// 1: variable-set assertion
		if(assertionMessageTypeManager != null && variableSet.getVariableSetType() == FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION){
			// Message nodes are added here only for variable-set assertions; formulas and other
			// variable sets skip this step even when a manager exists.
			DefaultMutableTreeNode assertionMessageNode = createAssertionMessageTreeNode(assertionMessageTypeManager, variableSet);
			if(assertionMessageNode != null){
				parent.add(assertionMessageNode);
			}
		}
	}
	
	/**
	 * 変数セットのアサーションメッセージマネージャを作成します。
	 * カスタムノード作成クラスでオーバーライドしてください。
	 * @param resource 対象リソース
	 * @return アサーションメッセージマネージャ
	 */
	protected AssertionMessageTypeManager getAssertionMessageTypeManager(GNLResource resource){
		// The manager is chosen by the factory from the taxonomy set that contains the resource.
		return AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(FormulaResourceUtils.getTaxonomySet(resource));
	}
	
	/**
	 * Returns null when the manager reports no labels for the resource, so callers add nothing.
	 * Otherwise it returns an AssertionMessages node with one leaf per GenericLabelInfo, in list
	 * order. None of these nodes is put in keyObjectNodeMap.
	 */
	private DefaultMutableTreeNode createAssertionMessageTreeNode(AssertionMessageTypeManager assertionMessageTypeManager, FLResource resource){
		List genericLabelInfoList = assertionMessageTypeManager.getGenericLabelInfoList(resource);
		if(genericLabelInfoList.isEmpty()){
			return null;
		}
		DefaultMutableTreeNode parent = new DefaultMutableTreeNode(new AssertionMessages(resource));
		for(int j = 0, numInfo = genericLabelInfoList.size(); j < numInfo; j++){
			GenericLabelInfo info = (GenericLabelInfo)genericLabelInfoList.get(j);
			parent.add(new DefaultMutableTreeNode(info));
		}
		return parent;
	}
	
	/**
	 * Each assertion relationship becomes a registered link-model node. Its children are built
	 * straight from the destination, so the destination resource has no node of its own under the
	 * set.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLAssertionSet assertionSet, Map keyObjectNodeMap){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(assertionSet);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		GNLLinkModelList assertionLinkModels = assertionSet.getAssertionLinkModels(linkFilter, null);
		for(int i = 0, numLinks = assertionLinkModels.size(); i < numLinks; i++){
			GNLLinkModel linkModel = assertionLinkModels.get(i);
			DefaultMutableTreeNode linkModelNode = new DefaultMutableTreeNode(linkModel);
			node.add(linkModelNode);
			putKeyObjectNodeMap(keyObjectNodeMap, linkModelNode);
			GNLLinkObject dest = linkModel.getDestinationLinkObject();
			if(dest instanceof FLConsistencyAssertion){
				createConsistencyAssertionChildNodes(linkModelNode, (FLConsistencyAssertion)dest, keyObjectNodeMap);
			}else{
				// Any destination that is not a consistency assertion is cast to FLVariableSet; a
				// destination of another type would throw ClassCastException here.
				createVariableSetChildNodes(linkModelNode, (FLVariableSet)dest, keyObjectNodeMap);
			}
		}
		return node;
	}
	
	private DefaultMutableTreeNode createTreeNodeSub(FLConsistencyAssertion consistencyAssertion, Map keyObjectNodeMap){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(consistencyAssertion);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		createConsistencyAssertionChildNodes(node, consistencyAssertion, keyObjectNodeMap);
		return node;
	}
	
	/**
	 * Builds formula relationships (each expanded with the full formula children, including output
	 * settings), then parameter relationships, then the assertion message node. Unlike variable
	 * sets, there is no variable-set-type check before adding messages.
	 */
	private void createConsistencyAssertionChildNodes(DefaultMutableTreeNode parent, FLConsistencyAssertion consistencyAssertion, Map keyObjectNodeMap){
		GNLLinkModelList formulaLinkModels = consistencyAssertion.getFormulaLinkModels(linkFilter, null);
		for(int i = 0, consistencyAssertionLinkNum = formulaLinkModels.size(); i < consistencyAssertionLinkNum; i++){
			GNLLinkModel linkModel = formulaLinkModels.get(i);
			DefaultMutableTreeNode linkModelNode = new DefaultMutableTreeNode(linkModel);
			parent.add(linkModelNode);
			putKeyObjectNodeMap(keyObjectNodeMap, linkModelNode);
			// The destination of every formula relationship is cast to FLFormula, so it must be a
			// formula.
			createFormulaChildNodes(linkModelNode, (FLFormula)linkModel.getDestinationLinkObject(), keyObjectNodeMap);
		}
		GNLLinkModelList parameterLinkModels = consistencyAssertion.getParameterLinkModels(linkFilter, null);
		for(int i = 0, numParameters = parameterLinkModels.size(); i < numParameters; i++){
			FLVariableSetLinkModel variableSetLinkModel = (FLVariableSetLinkModel)parameterLinkModels.get(i);
			DefaultMutableTreeNode parameterNode = createTreeNodeSub(variableSetLinkModel, keyObjectNodeMap, new Stack());
			if(parameterNode != null){
				parent.add(parameterNode);
			}
		}
		AssertionMessageTypeManager assertionMessageTypeManager = getAssertionMessageTypeManager(consistencyAssertion);
		if(assertionMessageTypeManager != null){
			DefaultMutableTreeNode assertionMessageNode = createAssertionMessageTreeNode(assertionMessageTypeManager, consistencyAssertion);
			if(assertionMessageNode != null){
				parent.add(assertionMessageNode);
			}
		}
	}
	
	/**
	 * This overload always returns a node. Only fact-variable destinations get filter children;
	 * any other destination leaves the link-model node as a leaf.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLVariableSetLinkModel variableSetLinkModel, Map keyObjectNodeMap, Stack stack){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(variableSetLinkModel);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		if(variableSetLinkModel.getDestinationLinkObject() instanceof FLFactVariable){
			FLFactVariable factVariable = (FLFactVariable)variableSetLinkModel.getDestinationLinkObject();
			createFactVariableChildNodes(node, factVariable, keyObjectNodeMap, stack);
		}
		return node;
	}
	
	/**
	 * ファクト変数ノードの子ノードを作成します。子ノードには、フィルターノードがあります。
	 * @param parent ファクト変数ノード
	 * @param factVariable ファクト変数
	 * @param keyObjectNodeMap キーオブジェクトノードマップ
	 */
	public void createFactVariableChildNodes(DefaultMutableTreeNode parent, FLFactVariable factVariable, Map keyObjectNodeMap){
		// Public entry point; it starts cycle detection from an empty Stack.
		createFactVariableChildNodes(parent, factVariable, keyObjectNodeMap, new Stack());
	}
	
	/**
	 * The same stack is passed down every filter branch, so it always holds the filters on the
	 * path from this fact variable to the current node.
	 */
	private void createFactVariableChildNodes(DefaultMutableTreeNode parent, FLFactVariable factVariable, Map keyObjectNodeMap, Stack stack){
		GNLLinkModelList filterLinkModels = factVariable.getFilterLinkModels(linkFilter, null);
		for(int i = 0, numFilters = filterLinkModels.size(); i < numFilters; i++){
			FLVariableFilterLinkModel filterLinkModel = (FLVariableFilterLinkModel)filterLinkModels.get(i);
			DefaultMutableTreeNode filterNode = createTreeNodeSub(filterLinkModel, keyObjectNodeMap, stack);
			if(filterNode != null){
				parent.add(filterNode);
			}
		}
	}
	
	private DefaultMutableTreeNode createTreeNodeSub(FLFactVariable factVariable, Map keyObjectNodeMap, Stack stack){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(factVariable);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		createFactVariableChildNodes(node, factVariable, keyObjectNodeMap, stack);
		return node;
	}
	
	/**
	 * Same body as the FLVariableFilterLinkModel overload; Java picks between them by the declared
	 * type of the argument, not its runtime type.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLVariableSetFilterLinkModel filterLinkModel, Map keyObjectNodeMap, Stack stack){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(filterLinkModel);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		FLFilter filter = (FLFilter)filterLinkModel.getDestinationLinkObject();
		createFilterChildNodes(node, filter, keyObjectNodeMap, stack);
		return node;
	}
	
	/**
	 * Used for relationships from fact variables and from boolean filters to their subfilters.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLVariableFilterLinkModel filterLinkModel, Map keyObjectNodeMap, Stack stack){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(filterLinkModel);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		FLFilter filter = (FLFilter)filterLinkModel.getDestinationLinkObject();
		createFilterChildNodes(node, filter, keyObjectNodeMap, stack);
		return node;
	}
	
	/**
	 * Reached from createTreeNode for a filter resource on its own; the node holds the filter
	 * rather than a link model.
	 */
	private DefaultMutableTreeNode createTreeNodeSub(FLFilter filter, Map keyObjectNodeMap, Stack stack){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(filter);
		putKeyObjectNodeMap(keyObjectNodeMap, node);
		createFilterChildNodes(node, filter, keyObjectNodeMap, stack);
		return node;
	}
	
	/**
	 * The caller's node is always created, but a filter already on the path returns before adding
	 * children. With boolean filter A having subfilter B whose subfilter is A, the tree shows A,
	 * B, A, and the second A is a leaf.
	 */
	private void createFilterChildNodes(DefaultMutableTreeNode parent, FLFilter filter, Map keyObjectNodeMap, Stack stack){
		// skip filters already on the path to avoid infinite recursion
		if(stack.contains(filter)){
			return;
		}
		// Push and the pop below bracket the recursion, so sibling branches see only their own
		// path. A filter reached through two different siblings is expanded under both.
		stack.push(filter);
		// 0: boolean filter
		if(filter.getFilterType() == FLFilter.FILTER_TYPE_BOOLEAN_FILTER){
			// Only boolean filters have subfilters; any other filter type returns with no children
			// beyond its own node.
			FLBooleanFilter booleanFilter = (FLBooleanFilter)filter;
			GNLLinkModelList filterLinkModels = booleanFilter.getSubFilterLinkModels(linkFilter, null);
			for(int i = 0, numFilters = filterLinkModels.size(); i < numFilters; i++){
				FLVariableFilterLinkModel subFilterLinkModel = (FLVariableFilterLinkModel)filterLinkModels.get(i);
				DefaultMutableTreeNode subFilterNode = createTreeNodeSub(subFilterLinkModel, keyObjectNodeMap, stack);
				if(subFilterNode != null){
					parent.add(subFilterNode);
				}
			}
		}
		// Must stay paired with the push; otherwise the filter would remain on the path and
		// suppress later siblings that refer to it.
		stack.pop();
	}
	
	/**
	 * A null map lets callers build nodes without registering them. Because put overwrites, a key
	 * met twice (the same resource under two parents) ends up mapped to the node created last.
	 */
	private void putKeyObjectNodeMap(Map keyObjectNodeMap, DefaultMutableTreeNode node){
		if(keyObjectNodeMap == null){
			return;
		}
		Object userObject = node.getUserObject();
		keyObjectNodeMap.put(getKeyObject(userObject), node);
	}
	
	/**
	 * 数式ツリー表示で利用されるキーオブジェクトを返します。
	 * <ul>
	 * <li>GNLリソースの場合、アンカーオブジェクトを返します。</li>
	 * <li>GNLリンクモデルの場合、リンク情報オブジェクトを返します。</li>
	 * <li>上記以外の場合、そのまま返します。</li>
	 * </ul>
	 * @param object 対象GNLオブジェクト
	 * @return キーオブジェクト
	 */
	public static Object getKeyObject(Object object){
		// Resources are keyed by their anchor, and link models by the link information of their
		// relation link model. Wrapper objects such as XLinkRole or FormulaOutputSetting are used
		// as keys themselves, so their own equality decides lookups.
		if(object instanceof GNLResource){
			return FormulaResourceUtils.getAnchor((GNLResource)object);
		}else if(object instanceof GNLLinkModel){
			return FormulaResourceUtils.getRelationLinkModel((GNLLinkModel)object).getLinkInformation();
		}
		return object;
	}
	
	/**
	 * Sorts assertion-tab nodes by formula resource type with higher values first. Variable sets
	 * are then ordered by variable-set type, also higher first, and variable-set assertions by
	 * assertion type, lower first. Ties fall back to linkbase position and then to the display
	 * string.
	 */
	private static final class FormulaAssertionNodeComparator implements Comparator{
		private FormulaObjectViewManager formulaObjectViewManager = new DefaultFormulaObjectViewManager();
		private FormulaEditorView formulaObjectView = new FormulaEditorView();
		private List linkbases;
		
		public FormulaAssertionNodeComparator(FLFormulaLink formulaLink){
			// Copies the linkbase list into an ArrayList so compare can use indexOf for positions.
			XBRLDocumentList linkbases = FormulaResourceUtils.getTaxonomySet(formulaLink).getAllLinkbases((short)0);
			this.linkbases = new ArrayList(linkbases.size());
			for(int i = 0, numLinkbases = linkbases.size(); i < numLinkbases; i++){
				this.linkbases.add(linkbases.get(i));
			}
		}
		
		public int compare(Object o1, Object o2){
			FLResource res1 = (FLResource)((DefaultMutableTreeNode)o1).getUserObject();
			FLResource res2 = (FLResource)((DefaultMutableTreeNode)o2).getUserObject();
			
			if(res1.getFormulaResourceType() != res2.getFormulaResourceType()){
				// The operands are reversed to get descending order: with res1 of type 5 and res2
				// of type 3, this returns 3 − 5 = −2, so res1 sorts first.
				return res2.getFormulaResourceType() - res1.getFormulaResourceType();
			}
			
			// 5: variable set
			if(res1.getFormulaResourceType() == FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET){
				FLVariableSet v1 = (FLVariableSet)res1;
				FLVariableSet v2 = (FLVariableSet)res2;
				
				if(v1.getVariableSetType() != v2.getVariableSetType()){
					return v2.getVariableSetType() - v1.getVariableSetType();
				}
				
				// 1: variable-set assertion
				if(v1.getVariableSetType() == FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION){
					FLVariableSetAssertion va1 = (FLVariableSetAssertion)v1;
					FLVariableSetAssertion va2 = (FLVariableSetAssertion)v2;
					
					if(va1.getVariableSetAssertionType() != va2.getVariableSetAssertionType()){
						// Here the subtraction is in normal order, so lower assertion type codes
						// come first.
						return va1.getVariableSetAssertionType() - va2.getVariableSetAssertionType();
					}
				}
			}
			
			Linkbase linkbase1 = (Linkbase)FormulaResourceUtils.getXBRLDocument(res1);
			Linkbase linkbase2 = (Linkbase)FormulaResourceUtils.getXBRLDocument(res2);
			
			// Compares references, not equality. indexOf returns −1 for a linkbase missing from
			// the snapshot, so such resources sort before every listed linkbase.
			if(linkbase1 != linkbase2){
				return linkbases.indexOf(linkbase1) - linkbases.indexOf(linkbase2);
			}
			
			FormulaObjectView fov1 = formulaObjectViewManager.getView(res1);
			FormulaObjectView fov2 = formulaObjectViewManager.getView(res2);
			
			// Last tie-breaker: the text each view renders for the resource, compared with
			// String.compareTo, which is case-sensitive and goes by UTF-16 code unit order.
			return fov1.getViewString(res1, formulaObjectViewManager, null, null, formulaObjectView).toString().compareTo(fov2.getViewString(res2, formulaObjectViewManager, null, null, formulaObjectView).toString());
		}
	}
	
	/**
	 * Orders custom-function nodes by the position of their linkbase in the taxonomy set, then by
	 * function name; every user object must be an FLFunction.
	 */
	private static final class CustomFunctionNodeComparator implements Comparator{
		private FormulaObjectViewManager formulaObjectViewManager = new DefaultFormulaObjectViewManager();
		private FormulaEditorView formulaObjectView = new FormulaEditorView();
		private List linkbases;
		
		public CustomFunctionNodeComparator(FLFormulaLink formulaLink){
			XBRLDocumentList linkbases = FormulaResourceUtils.getTaxonomySet(formulaLink).getAllLinkbases((short)0);
			this.linkbases = new ArrayList(linkbases.size());
			for(int i = 0, numLinkbases = linkbases.size(); i < numLinkbases; i++){
				this.linkbases.add(linkbases.get(i));
			}
		}
		
		public int compare(Object o1, Object o2){
			FLResource res1 = (FLResource)((DefaultMutableTreeNode)o1).getUserObject();
			FLResource res2 = (FLResource)((DefaultMutableTreeNode)o2).getUserObject();
			
			FLFunction f1 = (FLFunction)res1;
			FLFunction f2 = (FLFunction)res2;
			
			Linkbase linkbase1 = (Linkbase)FormulaResourceUtils.getXBRLDocument(res1);
			Linkbase linkbase2 = (Linkbase)FormulaResourceUtils.getXBRLDocument(res2);
			
			if(linkbase1 != linkbase2){
				return linkbases.indexOf(linkbase1) - linkbases.indexOf(linkbase2);
			}
			
			// Names are compared through their toString form, case-sensitively.
			return f1.getName().toString().compareTo(f2.getName().toString());
		}
	}
	
	/**
	 * Orders variable-tab nodes by formula resource type and then by variable type, both ascending
	 * (the reverse direction of FormulaAssertionNodeComparator). Ties fall back to linkbase
	 * position and then to the display string.
	 */
	private static final class VariableNodeComparator implements Comparator{
		private FormulaObjectViewManager formulaObjectViewManager = new DefaultFormulaObjectViewManager();
		private FormulaEditorView formulaObjectView = new FormulaEditorView();
		private List linkbases;
		
		public VariableNodeComparator(FLFormulaLink formulaLink){
			XBRLDocumentList linkbases = FormulaResourceUtils.getTaxonomySet(formulaLink).getAllLinkbases((short)0);
			this.linkbases = new ArrayList(linkbases.size());
			for(int i = 0, numLinkbases = linkbases.size(); i < numLinkbases; i++){
				this.linkbases.add(linkbases.get(i));
			}
		}
		
		public int compare(Object o1, Object o2){
			FLResource res1 = (FLResource)((DefaultMutableTreeNode)o1).getUserObject();
			FLResource res2 = (FLResource)((DefaultMutableTreeNode)o2).getUserObject();
			
			if(res1.getFormulaResourceType() != res2.getFormulaResourceType()){
				return res1.getFormulaResourceType() - res2.getFormulaResourceType();
			}
			
			// 1: variable
			if(res1.getFormulaResourceType() == FLResource.FORMULA_RESOURCE_TYPE_VARIABLE){
				FLVariable v1 = (FLVariable)res1;
				FLVariable v2 = (FLVariable)res2;
				
				if(v1.getVariableType() != v2.getVariableType()){
					return v1.getVariableType() - v2.getVariableType();
				}
			}
			
			Linkbase linkbase1 = (Linkbase)FormulaResourceUtils.getXBRLDocument(res1);
			Linkbase linkbase2 = (Linkbase)FormulaResourceUtils.getXBRLDocument(res2);
			
			if(linkbase1 != linkbase2){
				return linkbases.indexOf(linkbase1) - linkbases.indexOf(linkbase2);
			}
			
			// Display strings use the same rendering call as the assertion comparator, so
			// equal-looking entries in one linkbase keep the order the sort leaves them in.
			FormulaObjectView fov1 = formulaObjectViewManager.getView(res1);
			FormulaObjectView fov2 = formulaObjectViewManager.getView(res2);
			
			return fov1.getViewString(res1, formulaObjectViewManager, null, null, formulaObjectView).toString().compareTo(fov2.getViewString(res2, formulaObjectViewManager, null, null, formulaObjectView).toString());
		}
	}
	
	/**
	 * Orders filter nodes by filter type ascending, then by the position of their linkbase, then
	 * by display string; every user object must be an FLFilter.
	 */
	private static final class FilterNodeComparator implements Comparator{
		private FormulaObjectViewManager formulaObjectViewManager = new DefaultFormulaObjectViewManager();
		private FormulaEditorView formulaObjectView = new FormulaEditorView();
		private List linkbases;
		
		public FilterNodeComparator(FLFormulaLink formulaLink){
			XBRLDocumentList linkbases = FormulaResourceUtils.getTaxonomySet(formulaLink).getAllLinkbases((short)0);
			this.linkbases = new ArrayList(linkbases.size());
			for(int i = 0, numLinkbases = linkbases.size(); i < numLinkbases; i++){
				this.linkbases.add(linkbases.get(i));
			}
		}
		
		public int compare(Object o1, Object o2){
			FLFilter f1 = (FLFilter)((DefaultMutableTreeNode)o1).getUserObject();
			FLFilter f2 = (FLFilter)((DefaultMutableTreeNode)o2).getUserObject();
			
			if(f1.getFilterType() != f2.getFilterType()){
				return f1.getFilterType() - f2.getFilterType();
			}
			
			Linkbase linkbase1 = (Linkbase)FormulaResourceUtils.getXBRLDocument(f1);
			Linkbase linkbase2 = (Linkbase)FormulaResourceUtils.getXBRLDocument(f2);
			
			if(linkbase1 != linkbase2){
				return linkbases.indexOf(linkbase1) - linkbases.indexOf(linkbase2);
			}
			
			FormulaObjectView fov1 = formulaObjectViewManager.getView(f1);
			FormulaObjectView fov2 = formulaObjectViewManager.getView(f2);
			
			return fov1.getViewString(f1, formulaObjectViewManager, null, null, formulaObjectView).toString().compareTo(fov2.getViewString(f2, formulaObjectViewManager, null, null, formulaObjectView).toString());
		}
	}
	
	/**
	 * Accepts a link object when its runtime class is klass or a subclass or implementation of it.
	 */
	private static final class GNLLinkObjectClassFilter implements GNLLinkObjectFilter{
		Class klass;
		
		public GNLLinkObjectClassFilter(Class klass){
			this.klass = klass;
		}
		
		public boolean accept(GNLLinkObject linkObject){
			// isAssignableFrom is called on klass, so klass must be the supertype: with klass
			// FLFilter, a boolean filter instance is accepted, while with klass FLBooleanFilter, a
			// plain FLFilter instance is not.
			return klass.isAssignableFrom(linkObject.getClass());
		}
	}
}
