/*
 * Builds the header cells for a concept-relationship node of a table breakdown by walking XBRL
 * relationship networks in the taxonomy. resolve settles the node's arcrole, linkname, arcname,
 * axis and generations once, then asks buildCellsForSource for cells for each source concept in
 * each linkrole, and reports ambiguous or empty networks afterwards. buildCellsForSource fetches
 * the matching relationships with fetchLinkModels. collectResolvedInfos turns them into
 * RelationshipResolvedInfo entries that carry a concept, a label, a preferred-label role and a
 * layer, and createCellsFromInfos nests those entries into header cells. Layers come from
 * computeParentDepth, and hasConcreteLinkPath drops branches that hold only abstract concepts.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.function.dm.AtomicLinkModelValue;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.expression.TableEvalContext;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.AtomicLinkModelValue2;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.function.XBRLFunctionUtilsEx;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RelationshipResolvedInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipResolvedInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * resolve is the one override here. getRelationshipSources, getLinkrole, getFormulaAxis,
 * getGenerations, getLabelInfo and reverseLayer come from the superclass chain, and every cell
 * built here names this object as its dynamic node.
 */
public class DynamicConceptRelationshipNodeCell extends DynamicRelationshipNodeCell {

	public DynamicConceptRelationshipNodeCell(TLConceptRelationshipNode node, AbstractDynamicDefinitionNode definitionNode, DynamicBreakdown parent) {
		super(node, definitionNode, parent);
	}

	/**
	 * Returns one flat list of top-level header cells: sources in order, and each source's cells
	 * grouped by linkrole in linkrole-list order. All node attributes are resolved once, before
	 * any source is walked, so every source and linkrole pair shares them. Generations is resolved
	 * after the axis because getGenerations takes the axis. A source that yields no cells in any
	 * linkrole still gets one plain cell for its own concept, unless it is xfi:root, has a null
	 * namespace or is not declared in the taxonomy.
	 */
	@Override
	public TableCellList resolve(TLTable table, TLBreakdown breakdown, HeaderType headerType, HeaderCell parentCell, TableCellListImpl originCells, AspectInformation[] previousAspectInformations, boolean isMultidimensional, ZAxisHeaderList zAxisHeaderList, TableOption option, LayoutModelTableInformation layoutModelTableInfo, LayoutModelInformation layoutModelInfo) {
		
		// node
		TLConceptRelationshipNode node = (TLConceptRelationshipNode)getNode();
		
		// source
		RelationshipSourceList sourceList = getRelationshipSources(table, node, layoutModelTableInfo, layoutModelInfo);
		
		// linkrole
		TLLinkroleList linkroleList = getLinkrole(table, node, layoutModelTableInfo, layoutModelInfo);
		
		// arcrole
		String arcrole = resolveArcrole(table, node, layoutModelTableInfo, layoutModelInfo);
		
		// formulaAxis
		String formulaAxis = getFormulaAxis(table, node, layoutModelTableInfo, layoutModelInfo);
		
		// generations
		int generations = getGenerations(table, node, formulaAxis, layoutModelTableInfo, layoutModelInfo);
		
		// linkname
		QName linknameQName = resolveLinkname(table, node, layoutModelTableInfo, layoutModelInfo);
		
		// arcname
		QName arcnameQName = resolveArcnameQName(table, node, layoutModelTableInfo, layoutModelInfo);

		// cells
		TableCellListImpl rtnCells = new TableCellListImpl();
		// Each source starts with a fresh match list and cell list, so matches for one source
		// never count toward another source's ambiguity check.
		int sourceSize = sourceList.size();
		for (int iSource = 0; iSource < sourceSize; iSource++) {
			
			// source
			QName source = sourceList.get(iSource);

			// Linkroles in which source is found.
			List linkroleMatchesList = new ArrayList();
			
			// cells
			TableCellListImpl table_cells = new TableCellListImpl();
			
			// linkrole
			int linkroleSize = linkroleList.size();
			for (int iLinkrole = 0; iLinkrole < linkroleSize; iLinkrole++) {
				
				// linkrole
				java.lang.String linkrole = linkroleList.get(iLinkrole);

				// Each linkrole gets its own buildCellsForSource run, so the same source is
				// resolved separately in each network, with its own labels, layers and nesting.
				TableCellListImpl linkrole_cells = buildCellsForSource(
												table,
												breakdown,
												node,
												parentCell,
												source,
												linkrole,
												arcrole,
												formulaAxis,
												generations,
												linknameQName,
												arcnameQName,
												headerType,
												option,
												layoutModelTableInfo, 
												layoutModelInfo);

				// A null or empty result means the source has no usable relationships in this
				// linkrole. Such a linkrole is not recorded as a match.
				if (linkrole_cells == null)
					continue;
				
				if (linkrole_cells.size() <= 0)
					continue;
				
				// Only linkroles that produced at least one cell are recorded, in linkrole-list
				// order, so the first two recorded are the ones an ambiguity report names.
				table_cells.addAll(linkrole_cells);
				
				// update list of found linkroles
				linkroleMatchesList.add(linkrole);
				
			}
			
			// Cells for next source. 
			if (table_cells.size() > 0) { 
				rtnCells.addAll(table_cells);
			}
			else {
				 
				// Even if there is no concept relation with the specified 'source',
				// a header cell is created for the concept itself.
				// But xfi:root should be ignored.
				
				// check xfi:root.
				String localname = source.getLocalName();
				// The 2008 and 2005 function-instance namespaces both count as xfi:root here. A
				// root source gets no fallback cell, and neither does a source whose namespace is
				// null.
				String namespaceURI = source.getNamespaceURI();
				ElementDecl elementDecl = null;
				if (namespaceURI != null) {
					if (("http://www.xbrl.org/2008/function/instance".equals(namespaceURI) || 
							"http://www.xbrl.org/2005/function/instance".equals(namespaceURI)) && "root".equals(localname)) {
						
					}
					else {
						if (namespaceURI != null) {
							// get ElementDecl
							elementDecl = layoutModelInfo.getDimTax().getTaxonomySet().getElementDecl(namespaceURI, localname);
							// If the taxonomy set has no declaration for the concept, no fallback
							// cell is made and no error is raised at this point.
							if (elementDecl != null) {
								
								// get label
								String label = "";
								// When the option gives no label settings, the label is looked up
								// with all four selectors null, and RNTableUtils.getLabel decides
								// the choice.
								TableLabelInformation labelInfo = getLabelInfo(option, NodeType.CONCEPT_RELATIONSHIP_NODE, headerType, false, 0);

								if (labelInfo != null) {
									label = RNTableUtils.getLabel(elementDecl, labelInfo.getRole(), labelInfo.getArcrole(), labelInfo.getResRole(), labelInfo.getLang());
								}
								else {
									label = RNTableUtils.getLabel(elementDecl, null, null, null, null);
								}
								
				
								// The fallback cell hangs directly under parentCell and carries
								// the concept as its only aspect, so it stands alone as a single
								// top-level header.
								EditableHeaderCellImpl headerCell = new EditableHeaderCellImpl(node, breakdown, table, parentCell, label, labelInfo, false, false, false, this, layoutModelTableInfo, layoutModelInfo);
								headerCell.addAspects(elementDecl, AspectSourceType.CONCEPT, null, node);
								rtnCells.add(headerCell);
				
							}
						}
					}
				}
			}
			
			// For the reports below, only the 2008 function-instance namespace marks a root
			// source, and a null local name never does.
			String namespaceURI = source.getNamespaceURI();
			String localname = source.getLocalName();
			boolean isRoot = false;
			if (namespaceURI != null) {
				if (namespaceURI.equals("http://www.xbrl.org/2008/function/instance") && localname != null && localname.equals("root"))
					isRoot = true;
			}

			// With three or more matching linkroles, only the first two are passed on. For
			// example, matches in roles A, B and C report A and B. An empty match list is reported
			// in the branch below even when a fallback cell was created above, and for a root
			// source as well. The flag false and the empty linkrole strings set that report apart
			// from the ambiguous case.
			if (linkroleMatchesList.size() >= 2 && !isRoot) {
				// There was a matching in two or more linkroles.
				TableExceptionUtils.createXbrlteAmbiguousConceptNetwork(
						table, 
						node, 
						true, 
						(String)linkroleMatchesList.get(0),
						(String)linkroleMatchesList.get(1), 
						source, 
						layoutModelInfo);
			}
			else if (linkroleMatchesList.size() == 0) {
				// There were no matches in any linkroles.
				TableExceptionUtils.createXbrlteAmbiguousConceptNetwork(
						table, 
						node, 
						false, 
						"",
						"", 
						source, 
						layoutModelInfo);
			}
			
		}
			
		return rtnCells;
	}
	
