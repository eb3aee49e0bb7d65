/*
 * Builds the header cells for one table-linkbase aspect node, which groups facts by a single
 * aspect: concept, entity identifier, period, unit or one named dimension. resolve picks the facts
 * that reach this point of the axis and narrows them by the node's own filters. It then groups
 * them and makes one editable cell per group that has a usable value, adding an unreported or
 * empty placeholder cell where needed. create instead adds one cell for a caller-supplied aspect,
 * refusing duplicates under the same base cell. Child definition nodes are built in the
 * constructor and resolved beneath every new cell.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.TLContents;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AbstractAspect;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodForeverImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodInstantImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectUnitImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilteredElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedFilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset.LayoutModelVariableSet;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.DefaultFormulaErrorHandler;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.utils.TableLinkbaseLayoutModelUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * [DynamicAspectNodeCell] dynamic aspect node cell
 */
public class DynamicAspectNodeCell extends AbstractDynamicOpenDefinitionNode {

  /**
   * Dynamic counterparts of this aspect node's child definition nodes, filled once by
   * createChildDynamicNode from the constructor in the order of the child axes; resolve and create
   * walk it to resolve children beneath each new cell, and resolve drops a cell when none of these
   * children yields anything under it.
   */
  private List<AbstractDynamicDefinitionNode> childCellList = new ArrayList<AbstractDynamicDefinitionNode>();

  /**
   * Per-instance cache from a dimension declaration to its taxonomy dimension item, filled by
   * getDimensionItem. Only hits are stored, so a declaration that has no item is rescanned on
   * every lookup.
   */
  private Map<ElementDecl, DimensionItem> dimDeclMap = new HashMap<ElementDecl, DimensionItem>();

  /**
   * constructor
   * @param node TL:Node
   * @param parentNode parent node
   * @param dynamicBreakdown DynamicBreakdown
   */
  public DynamicAspectNodeCell(TLAspectNode node,
                               AbstractDynamicDefinitionNode parentNode,
                               DynamicBreakdown dynamicBreakdown) {
    // createChildDynamicNode reads the node and breakdown back through getNode and
    // getDynamicBreakdown, so it runs only after super has received them.
    super(node, parentNode, dynamicBreakdown);

    // Builds the whole subtree of dynamic child nodes eagerly; a nested aspect node child builds
    // its own children in its own constructor, so the full tree exists before the first resolve or
    // create call.
    createChildDynamicNode();
  }

  /**
   * create aspect node cell
   * @param header TableHeader TableHeader
   * @param aspectBaseCell HeaderCell based aspect value of Aspect Node
   * @param accordionBaseCell HeaderCell based Aspect Cover Cell
   * @param dynamicCellList TableCellListImpl
   * @param aspectInfoList ASpectInfo List
   * @param resolveChildren boolean
   * @return EditableHeaderCell
   */
  public EditableHeaderCell create(TableHeader header,
                                   HeaderCell aspectBaseCell,
                                   HeaderCell accordionBaseCell,
                                   TableCellListImpl dynamicCellList,
                                   AspectInformation[] aspectInfoList,
                                   boolean resolveChildren) {
    // Returns null in three cases: a cell for the same ordered aspects already sits under
    // aspectBaseCell, no base cell is given and the header already holds the aspect, or no entry
    // of aspectInfoList matches this node's aspect kind (and, for dimensions, its declaration).
    TableOption option = ((TableHeaderImpl) header).getOption();
    LayoutModelInformation information =
      ((TableHeaderImpl) header).getInformation();

    // Duplicate guard: aspect node cells are registered in the header under a key built from the
    // ordered aspects, and any registered cell that has aspectBaseCell as itself or an ancestor
    // means this value was already added below this base. The check sits inside a loop over the
    // base cell's children, so a base cell with no children skips it and goes straight on to
    // building the cell.
    if (aspectBaseCell != null) {
      int childCount = aspectBaseCell.getChildren().size();
      for (int i = 0; i < childCount; i++) {
        List orderedAspects =
          ((TableHeaderImpl) header).getOrderingAspectInformation(aspectInfoList);
        String aspectsKey =
          ((TableHeaderImpl) header).getAspectMapKey(orderedAspects);
        Map aspectNodeCellMap =
          ((TableHeaderImpl) header).getAspectNodeCellMap();
        // Example: if the key already lists cells X and Y and X lies under aspectBaseCell,
        // containsAncestor(X, aspectBaseCell) is true and no new cell is made, even if Y lies
        // elsewhere.
        if (aspectNodeCellMap.containsKey(aspectsKey)) {
          List sameAspectCellList = (List) aspectNodeCellMap.get(aspectsKey);
          int cellListCount = sameAspectCellList.size();
          for (int j = 0; j < cellListCount; j++) {
            HeaderCell sameAspectCell =
              (HeaderCell) sameAspectCellList.get(j);
            if (containsAncestor(sameAspectCell, aspectBaseCell)) {
              return null;
            }
          }
        }
      }
    } else {
      // Without a base cell there is no subtree to search, so the header-wide
      // containsAspectNodeAspect check alone decides whether to refuse.
      if (((TableHeaderImpl) header).containsAspectNodeAspect(aspectInfoList) == true) {
        return null;
      }
    }
    TLAspectNode node = (TLAspectNode) getNode();
    TLBreakdown breakdown = getDynamicBreakdown().getBreakdown();
    TLAspectNodeChildElement childElement = node.getChildElement();
    TLAspectNodeChildElementType type =
      childElement.getTLAspectNodeChildElementType();
    // Both values derive from the same child element kind: one is the numeric grouping code, the
    // other the layout-model enum used by the dimension branch below.
    short nonDimensionalType = getAspectInfoType(type);
    AspectNodeChildElementType aspectNodeChildElementType =
      getAspectNodeChildElementType(type);

    // Cells made by create carry no facts: this one empty list is passed both as the cell's aspect
    // node facts and as its user elements, and the covered-QName list starts empty.
    List<UserElement> userElemList = new ArrayList<UserElement>(2);
    List<QName> aspectNodeCellUserElemList =
      new ArrayList<QName>();

    QNameValue dimensionQNameValue = childElement.getDimensionQName();

    ElementDecl decl = null;
    // For a dimension node the declaration of the named dimension is looked up so getInformation
    // can match the caller's aspect infos by object identity; for the other kinds decl stays null
    // and plays no part in matching.
    if (aspectNodeChildElementType.equals(AspectNodeChildElementType.DIMENSION)) {
      DimensionalTaxonomy dimTaxonomy = information.getDimTax();
      decl =
          dimTaxonomy.getTaxonomySet().getElementDecl(dimensionQNameValue.getNamespaceURI(),
                dimensionQNameValue.getLocalName());
      DimensionItemSet diSet = dimTaxonomy.getDimensionItemSet();
      DimensionItem dimensionItem =
        diSet.getExplicitDimensionItem(null, decl);
      if (dimensionItem == null) {
        dimensionItem = diSet.getTypedDimensionItem(decl);
      }
    }
    // Picks the first caller-supplied aspect of the same kind, and for dimensions of the same
    // declaration; a null result ends the method with no cell.
    AspectInformation aspectInfo = getInformation(aspectInfoList, type, decl);

    if (aspectInfo != null) {
      AspectNodeLabelResolver labelResolver =
        ((TableOptionImpl) option).getAspectNodeLabelResolver();
      String label = "";

      // The fixed text "new Cell" is used only when the table option supplies no label resolver.
      if (labelResolver != null) {
        label =
            labelResolver.resolve(information.getDimIns(), aspectInfo);
      } else {
        label = "new Cell";
      }

      // isAddCell is true here, which lets a later isBasedAspectNodeSpecifiedAspect accept this
      // cell as a base and lets createAspectNodeCell copy a merged rule node's aspects onto it.
      EditableHeaderCell dynamicHeaderCell =
        createAspectNodeCell(breakdown, header, aspectBaseCell,
                             accordionBaseCell, label, userElemList,
                             userElemList, nonDimensionalType,
                             aspectNodeCellUserElemList, true,
                             aspectInfo, information);
      EditableHeaderCellImpl editableDynamicHeaderCell =
        (EditableHeaderCellImpl) dynamicHeaderCell;

      // Children are resolved with isEmptyTable false and no z-axis context; their results are not
      // collected, and unlike in resolve this cell is returned even when no child yields anything.
      if (resolveChildren) {
        int childCount = childCellList.size();
        for (int i = 0; i < childCount; i++) {
          AbstractDynamicDefinitionNode childCell =
            childCellList.get(i);
          childCell.resolve(breakdown, header, editableDynamicHeaderCell,
                            dynamicCellList, aspectInfoList,
                            resolveChildren, false, null, null);
        }
      }

      return editableDynamicHeaderCell;
    }
    return null;
  }