	/**
	 * Returns an empty list when this linkrole has no link of the requested link name, or when
	 * relationship collection fails. resolve treats both cases as "no relationships". Otherwise
	 * the collected entries are nested into cells.
	 */
	private TableCellListImpl buildCellsForSource(			
			TLTable table,
			TLBreakdown breakdown,
			TLRelationshipNode node, 
			HeaderCell parentHeader, 
			QName source,
			String linkrole, 
			String arcrole, 
			String formulaAxis,
			int generations, 
			QName linknameQName, 
			QName arcnameQName, 
			HeaderType headerType,
			TableOption option,
			LayoutModelTableInformation layoutModelTableInfo,
			LayoutModelInformation layoutModelTipsInfo) {

		DimensionalTaxonomy dimTax = layoutModelTipsInfo.getDimTax();
		
		// The link lookup gets null as its third argument and narrows only by linkname QName,
		// linkrole and taxonomy set.
		LinkList linkList = TableUtils.getLinkList(linknameQName, linkrole, null, dimTax.getTaxonomySet());
		// When the link element corresponding to the qname of link element is not found in the XBRL document
		if (linkList == null || linkList.size() <= 0) {
			return new TableCellListImpl();
		}
				
		// Regarding the local name and namespace of source
		ElementDecl sourceElementDecl = null;
		String localname = source.getLocalName();
		String namespaceURI = source.getNamespaceURI();
		// sourceElementDecl stays null for a null namespace or for xfi:root in either
		// function-instance namespace, and that null is handed on to relationship collection as
		// the source.
		if (namespaceURI != null) {
			if (("http://www.xbrl.org/2008/function/instance".equals(namespaceURI) || 
					"http://www.xbrl.org/2005/function/instance".equals(namespaceURI)) && "root".equals(localname)) {
				
			}
			else {
				sourceElementDecl = dimTax.getTaxonomySet().getElementDecl(namespaceURI, localname);
				// An undeclared source is reported as an invalid relationship source, but
				// processing goes on with a null source declaration.
				if (sourceElementDecl == null) {
					TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(
							table, 
							node, 
							new QName(namespaceURI, localname),
							layoutModelTipsInfo.getErrorHandler());
				}
			}
		}
		
		// The resolved entries come back already ordered and layered, ready for nesting.
		RelationshipResolvedInfoList resolvedInfoList = collectResolvedInfos(
				node, 
				table, 
				sourceElementDecl, 
				linkrole, 
				arcrole,
				formulaAxis, 
				generations, 
				linknameQName, 
				arcnameQName, 
				headerType, 
				option, 
				layoutModelTableInfo, 
				layoutModelTipsInfo);
		
		// collectResolvedInfos returns null when the evaluation context cannot be built or when
		// fetching relationships throws an XPathException.
		if (resolvedInfoList == null) {
			return new TableCellListImpl();
		}
		
		return createCellsFromInfos(
								table,
								breakdown,
								parentHeader, 
								resolvedInfoList, 
								formulaAxis, 
								node, 
								headerType, 
								option, 
								layoutModelTableInfo, 
								layoutModelTipsInfo);
	}
	
	
	
	
	/**
	 * Turns the fetched relationships into an ordered list of RelationshipResolvedInfo entries,
	 * taking the parent or the child end of each relationship according to the axis. Branches with
	 * no concrete concept are dropped through hasConcreteLinkPath. For 'sibling-or-descendant*'
	 * axes the list is regrouped so that descendants follow their sibling. For '-or-self' axes an
	 * entry for the source is inserted, or for the root when there is no source.
	 */
	private RelationshipResolvedInfoList collectResolvedInfos(TLRelationshipNode node, TLTable table, ElementDecl sourceElementDecl, String linkrole, String arcrole, String formulaAxis, int generations, QName linknameQName, QName arcnameQName, HeaderType headerType, TableOption option, LayoutModelTableInformation layoutModelTableInfo, LayoutModelInformation layoutModelTipsInfo) {

		DimensionalTaxonomy dimTax = layoutModelTipsInfo.getDimTax();
		// The cast requires the taxonomy set to be a TaxonomySetImpl, whose schema corpus backs
		// the evaluation context.
		SchemaCorpus schemaCorpus = ((TaxonomySetImpl) dimTax.getTaxonomySet()).getSchemaCorpus();
		
		Node rootNode = layoutModelTipsInfo.getXPath2Manager().getRootXPath2DataModel();
		EmptyVariableSet variableSet = new EmptyVariableSet();
		TableEvalContext evalContext = null;
		try {
			// If the evaluation context for the table cannot be built, collection gives up and
			// returns null.
			evalContext = new TableEvalContext(variableSet, schemaCorpus, table);
		} catch (XPathParseException e) {
			return null;
		}
		ExprNamespacePrefixMap exprNamespacePrefixMap = evalContext.getExprNameTable().getEmptyExprNamespacePrefixMap();
		GNLLinkbase rootGNLLinkbase = node.getOwnerLinkbase();
		
		// The prefix map is seeded from every namespace declared on the linkbase that owns the
		// node, each under its declared prefix.
		Enumeration namespaceURIs = rootGNLLinkbase.getNamespaceURIs();
		while (namespaceURIs.hasMoreElements()) {
			String uri = (String) namespaceURIs.nextElement();
			String prefix = rootGNLLinkbase.getNamespacePrefix(uri);
			exprNamespacePrefixMap = exprNamespacePrefixMap.bind(prefix, uri);
		}
		exprNamespacePrefixMap.bind("xfi", "http://www.xbrl.org/2008/function/instance").bindFunctionDefault("http://www.w3.org/2005/xpath-functions");

		// Any XPathException while fetching abandons collection with null, which
		// buildCellsForSource turns into an empty cell list.
		List linkModelList = null; 
		try {
			linkModelList = fetchLinkModels(
							dimTax.getTaxonomySet(), 
							sourceElementDecl, 
							linkrole, 
							arcrole, 
							formulaAxis, 
							generations, 
							linknameQName, 
							arcnameQName); 
		} catch (XPathException e) {
			return null;
		} 

		// Result of this method.		
		RelationshipResolvedInfoList resolvedInfoList = new RelationshipResolvedInfoList();

		// Concrete ElementDecl and LinkModel. 
		Map	resolvedInfoQNames = new HashMap();

		// label
		TableLabelInformation labelInfo = option.getHeaderLabelInformation(NodeType.CONCEPT_RELATIONSHIP_NODE, headerType, null);
		
		// resolvedInfoQNames, declared above, maps each entry created in the main loop to the
		// relationship it came from, so later steps can get back to parent links and siblings.
		// Entries inserted by the '-or-self' step are not put in it. This flag is set only in the
		// sibling branch when a root-level entry is actually added. While it stays false, the
		// sibling '-or-self' step inserts the source itself.
		boolean added = false;
		int size = linkModelList.size();
		for (int iLink = 0; iLink < size; iLink++) {
			
			// RelationLinkModel
			AtomicLinkModelValue atomicLinkModelValue = (AtomicLinkModelValue) linkModelList.get(iLink);
			
			LinkModel linkModel = atomicLinkModelValue.getLinkModelValue();
			
	 		// Reset for each relationship, so a branch that picks no concept leaves it null and
	 		// adds nothing.
	 		ElementDecl linkElementDecl = null;
	 		// Every axis that does not start with ancestor, parent or sibling, such as child or
	 		// descendant and their '-or-self' forms, takes the child end of the relationship.
	 		if (!formulaAxis.startsWith("ancestor") &&
				!formulaAxis.startsWith("parent") &&
				!formulaAxis.startsWith("sibling")) {
				
				// the child side of the relationship
				linkElementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getChildRelationLink().getAnchor();

				// The check runs downward from the child end and only through relationships in the
				// fetched list. An abstract child with no concrete concept below it in this query
				// is skipped.
				boolean hasNonAbstractConceptNode = hasConcreteLinkPath(
						linkModel, 
						linkModelList, 
						false, 
						linkrole, 
						arcrole, 
						layoutModelTipsInfo);
				if (!hasNonAbstractConceptNode) {
					continue;
				}
				
				// Regarding the label of the resolved relationship node.
				LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, linkElementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
				String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
				String selectTag = null;
				// A select tag is kept only when the label came from a preferred-label role, and
				// it is that role.
				if (resolvedNodeLabel.isPreferredLabel()) {
					selectTag = resolvedNodeLabel.getPreferredLabelRole();
				}
				
				// The layer is the number of parent steps above the relationship's owner link (see
				// computeParentDepth), so deeper relationships get larger layers.
				int layer = computeLayer(rootNode, linkModel, arcrole);
				
				RelationshipResolvedInfo info = new RelationshipResolvedInfo(linkElementDecl, resolvedNodeLabelStr, selectTag, layer);
				resolvedInfoList.add(info);
				resolvedInfoQNames.put(info, linkModel);
				
			}
			else if (formulaAxis.startsWith("ancestor") ||
					formulaAxis.startsWith("parent")) {

				// Ancestor and parent axes take the parent end and look for a concrete concept
				// upward, through parent relationships.
				linkElementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();
				
				boolean has = hasConcreteLinkPath(
						linkModel, 
						linkModelList, 
						true, 
						linkrole, 
						arcrole, 
						layoutModelTipsInfo);
				if (!has) {
					continue;
				}

				LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, linkElementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
				String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
				String selectTag = null;
				if (resolvedNodeLabel.isPreferredLabel()) {
					selectTag = resolvedNodeLabel.getPreferredLabelRole();
				}
				
				int layer = computeLayer(rootNode, linkModel, arcrole);
				RelationshipResolvedInfo info = new RelationshipResolvedInfo(linkElementDecl, resolvedNodeLabelStr, selectTag, layer);
				resolvedInfoList.add(info);
				resolvedInfoQNames.put(info, linkModel);
				
			}
			else if (formulaAxis.startsWith("sibling")) {
								
				// For sibling axes, the entries depend on whether the source is a root concept for
				// this link type, linkrole and arcrole.
				boolean isRootLinkElementDecl = RNTableUtils.isRootConcept(
						sourceElementDecl, 
						linkModel.getLink().getLinkType(), 
						linkrole, 
						arcrole);
				
				// under root element
				if (isRootLinkElementDecl) {
					
					// anchor of LinkModel
					ElementDecl anchorElementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();
					// When the axis ends in 'or-self' and this relationship starts at the source,
					// the source itself is added, provided its parent-side path reaches a concrete
					// concept.
					if (formulaAxis.endsWith("or-self") &&  // 'self' if 'formulaAxis' includes 'self' and 'sourceElementDecl' is equal to 'anchorElementDecl'
						sourceElementDecl == anchorElementDecl) {
							
						boolean hasNonAbstractConceptNode = hasConcreteLinkPath(
								linkModel, 
								linkModelList, 
								true, // parent 
								linkrole, 
								arcrole, 
								layoutModelTipsInfo);
						
						if (hasNonAbstractConceptNode) {

							added = true;
							
							// label
							LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, anchorElementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
							String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
							String selectTag = null;
							if (resolvedNodeLabel.isPreferredLabel()) {
								selectTag = resolvedNodeLabel.getPreferredLabelRole();
							}
							
							int layer = computeLayer(rootNode, linkModel, arcrole);
							RelationshipResolvedInfo info = new RelationshipResolvedInfo(anchorElementDecl, resolvedNodeLabelStr, selectTag, layer);
							// Several fetched relationships can start at the same root, so
							// contains keeps an entry equal to one already present from being
							// added again.
							if (!resolvedInfoList.contains(info)) {
								resolvedInfoList.add(info);
								resolvedInfoQNames.put(info, linkModel);
							}
						}
					}
					
					// If the anchor is another root concept, the anchor itself is taken (parent side).
					boolean useParent = false;
					// A relationship that starts at a different root concept contributes that root
					// itself, checked on the parent side. Otherwise 'sibling-or-descendant*' takes
					// the child end, and plain sibling axes add nothing, because linkElementDecl
					// stays null.
					if (sourceElementDecl != anchorElementDecl &&
						RNTableUtils.isRootConcept(
							anchorElementDecl, 
							linkModel.getLink().getLinkType(), 
							linkrole, 
							arcrole)) {
						
						linkElementDecl = anchorElementDecl;
						useParent = true;
					}
					else {
						if (formulaAxis.startsWith("sibling-or-descendant")) { // 'descendant' if 'formulaAxis' is 'sibling-or-descendant*' and parent is root.
							linkElementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getChildRelationLink().getAnchor();
						}
					}
					
					if (linkElementDecl != null) {
					
						boolean hasNonAbstractConceptNode = hasConcreteLinkPath(
								linkModel, 
								linkModelList, 
								useParent, 
								linkrole, 
								arcrole, 
								layoutModelTipsInfo);
						
						if (hasNonAbstractConceptNode) {
							
							added = true;
							
						// label
						LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, linkElementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
						String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
						String selectTag = null;
						if (resolvedNodeLabel.isPreferredLabel()) {
							selectTag = resolvedNodeLabel.getPreferredLabelRole();
						}
						
						int layer = computeLayer(rootNode, linkModel, arcrole);
						if (!useParent) { 
							layer++; // a descendant sits one layer below its sibling
						}
						RelationshipResolvedInfo info = new RelationshipResolvedInfo(linkElementDecl, resolvedNodeLabelStr, selectTag, layer);
						if (!resolvedInfoList.contains(info)) {
							resolvedInfoList.add(info);
							resolvedInfoQNames.put(info, linkModel);
						}
						
						}
					}
				}
				else {
					// not under root element
					
					// Anchor of LinkModel, that can be linkElementDecl. 
					linkElementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getChildRelationLink().getAnchor();

					// When the source is not a root, each fetched relationship contributes its
					// child end, checked downward.
					boolean hasNonAbstractConceptNode = hasConcreteLinkPath(
							linkModel, 
							linkModelList, 
							false, 
							linkrole, 
							arcrole, 
							layoutModelTipsInfo);
					
					if (hasNonAbstractConceptNode) {

						// label							
						LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, linkElementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
						String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
						String selectTag = null;
						if (resolvedNodeLabel.isPreferredLabel()) {
							selectTag = resolvedNodeLabel.getPreferredLabelRole();
						}
						
						int layer = computeLayer(rootNode, linkModel, arcrole);
						RelationshipResolvedInfo info = new RelationshipResolvedInfo(linkElementDecl, resolvedNodeLabelStr, selectTag, layer);
						resolvedInfoList.add(info);
						resolvedInfoQNames.put(info, linkModel);
					}
				}
			}
		}
		
		// Regarding 'sibling-or-descendant', if sibling has descendant, its descendant needs to be grouped under sibling.
		// e.g, If sibling1 has child1, child1 should be grouped under sibling1.
		if (formulaAxis.startsWith("sibling-or-descendant")) {
			
			// min layer
			int minLayer = 100000;
			// The smallest layer among all entries marks the sibling level. Any layer below the
			// starting value replaces it, so layers 2, 3, 2 give a minimum of 2.
			int size2 = resolvedInfoList.size();
			for (int i = 0; i < size2; i++) {
				RelationshipResolvedInfo info = (RelationshipResolvedInfo)resolvedInfoList.get(i);
				int layer = info.getLayer();
				if (layer < minLayer) {
					minLayer = layer;
				}
			}
			
			// Find source and then move its descendants into under source, after finding source.
			int sourceIndex = -1;
			// For each minimum-layer entry whose source is not a root, the source's position among
			// its parent's ordered children is looked up. The last match found over all such
			// entries is the one kept.
			int size3 = resolvedInfoList.size();
			for (int i = 0; i < size3; i++) {
				RelationshipResolvedInfo info = (RelationshipResolvedInfo)resolvedInfoList.get(i);
				int layer = info.getLayer();
				if (layer == minLayer) {
					// its descendant needs to be grouped under source, after finding source.
					LinkModel linkModel = (LinkModel) resolvedInfoQNames.get(info);
					boolean isRootLinkElementDecl = RNTableUtils.isRootConcept(
							sourceElementDecl, 
							linkModel.getLink().getLinkType(), 
							linkrole, 
							arcrole);
					// not under root element
					if (!isRootLinkElementDecl) {
						// Anchor of parent LinkModel, that can be source. 
						LinkModelList sourceList = 
								((ElementDecl) ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor()).
									getChildRelationLinkModels(linkModel.getLink().getLinkType(), 
											RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
						int sourceListSize = sourceList.size();
						for (int j = 0; j < sourceListSize; j++) {
							RelationLinkModel sourceLinkModel = (RelationLinkModel) sourceList.get(j);
							ElementDecl elementDecl = (ElementDecl) sourceLinkModel.getChildRelationLink().getAnchor();
							if (elementDecl != null &&
								sourceElementDecl != null &&
								elementDecl == sourceElementDecl) {
								// This position in the taxonomy's child order is then used as a
								// position in resolvedInfoList.
								sourceIndex = j;
								break;
							}
						}
					}
				}
			} // end, for i, i < resolvedInfoList.size()
			
			if (sourceIndex >= 0) {
				// move descendants into under source, after finding source.
				int size4 = resolvedInfoList.size();
				// From sourceIndex onward, each minimum-layer entry is moved to the end. The loop
				// then steps back and lowers its bound, so the entry shifted into place is read
				// next and moved entries are not revisited. Example: [S1(0), S2(0), D(1)] with
				// sourceIndex 1 becomes [S1, D, S2].
				for (int i = 0; i < size4; i++) {
					RelationshipResolvedInfo info = (RelationshipResolvedInfo)resolvedInfoList.get(i);
					if (sourceIndex > i) {
						continue;
					}
					int layer = info.getLayer();
					if (layer == minLayer) {
						resolvedInfoList.remove(info);
						resolvedInfoList.add(info);
						if (size4 - 1 != i) {
							size4--;
							i--;
							continue;
						}
						else {
							break;
						}
					}
					else {
						continue;
					}
				}
			}
			
			// Only for the exact 'sibling-or-descendant' axis, every entry deeper than the minimum
			// is raised one layer. With a minimum of 2, a layer-3 descendant moves to layer 2.
			if (formulaAxis.equals("sibling-or-descendant")) {
				int size5 = resolvedInfoList.size();
				for (int i = 0; i < size5; i++) {
					RelationshipResolvedInfo info = (RelationshipResolvedInfo)resolvedInfoList.get(i);
					int layer = info.getLayer();
					if (layer > minLayer) {
						info.setLayer(layer - 1);
					}
				}
			}
			
		}
		
		// The entry added here depends on the axis and on whether there is a source declaration.
		// Sibling axes, a null source and all other axes each take their own branch.
		if (formulaAxis.endsWith("-or-self")) {
			
			// formulaAxis = descendant-or-self
			// formulaAxis = ancestor-or-self
			// formulaAxis = child-or-self
			// formulaAxis = parent-or-self
			
			if (formulaAxis.startsWith("sibling")) {
				
				// added LinkElementDecl for 'sibling-[or-descendant-]or-self'
				if (!added) {
	
					// This part runs only when the sibling branch added no root-level entry. The
					// first entry's relationship gives the parent link whose ordered children are
					// scanned for the source.
					RelationshipResolvedInfo info = null;
					
					// Find top parent LinkModel at first.
					RelationshipResolvedInfoList parentList = resolvedInfoList; 
					if (parentList != null && parentList.size() > 0) {
	
						// parent
						LinkModel parentLinkModel = (LinkModel) resolvedInfoQNames.get(parentList.get(0));
						ElementDecl parentElementDecl = null;
						
						// find parent 
						RelationLink parentLink = ((RelationLinkModel)parentLinkModel).getParentRelationLink();
						if (parentLink != null) {
							LinkModelList linkModelList2 = parentLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
							int size7 = linkModelList2.size();
							for (int i = 0; i < size7; i++) {
								RelationLinkModel relationLinkModel = (RelationLinkModel) linkModelList2.get(i);
								ElementDecl sibling = (ElementDecl) relationLinkModel.getChildRelationLink().getAnchor();
								if (sibling == sourceElementDecl) {
									parentElementDecl = sibling;
									
									LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, parentElementDecl, parentLinkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
									String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
									String selectTag = null;
									if (resolvedNodeLabel.isPreferredLabel()) {
										selectTag = resolvedNodeLabel.getPreferredLabelRole();
									}
									
									int layer = computeLayer(rootNode, parentLinkModel, arcrole);
									info = new RelationshipResolvedInfo(parentElementDecl, resolvedNodeLabelStr, selectTag, layer);
									info.setLayer(info.getLayer());
									resolvedInfoList.add(i, info);
									break;
								}
							}
						}
					}
					
					// For 'sibling-or-descendant*' the list is rebuilt. Entries at the source
					// entry's layer keep their relative order, and every other entry is placed
					// right after the source entry, in the order met.
					if (formulaAxis.startsWith("sibling-or-descendant") && info != null) { 

						// Move children
						
						int anchorLayer = info.getLayer();
						
						// Latest resolvedInfoList 
						RelationshipResolvedInfoList newResolvedInfoList = new RelationshipResolvedInfoList();
						
						// index of sibling
						int siblingIndex = -1;
						int size5 = resolvedInfoList.size();
						for (int i = 0; i < size5; i++) {
							RelationshipResolvedInfo anchorChildInfo = (RelationshipResolvedInfo) resolvedInfoList.get(i);
							if (anchorChildInfo == info) {
								siblingIndex = i;
								break;
							}
						}
						
						// n counts the deeper entries already placed after the source. Example:
						// [A(1), S(1), d(2), B(1)] with S at index 1 adds A and S, inserts d at
						// index 2, then adds B, giving [A, S, d, B].
						int n = 0;
						int size6 = resolvedInfoList.size();
						for (int i = 0; i < size6; i++) {
							RelationshipResolvedInfo anchorChildInfo = (RelationshipResolvedInfo) resolvedInfoList.get(i);
							if (anchorChildInfo.getLayer() == anchorLayer) {
								newResolvedInfoList.add(anchorChildInfo);
							}
							else {
								// added to latest location
								newResolvedInfoList.add(siblingIndex + n + 1, anchorChildInfo);
								n++;
							}
						}
						
						return newResolvedInfoList;
						
					}

				} // end, if (!added)
				
			}
			// under root
			else if (sourceElementDecl == null) {
				
				// find minimum LinkModel in 'resolvedInfoList'.
				
				List resolvedInfoListMinLayer = resolvedInfoList.getMinLayerInfos();
				// With a null source, as for xfi:root, the parent end of the first minimum-layer
				// entry's relationship becomes a root entry. It is inserted first, with a layer
				// one less than that relationship's layer.
				if (resolvedInfoListMinLayer != null && resolvedInfoListMinLayer.size() > 0) {
					
					// parent
					LinkModel linkModel = (LinkModel) resolvedInfoQNames.get((RelationshipResolvedInfo)resolvedInfoListMinLayer.get(0));
					
					// RootElement
					ElementDecl rootElementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();
					
					LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, rootElementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
					String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
					String selectTag = null;
					if (resolvedNodeLabel.isPreferredLabel()) {
						selectTag = resolvedNodeLabel.getPreferredLabelRole();
					}
					
					int layer = computeLayer(rootNode, linkModel, arcrole);
					RelationshipResolvedInfo info = new RelationshipResolvedInfo(rootElementDecl, resolvedNodeLabelStr, selectTag, layer);
					info.setLayer(info.getLayer() - 1); // root
					resolvedInfoList.add(0, info);
				}
			}
			else {
				// added LinkElementDecl for 'descendant-or-self'
				if (resolvedInfoList.size() > 0) {
					
					// find 'ancestor-or-self'
					
					int size8 = resolvedInfoList.size();
					// For other '-or-self' axes, the first entry whose relationship starts at the
					// source gets a source entry inserted right before it, with its layer reduced
					// by one. For example, a relationship at layer 1 gives the source layer 0.
					for (int i = 0; i < size8; i++) {
	
						RelationshipResolvedInfo info = (RelationshipResolvedInfo)resolvedInfoList.get(i);
						LinkModel linkModel = (LinkModel) resolvedInfoQNames.get(info);
						 
						ElementDecl elementDecl = (ElementDecl) ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();
						
						if (elementDecl == sourceElementDecl) {
							
							LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, elementDecl, linkModel, table, layoutModelTableInfo, layoutModelTipsInfo);
							String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
							String selectTag = null;
							if (resolvedNodeLabel.isPreferredLabel()) {
								selectTag = resolvedNodeLabel.getPreferredLabelRole();
							}
							
							int layer = computeLayer(rootNode, linkModel, arcrole);
							RelationshipResolvedInfo info2 = new RelationshipResolvedInfo(elementDecl, resolvedNodeLabelStr, selectTag, layer);
							info2.setLayer(info2.getLayer() - 1); // self
							int index = resolvedInfoList.getIndex(info);
							resolvedInfoList.add(index, info2);
							break;
						}
					}
	
				}
				else { // no relationship found: the source itself
					
					// With nothing found, the source alone is added, with no relationship and
					// layer -1, so createCellsFromInfos still has one entry to turn into a cell.
					LabelInfo resolvedNodeLabel = RNTableUtils.getLabel(node, labelInfo, null, sourceElementDecl, null, table, layoutModelTableInfo, layoutModelTipsInfo);
					String resolvedNodeLabelStr = resolvedNodeLabel.getLabel();
					String selectTag = null;
					if (resolvedNodeLabel.isPreferredLabel()) {
						selectTag = resolvedNodeLabel.getPreferredLabelRole();
					}
					
					RelationshipResolvedInfo info = new RelationshipResolvedInfo(sourceElementDecl, resolvedNodeLabelStr, selectTag, 0);
					info.setLayer(info.getLayer() - 1);
					resolvedInfoList.add(info);
				}
			}
		}
		
		return resolvedInfoList;
		
	}

	/**
	 * Returns true when the chosen end of the relationship is a concrete concept, or when some
	 * relationship reached from it in the same direction, within the fetched list, leads to one.
	 * The search is depth-first and stops at the first concrete concept.
	 */
	private boolean hasConcreteLinkPath(LinkModel currentLinkModel, List relationLinkModels, boolean useParent, String linkrole, String arcrole, LayoutModelInformation layoutModelTipsInfo) {

		ElementDecl elementDecl = null;
		if (useParent) {
			elementDecl = (ElementDecl) ((RelationLinkModel)currentLinkModel).getParentRelationLink().getAnchor();
		}
		else {
			elementDecl = (ElementDecl) ((RelationLinkModel)currentLinkModel).getChildRelationLink().getAnchor();
		}
		
		boolean isAbstract = elementDecl.isAbstract();
		if (!isAbstract) { // 'elementDecl' is concrete.
			return true;
		}
		else { // 'elementDecl' is abstract - check to see if there exists at least one concrete concept along any path.
		
			LinkModelList children = null;
			
			// Upward searches follow the link's parent models and downward searches its child
			// models, both filtered by linkrole and arcrole with resolving and ordering applied.
			if (useParent) {
				children = ((RelationLink)currentLinkModel.getLink()).getParentModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
			}
			else {
				children = ((RelationLink)currentLinkModel.getLink()).getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
			}
			
			if (children != null) {
				int size = children.size();
				for (int i = 0; i < size; i++) {
					LinkModel child = children.get(i);
					// The current relationship is skipped, and only relationships in the fetched
					// list are followed, so the check covers only what this query will show.
					if (currentLinkModel != child 
							&& containsLinkModel(relationLinkModels, child)
							&& hasConcreteLinkPath(child, relationLinkModels, useParent, linkrole, arcrole, layoutModelTipsInfo)) {
						return true;
					}
				}
			}
		}
		
		// Reached only for an abstract concept with no concrete path, so this returns false.
		return !isAbstract;
	}
	