  /**
   * Walks up from parentCell through getParent, comparing by reference, and returns true as soon
   * as targetCell is met; targetCell is the candidate ancestor. Example: for the chain C, B, A
   * (each the parent of the one before), containsAncestor(C, A) checks C, then B, then A and
   * returns true.
   */
  private boolean containsAncestor(HeaderCell parentCell,
                                   HeaderCell targetCell) {
    if (parentCell == targetCell) {
      return true;
    } else {
      HeaderCell parent = parentCell.getParent();
      if (parent != null && containsAncestor(parent, targetCell)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first entry of aspectInfoList whose kind matches type. Explicit and typed
   * dimension entries also need their dimension declaration to be the same object as decl, so a
   * dimension node only matches the entry for its own dimension; for concept, identifier, period
   * and unit nodes the first entry of the kind wins. Returns null when nothing matches; the array
   * is iterated directly, so it must not be null.
   */
  private AspectInformation getInformation(AspectInformation[] aspectInfoList,
                                           TLAspectNodeChildElementType type,
                                           ElementDecl decl) {
    for (AspectInformation aspectInf: aspectInfoList) {
      if (isSameType(type, aspectInf.getType())) {
        //explicit dimension
        if (AspectType.EXPLICIT_DIMENSION.equals(aspectInf.getType()) &&
            aspectInf instanceof AspectExplicitDimension) {
          ElementDecl declAspectInf =
            ((AspectExplicitDimension) aspectInf).getExplicitDimensionItemDecl();
          if (declAspectInf == decl) {
            return aspectInf;
          }
          //typed dimension
        } else if (AspectType.TYPED_DIMENSION.equals(aspectInf.getType()) &&
                   aspectInf instanceof AspectTypedDimension) {

          ElementDecl declAspectInf =
            ((AspectTypedDimension) aspectInf).getTypedDimensionItemDecl();
          if (declAspectInf == decl) {
            return aspectInf;
          }
        } else {
          return aspectInf;
        }
      }
    }
    return null;
  }

  /**
   * Maps the definition-model child element kind to the layout-model aspect types it covers:
   * DIMENSION accepts explicit and typed dimensions, PERIOD accepts duration, instant and forever,
   * and the other three map one to one. Any other pairing gives false.
   */
  private boolean isSameType(TLAspectNodeChildElementType type,
                             AspectType aspectType) {
    if (TLAspectNodeChildElementType.CONCEPT.equals(type) &&
        AspectType.CONCEPT.equals(aspectType)) {
      return true;
    } else if (TLAspectNodeChildElementType.DIMENSION.equals(type) &&
               (AspectType.EXPLICIT_DIMENSION.equals(aspectType) ||
                AspectType.TYPED_DIMENSION.equals(aspectType))) {
      return true;
    } else if (TLAspectNodeChildElementType.ENTITY_IDENTIFIER.equals(type) &&
               AspectType.IDENTIFIER.equals(aspectType)) {
      return true;
    } else if (TLAspectNodeChildElementType.PERIOD.equals(type) &&
               (AspectType.PERIOD_DURATION.equals(aspectType) ||
                AspectType.PERIOD_INSTANT.equals(aspectType) ||
                AspectType.PERIOD_FOREVER.equals(aspectType))) {
      return true;
    } else if (TLAspectNodeChildElementType.UNIT.equals(type) &&
               AspectType.UNIT.equals(aspectType)) {
      return true;
    }
    return false;
  }

  /**
   * Resolve aspect node cell.
   * @param breakdown TL:Breakdown
   * @param header TableHeader TableHeader
   * @param parentCell parent cell
   * @param dynamicCellList TableCellList
   * @param aspectInfoList AspectInfo list
   * @param resolveChildren boolean
   * @param isEmptyTable boolean
   * @param closestParentTableHeader TableHeader
   * @param closestParentZCellList ZAxisHeaderList
   * @return TableCellList TableCellList
   */
  public TableCellList resolve(TLBreakdown breakdown, TableHeader header,
                               HeaderCell parentCell,
                               TableCellListImpl dynamicCellList,
                               AspectInformation[] aspectInfoList,
                               boolean resolveChildren, boolean isEmptyTable,
                               TableHeader closestParentTableHeader,
                               ZAxisHeaderList closestParentZCellList) {

    // Steps, in order: pick the candidate facts for this position of the axis, narrow them by this
    // node's own filters, then either add one caller-supplied aspect cell or build one cell per
    // fact group, then add an unreported or empty cell where needed, and finally resolve children
    // under each cell and drop cells whose children produce nothing.
    TLTable table = ((TableHeaderImpl) header).getTlTable();
    HeaderType headerType = header.getHeaderType();
    TableOption option = ((TableHeaderImpl) header).getOption();
    LayoutModelTableInformation tableInformation =
      ((TableHeaderImpl) header).getTableInformation();
    LayoutModelInformation information =
      ((TableHeaderImpl) header).getInformation();

    // On row and z headers, an aspect node beneath a roll-up cell whose parent is abstract
    // produces no cells at all, not even the empty placeholder cell added near the end.
    if ((headerType.equals(HeaderType.ROW)
         || (headerType.equals(HeaderType.Z)))
        && parentCell != null && parentCell.isRollup()) {
      HeaderCell parent = parentCell.getParent();
      if (parent != null && parent.isAbstract()) {
        return new TableCellListImpl();
      }
    }

    TableCellListImpl dynamicHeaderCellList = new TableCellListImpl();
    TLAspectNode node = (TLAspectNode) getNode();

    TLAspectNodeChildElement childElement = node.getChildElement();
    // A node with no child element has no aspect to group by, so an empty list is returned and no
    // placeholder cell is added.
    if (childElement == null) {
      return dynamicHeaderCellList;
    }
    TLAspectNodeChildElementType tlAspectNodeChildElementType =
      childElement.getTLAspectNodeChildElementType();
    short nonDimensionalType =
      getAspectInfoType(tlAspectNodeChildElementType);

    // factList holds the candidate facts and aspectNodeCoverFilterQNameList the dimension QNames
    // already covered by filters; each branch below fills both before the node's own filters run.
    UserElement[] factList = null;
    FilteredElemsInfo aspectNodeFilteredElemsInfo = null;
    List<FilteredElemsInfo> aspectNodeFilteredInfos =
      new ArrayList<FilteredElemsInfo>();
    List<QName> aspectNodeCoverFilterQNameList = null;

    // An empty table starts from no facts and no covered QNames, so no fact groups can form; only
    // a caller-supplied aspect cell or the empty placeholder can come out.
    if (isEmptyTable == true) {
        factList = new UserElement[] {};
        aspectNodeCoverFilterQNameList = new ArrayList<QName>();
    } else {
        // Optimized headers take their facts from the parent cell chain: columns and rows only
        // when the matching option flag is set, z headers in every case. Other headers use the
        // else branch further down, which starts from the table-wide facts.
        if ((headerType.equals(HeaderType.COLUMN)
            && ((TableOptionImpl) option).isOptimizeColumn()) ||
            (headerType.equals(HeaderType.ROW)
            && ((TableOptionImpl) option).isOptimizeRow()) ||
            headerType.equals(HeaderType.Z)) {
            
            // getTableElement climbs to the nearest open-definition ancestor cell and takes the
            // facts it stored; with no such ancestor it falls back to the table-wide facts and
            // records their FilteredElemsInfo in aspectNodeFilteredInfos, which the next call
            // reads to collect covered QNames.
            factList =
                    getTableElement(table, aspectNodeFilteredInfos,
                                    (HeaderCellImpl) parentCell, tableInformation,
                                    information);
            aspectNodeCoverFilterQNameList =
                    getFilterCoveredQNameList((HeaderCellImpl) parentCell,
                                              aspectNodeFilteredInfos);

            // When the parent dynamic node is a merged rule node, or it or an ancestor rule node
            // has rule sets, the facts are kept as they are; otherwise they are narrowed to all
            // aspects of the parent cell, unless that cell is itself an aspect node cell.
            boolean coverParent = coverParentCellAspect(getParent());
            if (!coverParent) {
                factList =
                        resolveParentCellFacts((HeaderCellImpl) parentCell, factList,
                                               aspectNodeCoverFilterQNameList,
                                               table, tableInformation, information);
            }
        // Column and row headers that sit under a z axis with selected cells are further
        // intersected with the facts of every selected z cell; a single abstract selected z cell
        // empties the list outright and skips the intersection.
        if (!headerType.equals(HeaderType.Z) && closestParentZCellList != null &&
            closestParentZCellList.size() > 0) {
            //Different behavior if closestParentZCellList contains Abstract Cell.
            boolean containsAbstractCell = false;
            TableCellList cellList =
                closestParentZCellList.getAllSelectedZHeaderCell();
            int size = cellList.size();
            for (int i = 0; i < size; i++) {
                HeaderCell headerCell = (HeaderCell) cellList.get(i);
                boolean isAbstract = headerCell.isAbstract();
                if (isAbstract == true) {
                    containsAbstractCell = true;
                    factList = new UserElement[] { };
                    break;
                }
            }
            if ( containsAbstractCell == false ) {
                // The z intersection runs only when the parent cell is missing or is not an aspect
                // node cell, and there are facts left to narrow.
                if ((parentCell ==
                     null || (!parentCell.getNodeType().equals(NodeType.ASPECT_NODE))) &&
                    factList != null && factList.length != 0) {
                    factList =
                            resolveZCellFacts(cellList,
                                              factList, table, tableInformation,
                                              information);
                    }
                }
            }
        } else {
        // Unoptimized headers ignore the parent cell and start from the table-wide facts; the
        // covered-QName list starts empty, so dimensions covered by ancestor cells are not carried
        // in.
        factList =
                getTableElement(table, aspectNodeFilteredInfos, null, tableInformation,
                                information);
            aspectNodeCoverFilterQNameList = new ArrayList<QName>();
        }
    }
    // The node's own filters are applied in turn to factList. A null result means no formula
    // evaluation context could be built; then no fact-based cells are made and the empty
    // placeholder cell follows.
    List<FilterInfo> aspectNodeAspectFilterInfos = ((TLAspectNodeImpl) node).getFilterInfos();
    aspectNodeFilteredElemsInfo =
          getFilterredUserElems(factList, aspectNodeAspectFilterInfos, table,
                                information.getDimIns(), tableInformation,
                                information);
        // True when no filter of the node applied, or its only one is a dimension filter on the
        // very dimension this node groups by. In that case the filtered groups serve as the child
        // facts directly instead of being matched against regrouped table-wide facts.
        boolean hasAspectNodeAspectFilterOnly = aspectNodeFilteredElemsInfo != null
                && hasOnlySameAspectFilter(aspectNodeFilteredElemsInfo, childElement);

    if (aspectNodeFilteredElemsInfo != null) {

            // A caller-supplied aspect is honoured only when the nearest aspect node cell above
            // (if any) qualifies as a base; then one cell is made through create and no fact
            // grouping happens.
            boolean containsAspectInfo =
                aspectInfoList != null && aspectInfoList.length > 0;
            boolean isBased = false;
            if (containsAspectInfo == true) {
              isBased =
                    isBasedAspectNodeSpecifiedAspect(parentCell, aspectInfoList);
            }
      if (containsAspectInfo && isBased) {
        HeaderCell cell =
          create(header, parentCell, null, dynamicCellList, aspectInfoList,
                 false);
        if (cell != null) {
          dynamicHeaderCellList.add(cell);
          }
      } else {

        // Adds the dimension QNames covered by this node's own filters to the list taken from
        // ancestors, skipping duplicates.
        getFilterCoveredQNameList(aspectNodeFilteredElemsInfo,
                                  aspectNodeCoverFilterQNameList);

        // Each group is a list of facts sharing one value of the node's aspect; code 8 groups by
        // the named dimension, any other code by the non-dimensional aspect it stands for.
        List groupedFacts =
                      getGroupedAspect(aspectNodeFilteredElemsInfo.getUserElements(),
                                 nonDimensionalType, childElement, information);
        // ignoredGroupedFacts groups the table-wide facts before this node's filters. Example:
        // with a period node whose filter keeps only some facts, a filtered group of 3 facts for
        // one period gets as child facts the table-wide group of, say, 5 facts for that same
        // period, found by getSameAspectFactGroup.
        List ignoredGroupedFacts = null;
                if ( hasAspectNodeAspectFilterOnly == true ) {
                    ignoredGroupedFacts = groupedFacts; 
                } else {
                    ignoredGroupedFacts = getGroupedAspect(getTableElement(table, aspectNodeFilteredInfos, null,
                                                                           tableInformation, information),
                                                           nonDimensionalType, childElement, information);
                }
                // These hold the facts and child facts for the unreported cell further down; they
                // stay empty unless some group lacks a usable dimension value.
                List userElems=  new ArrayList<UserElement>();
                List aspectNodeUserElems = new ArrayList<UserElement>();
                ElementDecl dimDecl = null;
        if (groupedFacts != null && groupedFacts.size() > 0) {
          AspectNodeLabelResolver labeler =
            ((TableOptionImpl) option).getAspectNodeLabelResolver();
          int groupedFactsCount = groupedFacts.size();
          for (int j = 0; j < groupedFactsCount; j++) {
            List aspectFacts = (List) groupedFacts.get(j);
            String label = "";
            if (aspectFacts.size() > 0) {
              // skip groups that contain only commentary facts
              boolean notAspectFact = true;
              // Index of the first non-tuple fact; that one fact supplies the label and the aspect
              // value for the whole group, and a group of tuples only is skipped.
              int notAspectFactIndex = 0;
              int aspectFactsCount = aspectFacts.size();
              for (int k = 0; k < aspectFactsCount; k++) {
                InstanceElement fact = (InstanceElement) aspectFacts.get(k);
                if (fact.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
                  notAspectFact = false;
                  notAspectFactIndex = k;
                  break;
                }
              }
              if (notAspectFact) {
                continue;
              }

              QNameValue dimensionQNameVal =
                      childElement.getDimensionQName();
              label =
                      getLabel(labeler, (UserElement) aspectFacts.get(notAspectFactIndex),
                               tlAspectNodeChildElementType, dimensionQNameVal,
                               information);

              // isString marks a group that cannot give a dimension value: the named dimension is
              // not declared, the representative fact is not an item, or its context lacks the
              // dimension and the dimension has no default. Such a group feeds the unreported cell
              // instead of a cell of its own. It stays false when the child element has no
              // dimension QName.
              boolean isString = false;
              if (dimensionQNameVal != null) {
                // The grouped dimension counts as covered from here on, so every cell created
                // below carries it in its covered-QName list.
                if ( aspectNodeCoverFilterQNameList.contains(dimensionQNameVal.getQName()) == false ) {
                  aspectNodeCoverFilterQNameList.add(dimensionQNameVal.getQName());
                }
                DimensionalInstance ins =
                  information.getDimIns();
                                // Looked up through the instance's taxonomy by namespace and local
                                // name; null when the dimension is not declared, which makes the
                                // group an unreported one. getAspect and getDimensionItem use the
                                // same value below.
                                dimDecl = ins.getDimensionalTaxonomy().getTaxonomySet().getElementDecl(dimensionQNameVal.getNamespaceURI(), dimensionQNameVal.getLocalName());
                                UserElement targetElement = (UserElement)aspectFacts.get(notAspectFactIndex);
                                if ( targetElement instanceof Item ) {
                                        DimensionalContext dimContext = ins.getDimensionalContext(((Item)targetElement).getContext());
                                        if ( dimDecl == null || (dimContext.containsDimensionItemDecl(dimDecl) == false && this.hasDimensionDefault(dimDecl, information) == false )) {
                                                isString = true;
                                        }
                                } else {
                                        isString = true;
                                }
                                
              }
              // With only the node's own dimension filter, the group itself serves as the child
              // facts; otherwise the table-wide group with the same aspect value is used, or null
              // when none matches.
              List childUserElems = null;
                            if ( hasAspectNodeAspectFilterOnly ) {
                                childUserElems = aspectFacts;
                            } else {
                    childUserElems = getSameAspectFactGroup(aspectFacts,
                                         tlAspectNodeChildElementType,
                                         dimensionQNameVal,
                                         ignoredGroupedFacts,
                                         tableInformation,
                                         information);
                            }
              
              if ( isString == false ) {
                AspectNodeChildElementType aspectNodeChildElementType =
                  getAspectNodeChildElementType(tlAspectNodeChildElementType);
                // For a dimension held in the context, getAspect returns its member, searching the
                // scenario then the segment; when only a default exists it returns null, and
                // createAspectInformation turns that null into the explicit dimension's default
                // member.
                Object nodeAspect =
                  getAspect((UserElement) aspectFacts.get(notAspectFactIndex),
                            aspectNodeChildElementType, dimDecl,
                            information.getDimIns());
                DimensionItem dimItem = null;
                if ( dimDecl != null ) {
                    dimItem = getDimensionItem(dimDecl, information.getDimTax());
                }
                // Example: a group whose representative fact has an instant period yields an
                // AspectPeriodInstantImpl; the new cell takes it as its covered aspect and is then
                // attached back to it with set for this header type.
                AspectInformation aspectInfo =
                  createAspectInformation(nodeAspect, tlAspectNodeChildElementType, dimItem);
                // aspectFacts become the cell's aspect node facts, which a child aspect node reads
                // back through getTableElement, and childUserElems its user elements.
                EditableHeaderCell aspectNodeCell =
                    createAspectNodeCell(breakdown, header, parentCell, null,
                                   label, aspectFacts, childUserElems,
                                   nonDimensionalType, aspectNodeCoverFilterQNameList,
                                   false, aspectInfo, information);
                ((AbstractAspect)aspectInfo).set(aspectNodeCell, headerType);
                dynamicHeaderCellList.add(aspectNodeCell);
              } else {
                // Only the last such group is kept, since each assignment replaces the previous
                // one.
                userElems = aspectFacts;
                aspectNodeUserElems = childUserElems;
              }
            }
          }
        }
        if ( aspectInfoList != null && aspectInfoList.length > 0 ) {
            isBased = isBasedAspectNodeSpecifiedAspect(parentCell, aspectInfoList);
            if ( isBased == true ) {
                HeaderCell cell =  create(header, parentCell, null, dynamicCellList, aspectInfoList, false);
                if ( cell != null ) {
                    dynamicHeaderCellList.add(cell);
                }
            }
        }
        BooleanValue incUnReportedVal = node.getChildElement().isIncludeUnreportedValue();
        // An unreported cell is added only when the child element asks for unreported values and
        // some group had no dimension value; it carries that group's facts and no aspect
        // information.
        if (incUnReportedVal != null && incUnReportedVal.booleanValue() &&
            userElems != null && userElems.size() > 0) {
          AspectNodeLabelResolver labeler =
            ((TableOptionImpl) option).getAspectNodeLabelResolver();
          //output (unreported) cell
          String label = "";
          if (userElems.size() > 0) {
            QNameValue dimensionQNameVal = childElement.getDimensionQName();
            label =
                    getLabel(labeler, (UserElement) userElems.get(0), tlAspectNodeChildElementType,
                             dimensionQNameVal, information);
          }
          // Fallback when getLabel leaves the label empty, as it does when the fact's context
          // holds no member of the dimension and the dimension has no default.
          if (label.length() == 0) {
            label = "(unreported)";
          }
          //AspectNode cell
          dynamicHeaderCellList.add(createAspectNodeCell(breakdown,
                                                         header, parentCell,
                                                         null, label,
                                                         userElems,
                                                         aspectNodeUserElems,
                                                         nonDimensionalType,
                                                         aspectNodeCoverFilterQNameList,
                                                         false, null, information));
        }
      }
    }

    // If no cell came out of the steps above, an empty placeholder cell is added whose covered
    // aspect names only the aspect kind, plus the dimension for dimension nodes, with no value; it
    // is not an add cell and is flagged empty.
    if (dynamicHeaderCellList == null ||
        dynamicHeaderCellList.size() == 0) {
      dynamicHeaderCellList.add(createEmptyAspectNodeCell(breakdown, header,
                                                     parentCell, null, "",
                                                     nonDimensionalType,
                                                     aspectNodeCoverFilterQNameList,
                                                     getEmptyAspectInforamtion(childElement, tlAspectNodeChildElementType, information)));
    }
    // Each cell must be confirmed by at least one child: the children are resolved beneath it with
    // the same context, and a cell for which every child returns nothing is removed. Nodes without
    // children keep all their cells, including the placeholder.
    if (childCellList != null && childCellList.size() > 0) {
      int entityCount = dynamicHeaderCellList.size();
      for (int i = 0; i < entityCount; i++) {
        EditableHeaderCell currentDynamicHeaderCell =
          (EditableHeaderCell) dynamicHeaderCellList.get(i);
        boolean childResolved = false;
        int childCellCount = childCellList.size();
        for (int j = 0; j < childCellCount; j++) {
          AbstractDynamicDefinitionNode childCell =
            childCellList.get(j);
          TableCellList childResolvedCellList =
            childCell.resolve(breakdown, header, currentDynamicHeaderCell,
                              dynamicCellList, aspectInfoList,
                              resolveChildren, isEmptyTable, closestParentTableHeader, closestParentZCellList);
          if (childResolvedCellList != null &&
              childResolvedCellList.size() != 0) {
            childResolved = true;
          }
        }
        // Removing shifts later cells down, so both the bound and the index step back. Example:
        // with cells [A, B, C] and B unconfirmed at i = 1, B is removed, entityCount drops from 3
        // to 2 and i returns to 1, so C, now at index 1, is checked next.
        if (childResolved == false) {
          dynamicHeaderCellList.remove(currentDynamicHeaderCell);
          entityCount--;
          i--;
        }
      }
    }
    return dynamicHeaderCellList;
  }

  /**
   * Compares the filters that actually applied with the node's dimension. Returns true when none
   * applied. Otherwise it needs a dimension QName on the child element and exactly one filter, an
   * explicit or typed dimension filter whose dimension info is of the QName type and names the
   * same dimension: equal local names, and namespaces that are equal or both null. Any other case
   * returns false.
   */
  private boolean hasOnlySameAspectFilter(FilteredElemsInfo filteredElemsInfo, TLAspectNodeChildElement childElement) {
    List filterAspectInfoList = filteredElemsInfo.getFilterAspectList();
    if ( filterAspectInfoList == null || filterAspectInfoList.size() == 0 ) 
        return true;

    QNameValue dimQName = childElement.getDimensionQName();
    if ( dimQName != null ) {
        if ((filterAspectInfoList != null) && (filterAspectInfoList.size() == 1)) {
            ResolvedFilterInfo info = (ResolvedFilterInfo)filterAspectInfoList.get(0);
            FLFilter flFilter = info.getFilter();
            if ( flFilter instanceof FLExplicitDimensionFilter ) {
                FLExplicitDimensionFilter filter = (FLExplicitDimensionFilter)flFilter;
                FLDimensionModel dimModel = filter.getDimension();
                if ( dimModel != null ) {
                    FLQNameInfo fLQNameInfo =
                      dimModel.getQNameInfo();
                    if (fLQNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
                      FLQNameType fLQNameType = (FLQNameType)fLQNameInfo;
                      QNameValue qnameval = fLQNameType.getQNameValue();
                      String thisNamespaceURI = dimQName.getNamespaceURI();
                      String thisLocalNameString = dimQName.getLocalName();
                      String otherNamespaceURI = qnameval.getNamespaceURI();
                      String otherLocalNameString = qnameval.getLocalName();
                      boolean namespaceNull = (thisNamespaceURI == null && otherNamespaceURI == null);
                                        boolean namespaceSame = (thisNamespaceURI != null && otherNamespaceURI != null && thisNamespaceURI.equals(otherNamespaceURI));
                                        boolean namespaceSame2 = (namespaceNull == true) || (namespaceSame == true);
                      boolean localNameSame = (thisLocalNameString.equals(otherLocalNameString));
                                        if ( namespaceSame2 == true && localNameSame == true ) {
                                                return true;
                                        }
                    }
                }
            } else if ( flFilter instanceof FLTypedDimensionFilter ) {
                // Same comparison as the explicit branch, for a typed dimension filter; filters of
                // any other class fall through to false.
                FLTypedDimensionFilter filter = (FLTypedDimensionFilter)flFilter;
                FLDimensionModel dimModel = filter.getDimension();
                if ( dimModel != null ) {
                    FLQNameInfo fLQNameInfo =
                      dimModel.getQNameInfo();
                    if (fLQNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
                      FLQNameType fLQNameType = (FLQNameType)fLQNameInfo;
                      QNameValue qnameval = fLQNameType.getQNameValue();
                      String thisNamespaceURI = dimQName.getNamespaceURI();
                      String thisLocalNameString = dimQName.getLocalName();
                      String otherNamespaceURI = qnameval.getNamespaceURI();
                      String otherLocalNameString = qnameval.getLocalName();
                      boolean namespaceNull = (thisNamespaceURI == null && otherNamespaceURI == null);
                                        boolean namespaceSame = (thisNamespaceURI != null && otherNamespaceURI != null && thisNamespaceURI.equals(otherNamespaceURI));
                                        boolean namespaceSame2 = (namespaceNull == true) || (namespaceSame == true);
                      boolean localNameSame = (thisLocalNameString.equals(otherLocalNameString));
                                        if ( namespaceSame2 == true && localNameSame == true ) {
                                                return true;
                                        }
                    }                        
                }
            }
        }
    }
    return false;
  }

  /**
   * Computes the aspect of the first fact and returns the first group in groupedFacts whose first
   * fact has the same aspect according to TableLinkbaseLayoutModelUtils.same. Only first facts are
   * compared, since each group shares one aspect value. Returns null for an empty facts list or
   * when no group matches.
   */
  private List getSameAspectFactGroup(List facts,
                                      TLAspectNodeChildElementType type,
                                      QNameValue dimensionQName,
                                      List groupedFacts,
                                      LayoutModelTableInformation tableInformation,
                                      LayoutModelInformation information
                                      ) {

    if (facts.size() > 0) {
      AspectInformation aspectInformation =
        getAspectInformation((UserElement) facts.get(0), type,
                             dimensionQName, information);

      int len = groupedFacts.size();
      for (int i = 0; i < len; i++) {
        List factsCandidates = (List) groupedFacts.get(i);
        if (factsCandidates.size() > 0) {
          AspectInformation aspectInformationCandidate =
            getAspectInformation((UserElement) factsCandidates.get(0),
                                 type, dimensionQName, information);
          boolean contains =
            TableLinkbaseLayoutModelUtils.same(aspectInformation,
                    aspectInformationCandidate, tableInformation,
                    information);
          if (contains) {
            return factsCandidates;
          }
        }
      }
    }
    return null;
  }

  private boolean containsParentAspectNodeCell(HeaderCell parentCell) {
    if (parentCell != null) {
      if (((HeaderCellImpl) parentCell).getAxis() instanceof TLAspectNode) {
        return true;
      } else {
        return containsParentAspectNodeCell(parentCell.getParent());
      }
    }
    return false;
  }

  /**
   * Decides whether caller-supplied aspects may become a cell here. With no parent cell the answer
   * is yes. If the parent is an aspect node cell it must be an add cell, without a cover check;
   * otherwise the search moves to the grandparent through the traverse method, which also requires
   * the aspect node ancestor to cover the given aspects.
   */
  private boolean isBasedAspectNodeSpecifiedAspect(HeaderCell parentCell,
                                                   AspectInformation[] aspectInformations) {
    if (parentCell == null) {
      return true;
    }

    if (((HeaderCellImpl) parentCell).getAxis() instanceof TLAspectNode) {
      if (((EditableHeaderCellImpl) parentCell).isAddCell()) {
        return true;
      } else {
        return false;
      }
    } else {
      return isBasedAspectNodeSpecifiedAspectTraverse(parentCell.getParent(),
                                                      aspectInformations);
    }

  }

  /**
   * Climbs until the first cell whose axis is an aspect node; that cell decides, needing to be an
   * add cell that covers the given aspects. Reaching the top without one returns true, so a chain
   * of closed-node cells alone accepts the aspects.
   */
  private boolean isBasedAspectNodeSpecifiedAspectTraverse(HeaderCell parentCell,
                                                           AspectInformation[] aspectInformations) {
    if (parentCell != null) {
      if (((HeaderCellImpl) parentCell).getAxis() instanceof TLAspectNode) {
        if (((EditableHeaderCellImpl) parentCell).isAddCell() &&
            isCoverSpecifiedAspect(parentCell, aspectInformations)) {
          return true;
        } else {
          return false;
        }
      } else {
        return isBasedAspectNodeSpecifiedAspectTraverse(parentCell.getParent(),
                                                        aspectInformations);
      }
    }
    return true;
  }

  /**
   * Builds a combined list of the cell's aspect informations followed by the supplied ones, then
   * checks through hasSameAspect that each of the cell's aspect informations is found in it; the
   * first miss returns false.
   */
  private boolean isCoverSpecifiedAspect(HeaderCell parentCell,
                                         AspectInformation[] aspectInformations) {
    boolean contains = true;
    // CoverされているAspectValue
    AspectInformationListImpl allAspects =
      (AspectInformationListImpl) parentCell.getAspectInformations();
    // ベースになっているAspectNodeのCoverされているAspectValue
    AspectInformationListImpl baseCellAspects =
      (AspectInformationListImpl) parentCell.getAspectInformations();
    AspectInformationListImpl allAspectList = new AspectInformationListImpl();

    int len = baseCellAspects.size();
    for (int i = 0; i < len; i++) {
      allAspectList.add(baseCellAspects.get(i));
    }
    for (AspectInformation aspectInf: aspectInformations) {
      allAspectList.add(aspectInf);
    }
    len = allAspects.size();
    for (int i = 0; i < len; i++) {
      AspectInformation aspectInfo = allAspects.get(i);
      if (allAspectList.hasSameAspect(aspectInfo) == false) {
        contains = false;
        break;
      }
    }
    return contains;
  }

  /**
   * Wraps a raw aspect value taken from a fact into the matching AspectInformation. For dimensions
   * the dimension item picks the branch and must not be null: an explicit dimension with a null
   * value gets the dimension's default member, while a typed one needs a list whose first entry is
   * a DOM Element. Combinations that fit no branch, such as a typed value that is not a list,
   * return null.
   */
  private AspectInformation createAspectInformation(Object nodeAspect,
                                                    TLAspectNodeChildElementType type, 
                                                    DimensionItem dimensionItem) {
    if (TLAspectNodeChildElementType.CONCEPT.equals(type) &&
        nodeAspect instanceof ElementDecl) {
      return new AspectConceptImpl((ElementDecl) nodeAspect, null, null);
    } else if (TLAspectNodeChildElementType.DIMENSION.equals(type)) {
      if (DimensionItemType.EXPLICIT.equals(dimensionItem.getType())) {
        if (nodeAspect == null) {
            // defaultがある場合はこっち
            ExplicitDimensionItem explicitDim = (ExplicitDimensionItem)dimensionItem;
            return new AspectExplicitDimensionImpl(explicitDim.getDefaultDomainMemberDecl(), dimensionItem.getElementDecl(), null, null);
        } else if (nodeAspect instanceof ElementDecl) {
          return new AspectExplicitDimensionImpl((ElementDecl) nodeAspect,
            dimensionItem.getElementDecl(), null, null);
        }
      } else if (DimensionItemType.TYPED.equals(dimensionItem.getType())) {
                TypedDimensionItem typedDimensionItem = (TypedDimensionItem)dimensionItem;
        if (nodeAspect instanceof List) {
          List nodeList = (List) nodeAspect;
          if (nodeList.size() > 0 && (nodeList.get(0) instanceof Element)) {
            Element node = (Element) nodeList.get(0);
            return new AspectTypedDimensionImpl(node,
                                           typedDimensionItem.getElementDecl(),
                                           typedDimensionItem.getDomainElementDecl(), 
                                           null, null);
          }
        }
      }
    } else if (TLAspectNodeChildElementType.ENTITY_IDENTIFIER.equals(type) &&
               nodeAspect instanceof Identifier) {
      return new AspectIdentifierImpl((Identifier) nodeAspect, null, null);
    } else if (TLAspectNodeChildElementType.PERIOD.equals(type)) {
      if (nodeAspect instanceof Duration) {
        return new AspectPeriodDurationImpl((Duration) nodeAspect, null, null);
      } else if (nodeAspect instanceof Instant) {
        return new AspectPeriodInstantImpl((Instant) nodeAspect, null, null);
      } else if (nodeAspect instanceof Forever) {
        return new AspectPeriodForeverImpl((Forever) nodeAspect, null, null);
      }
    } else if (TLAspectNodeChildElementType.UNIT.equals(type)) {
      return new AspectUnitImpl((Unit) nodeAspect, null, null);
    }
    return null;
  }

  /**
   * Dispatches on the code from getAspectInfoType: 8, the DIMENSION code, groups by the node's
   * dimension QName; every other code, including the 0 of an unlisted kind, goes to the
   * non-dimensional grouping with that code. Both return a list of fact lists.
   */
  private List getGroupedAspect(UserElement[] facts, short nonDimensionalType,
                                TLAspectNodeChildElement childElement,
                                LayoutModelInformation information) {
    List groupedFacts = null;
    if (nonDimensionalType == 8) {
      QNameValue dimensionQNameVal =
        childElement.getDimensionQName();
      groupedFacts =
              RNTableUtils.getDimensionGroupedFacts(facts, dimensionQNameVal.getQName(),
                                              information);
    } else {
      groupedFacts =
              RNTableUtils.getNonDimensionGroupedFacts(facts, "non-dimensional",
                                                 nonDimensionalType,
                                                 information.getFormulaEvalContext());
    }
    return groupedFacts;
  }

  /**
   * Numeric codes handed to the grouping helpers; DIMENSION's 8 is also the value getGroupedAspect
   * tests for. A kind not listed yields 0.
   */
  private short getAspectInfoType(TLAspectNodeChildElementType type) {
    int nonDimensionalType = 0;
    if (type.equals(TLAspectNodeChildElementType.CONCEPT)) {
      nonDimensionalType = 1;
    } else if (type.equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)) {
      nonDimensionalType = 2;
    } else if (type.equals(TLAspectNodeChildElementType.PERIOD)) {
      nonDimensionalType = 3;
    } else if (type.equals(TLAspectNodeChildElementType.UNIT)) {
      nonDimensionalType = 9;
    } else if (type.equals(TLAspectNodeChildElementType.DIMENSION)) {
      nonDimensionalType = 8;
    }
    return (short) nonDimensionalType;
  }

  /**
   * Maps the definition-model kind onto the layout-model enum value of the same name; any other
   * kind gives null.
   */
  private AspectNodeChildElementType getAspectNodeChildElementType(TLAspectNodeChildElementType type) {
    if (type.equals(TLAspectNodeChildElementType.CONCEPT)) {
      return AspectNodeChildElementType.CONCEPT;
    } else if (type.equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)) {
      return AspectNodeChildElementType.ENTITY_IDENTIFIER;
    } else if (type.equals(TLAspectNodeChildElementType.PERIOD)) {
      return AspectNodeChildElementType.PERIOD;
    } else if (type.equals(TLAspectNodeChildElementType.UNIT)) {
      return AspectNodeChildElementType.UNIT;
    } else if (type.equals(TLAspectNodeChildElementType.DIMENSION)) {
      return AspectNodeChildElementType.DIMENSION;
    }
    return null;
  }

  /**
   * Extracts the raw value of one aspect from a fact: the concept declaration for any fact, the
   * other kinds only for items. A dimension value is searched in the scenario first, then the
   * segment, and null is returned when neither holds it or dimDecl is null. Units come only from
   * numeric items.
   */
  private Object getAspect(UserElement fact,
                           AspectNodeChildElementType elementType,
                           ElementDecl dimDecl, 
                           DimensionalInstance dimIns) {
    if (elementType.equals(AspectNodeChildElementType.CONCEPT)) {
      return fact.getElementDecl();
    } else if (elementType.equals(AspectNodeChildElementType.DIMENSION) &&
               dimDecl != null) {
      if (fact.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
          fact.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        DimensionalContext context =
          dimIns.getDimensionalContext(((Item) fact).getContext());
        Object aspect =
          RNTableUtils.getDimensionAspect(dimDecl, context.getScenarioElements());
        // A non-null result from the scenario ends the search; otherwise the segment is tried.
        if (aspect != null) {
          return aspect;
        }
        aspect =
                RNTableUtils.getDimensionAspect(dimDecl, context.getSegmentElements());
        if (aspect != null) {
          return aspect;
        }

      }
    } else if (elementType.equals(AspectNodeChildElementType.ENTITY_IDENTIFIER)) {
      if (fact.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
          fact.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        return ((Item) fact).getContext().getEntity().getIdentifier();
      }
    } else if (elementType.equals(AspectNodeChildElementType.PERIOD)) {
      if (fact.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
          fact.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        return ((Item) fact).getContext().getPeriod();
      }
    } else if (elementType.equals(AspectNodeChildElementType.UNIT)) {
      if (fact.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        return ((NumericItem) fact).getUnit();
      }
    }
    return null;
  }

  /**
   * Returns the dimension item whose declaration is the same object as elementDecl, scanning the
   * taxonomy's item list on a cache miss and caching only hits; returns null when none is found.
   */
  private DimensionItem getDimensionItem(ElementDecl elementDecl, DimensionalTaxonomy taxonomy) {
    if (dimDeclMap.containsKey(elementDecl)) {
      return dimDeclMap.get(elementDecl);
    } else {
      DimensionItemList diList = taxonomy.getDimensionItemSet().getDimensionItems();
      int listSize = diList.size();
      for (int i = 0; i < listSize; i++) {
          DimensionItem item = diList.get(i);
          if (item.getElementDecl() == elementDecl) {
            dimDeclMap.put(elementDecl, item);
            return item;
          }
      }
    }
    return null;
  }

  /**
   * Finds the facts available at a cell position. With no cell it takes the table-wide facts and
   * appends their FilteredElemsInfo to aspectNodeFilteredInfos, or returns the instance's user
   * elements unchanged when no evaluation context is available. With a cell it climbs parents to
   * the first open-definition-node cell and returns the facts stored there; climbing past the root
   * lands in the no-cell case.
   */
  private UserElement[] getTableElement(TLTable table,
                                        List<FilteredElemsInfo> aspectNodeFilteredInfos,
                                        HeaderCellImpl dynamicHeaderCell,
                                        LayoutModelTableInformation tableInformation,
                                        LayoutModelInformation information
                                        ) {
    if (dynamicHeaderCell == null) {
        UserElement[] userElems = information.getUserElementList();

      FilteredElemsInfo info =
         getAllUserElements(table, userElems,
                                         tableInformation, information);
      if (info != null) {
          aspectNodeFilteredInfos.add(info);
          return info.getUserElements();
      } else {
        return userElems;
      }
    } else {
      if (dynamicHeaderCell.getAxis().getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
        return dynamicHeaderCell.getAspectNodeCellElems();
      } else {
        return getTableElement(table, aspectNodeFilteredInfos,
                               (HeaderCellImpl) dynamicHeaderCell.getParent(), tableInformation,
                               information);
      }
    }
  }

  /**
   * The table-wide facts come from tableInformation, asking for the performance-optimised set when
   * the system property performanceOptimizedMode is true, defaulting to the table property of the
   * same name. The sheet's evaluation context is reused; only when it is absent is a new one
   * built, and if that fails null is returned. The result pairs the facts with the table's filter
   * aspects.
   */
  private FilteredElemsInfo getAllUserElements(TLTable table, UserElement[] userElems,
                                               LayoutModelTableInformation tableInformation,
                                               LayoutModelInformation sheetInformation
                                               ) {
    DimensionalInstance dimIns = sheetInformation.getDimIns();
    UserElement[] elems =
      tableInformation.getTableElems(RNTableUtils.getSystemPropertyBoolean("performanceOptimizedMode", TLContents.TABLE_PROPERTIES.get("performanceOptimizedMode").booleanValue()));
    List aspectFilterInfoList = tableInformation.getTableFilterAspectList();
    FormulaEvalContext evalContext = sheetInformation.getFormulaEvalContext();
    if ( evalContext == null ) {
        evalContext =
          RNTableUtils.getEvalContext(dimIns,
                                    new DefaultFormulaErrorHandler(), sheetInformation, false
                                    );
        if (evalContext == null) {
          return null;
        }
      }
      return new FilteredElemsInfo(elems, evalContext, aspectFilterInfoList);
  }

  /**
   * Applies the node's filters one at a time, each to the output of the previous one, and after
   * each step records the resolved filter info. Example: 100 facts with filters F1 and F2 may
   * shrink to 40 after F1 and to 12 after F2, with F2's info computed on those 12. An empty filter
   * list returns factList unchanged with no filter info; a missing evaluation context returns
   * null.
   */
  private FilteredElemsInfo getFilterredUserElems(UserElement[] factList,
                                       List<FilterInfo> aspectNodeAspectFilterInfos, 
                                       TLTable table, 
                                       DimensionalInstance instance,
                                       LayoutModelTableInformation tableInformation,
                                       LayoutModelInformation information) {

      AspectInfo aspectInfo = new AspectInfo("dimensional");
      DefaultFormulaErrorHandler errorHandler = new DefaultFormulaErrorHandler();
      FormulaEvalContext evalContext = RNTableUtils.getEvalContext(instance, errorHandler, information, false);
    if ( evalContext == null ) {
      return null;
    }
    List params = information.getXPathParamInfoList().getParameterList(null);
    LayoutModelVariableSet vset =
      new LayoutModelVariableSet(params, table,
                                 tableInformation, information);
    // The variable set built from the XPath parameters and the table is installed before any
    // filter runs, so every filtering call below evaluates with it.
    evalContext.overrideVariableSet(vset);
          List filteredFilters = new ArrayList(); // List<ResolvedFilterInfo>
          UserElement[] userElemArray = factList;
          int num = aspectNodeAspectFilterInfos.size();
          for (int i = 0; i < num; i++) {
              List filterList = new ArrayList();
              filterList.add(aspectNodeAspectFilterInfos.get(i));
              userElemArray = RNTableUtils.filtering(userElemArray, 
          											   aspectInfo,
          											   information.getDimIns(), 
          											   errorHandler, 
          											   filterList,
          											   getNode(), 
          											   evalContext,
          											   information
          											   );
              // The info is taken from the already narrowed array, so it reflects the facts left
              // after this filter.
              filteredFilters.addAll(RNTableUtils.getFilteredAspectInfo(userElemArray,
                                                            aspectInfo,
                                                            information.getDimIns(),
                                                            errorHandler,
                                                            filterList));
          }
          return new FilteredElemsInfo(userElemArray, evalContext,filteredFilters);
  }

  /**
   * Returns the covered-QName list of the nearest aspect node cell among parentCell and its
   * ancestors; without one, the list is collected afresh from the filter infos gathered by
   * getTableElement.
   */
  private List<QName> getFilterCoveredQNameList(HeaderCellImpl parentCell,
                                          List<FilteredElemsInfo> filteredElemsInfos) {
      if ( parentCell == null ) {
          return getFilterCoveredQNameList(filteredElemsInfos);
      }
      if ( parentCell.getAxis() instanceof TLAspectNode  ) {
          return parentCell.getFilterCoveredQNameList();
      } else {
          return getFilterCoveredQNameList((HeaderCellImpl)parentCell.getParent(), filteredElemsInfos);
      }
  }

  private List<QName> getFilterCoveredQNameList(List<FilteredElemsInfo> filteredElemsInfos) {
    List<QName> filterQNames = new ArrayList<QName>();
    int size = filteredElemsInfos.size();
    for ( int i = 0; i < size; i++ ) {
        FilteredElemsInfo filteredElemsInfo = filteredElemsInfos.get(i);
        getFilterCoveredQNameList(filteredElemsInfo,filterQNames);
    }
    return filterQNames;
  }

  /**
   * Appends to filterQNames, without duplicates, the covered QNames from every resolved filter of
   * one FilteredElemsInfo.
   */
  private void getFilterCoveredQNameList(FilteredElemsInfo filteredElemsInfo,
                                         List<QName> filterQNames) {
        List filterAspectInfoList = filteredElemsInfo.getFilterAspectList();
        int size = filterAspectInfoList.size();
    for (int j = 0; j < size; j++) {
            ResolvedFilterInfo info =
        (ResolvedFilterInfo) filterAspectInfoList.get(j);
      getFilterCoveredQName(info, filterQNames);
    }
  }

  /**
   * Only results of filters whose aspect type is 8 are read, each taken as a dimension QName; null
   * entries and QNames already listed are skipped.
   */
  private void getFilterCoveredQName(ResolvedFilterInfo info,
                                     List<QName> filterQNames) {
    List results = info.getResults();
    if (results != null) {
      int size = results.size();
      //DimensionはQNameのリストに
      for (int i = 0; i < size; i++) {
        Object obj = null;
        obj = results.get(i);
        int aspectType = info.getAspectType();
        if (aspectType == 8) {
          QName qname = (QName) obj;
          if (qname != null &&
              filterQNames.contains(qname) == false) {
            filterQNames.add(qname);
          }
        }
      }
    }
  }

  /**
   * Narrows facts to those matching every aspect of the given cell. An absent cell or an aspect
   * node cell leaves the array unchanged; otherwise RNTableUtils.resolveInstanceElements does the
   * matching, and no result gives an empty array rather than null.
   */
  private UserElement[] resolveParentCellFacts(HeaderCellImpl currentPtr,
                                               UserElement[] userElemArray,
                                               List<QName> coveredQNameList,
                                               TLTable table,
                                               LayoutModelTableInformation tableInformation,
                                               LayoutModelInformation information
                                               ) {
    if ( currentPtr == null || (currentPtr.getAxis() instanceof TLAspectNode) ) {
      return userElemArray;
    }
      List reorderedUserList = new ArrayList();
      ResolvedElemsInfo resolvedFacts =
        RNTableUtils.resolveInstanceElements(information.getDimIns(), userElemArray,
                                       currentPtr.getAllAspects(null), reorderedUserList, table,
                                       false,
                                       false,
                                       tableInformation, information
                                       );
      UserElement[] filteredElems = new UserElement[] { };
      if (resolvedFacts != null && resolvedFacts.hasElems()) {
        filteredElems = resolvedFacts.getElems();
      }
      return filteredElems;
  }

  /**
   * Intersects the facts of all selected z cells, then intersects that with elements. Example: z
   * cells holding {a, b, c} and {b, c, d} with elements {c, d} give {b, c}, then {c}. Once two or
   * more cells have been combined, an empty intersection returns at once.
   */
  private UserElement[] resolveZCellFacts(TableCellList zAxisCellList, UserElement[] elements,
                                          TLTable table,
                                          LayoutModelTableInformation tableInformation,
                                          LayoutModelInformation information
                                          ) {
        // No z cells gives no facts rather than leaving elements unchanged.
        if (zAxisCellList == null || zAxisCellList.size() == 0) {
            return new UserElement[] {};
        }
        UserElement[] factList = null;
      int size = zAxisCellList.size();
      for ( int i = 0; i < size; i++ ) {
          HeaderCellImpl currentCell = (HeaderCellImpl)zAxisCellList.get(i);
          UserElement[] filteredElems = currentCell.getUserElems();
          // Aspect node z cells are used as they are, even when empty; only closed-node z cells
          // with no stored facts are resolved now from the table-wide set and cached on the cell.
          if (!(currentCell.getAxis() instanceof TLAspectNode) && 
              (filteredElems == null || 
                (filteredElems != null && filteredElems.length == 0))) {
                  UserElement[] optimizedElems =
                getAllUserElements(table, information.getUserElementList(), tableInformation, information).getUserElements();
                  filteredElems = resolve(currentCell, optimizedElems, table, tableInformation, information);
          }
          // The first cell's facts seed the intersection, so an empty first cell is only caught
          // after the next cell is merged.
          if (i == 0) {
              factList = filteredElems;
          } else {
              factList = merge(factList, filteredElems);
          }
          if ( i != 0 && ( factList == null || factList.length == 0 )) {
              return new UserElement[] {};
          }
      }
      factList = merge(elements, factList);
      return factList;
  }

  /**
   * Intersection of two fact arrays through a HashSet: the smaller array goes into the set and the
   * larger one is scanned, so the result follows the larger array's order. Either array null gives
   * an empty array; passing the same array object twice returns it unchanged.
   */
  private UserElement[] merge(UserElement[] userElems1, UserElement[] userElems2) {
      if ( userElems1 == null || userElems2 == null ) return new UserElement[] {};
      if ( userElems1 == userElems2 ) return userElems1;
      UserElement[] min = null;
      UserElement[] max = null;
      if ( userElems1.length < userElems2.length ) {
          min = userElems1;
          max = userElems2;
      } else {
          min = userElems2;
          max = userElems1;
      }
      return merge_sub(min, max);
  }

  /**
   * userElems1 is the smaller array, and the scan stops once as many matches as its length are
   * found. Example: smaller [a, b], larger [c, a, d, b, e] yields [a, b] and stops at b without
   * reading e.
   */
  private UserElement[] merge_sub(UserElement[] userElems1, UserElement[] userElems2) {
      List<UserElement> mergedList = new ArrayList<UserElement>();
      Set<UserElement> set1 = new HashSet<UserElement>();
      for ( UserElement element : userElems1 ) {
          set1.add(element);
      }
      for ( UserElement element : userElems2 ) {
          boolean status = set1.contains(element);
          if ( status == true ) {
              mergedList.add(element);
              if ( userElems1.length == mergedList.size() ) break;
          }
      }
      UserElement[] mergedElems = new UserElement[mergedList.size()];
      mergedList.toArray(mergedElems);
      return mergedElems;
  }

  /**
   * Resolves a cell's facts from objs through RNTableUtils.getInstanceElements and stores them on
   * the cell with setUserElemList, turning a null array into an empty one; returns null, storing
   * nothing, when nothing is resolved.
   */
  private UserElement[] resolve(HeaderCellImpl cell, UserElement[] objs,TLTable table,
                                LayoutModelTableInformation tableInformation,
                                LayoutModelInformation information) {
      UserElement[] filteredElems = null;
        ResolvedElemsInfo resolvedElemsInfo = RNTableUtils.getInstanceElements(objs, cell, table, tableInformation, information);
        if ( resolvedElemsInfo != null ) {
            filteredElems = resolvedElemsInfo.getElems();
          if ( filteredElems == null ) {
              filteredElems = new UserElement[] {};
          }
          cell.setUserElemList(filteredElems);
          return filteredElems;
        }
      return null;
  }

  /**
   * Builds one editable aspect node cell for this node under parentCell. userElems become the
   * cell's aspect node facts, which child aspect nodes read back, and aspectNodeUserElems its user
   * elements; information, when given, is the aspect the cell covers.
   */
  private EditableHeaderCell createAspectNodeCell(TLBreakdown breakdown,
                                        TableHeader header,
                                        HeaderCell parentCell,
                                        HeaderCell accordionBaseCell,
                                        String label,
                                        List userElems,
                                        List aspectNodeUserElems,
                                        short nonDimType,
                                        List<QName> coverFilterQNames,
                                        boolean isAddCell,
                                        AspectInformation information,
                                        LayoutModelInformation sheetInformation
                                        ) {
    HeaderType headerType = header.getHeaderType();
    TableOption option = ((TableHeaderImpl) header).getOption();
    TLDefinitionNode myAxis = getNode(); //DynamicAspectNodeCell->AspectNode
    EditableHeaderCellImpl dynamicHeaderCell =
      new EditableHeaderCellImpl(myAxis, breakdown, header, parentCell,
                      accordionBaseCell,
                      label,
                      option.getHeaderLabelInformation(NodeType.ASPECT_NODE,
                        headerType, null),
                      false, false, false,
                      isAddCell, this);
    if ( information != null ) {
        dynamicHeaderCell.setCreatedAspectNodeCellCoverAspect(information);
    }
    // For an add cell whose parent dynamic node is a rule node with merge set true, the aspects
    // created from that rule node are added to the new cell. Cells built from fact groups in
    // resolve are not add cells and skip this.
    DynamicHeaderCell parentPtr = dynamicHeaderCell.getDynamicHeaderCell().getParent();
    if ( isAddCell == true && parentPtr != null ) {
        TLDefinitionNode parentAxis = parentPtr.getNode();
        if ( parentAxis instanceof TLRuleNode ) {
            if ( ((TLRuleNode)parentAxis).isMerge() != null &&
                 ((TLRuleNode)parentAxis).isMerge().booleanValue() == true ) {
                        AspectDetailInformationList ruleAspects = RNTableUtils.createRuleAxisAspects(parentAxis, dynamicHeaderCell, sheetInformation);
                        int size = ruleAspects.size();
                        for (int i  = 0; i < size; i++ ) {
                                dynamicHeaderCell.addAspect(ruleAspects.get(i));
                        }
                }
        }
    }
    dynamicHeaderCell.setFilterCoveredQNameList(coverFilterQNames);
    dynamicHeaderCell.setAspectNodeCellUserElemList(userElems);
    dynamicHeaderCell.setUserElemList(aspectNodeUserElems);
    return dynamicHeaderCell;
  }

  
  /**
   * Builds the placeholder cell resolve uses when it finds no value: never an add cell, with empty
   * fact lists and flagged as empty. aspectInfo names only the aspect kind and, for dimensions,
   * the dimension.
   */
  private EditableHeaderCell createEmptyAspectNodeCell(TLBreakdown breakdown,
                                                 TableHeader header,
                                                 HeaderCell parentCell,
                                                 HeaderCell accordionBaseCell,
                                                 String label, short i,
                                                 List<QName> coveredQNameList,
                                                 AspectInformation aspectInfo) {
    HeaderType headerType = header.getHeaderType();
    TableOption option = ((TableHeaderImpl) header).getOption();
    TLDefinitionNode myAxis = getNode(); //DynamicAspectNodeCell->AspectNode
    EditableHeaderCellImpl dynamicHeaderCell =
      new EditableHeaderCellImpl(myAxis, breakdown, header, parentCell,
                      accordionBaseCell,
                      label,
                      option.getHeaderLabelInformation(NodeType.ASPECT_NODE,
                        headerType, null),
                      false, false, false,
                      false, this);
    if ( aspectInfo != null ) {
        dynamicHeaderCell.setCreatedAspectNodeCellCoverAspect(aspectInfo);
    }
    dynamicHeaderCell.setFilterCoveredQNameList(coveredQNameList);
    dynamicHeaderCell.setAspectNodeCellUserElemList(new ArrayList<UserElement>(1));
    dynamicHeaderCell.setUserElemList(new ArrayList(1));
    dynamicHeaderCell.setEmptyCell(true);
    return dynamicHeaderCell;
  }

  /**
   * True when the instance's dimension defaults include a dimension whose declaration is the same
   * object as dimensionDecl; only the keys of the defaults map are read.
   */
  private boolean hasDimensionDefault(ElementDecl dimensionDecl, LayoutModelInformation information) {
      Iterator iterator = information.getAllDimensionDefault(false).entrySet().iterator();
      while (iterator.hasNext()) {
          Map.Entry next = (Map.Entry) iterator.next();
          DimensionItem dim = (DimensionItem) next.getKey();
          ElementDecl dimDecl = dim.getElementDecl();
          if ( dimDecl == dimensionDecl ) {
              return true;
          }
      }
      return false;
  }

  /**
   * [getLabel]
   * @param labeler AspectNodeLabelResolver
   * @param element UserElement
   * @param type AspectNodeChildElementType
   * @param dimQNameVal QNameValue
   * @param information LayoutModelInformation
   * @return String String
   */
  private String getLabel(AspectNodeLabelResolver labeler, UserElement element,
                               TLAspectNodeChildElementType type, QNameValue dimQNameVal,
                               LayoutModelInformation information) {
      // Builds an aspect value from the fact for the node's kind and asks labeler for its text;
      // returns "" when the fact is not of a suitable kind or no value is found. labeler is
      // dereferenced for every kind, so callers must pass one.
      DimensionalInstance dimIns =
        information.getDimIns();
      String label = "";
      if (type.equals(TLAspectNodeChildElementType.CONCEPT)) {
        ElementDecl decl = element.getElementDecl();
        label =
                labeler.resolve(dimIns, new AspectConceptImpl(decl, null, null));
      } else if (type.equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)) {
        if (element instanceof Item) {
          Identifier id = ((Item) element).getContext().getEntity().getIdentifier();
          label =
                  labeler.resolve(dimIns, new AspectIdentifierImpl(id, null, null));
        }
      } else if (type.equals(TLAspectNodeChildElementType.PERIOD)) {
        if (element instanceof Item) {
          Period p = ((Item) element).getContext().getPeriod();
          AspectPeriodImpl period = null;
          // Periods are wrapped by type; anything that is neither instant nor duration is handled
          // as forever.
          if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
            Instant instance = (Instant) p;
            period = new AspectPeriodInstantImpl(instance, null, null);
          } else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            Duration duration = (Duration) p;
            period = new AspectPeriodDurationImpl(duration, null, null);                                
          } else {
            Forever forever = (Forever) p;
            period = new AspectPeriodForeverImpl(forever, null, null);                                                    
          }
          label =
                  labeler.resolve(dimIns, period);
        }
      } else if (type.equals(TLAspectNodeChildElementType.UNIT)) {
         //NumericItemかを判別
         if (element instanceof NumericItem) {
             Unit unit = ((NumericItem) element).getUnit();
             label =
               labeler.resolve(dimIns, new AspectUnitImpl(unit, null, null));
         }
      } else if (type.equals(TLAspectNodeChildElementType.DIMENSION)) {
         //DimensionalItemかを判別
          if (element instanceof Item) {
             DimensionalContext context =
                     dimIns.getDimensionalContext(((Item) element).getContext());
             // Members are searched in the scenario; the segment is used only when the scenario
             // has no elements at all.
             ContextSubElementList contextElems = context.getScenarioElements();
             if (contextElems.size() == 0) {
               contextElems = context.getSegmentElements();
            }
            int size = contextElems.size();
            for (int i = 0; i < size; i++) {
                ContextSubElement contextElem =
                  contextElems.get(i);
                // A member matches when its dimension declaration has the node's local name and
                // namespace; the first match returns its label at once.
                if (contextElem.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement explicitDimension =
                      (ExplicitMemberElement) contextElem;
                    ElementDecl dimensionDecl =
                      explicitDimension.getDimensionItemDecl();
                    ElementDecl memberDecl =
                      explicitDimension.getDomainMemberDecl();
                    String dimensionLocalName = dimensionDecl.getName();
                    String dimensionNamespace = dimensionDecl.getNamespace();
                    if (dimensionLocalName.equals(dimQNameVal.getLocalName()) &&
                        dimensionNamespace.equals(dimQNameVal.getNamespaceURI())) {
                      label =
                              labeler.resolve(dimIns, new AspectExplicitDimensionImpl(memberDecl,
                                  dimensionDecl,
                                  null, null));
                      return label;
                    }
                } else if (contextElem.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedDimension =
                      (TypedMemberElement) contextElem;
                    ElementDecl dimensionDecl =
                      typedDimension.getDimensionItemDecl();
                    TypedDimensionItem dimensionItem  = dimIns.getDimensionalTaxonomy().getDimensionItemSet().getTypedDimensionItem(dimensionDecl);
                    String dimensionLocalName = dimensionDecl.getName();
                    String dimensionNamespace = dimensionDecl.getNamespace();
                    if (dimensionLocalName.equals(dimQNameVal.getLocalName()) &&
                        dimensionNamespace.equals(dimQNameVal.getNamespaceURI())) {
                        Element value = null;
                        // The typed member's value is the first element child of the member
                        // element; text and other nodes before it are skipped, and value stays
                        // null if there is none.
                        NodeList domList = typedDimension.getElement().getChildNodes();
                int listSize = domList.getLength();
                for (int j = 0; j < listSize; j++) {
                    Node typedNode = domList.item(j);
                    if (typedNode.getNodeType() == Node.ELEMENT_NODE) {
                        value = (Element)typedNode;
                        break;
                    }
                }
                        label =
                                labeler.resolve(dimIns, new AspectTypedDimensionImpl(value,
                                                                                     dimensionDecl,
                                                                                     dimensionItem.getDomainElementDecl(),
                                                                                     null,
                                                                                     null));
                        return label;
                    }
                }
            }//end each scenario element
            //dimension default
            Iterator iterator = information.getAllDimensionDefault(false).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry) iterator.next();
                DimensionItem dim = (DimensionItem) next.getKey();
                ElementDecl dimDecl = dim.getElementDecl();
                String dimQNameNS = dimQNameVal.getNamespaceURI();
                String dimDeclNS = dimDecl.getNamespace();
                String dimQNameLocal = dimQNameVal.getLocalName();
                String dimDeclLocal = dimDecl.getName();
                boolean namespaceNull = (dimQNameNS == null && dimDeclNS == null);
                boolean namespaceSame = (dimQNameNS != null && dimDeclNS != null && dimQNameNS.equals(dimDeclNS));
                boolean namespaceSame2 = (namespaceNull == true) || (namespaceSame == true);
                boolean localNameSame = (dimQNameLocal.equals(dimDeclLocal));
                if ( (namespaceSame2 == true) && localNameSame ) {
                   ExplicitDimensionItem expDim = (ExplicitDimensionItem)dim;
                        return labeler.resolve(dimIns, new AspectExplicitDimensionImpl(expDim.getDefaultDomainMemberDecl(), dim.getElementDecl(), null, null));
                }
            }
          }
      }
    return label;
  }

  /**
   * [getEmptyAspectInforamtion]
   * @param childElement TLAspectNodeChildElement
   * @param type TLAspectNodeChildElementType
   * @param information LayoutModelInformation
   * @return AspectInformation AspectInformation
   */
  private AspectInformation getEmptyAspectInforamtion(TLAspectNodeChildElement childElement,
                                                 TLAspectNodeChildElementType type, 
                                                 LayoutModelInformation information
                                                 ) {
    // Builds an aspect information with no value for the node's kind. For a dimension it finds the
    // taxonomy item by namespace and local name and builds an explicit or typed placeholder to
    // match; the result is null if no item matches or the kind is not listed.
    AspectInformation aspectInfo = null;
      if (type.equals(TLAspectNodeChildElementType.CONCEPT)) {
        aspectInfo = new AspectConceptImpl(null, null, null);
      } else if (type.equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)) {
          aspectInfo = new AspectIdentifierImpl(null, null, null);
      } else if (type.equals(TLAspectNodeChildElementType.PERIOD)) {
          aspectInfo = new AspectPeriodImpl(null, null);
      } else if (type.equals(TLAspectNodeChildElementType.UNIT)) {
          aspectInfo = new AspectUnitImpl(null, null, null);
      } else if (type.equals(TLAspectNodeChildElementType.DIMENSION)) {
          QNameValue dimensionQNameValue = 
          childElement.getDimensionQName();
          DimensionItemList diList = information.getDimIns().getDimensionalTaxonomy().getDimensionItemSet().getDimensionItems();
          for (int i = 0; i < diList.size(); i++) {
            DimensionItem item = diList.get(i);
            ElementDecl itemDecl = item.getElementDecl();
            String itemNamespace = itemDecl.getNamespace();
            String itemName = itemDecl.getName();
            String qnameNamespace = dimensionQNameValue.getNamespaceURI();
            String qnameName = dimensionQNameValue.getLocalName();
            if (((itemNamespace == null && qnameNamespace == null) || itemNamespace.equals(qnameNamespace)) &&
                qnameName.equals(itemName)) {
               if (item.getType().equals(DimensionItemType.EXPLICIT)) {
                    aspectInfo = new AspectExplicitDimensionImpl(null, itemDecl, null, null);
                    break;
               } else {
                    aspectInfo = new AspectTypedDimensionImpl(null, itemDecl, null, null, null);
                    break;
               }
          }
        }
      }
    return aspectInfo;
  }

  /**
   * [getAspectInforamtion]
   * @param element UserElement
   * @param type TLAspectNodeChildElementType
   * @param dimQNameVal QNameValue
   * @param information LayoutModelInformation
   * @return AspectInformation AspectInformation
   */
  private AspectInformation getAspectInformation(UserElement element,
                                                 TLAspectNodeChildElementType type,
                                                 QNameValue dimQNameVal,
                                                 LayoutModelInformation information) {
    // Same value extraction as getLabel but returns the aspect information itself, which
    // getSameAspectFactGroup compares. Dimension members are searched only in the scenario, with
    // no segment step, before falling back to a matching default. Returns null when no value
    // applies, such as a unit for a non-numeric fact.
    DimensionalInstance dimIns =
      information.getDimIns();
    if (type.equals(TLAspectNodeChildElementType.CONCEPT)) {
      ElementDecl decl = element.getElementDecl();
      return new AspectConceptImpl(decl, null, null);
    } else if (type.equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)) {
      if (element instanceof Item) {
        Identifier id = ((Item) element).getContext().getEntity().getIdentifier();
        return new AspectIdentifierImpl(id, null, null);
      }
    } else if (type.equals(TLAspectNodeChildElementType.PERIOD)) {
      if (element instanceof Item) {
        Period p = ((Item) element).getContext().getPeriod();
        AspectPeriodImpl period = null;
        if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
          Instant instance = (Instant) p;
          period = new AspectPeriodInstantImpl(instance, null, null);
        } else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
          Duration duration = (Duration) p;
          period = new AspectPeriodDurationImpl(duration, null, null);                                
        } else {
          Forever forever = (Forever) p;
          period = new AspectPeriodForeverImpl(forever, null, null);                                                    
        }
        return period;
      }
    } else if (type.equals(TLAspectNodeChildElementType.UNIT)) {
       //NumericItemかを判別
       if (element instanceof NumericItem) {
           Unit unit = ((NumericItem) element).getUnit();
           return new AspectUnitImpl(unit, null, null);
       }
    } else if (type.equals(TLAspectNodeChildElementType.DIMENSION)) {
       //DimensionalItemかを判別
        if (element instanceof Item) {
           DimensionalContext context =
                   dimIns.getDimensionalContext(((Item) element).getContext());
           ContextSubElementList contextElems = context.getScenarioElements();
          int size = contextElems.size();
          for (int i = 0; i < size; i++) {
              ContextSubElement contextElem =
                contextElems.get(i);
              if (contextElem.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                  ExplicitMemberElement explicitDimension =
                    (ExplicitMemberElement) contextElem;
                  ElementDecl dimensionDecl =
                    explicitDimension.getDimensionItemDecl();
                  ElementDecl memberDecl =
                    explicitDimension.getDomainMemberDecl();
                  String dimensionLocalName = dimensionDecl.getName();
                  String dimensionNamespace = dimensionDecl.getNamespace();
                  if (dimensionLocalName.equals(dimQNameVal.getLocalName()) &&
                      dimensionNamespace.equals(dimQNameVal.getNamespaceURI())) {
                    return new AspectExplicitDimensionImpl(memberDecl,
                                    dimensionDecl,
                                    null, null);
                  }
              } else if (contextElem.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                  TypedMemberElement typedDimension =
                    (TypedMemberElement) contextElem;
                  ElementDecl dimensionDecl =
                    typedDimension.getDimensionItemDecl();
                  TypedDimensionItem dimensionItem  = dimIns.getDimensionalTaxonomy().getDimensionItemSet().getTypedDimensionItem(dimensionDecl);
                  String dimensionLocalName = dimensionDecl.getName();
                  String dimensionNamespace = dimensionDecl.getNamespace();
                  if (dimensionLocalName.equals(dimQNameVal.getLocalName()) &&
                      dimensionNamespace.equals(dimQNameVal.getNamespaceURI())) {
                      Element value = null;
                      NodeList domList = typedDimension.getElement().getChildNodes();
              int listSize = domList.getLength();
              for (int j = 0; j < listSize; j++) {
                  Node typedNode = domList.item(j);
                  if (typedNode.getNodeType() == Node.ELEMENT_NODE) {
                      value = (Element)typedNode;
                      break;
                  }
              }
                      return new AspectTypedDimensionImpl(value,  dimensionDecl,  dimensionItem.getDomainElementDecl(), null, null);
                  }
              }
          }//end each scenario element
          //dimension default
          Iterator iterator = information.getAllDimensionDefault(false).entrySet().iterator();
          while (iterator.hasNext()) {
              Map.Entry next = (Map.Entry) iterator.next();
              DimensionItem dim = (DimensionItem) next.getKey();
              ElementDecl dimDecl = dim.getElementDecl();
              String dimQNameNS = dimQNameVal.getNamespaceURI();
              String dimDeclNS = dimDecl.getNamespace();
              String dimQNameLocal = dimQNameVal.getLocalName();
              String dimDeclLocal = dimDecl.getName();
              boolean namespaceNull = (dimQNameNS == null && dimDeclNS == null);
              boolean namespaceSame = (dimQNameNS != null && dimDeclNS != null && dimQNameNS.equals(dimDeclNS));
              boolean namespaceSame2 = (namespaceNull == true) || (namespaceSame == true);
              boolean localNameSame = (dimQNameLocal.equals(dimDeclLocal));
              if ( (namespaceSame2 == true) && localNameSame ) {
                 ExplicitDimensionItem expDim = (ExplicitDimensionItem)dim;
                      return new AspectExplicitDimensionImpl(expDim.getDefaultDomainMemberDecl(), dim.getElementDecl(), null, null);
              }
          }
        }
    }
    return null;
  }
  
   /**
    * Wraps each child axis in the dynamic node for its kind: rule nodes, concept relationship
    * nodes, other relationship nodes as dimension relationship nodes, and nested aspect nodes.
    * Composition nodes and other open node kinds get no dynamic node, so they take no part in
    * resolve or create.
    */
   private void createChildDynamicNode() {

     GNLLinkObjectList axisList = ((TLAspectNode) getNode()).getChildAxes();
     int len = axisList.size();
     for (int i = 0; i < len; i++) {
       TLDefinitionNode nodes = (TLDefinitionNode) axisList.get(i);

      if (nodes.getDefinitionNodeType().equals(TLDefinitionNodeType.
         CLOSED_DEFINITION_NODE)) {

         TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) nodes;

        if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.
           RULE_NODE)) {
           DynamicRuleNodeCell ruleNode = new DynamicRuleNodeCell((TLRuleNode) nodes,
             this, getDynamicBreakdown());
           childCellList.add(ruleNode);

         } else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.
           RELATIONSHIP_NODE)) {

           TLRelationshipNode relationshipNode = (TLRelationshipNode) nodes;
           TLRelationshipNodeType relationshipNodeType = relationshipNode.
             getRelationshipAxisType();
           if (relationshipNodeType.equals(TLRelationshipNodeType.
               CONCEPT_RELATIONSHIP_NODE)) {

             DynamicConceptRelationshipNodeCell dynamicConceptRelNode = new DynamicConceptRelationshipNodeCell((
               TLConceptRelationshipNode) nodes, this, getDynamicBreakdown());
             childCellList.add(dynamicConceptRelNode);
           } else {
             DynamicDimensionRelationshipNodeCell dynamicDimensionRelationshipNodeCell =
               new DynamicDimensionRelationshipNodeCell(
               (TLDimensionRelationshipNode) nodes, this, getDynamicBreakdown());
             childCellList.add(dynamicDimensionRelationshipNodeCell);
           }

         } else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.
           COMPOSITION_NODE)) {
         }
       } else {
         if (((TLOpenDefinitionNode) nodes).getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.
           ASPECT_NODE)) {
           DynamicAspectNodeCell aspectNode = new DynamicAspectNodeCell((
             TLAspectNode) nodes, this, getDynamicBreakdown());
           childCellList.add(aspectNode);
         }
       }
     }
   }
   
   /**
    * True when the parent dynamic node is a rule node with merge set true, or when it or any
    * ancestor is a rule node with rule sets; resolve then keeps the inherited facts instead of
    * narrowing them to the parent cell's aspects. A null parent gives false.
    */
   private boolean coverParentCellAspect(DynamicHeaderCell parent) {
       if (parent != null) {
           TLDefinitionNode currentNode = parent.getNode();
           if ( currentNode instanceof TLRuleNode ) {
               BooleanValue mergeValue = ((TLRuleNode) currentNode).isMerge();
               if (mergeValue != null && mergeValue.booleanValue()) {
                   return true;
               }
           }
           if (hasRuleSet(parent)) {
               return true;
           }
       }
       return false;
   }
   
   /**
    * Walks from parent up through getParent and returns true at the first rule node with a
    * non-empty rule set list; false once the root has been passed.
    */
   private boolean hasRuleSet(DynamicHeaderCell parent) {
       TLDefinitionNode currentNode = parent.getNode();
       if ( currentNode instanceof TLRuleNode ) {
           TLRuleSetList ruleSetList = ((TLRuleNode) currentNode).getRuleSets(); 
           if (ruleSetList != null && ruleSetList.size() > 0) {
               return true;
           }
       }
       parent = parent.getParent();
       if (parent != null) {
            return hasRuleSet(parent);
       }
       return false;
   }
   
}