	/**
	 * Compares by identity. Each element is unwrapped as AtomicLinkModelValue2, which is the
	 * wrapper fetchLinkModels produces.
	 */
	private boolean containsLinkModel(List list, LinkModel currentLinkModel) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			LinkModel child = ((AtomicLinkModelValue2)list.get(i)).getLinkModelValue();
			if (child == currentLinkModel) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Nests the ordered entries into header cells using a stack of open parents. Minimum-layer
	 * entries hang under parentCell and are the only cells returned. Deeper entries are built with
	 * the cell on top of the stack as parent.
	 */
	private TableCellListImpl createCellsFromInfos(
			TLTable table,
			TLBreakdown breakdown,
			HeaderCell parentCell, 
			RelationshipResolvedInfoList resolvedInfoList, 
			String formulaAxis,
			TLRelationshipNode node, 
			HeaderType headerType,
			TableOption option,
			LayoutModelTableInformation layoutModelTableInfo,
			LayoutModelInformation layoutModelTipsInfo) {

		TableCellListImpl rtnCells = new TableCellListImpl();
		
		// reverseLayer runs on the whole list before any layer is read, so the parentage below
		// uses its result.
		reverseLayer(resolvedInfoList, formulaAxis);

		// Stack of cells that can still take children. Its top is the parent of the next deeper
		// entry.
		List parentList = new ArrayList();
		
		// Holds the layer of the previous entry rather than a minimum, and starts at 0.
		int minLayer = 0;
		
		int size = resolvedInfoList.size();
		for (int iResolvedInfo = 0; iResolvedInfo < size; iResolvedInfo++) {
			
			RelationshipResolvedInfo resolvedInfo = (RelationshipResolvedInfo) resolvedInfoList.get(iResolvedInfo);
			
			// next RelationshipResolvedInfo
			
			String label = resolvedInfo.getLabel();
			String tag = resolvedInfo.getTag();
			int layer = resolvedInfo.getLayer();
			ElementDecl memberDecl = resolvedInfo.getMemberDecl();
			
			// A top-level entry pops one cell when the previous entry was at the same or a deeper
			// layer. With layers 0, 1, 0, the second 0 pops the first top-level cell and pushes
			// itself.
			if (layer == resolvedInfoList.getMinLayer()) {
				if (parentList.size() > 0) {
					if (layer <= minLayer) {
						// Only one cell is popped here even after a deeper run. The new top-level
						// cell is pushed above whatever remains, so later children still find it
						// on top.
						parentList.remove(parentList.size() - 1);
					}
				}
								
				TableLabelInformation labelInfo = getLabelInfo(option, NodeType.CONCEPT_RELATIONSHIP_NODE, headerType, false, 0);
				EditableHeaderCellImpl headerCell = new EditableHeaderCellImpl(node, breakdown, table, parentCell, label, labelInfo, false, false, false, this, layoutModelTableInfo, layoutModelTipsInfo);
				
				if (tag != null) {
					headerCell.setSelectTag(tag);
				}
				headerCell.addAspects(memberDecl, AspectSourceType.CONCEPT, null, node);
				
				parentList.add(headerCell);
				minLayer = layer;
				// Only top-level cells go into the returned list. Deeper cells are only given a
				// parent cell.
				rtnCells.add(headerCell);
			}
			else {
				// A step back up pops one level per layer climbed. For example, layers 0, 1, 2, 1 give cell 2
				// under cell 1, and the second layer-1 cell under cell 0.
				if (layer < minLayer) {
					for (int k = layer; k < minLayer; k++) {
						parentList.remove(parentList.size() - 1);
					}
				}
				
				// This assumes the stack is not empty, which holds when the first entry is at the
				// list's minimum layer.
				HeaderCell parentHeaderCell = (HeaderCell) parentList.get(parentList.size() - 1);
								
				TableLabelInformation labelInfo = getLabelInfo(option, NodeType.CONCEPT_RELATIONSHIP_NODE, headerType, false, 0);
				EditableHeaderCellImpl headerCell = new EditableHeaderCellImpl(node, breakdown, table, parentHeaderCell, label, labelInfo, false, false, false, this, layoutModelTableInfo, layoutModelTipsInfo);
				
				if (tag != null) {
					headerCell.setSelectTag(tag);
				}
				headerCell.addAspects(memberDecl, AspectSourceType.CONCEPT, null, node);

				// A cell is pushed only when the next entry is deeper, so leaf cells never become
				// parents. For layers 0, 1, 2, cell 1 is pushed because 2 > 1, while cell 2 is
				// last and is not.
				if (iResolvedInfo < size - 1) {
					RelationshipResolvedInfo nextResolvedInfo = (RelationshipResolvedInfo) resolvedInfoList.get(iResolvedInfo + 1);
					if (nextResolvedInfo.getLayer() > layer) {
						parentList.add(headerCell);
					}
				}
				
				minLayer = layer;
			}
		}
		return rtnCells;
	}

	/**
	 * Fetches the relationships the axis asks for and wraps each one in AtomicLinkModelValue2.
	 * Sibling axes start from the source's root concepts. Other axes, and sibling axes where no
	 * root is found, use the node's own axis and generations.
	 */
	private List fetchLinkModels(TaxonomySet taxonomySet, ElementDecl sourceElementDecl, String linkrole, String arcrole, String formulaAxis, int generations, QName linknameQName, QName arcnameQName) throws XPathException {
		
		List linkModelList = new ArrayList();
		
		boolean isForTableLinkbase = false;
		if (formulaAxis.startsWith("sibling")) { // sibling
			
			// Root concepts are looked up for the source in this linkrole, with null as the
			// link-type argument.
			LinkList rootConceptList = RNTableUtils.getRootConcept(sourceElementDecl, linkrole, null, taxonomySet);
			
			if (rootConceptList != null && 
				rootConceptList.size() > 0) {
				
				isForTableLinkbase = true;
				int rootConceptSize = rootConceptList.size();
				for (int iRootConcept = 0; iRootConcept < rootConceptSize; iRootConcept++) {
					ElementDecl rootConceptElementDecl = (ElementDecl) ((RelationLink)rootConceptList.get(iRootConcept)).getAnchor();
					// Each root contributes its relationships on a 'descendant-or-self' axis, one
					// generation deep by default. If the source is root R, the axis is
					// 'sibling-or-descendant' and generations is 2, then R is fetched two
					// generations deep and every other root only one.
					String sibling_axis = "descendant-or-self";
					int sibling_generations = 1;
					
					// Only when the source is that root itself and the axis is
					// 'sibling-or-descendant*' are the requested generations used instead of
					// 1.
					if (sourceElementDecl == rootConceptElementDecl && 
						formulaAxis.startsWith("sibling-or-descendant")) {
						sibling_generations = generations;
					}
					
					List list = XBRLFunctionUtilsEx.conceptRelationshipsFunctionEx(taxonomySet, rootConceptElementDecl, linkrole, arcrole, sibling_axis, sibling_generations, linknameQName, arcnameQName);
					linkModelList.addAll(list);
				}
			}
		}
		
		// A sibling axis with no root found falls back to fetching directly with the sibling axis
		// itself.
		if (!isForTableLinkbase) {
			linkModelList = XBRLFunctionUtilsEx.conceptRelationshipsFunctionEx(taxonomySet, sourceElementDecl, linkrole, arcrole, formulaAxis, generations, linknameQName, arcnameQName);
		}
	
		List list;
		list = new ArrayList();
		// Every fetched element is cast to LinkModel, so the fetch results must be link models.
		for (Iterator it = linkModelList.iterator(); it.hasNext();) {
			LinkModel linkModel = (LinkModel) it.next();
			list.add(new AtomicLinkModelValue2(linkModel));
		}
		
		return list;
	}

	// 'arcrole'
	private String resolveArcrole(TLTable table, TLConceptRelationshipNode node, LayoutModelTableInformation layoutModelTableInfo, LayoutModelInformation layoutModelTipsInfo) {
		// Returns the arcrole attribute when it is non-empty. Otherwise it returns the first
		// usable anyURI value of the arcrole expression, or null. Unusable items, and results with
		// more than one item, are reported unless resultInfo.isCash() is true.
		String arcrole = node.getArcrole(); 
		if (arcrole != null && arcrole.length() > 0) {
			return arcrole;
		}
		else {
			String arcroleExpression = node.getArcroleExpression();
			if (arcroleExpression != null && arcroleExpression.length() > 0) {
				// Note: It is desirable to evaluate if 'arcroleExpression' is singular 'any-URI'. 
				XPathResultInfo resultInfo = RNTableUtils.getXPathResult(layoutModelTipsInfo, arcroleExpression, new int[]{}, false, table, false, false, node, layoutModelTableInfo);
				if (resultInfo != null && resultInfo.isSuccess()) {
					ItemIterator ite = resultInfo.getIte();
					Item item = null;
					
					List rtnList = new ArrayList();
					int count = 0;
					String origStr = "";
					
					try {
						while ((item = ite.next()) != null) {
							if (count != 0) {
								origStr = origStr + ", "; 
							}
							
							AtomicAnyURIValue value = null;
							if (item instanceof AtomicAnyURIValue) {
								value = (AtomicAnyURIValue)item;
							}
							else {
								
								// Items that are not anyURI are cast using a type taken from the
								// vanilla schema corpus. A failed cast leaves value null, which is
								// reported below rather than thrown.
								SchemaCorpus schemaCorpus = VanillaSchema.getSchemaCorpus();
								int kind = schemaCorpus.getTypeOfSchema(schemaCorpus.getSchema(0), 18);
								try {
									value = (AtomicAnyURIValue) ((AtomicValue)item).cast(kind, schemaCorpus);
								} catch (XPathException e) {
								}
								
								if (value != null) {
									String valueStr = value.getStringValue();
									origStr = origStr + valueStr;
									// Only values that went through the cast are added to the
									// joined error text. An empty string, or one that java.net.URI
									// rejects, counts as not castable.
									if (valueStr == null || valueStr.length() == 0) {
										value = null;
									}
									else {
										try {
											new URI(valueStr);
										} catch (URISyntaxException e) {
											value = null;
										}
									}
								}
							}
							
							if (value == null) {
								// Each unusable item is reported with its own string value, and
								// the loop goes on to the next item.
								if (!resultInfo.isCash()) {
									TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
											table,
											node, 
											arcroleExpression, 
											item.getStringValue(), 
											"arcroleExpression", 
											layoutModelTipsInfo);
								}
							}
							else {
								String resolution = value.getStringValue();
								if (resolution != null) {
									rtnList.add(resolution); // If more than one value is found, the first one is used.
								}
							}
							
							count++;
						}
					} catch (XPathException e) {
						// An XPathException while iterating ends the loop. Values collected before
						// it still count toward the result.
						if (!resultInfo.isCash()) {
							TableExceptionUtils.createErrorInternal(
									table, 
									node, 
									layoutModelTipsInfo.getErrorHandler(),
									e);
						}
					}
					
					// More than one item is reported with all values joined by ", ", yet the first
					// usable value is still returned.
					if (count > 1) {
						if (!resultInfo.isCash()) {
							TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
									table,
									node, 
									arcroleExpression, 
									origStr, 
									"arcroleExpression", 
									layoutModelTipsInfo);
						}
					}
						
					if (rtnList.size() > 0) {
						return (String)rtnList.get(0); // If more than one value is found, the first one is used.
					}
				}
			}
		}
		return null;
	}

	// 'linkname'	
	private QName resolveLinkname(TLTable table, TLConceptRelationshipNode node, LayoutModelTableInformation layoutModelTableInfo, LayoutModelInformation layoutModelTipsInfo) {
		// Returns the linkname attribute parsed by parseLinknameQName. Without the attribute, it
		// returns the first item of the linkname expression that parses, or null. Empty strings
		// and unparseable items are reported unless isCash is true, while null string values are
		// skipped without a report.
		String linkname = node.getLinkname(); // string that can be converted to a QName value.
		QName qname = null;
		if (linkname != null) {
			qname = parseLinknameQName(linkname, null, node); // (namespaceURI, localname) 
			// An attribute that does not parse yields null at once, and the expression is never
			// consulted.
			if (qname == null) {
				return null;
			}
		}
		else {
			String linknameExpression = node.getLinknameExpression();
			if (linknameExpression != null) {
				XPathResultInfo resultInfo = RNTableUtils.getXPathResult(layoutModelTipsInfo, linknameExpression, new int[]{}, false, table, false, false, node, layoutModelTableInfo);
				if (resultInfo != null && resultInfo.isSuccess()) {
					ItemIterator ite = resultInfo.getIte();
					Item item = null;
					
					List rtnList = new ArrayList();
					int count = 0;
					String origStr = "";
					
					try {
						while ((item = ite.next()) != null) {
							if (count != 0) {
								origStr = origStr + ", "; 
							}
							
							String linknameExpression_each = item.getStringValue();
							origStr = origStr + linknameExpression_each;
							// Only an empty string is reported here. A null string value is
							// skipped but still counted as an item.
							if (linknameExpression_each == null || linknameExpression_each.length() == 0) {
								if (linknameExpression_each != null && linknameExpression_each.length() == 0) {
									if (!resultInfo.isCash()) {
										TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
												table,
												node, 
												linknameExpression, 
												item.getStringValue(), 
												"linknameExpression", 
												layoutModelTipsInfo);
										}
								}
							}
							else {
								// QName in string
								qname = parseLinknameQName(linknameExpression_each, item, node);
								if (qname != null) {
									rtnList.add(qname);
									// If more than one value is found, the first one is used.
								}
								else {
									if (!resultInfo.isCash()) {
										TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
												table,
												node, 
												linknameExpression, 
												item.getStringValue(), 
												"linknameExpression", 
												layoutModelTipsInfo);
									}
								}
							}
							
							count++;
						}	
					} catch (XPathException e) {
						if (!resultInfo.isCash()) {
							TableExceptionUtils.createErrorInternal(
									table, 
									node, 
									layoutModelTipsInfo.getErrorHandler(),
									e);
						}
					}
					
					// More than one item is reported with all strings joined by ", ", while the
					// first parsed QName is still returned.
					if (count > 1) {
						if (!resultInfo.isCash()) {
							TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
									table,
									node, 
									linknameExpression, 
									origStr, 
									"linknameExpression", 
									layoutModelTipsInfo);
						}
					}

					if (rtnList.size() > 0) {
						qname = (QName)rtnList.get(0);
					}
					else {
						qname = null;
					}
					
				}
			}
		}

		return qname;
	}
	
	// if string (linkname), verify to see if nodecl(namespaceURI,localname) of 'linkbase link element' can be obtained from string.
	private QName parseLinknameQName(String linkname, Item item, TLDefinitionNode definitionNode) {
		// Reads a linkname string as a QName naming one of the three standard link elements.
		// Exactly two parts split on ':' are read as prefix and local name. Any other shape uses
		// the first part as the local name, so "a:b:c" gives "a".
		if (linkname == null) {
			return null;
		}
		
		String[] split = linkname.split(":");
		
		String namespace_uri = "";
		String localname = "";
		String prefix = "";
		
		// The prefix is matched against prefixes declared on the node's owning linkbase. An
		// unknown prefix leaves the namespace empty.
		if (split.length == 2) {
			prefix = split[0];
			localname = split[1];
			
			GNLLinkbase definitionLinkbase = definitionNode.getOwnerLinkbase();
			Enumeration enu = definitionLinkbase.getNamespaceURIs();
			while (enu.hasMoreElements()) {
	
				String uri = (String) enu.nextElement();
				String tmpPrefix = definitionLinkbase.getNamespacePrefix(uri);
				if (tmpPrefix != null && prefix.equals(tmpPrefix)) {
					namespace_uri = uri;
					break;
				}
			}
		}
		else {
			localname = split[0];
			
			if (item != null && item instanceof AtomicQNameValue) {
				namespace_uri = ((AtomicQNameValue)item).getNamespace();
			}
			
			GNLLinkbase definitionLinkbase = definitionNode.getOwnerLinkbase();
			
			// With one part, the namespace starts from the item when the item is a QName value. It
			// is then replaced by any namespace the linkbase declares with a null or empty prefix,
			// and the last one enumerated wins.
			if (namespace_uri != null) {
				Enumeration enu = definitionLinkbase.getNamespaceURIs();
				while (enu.hasMoreElements()) {
	
					String uri = (String) enu.nextElement();
					prefix = definitionLinkbase.getNamespacePrefix(uri);
					if (prefix == null || prefix.length() == 0) {
						namespace_uri = uri;
					}
				}
			}
		}
		
		// Only local names equal to XBRLFunctionUtils' presentation, definition or calculation
		// link constants give a result; anything else gives null. Outside the 2003 linkbase
		// namespace, the namespace found above is used, and it may be empty.
		if (namespace_uri.equals("http://www.xbrl.org/2003/linkbase") &&
			localname.equals(XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME)) {
			return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME);
		}
		else if (namespace_uri.equals("http://www.xbrl.org/2003/linkbase") &&
					localname.equals(XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME)) {
			return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME);
		}
		else if (namespace_uri.equals("http://www.xbrl.org/2003/linkbase") &&
				localname.equals(XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME)) {
			return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME);
		}
		else if (localname.equals(XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME) ||
				localname.equals(XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME) ||
				localname.equals(XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME)) {
			return new QName(namespace_uri, localname);
		}
		return null;
	}

	// arcname 
	private QName resolveArcnameQName(TLTable table, TLConceptRelationshipNode node, LayoutModelTableInformation layoutModelTableInfo, LayoutModelInformation layoutModelTipsInfo) {
		String arcname = node.getArcname(); // string that can be converted to a QName value.
		QName qname = null;
		if (arcname != null) {
			// Resolution works as in resolveLinkname, but with arc names. An attribute that fails
			// to parse is not returned early; the method falls through to return the same null at
			// the end.
			qname = parseArcnameQName(arcname, null, node); // (namespaceURI, localname) 
		}
		else {
			String arcnameExpression = node.getArcnameExpression();
			if (arcnameExpression != null) {
				XPathResultInfo resultInfo = RNTableUtils.getXPathResult(layoutModelTipsInfo, arcnameExpression, new int[]{}, false, table, false, false, node, layoutModelTableInfo);
				if (resultInfo != null && resultInfo.isSuccess()) {
					ItemIterator ite = resultInfo.getIte();
					Item item = null;
					
					List rtnList = new ArrayList();
					int count = 0;
					String origStr = "";
					
					try {
						while ((item = ite.next()) != null) {
							if (count != 0) {
								origStr = origStr + ", "; 
							}
							
							String arcnameExpression_each = item.getStringValue();
							origStr = origStr + arcnameExpression_each;
							if (arcnameExpression_each == null || arcnameExpression_each.length() == 0) {
								if (arcnameExpression_each != null && arcnameExpression_each.length() == 0) {
									if (!resultInfo.isCash()) {
										TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
												table,
												node, 
												arcnameExpression, 
												item.getStringValue(), 
												"arcnameExpression", 
												layoutModelTipsInfo);
									}
								}
							}
							else {
								// QName in string
								qname = parseArcnameQName(arcnameExpression_each, item, node);
								if (qname != null) {
									rtnList.add(qname);
									// If more than one value is found, the first one is used.
								}
								else {
									if (!resultInfo.isCash()) {
										TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
												table,
												node, 
												arcnameExpression, 
												item.getStringValue(), 
												"arcnameExpression", 
												layoutModelTipsInfo);
									}
								}
							}
							
							count++;
						}	
					} catch (XPathException e) {
						if (!resultInfo.isCash()) {
							TableExceptionUtils.createErrorInternal(
									table, 
									node, 
									layoutModelTipsInfo.getErrorHandler(),
									e);
						}
					}
					
					if (count > 1) {
						if (!resultInfo.isCash()) {
							TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
									table,
									node, 
									arcnameExpression, 
									origStr, 
									"arcnameExpression", 
									layoutModelTipsInfo);
						}
					}

					if (rtnList.size() > 0) {
						qname = (QName)rtnList.get(0);
					}
					else {
						qname = null;
					}
					
				}
			}
		}

		return qname;

	}
	
	// if string (arcname), verify to see if nodecl(namespaceURI,localname) of 'linkbase arc element' can be obtained from string.
	private QName parseArcnameQName(String arcname, Item item, TLDefinitionNode definitionNode) {
		// Arc counterpart of parseLinknameQName, with the same prefix and default-namespace
		// handling. It accepts only the presentation, definition and calculation arc local-name
		// constants.
		if (arcname == null) {
			return null;
		}
		
		String[] split = arcname.split(":");
		
		String namespace_uri = "";
		String localname = "";
		String prefix = "";
		
		if (split.length == 2) {
			prefix = split[0];
			localname = split[1];
			
			GNLLinkbase definitionLinkbase = definitionNode.getOwnerLinkbase();
			Enumeration enu = definitionLinkbase.getNamespaceURIs();
			while (enu.hasMoreElements()) {
	
				String uri = (String) enu.nextElement();
				String tmpPrefix = definitionLinkbase.getNamespacePrefix(uri);
				if (tmpPrefix != null && prefix.equals(tmpPrefix)) {
					namespace_uri = uri;
					break;
				}
			}
		}
		else {
			localname = split[0];
			
			if (item != null && item instanceof AtomicQNameValue) {
				namespace_uri = ((AtomicQNameValue)item).getNamespace();
			}
			
			GNLLinkbase definitionLinkbase = definitionNode.getOwnerLinkbase();
			
			if (namespace_uri != null) {
				Enumeration enu = definitionLinkbase.getNamespaceURIs();
				while (enu.hasMoreElements()) {
	
					String uri = (String) enu.nextElement();
					prefix = definitionLinkbase.getNamespacePrefix(uri);
					if (prefix == null || prefix.length() == 0) {
						namespace_uri = uri;
					}
				}
			}
		}
		
		if (namespace_uri.equals("http://www.xbrl.org/2003/linkbase") &&
			localname.equals(XBRLFunctionUtils.PRESENTATION_ARC_LOCALNAME)) {
			return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.PRESENTATION_ARC_LOCALNAME);
		}
		else if (namespace_uri.equals("http://www.xbrl.org/2003/linkbase") &&
					localname.equals(XBRLFunctionUtils.DEFINITION_ARC_LOCALNAME)) {
			return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.DEFINITION_ARC_LOCALNAME);
		}
		else if (namespace_uri.equals("http://www.xbrl.org/2003/linkbase") &&
				localname.equals(XBRLFunctionUtils.CALCURATION_ARC_LOCALNAME)) {
			return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.CALCURATION_ARC_LOCALNAME);
		}
		else if (localname.equals(XBRLFunctionUtils.PRESENTATION_ARC_LOCALNAME) ||
				localname.equals(XBRLFunctionUtils.DEFINITION_ARC_LOCALNAME) ||
				localname.equals(XBRLFunctionUtils.CALCURATION_ARC_LOCALNAME)) {
			return new QName(namespace_uri, localname);
		}
		
		return null;
	}

	// 'layer' = number of ancestors of the link model's owner link under its linkrole and 'arcrole'
	private int computeLayer(Node contextNode, LinkModel linkModel, String arcrole) {
		// The linkrole for the depth walk is the role of the relationship's owner XLink
		// declaration, not the linkrole being resolved. The arcrole is the node's resolved
		// arcrole.
		return computeParentDepth(
						(RelationLink)linkModel.getLinkInformation().getOwnerLink(), 
						linkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), 
						arcrole);
	}

	/**
	 * Counts parent steps until a link has no parent relationships under the linkrole and arcrole.
	 * For a network A→B→C, starting at C's link visits B, then A, then nothing, so the depth is 2.
	 */
	private int computeParentDepth(RelationLink relationLink, String linkrole, String arcrole) {
		
		LinkModelList parentModels = relationLink.getParentModels(
										RelationLink.FILTER_RESOLVING_AND_ORDERING, 
										linkrole, 
										arcrole);

		if (parentModels == null || parentModels.size() == 0) {
			return 0;
		}
		
		// Only the first parent relationship is followed, so a concept with several parents gets
		// its depth along the first one in resolving order.
		return computeParentDepth(((RelationLinkModel)parentModels.get(0)).getParentRelationLink(), linkrole, arcrole) + 1;
	}
	
}
