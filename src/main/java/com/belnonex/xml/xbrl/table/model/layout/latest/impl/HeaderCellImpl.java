/*
 * Models one row or column header cell of a table layout, built from a table definition node (the
 * axis) within a breakdown and linked into a tree of parent and child header cells. The
 * constructor interns the label, seeds aspects for rule nodes, and inserts the cell into its
 * parent's children list at a position chosen by node kind, parent-child order and an optional
 * target sibling. Aspect details are gathered per cell, merged up the ancestor chain, filtered by
 * select tags, and resolved into cached lists that are reset when aspects are added. Labels are
 * resolved per node kind through RNTableUtils or resolvers from the table option, and user
 * elements are kept in a list with a lazily built per-concept index. recreateCellsAsEmptyCell
 * re-resolves the dynamic header cell and the dynamic breakdowns below it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLFilterNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriod;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.RuleNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilteredElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserRelationLinkInt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is an implementation class of the HeaderCell.
 *
 **/
public class HeaderCellImpl extends TableCellImpl implements HeaderCell, EditableHeaderCell {

  /**
   * Shared result handed out by getFilterResultInfo for every cell; nothing in this class adds
   * entries to it.
   */
  private static final FilterResultInfoList EMPTY_FILTER_RESUL = new FilterResultInfoList();

  /**
   * Shared zero-length array that getAllSelectTags caches when no tag is found, so an empty result
   * needs no new array.
   */
  private static final String[] EMPTY_STRS = new java.lang.String[0];


  // ------------------------------------------------------------
  // Instance Properties
  // ------------------------------------------------------------

  // axis - AspectNode, RuleNode or RelationshipNode Instance
  private TLDefinitionNode axis;

  //The parent cell which this cell joins.
  private HeaderCell parent;

  //TableLabelInformation instance for this cell. 
  private TableLabelInformation labelInfo;

  //label of this cell.
  private String label;

  //This header is Additional header or not?
  private boolean isAdditional;

  //This header is Rollup header or not?
  private boolean isLegCell;

  //The own children cell list of this cell.
  private TableCellListImpl children;

  //The aspects infos list of this cell.
  private AspectDetailInformationListImpl aspectInfoList;

  /**
   * Insertion codes for the full constructor, relative to the target sibling passed as children.
   * They are consulted only for leg cells of closed definition nodes, and CHILDREN_FIRST order
   * places the cell after the target whatever code is given.
   */
  public static final short INSERT_AFTER_TARGET = 0;
  public static final short INSERT_BEFORE_TARGET = 1;

  //UserElement instance List of this cell.
  private List<UserElement> userElemList;

  //UserElements of this cell grouped by concept.
  private Map<ElementDecl, List<UserElement>> conceptUserElementMap;

  //UserElement instance List of this cell from aspect node cell.
  private List<UserElement> aspectNodeCellElemList;

  //Breakdown instance of this cell
  private TLBreakdown breakdown;

  //Aspect covered QName instance List of this cell from ancestor cell. 
  private List<QName> filterCoveredQNameList;
  
  //tag of this axis considered ancestor axis 
  private String tag = null;

  //pref label link tag flag for concept relationship node 
  private boolean isPrefLabelTag = false;

  //dynamic header cell instance 
  private DynamicHeaderCell dynamicHeaderCell = null;

  //aspect cover info
  private AspectInformationList allAspectInformationList = null;

  /**
   * Resolved form of this cell's own aspects, built lazily by getAspectInformations and set back
   * to null by addAspects and addAspect so the next call rebuilds it.
   */
  private AspectInformationList aspectInformationList = null;

  /**
   * Cached untagged ancestor aspects whose source axis is a rule node without rule sets; built
   * once by getAllAspectsWithoutTaggedSet and not reset when aspects are added later.
   */
  private AspectDetailInformationListImpl nonTaggedAspectDetailInformationList = null;

  /**
   * Table-level user elements; both setTableElems and getTableElems copy the array, so callers and
   * this cell never hold the same array.
   */
  private UserElement[] tableElems = null;

  /**
   * Filtered element infos; the setter and getter copy the list, so later changes to either list
   * do not reach the other.
   */
  private List<FilteredElemsInfo> filteredElemsInfos = null;

  /**
   * Cache for getAllSelectTags; once filled it is never cleared, so setSelectTag or
   * setPrefLabelTag calls after the first computation do not change the returned tags.
   */
  private String[] selectTags = null;

  /**
   * Owning header; getTableHeader casts it to TableHeaderImpl, so every accessor for table,
   * information, option and header type depends on it being that class.
   */
  private TableHeader m_header = null;

  /**
   * Flag set from outside through setEmptyCell; this class only stores and reports it.
   */
  private boolean isEmptyCell = false;
  /**
   * Relationship link model used when resolving labels of concept and dimension relationship node
   * cells; when null, concept labels are taken from the concept declaration itself.
   */
  private LinkModel relLinkModel = null;

  /**
   * ColumnHeaderCell, RowHeaderCell constructor
   * @param axis
   * @param iHeader
   * @param parent
   * @param children
   * @param iLabel
   * @param iLabelInfo
   * @param isAdditional
   * @param isRollup
   */
  public HeaderCellImpl(TLDefinitionNode axis, TLBreakdown breakdown, TableHeader iHeader, HeaderCell parent, HeaderCell children, String iLabel, TableLabelInformation iLabelInfo,
                        boolean isAdditional, boolean isRollup, boolean mergeOpt, DynamicHeaderCell dynamicHeaderCell) {
    // Delegates with zero row, column and span values and INSERT_BEFORE_TARGET; here children is
    // the target sibling for insertion, not a list of child cells.
    this(axis, breakdown, iHeader, parent, children, INSERT_BEFORE_TARGET, 0, 0, 0, 0, iLabel, iLabelInfo, isAdditional, isRollup, mergeOpt, dynamicHeaderCell);
  }


  /**
   * ColumnHeaderCell, RowHeaderCell constructor
   * @param iRowIdx
   * @param iColIdx
   * @param iRowSpan
   * @param iColSpan
   * @param iLabel
   * @param iLabelInfo
   */
  public HeaderCellImpl(TLDefinitionNode axis, TLBreakdown breakdown, TableHeader iHeader, HeaderCell parent, int iRowIdx, int iColIdx, int iRowSpan, int iColSpan, String iLabel, TableLabelInformation iLabelInfo,
                        boolean isAdditional, boolean isLegCell, DynamicHeaderCell dynamicHeaderCell) {
    // Delegates with no target sibling, so the cell is appended to the parent's children (or put
    // first for a parent-first closed-node leg cell), and mergeOpt is false.
    this(axis, breakdown, iHeader, parent, null, INSERT_BEFORE_TARGET, iRowIdx, iColIdx, iRowSpan, iColSpan, iLabel, iLabelInfo, isAdditional, isLegCell, false, dynamicHeaderCell);
  }

  /**
   *
   * RowHeaderCell, ColumnHeaderCell Constructor
   * @param axis
   * @param parent
   * @param children the sibling cell next to which this cell is inserted
   * @param insPos
   * @param iLabel
   * @param iLabelInfo
   */
  public HeaderCellImpl(TLDefinitionNode axis, TLBreakdown breakdown, TableHeader iHeader, HeaderCell parent, HeaderCell children, short insPos, int iRowIdx, int iColIdx, int iRowSpan, int iColSpan, String iLabel, TableLabelInformation iLabelInfo,
                        boolean isAdditional, boolean isLegCell, boolean mergeOpt, DynamicHeaderCell dynamicHeaderCell) {
    // The grid position and spans go to TableCellImpl before any of this cell's own fields are
    // set.
    super(iRowIdx, iColIdx, iRowSpan, iColSpan);
    // iHeader must be a TableHeaderImpl; its LayoutModelInformation interns the label so equal
    // labels across cells share one String.
    LayoutModelInformation info = ((TableHeaderImpl) iHeader).getInformation();
    this.children = new TableCellListImpl();
    // Starts empty for every node kind; only rule nodes replace it below with aspects taken from
    // the node's rules.
    aspectInfoList = new AspectDetailInformationListImpl();
    this.axis = axis;
    this.breakdown = breakdown;
    this.label = info.intern(iLabel);
    this.labelInfo = iLabelInfo;
    this.isAdditional = isAdditional;
    this.isLegCell = isLegCell;
    this.m_header = iHeader;
    this.parent = parent;
    this.dynamicHeaderCell = dynamicHeaderCell;
    //add info rule header of aspects
    if (NodeType.RULE_NODE.equals(this.getNodeType())) {
      // getNodeType reads this.axis, so axis has to be assigned before this check; the returned
      // list replaces the empty one created above.
      aspectInfoList = RNTableUtils.createRuleAxisAspects(axis, this, info);
    } else if (parent != null && NodeType.CONCEPT_RELATIONSHIP_NODE.equals(this.getNodeType()) && isLegCell) {
      // A leg cell of a concept relationship node takes its parent's select tag and marks it as a
      // preferred-label tag, which makes getAllSelectTags skip the tags of the ancestor axes. The
      // parent must be a HeaderCellImpl.
      String selectTag = ((HeaderCellImpl) parent).getSelectTag();
      if (selectTag != null) {
        setPrefLabelTag(true);
        setSelectTag(selectTag);
      }
    }

    // Links this cell into its parent's children list; parent.getChildren must return a
    // TableCellListImpl because of the cast.
    if (parent != null) {

      if (isLegCell) {
        TableCellListImpl olds = (TableCellListImpl) parent.getChildren();
        // Leg cells of closed definition nodes are placed by the parent-child order. Example: with
        // the target sibling at index 2, CHILDREN_FIRST or INSERT_AFTER_TARGET inserts at 3,
        // otherwise at 2; with no target, PARENT_FIRST inserts at 0 and any other order appends.
        if (axis.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
          // The order is compared with equals below, so this lookup must return a non-null order.
          TLParentChildOrder order = RNTableUtils.getParentChildOrderWithParent(this.getTLTable(), breakdown, (TLClosedDefinitionNode) axis);
          if (children != null) {
            int oldSize = olds.size();
            for (int idx = 0; idx < oldSize; idx++) {
              // Siblings are matched by identity, not equals, so only the exact target instance
              // counts.
              if (olds.get(idx) == children) {
                if (order.equals(TLParentChildOrder.CHILDREN_FIRST) || insPos == INSERT_AFTER_TARGET) {
                  olds.add(idx + 1, this);
                } else {
                  olds.add(idx, this);
                }
                break;
              }
            }
          } else {
            if (order.equals(TLParentChildOrder.PARENT_FIRST)) {
              olds.add(0, this);
            } else {
              olds.add(this);
            }
          }
        } else {
          // Leg cells of aspect nodes go directly before the target sibling; leg cells of any
          // other non-closed node are appended.
          if (axis instanceof TLAspectNode && children != null) {
            int oldSize = olds.size();
            for (int idx = 0; idx < oldSize; idx++) {
              if (olds.get(idx) == children) {
                olds.add(idx, this);
                break;
              }
            }
          } else {
            olds.add(this);
          }
        }
      } else {
        // Non-leg cells follow the same rule: before the target for aspect nodes with a target,
        // appended otherwise.
        TableCellListImpl olds = (TableCellListImpl) parent.getChildren();
        if (axis instanceof TLAspectNode && children != null) {
          int oldSize = olds.size();
          for (int idx = 0; idx < oldSize; idx++) {
            if (olds.get(idx) == children) {
              olds.add(idx, this);
              break;
            }
          }
        } else {
          olds.add(this);
        }
      }
    }
  }

  public DynamicHeaderCell getDynamicHeaderCell() {
    return this.dynamicHeaderCell;
  }

  /**
   * Sets the UserElement instance List. 
   * @param UserElemList the list of UserElement instance.
   */
  public void setUserElemList(List UserElemList) {
    // The concept index was built from the old list, so it is dropped and rebuilt on demand by
    // getUserElems(ElementDecl).
    this.userElemList = UserElemList;
    conceptUserElementMap = null;
  }

  /**
   * Does nothing until a list has been set. The concept index is updated only if a bucket for this
   * element's concept already exists; a missing bucket is built later from the list.
   */
  public void addUserElem(UserElement userElem) {
    if (this.userElemList != null) {
      this.userElemList.add(userElem);
      if (conceptUserElementMap != null) {
        ElementDecl ed = userElem.getElementDecl();
        if (conceptUserElementMap.containsKey(ed)) {
          conceptUserElementMap.get(ed).add(userElem);
        }
      }
    }
  }

  /**
   * Mirrors addUserElem: no list means no change, and only an existing concept bucket is updated.
   */
  public void removeUserElem(UserElement userElem) {
    if (this.userElemList != null) {
      this.userElemList.remove(userElem);
      if (conceptUserElementMap != null) {
        ElementDecl ed = userElem.getElementDecl();
        if (conceptUserElementMap.containsKey(ed)) {
          conceptUserElementMap.get(ed).remove(userElem);
        }
      }
    }
  }

  /**
   * Stored as given, without copying and without touching the concept index.
   */
  public void setAspectNodeCellUserElemList(List elems) {
    this.aspectNodeCellElemList = elems;
  }

  /**
   * A null array leaves the current list and index untouched; otherwise a fresh list replaces the
   * old one, null entries are skipped, and the concept index is dropped.
   */
  public void setUserElemList(UserElement[] elems) {
    if (elems != null) {
      this.userElemList = new ArrayList<UserElement>(2);
      conceptUserElementMap = null;
      for (UserElement elem : elems) {
        if (elem != null) {
          userElemList.add(elem);
        }
      }
    }
  }

  public List<UserElement> getUserElemsList() {
    return this.userElemList;
  }

  public List<UserElement> getAspectNodeCellElemsList() {
    return this.aspectNodeCellElemList;
  }

  /**
   * Gets the UserElement instance list. 
   * @return the array of UserElement instance.
   */
  public UserElement[] getAspectNodeCellElems() {
    // Copies into a new array on each call, returning an empty array when no list was set.
    if (this.aspectNodeCellElemList != null) {
      UserElement[] resValue = new UserElement[aspectNodeCellElemList.size()];
      int size = aspectNodeCellElemList.size();
      for (int i = 0; i < size; i++) {
        resValue[i] = aspectNodeCellElemList.get(i);
      }
      return resValue;
    }
    return new UserElement[0];
  }

  /**
   * Gets the UserElement instance list. 
   * @return the array of UserElement instance.
   */
  public UserElement[] getUserElems() {
    // Copies into a new array on each call, returning an empty array when no list was set, unlike
    // getUserElems(ElementDecl), which returns null then.
    if (this.userElemList != null) {
      UserElement[] resValue = new UserElement[userElemList.size()];
      int size = userElemList.size();
      for (int i = 0; i < size; i++) {
        resValue[i] = userElemList.get(i);
      }
      return resValue;
    }
    return new UserElement[0];
  }

  /**
   * Gets the UserElement instance list. 
   * @param ed set the concept element, this parameter is null all elements returned.  
   * @return the array of UserElement's element is ed.
   */
  public UserElement[] getUserElems(ElementDecl ed) {
    // The index map is created on first use. A cached bucket for ed is returned when present;
    // otherwise the list is scanned, matching by identity of ElementDecl. Example: list [a(ed1),
    // b(ed2), c(ed1)] with ed1 gives [a, c], which is then cached for ed1.
    if (conceptUserElementMap == null) {
      conceptUserElementMap = new java.util.HashMap<ElementDecl, List<UserElement>>();
    }
    if (this.userElemList != null) {
      List<UserElement> resList = null;
      if (ed != null && conceptUserElementMap.containsKey(ed)) {
        resList = conceptUserElementMap.get(ed);
      } else {
        resList = new ArrayList<UserElement>();
        int size = userElemList.size();
        for (int i = 0; i < size; i++) {
          UserElement elem = userElemList.get(i);
          if (ed == null || elem.getElementDecl() == ed) {
            resList.add(elem);
          }
        }
        // A null ed means all elements; that result is not cached, because null is not used as a
        // key.
        if (ed != null) {
          conceptUserElementMap.put(ed, resList);
        }
      }
      UserElement[] resValue = new UserElement[resList.size()];
      resList.toArray(resValue);
      return resValue;
    }
    // Returns null, not an empty array, when no user element list has been set.
    return null;
  }

  /**
   * Seeds the bucket for ed from the given elements whose concept is ed, only if no bucket exists
   * yet; the elements are not added to userElemList. elems and its entries must be non-null.
   */
  public void addUserElems(ElementDecl ed, UserElement[] elems) {
    if (conceptUserElementMap == null) {
      conceptUserElementMap = new java.util.HashMap<ElementDecl, List<UserElement>>();
    }
    if (!conceptUserElementMap.containsKey(ed)) {
      List<UserElement> resList = new ArrayList<UserElement>(2);
      for (UserElement elem : elems) {
        if (elem.getElementDecl() == ed) {
          resList.add(elem);
        }
      }
      conceptUserElementMap.put(ed, resList);
    }
  }

  /**
   * Get a GNLLinkObjectList instance contains all axes which contribute to create this cell.
   * @return  a GNLLinkObjectList instance contains the axes.
  */
  public GNLLinkObjectList getAxes() {
    // Gathers the axes of this cell, their owner axes and those of every ancestor cell, then keeps
    // only the first rule node of each rule tree. Example: [R1, C, R2], where R2 shares R1's root
    // owner axis, becomes [R1, C].
    GNLLinkObjectListImpl ret = new GNLLinkObjectListImpl();
    getAxesWithAncestorTraverse(this, ret);
    for (int i = 0; i < ret.size(); i++) {
      GNLLinkObject obj = ret.get(i);
      if (obj instanceof TLRuleNode) {
        // Walks j downward so each removal only shifts entries that have already been checked.
        for (int j = ret.size() - 1; j > i; j--) {
          GNLLinkObject obj2 = ret.get(j);
          if (obj2 instanceof TLRuleNode && checkSameTreeRuleAxis((TLRuleNode) obj, (TLRuleNode) obj2)) {
            ret.removeObject(j);
          }
        }
      }
    }
    return ret;
  }


  /**
   * An explicit tag set through setSelectTag or inherited in the constructor overrides the axis's
   * own select tag attribute.
   */
  public String getSelectTag() {
    if (tag != null) {
      return tag;
    }
    return axis.getSelectTagAttribute();
  }

  public void setSelectTag(String tag) {
    this.tag = tag;
  }

  public void setPrefLabelTag(boolean value) {
    this.isPrefLabelTag = value;
  }

  public void setLinkModel(LinkModel lm) {
    this.relLinkModel = lm;
  }

  /**
   * Get the tag of this axis and ancestors axes.
   * @return tag this axis and ancestors axes.
  */
  public String[] getAllSelectTags() {
    // Order: this cell's own tag; or, for a rollup cell without one, the parent's select tag;
    // then, unless this is a preferred-label tag, each non-empty tag attribute of the collected
    // axes. Duplicates are kept, so tag "t" plus an axis attribute "t" gives ["t", "t"].
    if (this.selectTags == null) {
      GNLLinkObjectListImpl axes = new GNLLinkObjectListImpl();
      getAxesWithAncestorTraverse(this, axes);
      java.util.List<String> tagList = new ArrayList<String>(2);
      if (this.tag != null) {
        tagList.add(tag);
      } else if (this.isRollup()) {
        // The parent must be a HeaderCellImpl for this cast.
        HeaderCellImpl parent = (HeaderCellImpl) this.getParent();
        if (parent != null) {
          if (parent.getSelectTag() != null) {
            tagList.add(parent.getSelectTag());
          }
        }
      }

      if (!this.isPrefLabelTag) {
        int size = axes.size();
        for (int i = 0; i < size; i++) {
          String tag = ((TLDefinitionNode) axes.get(i)).getSelectTagAttribute();
          if (tag != null && tag.length() > 0) {
            tagList.add(tag);
          }
        }
      }
      this.selectTags = tagList.size() > 0 ? tagList.toArray(new String[0]) : EMPTY_STRS;
    }
    return this.selectTags;
  }

  /**
   * Removes the child only from this cell's children list; the child's parent field is left as it
   * was.
   */
  public boolean remove(HeaderCell child) {
    return children.remove(child);
  }

  /**
   * Collects the axes of the given cell and of all its ancestor cells into the given list.
   */
  private void getAxesWithAncestorTraverse(HeaderCell cell, GNLLinkObjectListImpl axes) {
    // Adds this cell's axis and its owner chain first, then recurses to the parent cell, so the
    // list runs from the innermost axis outward.
    getAxesWithAncestorTraverse(((HeaderCellImpl) cell).getAxis(), axes);
    HeaderCell parent = cell.getParent();
    if (parent != null) {
      getAxesWithAncestorTraverse(parent, axes);
    }
  }

  private void getAxesWithAncestorTraverse(TLDefinitionNode dn, GNLLinkObjectListImpl axes) {
    // The contains check keeps one entry per node, but the walk still climbs the owner chain of a
    // node that was already present.
    if (!axes.contains(dn)) {
      axes.add(dn);
    }
    TLDefinitionNode node = dn.getOwnerAxis();
    if (node != null) getAxesWithAncestorTraverse(node, axes);
  }

  /**
   * Two rule nodes are in the same tree when following getOwnerAxis from each ends at the same top
   * node, compared by identity.
   */
  private boolean checkSameTreeRuleAxis(TLRuleNode rn1, TLRuleNode rn2) {
    if (getRootTraverse(rn1) == getRootTraverse(rn2)) return true;
    return false;
  }

  /**
   * Climbs owner axes until one has no owner and returns that top node; a node with no owner is
   * its own root.
   */
  private TLDefinitionNode getRootTraverse(TLDefinitionNode dn) {
    TLDefinitionNode node = dn.getOwnerAxis();
    if (node == null) return dn;
    return getRootTraverse(node);
  }

  /**
   * Get the filters of the axis of this cell.
   * @return  a GNLLinkObjectList instance contains the filters.
   */
  public GNLLinkObjectList getFilters() {
    // Only aspect nodes and filter nodes carry filters; for any other axis a new empty list is
    // returned.
    if (axis instanceof TLAspectNode) {
      return ((TLAspectNode) axis).getFilters();
    } else if (axis instanceof TLFilterNode) {
      return ((TLFilterNode) axis).getFilters();
    }
    return new GNLLinkObjectListImpl();
  }


  /**
   * Get the filter infos of the axis of this cell.
   * @return  a list of FilterInfo.
   */
  public List<FilterInfo> getFilterInfos() {
    // Aspect nodes are cast to TLAspectNodeImpl and filter nodes must be TLFilterNodeImpl; any
    // other axis gets a new empty list.
    if (axis instanceof TLAspectNode) {
      return ((TLAspectNodeImpl) axis).getFilterInfos();
    } else if (axis instanceof TLFilterNodeImpl) {
      return ((TLFilterNodeImpl) axis).getFilterInfos();
    }
    return new ArrayList<FilterInfo>();
  }

  /**
   * Get the filters of this cell, its ancestor cells and the table.
   * @return  a GNLLinkObjectList instance contains the filters.
   */
  public GNLLinkObjectList getAllFilters() {
    // Recursion collects filters from the root down: the root cell starts from the table's
    // filters, and each cell appends its own axis filters, so the order is table, outer cells,
    // then this cell, with repeats dropped.
    GNLLinkObjectListImpl objs = new GNLLinkObjectListImpl();
    if (parent != null) {
      GNLLinkObjectList pfilts = parent.getAllFilters();
      int size = pfilts.size();
      for (int i = 0; i < size; i++) {
        GNLLinkObject filt = pfilts.get(i);
        if (!objs.contains(filt)) {
          objs.add(filt);
        }
      }
    } else {
      GNLLinkObjectList filters = this.getTLTable().getFilters();
      int size = filters.size();
      for (int i = 0; i < size; i++) {
        GNLLinkObject filt = filters.get(i);
        if (!objs.contains(filt)) {
          objs.add(filt);
        }
      }
    }
    GNLLinkObjectList current = null;
    if (axis instanceof TLAspectNode) {
      current = ((TLAspectNode) axis).getFilters();
    } else if (axis instanceof TLFilterNode) {
      current = ((TLFilterNode) axis).getFilters();
    }
    if (current != null) {
      int size = current.size();
      for (int i = 0; i < size; i++) {
        GNLLinkObject filt = current.get(i);
        if (!objs.contains(filt)) {
          objs.add(filt);
        }
      }
    }
    return objs;
  }

  /**
   * Get the definition node of this cell.
   *
   * @return  The instance of the definition node.
   */
  public TLDefinitionNode getAxis() {
    return axis;
  }

  /**
   * Get all children cells of this cell.
   * @return A list of the child cells.
   */
  public TableCellList getChildren() {
    return children;
  }

  /**
   * Add one child cell  of this cell.
   * @param newChild the child cell to add.
   */
  public void addChild(HeaderCell newChild) {
    children.add(newChild);
  }

  /**
   * Get a label of this cell. <br>
   * @return  a String instance contains the label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Sets the label of this cell.<br>
   * @param newLabel The new label of this cell.
   */
  public void setLabel(String newLabel) {
    // A null label is ignored, leaving the current one; any other label is interned through the
    // layout information.
    if (newLabel != null) label = this.getInformation().intern(newLabel);
  }

  /**
   * Gets TableLabelInformation.
   * @return An instance of TableLabelInformation.
   */
  public TableLabelInformation getLabelInformation() {
    return labelInfo;
  }

  /**
   * Gets TableLabelInformation list for this cell.
   * @return List of TableLabelInformation built from the generic label and message links of the axis.
   */
  public TableLabelInformationList getLabelInformations() {
    // Rebuilt from the axis link models on every call; the result is not cached.
    return this.createLabelList(this.axis);
  }

  /**
   * Get a parent cell instance of this cell. <br>
   * @return  a instance of the HeaderCell instance.
   */
  public HeaderCell getParent() {
    return this.parent;
  }

  /**
   * Set a parent cell instance of this cell.
   * @param parent The parent instance
   */
  public void setParent(HeaderCell parent) {
    this.parent = parent;
  }

  /**
   * Get the node type of this cell. <br>
   *
   * @return  a NodeType object.
   */
  public NodeType getNodeType() {
    // Derived from the axis on every call, so it always follows the current axis.
    return RNTableUtils.getAxisType(axis);
  }


  /**
   * Check this cell is Additional header or not.
   * @return true or false.
   */
  public boolean isAdditionalHeaderCell() {
    return isAdditional;
  }

  /**
   * Check this cell is Rollup header or not.
   * @return true or false.
   */
  public boolean isRollup() {
    return isLegCell;
  }

  private TableLabelInformationList createLabelList(TLDefinitionNode axis) {
    TableLabelInformationList labels = new TableLabelInformationListImpl();
    // Generic labels are collected before generic messages, with null passed for every filter
    // argument to getLabelLinkModels and getMessageLinkModels.
    labels = createLabelInfo(axis.getLabelLinkModels(null, null, null, null, null), LabelType.GENERIC_LABEL, labels);
    labels = createLabelInfo(axis.getMessageLinkModels(null, null, null, null, null), LabelType.GENERIC_MESSAGE, labels);
    return labels;
  }

  private TableLabelInformationList createLabelInfo(GNLLinkModelList linkModelList, LabelType lt, TableLabelInformationList labels) {
    int size = linkModelList.size();
    for (int i = 0; i < size; i++) {
      // Each link model must be a GNLLinkModelImpl whose child link is a UserRelationLinkInt. Only
      // resource anchors yield an entry, and entries with an empty role or already present in the
      // list are skipped.
      GNLLinkModelImpl glm = (GNLLinkModelImpl) linkModelList.get(i);
      String role = glm.getOwnerXLinkDecl().getRole();
      String arcRole = glm.getArcRole();
      String resRole = glm.getDestinationLocatorRole();
      Anchor anchor = ((UserRelationLinkInt) glm.getXWandRelLinkModel().getChildRelationLink()).getAnchor();
      if (anchor instanceof ResourceAnchor) {
        String lang = ((ResourceAnchor) anchor).getResource().getLanguage();
        TableLabelInformationImpl tli = new TableLabelInformationImpl(role, arcRole, resRole, lang, lt);
        if (role.length() == 0 || labels.contains(tli)) {
          continue;
        }
        (((TableLabelInformationListImpl) labels)).add(tli);
      }
    }
    return labels;
  }

  /**
   * {@inheritDoc}
   */
  public AspectDetailInformationList getAspects(String[] tags) {
    // Aspects tagged with each given tag, in tag order, are merged first and untagged ones last;
    // an aspect already in the result is not added again.
    AspectDetailInformationListImpl ret = new AspectDetailInformationListImpl();
    if (tags != null) {
      int size = tags.length;
      for (int i = 0; i < size; i++) {
        margeAspectList(ret, aspectInfoList.getTaggedAspects(tags[i]));
      }
    }
    margeAspectList(ret, aspectInfoList.getTaggedAspects(null));
    return ret;
  }

  public AspectDetailInformationList getAspects() {
    return aspectInfoList;
  }

  public AspectDetailInformationList getAllAspects(String[] tags) {
    AspectDetailInformationListImpl ret = new AspectDetailInformationListImpl();
    // Walks from this cell to the root. Rollup cells add none of their own aspects but their
    // ancestors still do, and because earlier entries win in margeAspectList, a nearer cell's
    // aspect takes precedence over an ancestor's.
    getAspectsTraverse(ret, tags, this);
    return ret;
  }

  private AspectDetailInformationList getAspectsTraverse(AspectDetailInformationListImpl ret, String[] tags, HeaderCell cell) {
    if (!cell.isRollup()) {
      margeAspectList(ret, tags, cell);
    }
    HeaderCell parent = cell.getParent();
    if (parent != null) {
      getAspectsTraverse(ret, tags, parent);
    }
    return ret;
  }

  private AspectDetailInformationList margeAspectList(AspectDetailInformationListImpl ret, String[] tags, HeaderCell cell) {
    return margeAspectList(ret, ((HeaderCellImpl) cell).getAspects(tags));
  }

  private AspectDetailInformationList margeAspectList(AspectDetailInformationListImpl ret, AspectDetailInformationList assps) {
    int size = assps.size();
    for (int i = 0; i < size; i++) {
      AspectDetailInformation adi = assps.get(i);
      // Whether an aspect is already present is decided by containsAspect, so the first one merged
      // for an aspect wins.
      if (ret.containsAspect(adi)) {
        continue;
      }
      ret.add(adi);
    }
    return ret;
  }

  /**
   * Add a information of the aspect. <br>
   *
   * @param cover  the aspect value object.
   * @param type It indicates the original object type and the created aspect information object type.
   * @param itemDefinition The dimension concept object.
   * @param rescuedFrom The definition node the aspect comes from.
   **/
  public void addAspects(Object cover, AspectSourceType type, DimensionItem itemDefinition, TLDefinitionNode rescuedFrom) {
    this.addAspects(cover, type, itemDefinition, false, rescuedFrom);
  }

  /** @exclude */
  public void addAspects(Object cover, AspectSourceType type, DimensionItem itemDefinition, boolean isMDDefault, TLDefinitionNode rescuedFrom) {
    // Records this cell as owner of the new detail and clears both resolved caches. Unlike
    // addAspect, no duplicate check is made.
    LayoutModelInformation info = this.getInformation();
    AspectDetailInformationImpl adi = new AspectDetailInformationImpl(cover, type, itemDefinition, null, rescuedFrom, isMDDefault, this, info);
    aspectInfoList.add(adi);
    aspectInformationList = null;
    allAspectInformationList = null;
  }

  /**
   * Add aspects information of this cell. the cell must have one aspect.
   * @param info a instance of the AspectDetailInformation which contains the aspect infomartion to add.
   * @see AspectDetailInformation
   */
  public void addAspect(AspectDetailInformation info) {
    // Adds only when containsAspect reports the aspect absent; resolved caches are cleared only
    // when something was actually added.
    if (!this.aspectInfoList.containsAspect(info)) {
      this.aspectInfoList.add(info);
      aspectInformationList = null;
      allAspectInformationList = null;
    }
  }

  /**
   * Check this cell is Abstract Cell or not. <br>
   *
   * @return true or false.
   */
  public boolean isAbstract() {
    // A rule node is abstract when its abstract attribute is set to true. For relationship nodes,
    // a concept aspect returns true only if the concept is abstract, while the first member aspect
    // always decides the answer and ends the loop.
    if (NodeType.RULE_NODE.equals(this.getNodeType())) {
      BooleanValue iRule = ((TLRuleNode) this.getAxis()).isAbstract();
      if (iRule != null && iRule.booleanValue()) {
        return true;
      }
    } else if (NodeType.CONCEPT_RELATIONSHIP_NODE.equals(this.getNodeType())
        || NodeType.DIMENSION_RELATIONSHIP_NODE.equals(this.getNodeType())) {
      for (int idx = 0, size = aspectInfoList.size(); idx < size; idx++) {
        AspectDetailInformation adi = aspectInfoList.get(idx);
        if (adi.getAspectSourceType().equals(AspectSourceType.CONCEPT)) {
          if (((ElementDecl) adi.getAspectSource()).isAbstract()) {
            return true;
          }
        } else if (adi.getAspectSourceType().equals(AspectSourceType.MEMBER)) {
          DomainMember dm = (DomainMember) adi.getAspectSource();
          // A member with a parent is abstract exactly when it is not usable.
          if (dm.getParent() != null) {
            if (dm.isUsable()) {
              return false;
            } else {
              return true;
            }
          } else {
            // A member without a parent is judged by whether its dimension-domain relationships
            // make its declaration usable.
            return !DimensionalTaxonomyUtils.isUsableDomainMember(this.getInformation().getExpDimItem(dm).getDimensionDomainRelationships(), dm.getElementDecl());
          }
        }
      }
    }
    // Fallback for every node kind: the concept among the resolved aspects decides, so a rule node
    // whose attribute is false can still be abstract through its concept.
    ElementDecl conceptDecl = RNTableUtils.getElementDecl(this.getAspectInformations());
    if (conceptDecl != null && conceptDecl.isAbstract()) {
      return true;
    }
    return false;
  }

  /**
   * Check this cell is visible or not. <br>
   *
   * @return true or false.
   */
  public boolean isVisible() {
    // Only composition node cells are hidden; cells of every other node type are visible.
    if (this.getNodeType().equals(NodeType.COMPOSITION_NODE)) {
      return false;
    }
    return true;
  }

  /**
   * Get the breakdown of this cell.
   * @return  the breakdown instance.
   */
  public TLBreakdown getBreakdown() {
    return breakdown;
  }

  public List<QName> getFilterCoveredQNameList() {
    return this.filterCoveredQNameList;
  }

  public void setFilterCoveredQNameList(List<QName> filterCoveredQNameList) {
    this.filterCoveredQNameList = filterCoveredQNameList;
  }

  public FilterResultInfoList getFilterResultInfo() {
    return EMPTY_FILTER_RESUL;
  }

  /**
   * Maps the aspect type of the given information to an aspect source type and adds it with this
   * cell's axis as source. A dimension aspect without a value is added with a null cover and
   * isMDDefault true; PERIOD_FOREVER builds a forever period through the instance; unlisted types
   * add nothing.
   */
  public void setCreatedAspectNodeCellCoverAspect(AspectInformation info) {
    LayoutModelInformation layoutInfo = this.getInformation();
    if (AspectType.CONCEPT.equals(info.getType())) {
      //add aspect
      addAspects(((AspectConcept) info).getElementDecl(), AspectSourceType.ASPECT_NODE_CONCEPT, null, this.axis);
    } else if (AspectType.EXPLICIT_DIMENSION.equals(info.getType())) {
      AspectExplicitDimension ex = (AspectExplicitDimension) info;
      ElementDecl dimDecl = ex.getExplicitDimensionItemDecl();
      // The explicit dimension item is looked up by the dimension declaration alone, with null as
      // the first argument.
      ExplicitDimensionItem item = layoutInfo.getDimTax().getDimensionItemSet().getExplicitDimensionItem(null, dimDecl);
      if (ex.hasValue()) {
        addAspects(ex.getMemberDecl(), AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION, item, this.axis);
      } else {
        addAspects(null, AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION, item, true, this.axis);
      }
    } else if (AspectType.TYPED_DIMENSION.equals(info.getType())) {
      AspectTypedDimension ex = (AspectTypedDimension) info;
      ElementDecl dimDecl = ex.getTypedDimensionItemDecl();
      TypedDimensionItem item = layoutInfo.getDimTax().getDimensionItemSet().getTypedDimensionItem(dimDecl);
      if (ex.hasValue()) {
        addAspects(ex.getElement(), AspectSourceType.ASPECT_NODE_TYPED_DIMENSION, item, this.axis);
      } else {
        addAspects(null, AspectSourceType.ASPECT_NODE_TYPED_DIMENSION, item, true, this.axis);
      }
    } else if (AspectType.IDENTIFIER.equals(info.getType())) {
      //add aspect
      addAspects(((AspectIdentifier) info).getIdentifier(), AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER, null, this.axis);
    } else if (AspectType.PERIOD.equals(info.getType())) {
      //add aspect
      addAspects(((AspectPeriod) info).getAspect(), AspectSourceType.ASPECT_NODE_PERIOD, null, this.axis);
    } else if (AspectType.PERIOD_DURATION.equals(info.getType())) {
      //add aspect
      addAspects(((AspectPeriodDuration) info).getDuration(), AspectSourceType.ASPECT_NODE_PERIOD, null, this.axis);
    } else if (AspectType.PERIOD_INSTANT.equals(info.getType())) {
      //add aspect
      addAspects(((AspectPeriodInstant) info).getInstant(), AspectSourceType.ASPECT_NODE_PERIOD, null, this.axis);
    } else if (AspectType.PERIOD_FOREVER.equals(info.getType())) {
      //add aspect
      addAspects(layoutInfo.getDimIns().getInstance().createForever(), AspectSourceType.ASPECT_NODE_PERIOD, null, this.axis);
    } else if (AspectType.UNIT.equals(info.getType())) {
      //add aspect
      addAspects(((AspectUnit) info).getUnit(), AspectSourceType.ASPECT_NODE_UNIT, null, this.axis);
    }
  }

  public AspectInformationList getAspectInformations() {
    // Built on first call from this cell's own aspects and reused until addAspects or addAspect
    // clears it.
    if (aspectInformationList == null) {
      TLTable table = this.getTLTable();
      LayoutModelInformation info = this.getInformation();
      LayoutModelTableInformation layoutTableInfo = getTableInformation();
      AspectDetailInformationList asdil = this.getAspects();
      aspectInformationList = RNTableUtils.resolvedAspectInformations(info.getDimIns(), asdil, table, this.getHeaderType(), layoutTableInfo, info);
    }
    return aspectInformationList;
  }

  public AspectInformationList getAllAspectInformations() {
    // Resolves the aspects of this cell and its ancestors, filtered by getAllSelectTags. Only this
    // cell's own addAspects or addAspect reset the cache; aspects added to an ancestor later do
    // not.
    if (allAspectInformationList == null) {
      TLTable table = this.getTLTable();
      LayoutModelInformation info = this.getInformation();
      LayoutModelTableInformation layoutTableInfo = getTableInformation();
      AspectDetailInformationList asdil = this.getAllAspects(this.getAllSelectTags());
      allAspectInformationList = RNTableUtils.resolvedAspectInformations(info.getDimIns(), asdil, table, this.getHeaderType(), layoutTableInfo, info);
    }
    return allAspectInformationList;
  }


  /**
   * m_header must be a TableHeaderImpl; every table, information, option and header-type accessor
   * below relies on this cast.
   */
  public TableHeaderImpl getTableHeader() {
    return (TableHeaderImpl) this.m_header;
  }

  public TLTable getTLTable() {
    return this.getTableHeader().getTlTable();
  }

  public LayoutModelInformation getInformation() {
    return this.getTableHeader().getInformation();
  }

  public LayoutModelTableInformation getTableInformation() {
    return this.getTableHeader().getTableInformation();
  }

  public TableOption getOption() {
    return this.getTableHeader().getOption();
  }

  public HeaderType getHeaderType() {
    return this.getTableHeader().getHeaderType();
  }

  public AspectDetailInformationList getAllAspectsWithoutTaggedSet() {
    // Passing null tags keeps only untagged aspects from this cell and its ancestors. Of those,
    // only aspects whose source axis is a rule node with no rule sets are kept; aspects from other
    // node kinds are dropped. The result is computed once.
    if (this.nonTaggedAspectDetailInformationList == null) {
      AspectDetailInformationList list = getAllAspects(null);
      this.nonTaggedAspectDetailInformationList = new AspectDetailInformationListImpl();
      for (int idx = 0, size = list.size(); idx < size; idx++) {
        AspectDetailInformation info = list.get(idx);
        TLDefinitionNode def = info.getAxis();
        if (def instanceof TLRuleNode) {
          TLRuleSetList l = ((TLRuleNode) def).getRuleSets();
          if (l == null || l.size() <= 0) {
            nonTaggedAspectDetailInformationList.add(info);
          }
        }
      }
    }
    return this.nonTaggedAspectDetailInformationList;
  }


  public void setTableElems(UserElement[] iTableElems) {
    // iTableElems must be non-null; its entries are copied into a new array.
    this.tableElems = new UserElement[iTableElems.length];
    for (int idx = 0, length = iTableElems.length; idx < length; idx++) {
      this.tableElems[idx] = iTableElems[idx];
    }
  }

  public UserElement[] getTableElems() {
    // Returns a fresh copy, or null when no elements were ever set.
    if (tableElems != null) {
      UserElement[] res = new UserElement[tableElems.length];
      for (int idx = 0, length = tableElems.length; idx < length; idx++) {
        res[idx] = this.tableElems[idx];
      }
      return res;
    }
    return null;
  }

  public void setFilteredElemsInfos(List<FilteredElemsInfo> infos) {
    // infos must be non-null; its entries are copied so later changes to the caller's list are not
    // seen here.
    filteredElemsInfos = new ArrayList<FilteredElemsInfo>();
    for (int idx = 0, size = infos.size(); idx < size; idx++) {
      filteredElemsInfos.add(infos.get(idx));
    }
  }

  public List<FilteredElemsInfo> getFilteredElemsInfos() {
    // Always returns a new list, empty when nothing was set.
    List<FilteredElemsInfo> res = new ArrayList<FilteredElemsInfo>();
    if (filteredElemsInfos != null) {
      for (int idx = 0, size = filteredElemsInfos.size(); idx < size; idx++) {
        res.add(filteredElemsInfos.get(idx));
      }
    }
    return res;
  }

  public boolean isAddCell() {
    return false;
  }

  public void setEmptyCell(boolean flag) {
    this.isEmptyCell = flag;
  }

  public boolean isEmptyCell() {
    return this.isEmptyCell;
  }


  @Override
  public String getGenericLabel(TableLabelInformation info) {
    // A null info asks for the label with all three criteria null.
    if (info != null) {
      return getGenericLabel(info.getRole(), info.getResRole(), info.getLang());
    }
    return getGenericLabel((String) null, (String) null, (String) null);
  }

  @Override
  public String getGenericLabel(String role, String resRole, String lang) {
    String res = null;
    if (this.axis != null) {
      // The arcrole is fixed to the element-label arcrole, so only role, resource role and
      // language vary; a null axis gives null.
      res = this.axis.getLabel(role, "http://xbrl.org/arcrole/2008/element-label", resRole, lang);
    }
    return res;
  }

  public String getLabel(String role, String arcRole, String resRole, String lang) {
    String res = null;
    // Dispatches by node kind: rule nodes build a generic-label info, concept and dimension
    // relationship nodes an element-label info, and aspect nodes ignore all four arguments. Any
    // other node kind yields null.
    if (this.axis instanceof TLRuleNode) {
      res = getRuleNodeCellLabel(new TableLabelInformationImpl(role, arcRole, resRole, lang, LabelType.GENERIC_LABEL));
    } else if (this.axis instanceof TLConceptRelationshipNode) {
      res = getConceptRelationshipNodeCellLabel(new TableLabelInformationImpl(role, arcRole, resRole, lang, LabelType.ELEMENT_LABEL));
    } else if (this.axis instanceof TLDimensionRelationshipNode) {
      res = getDimensionRelationshipNodeCellLabel(new TableLabelInformationImpl(role, arcRole, resRole, lang, LabelType.ELEMENT_LABEL));
    } else if (this.axis instanceof TLAspectNode) {
      res = getAspectNodeCellLabel();
    }
    return res;
  }

  private String getAspectNodeCellLabel() {
    AspectInformationList l = this.getAspectInformations();
    // A label is produced only when exactly one aspect resolves; without a resolver on the option,
    // which must be a TableOptionImpl, the fixed text "new Cell" is returned.
    if (l != null && l.size() == 1) {
      AspectNodeLabelResolver resolver = ((TableOptionImpl) this.getOption()).getAspectNodeLabelResolver();
      String res = null;
      if (resolver != null) {
        res = resolver.resolve(this.getInformation().getDimIns(), l.get(0));
      } else {
        res = "new Cell";
      }
      return res;
    }
    return null;
  }

  private String getDimensionRelationshipNodeCellLabel(TableLabelInformation info) {
    AspectInformationList l = this.getAspectInformations();
    ElementDecl memberElemDecl = null;
    // Only a single explicit-dimension aspect supplies a member declaration; anything else leaves
    // it null and the method returns null.
    if (l != null && l.size() == 1) {
      AspectInformation ai = l.get(0);
      if (ai.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
        memberElemDecl = ((AspectExplicitDimension) ai).getMemberDecl();
      }
    }
    if (memberElemDecl != null) {
      TLTable table = this.getTLTable();
      LayoutModelInformation info2 = this.getInformation();
      LayoutModelTableInformation ltinfo = getTableInformation();
      TableOption option = getOption();
      String res = RNTableUtils.getLabel(this.axis, info, null, memberElemDecl, this.relLinkModel, table, option, ltinfo, info2).getLabel();
      if (res != null) {
        return res;
      }
    }
    return null;

  }

  private String getConceptRelationshipNodeCellLabel(TableLabelInformation info) {
    // With a relationship link model the label is resolved through it; without one it comes from
    // the concept declaration using the info's criteria, or all-null criteria. A non-null result
    // is also stored as this cell's label.
    ElementDecl conceptDecl = RNTableUtils.getElementDecl(this.getAspectInformations());
    String res = "";
    if (this.relLinkModel != null) {
      TLTable table = this.getTLTable();
      LayoutModelInformation info2 = this.getInformation();
      LayoutModelTableInformation ltinfo = getTableInformation();
      TableOption option = getOption();
      res = RNTableUtils.getLabel(this.axis, info, null, conceptDecl, this.relLinkModel, table, option, ltinfo, info2).getLabel();
    } else {
      if (info != null) {
        res = RNTableUtils.getLabel(conceptDecl, info.getRole(), info.getArcrole(), info.getResRole(), info.getLang());
      } else {
        res = RNTableUtils.getLabel(conceptDecl, null, null, null, null);
      }
    }
    if (res != null) {
      this.setLabel(res);
      return res;
    }
    return null;
  }

  /*
   * Uses the rule node's own label; if it has none, the label is resolved
   * from the cell's aspects by the table option's RuleNodeLabelResolver.
   */
  private String getRuleNodeCellLabel(TableLabelInformation info) {
    TLTable table = this.getTLTable();
    LayoutModelInformation layoutInfo = this.getInformation();
    LayoutModelTableInformation ltiInfo = getTableInformation();
    TableOption table_option = getOption();
    String res = RNTableUtils.getLabel(this.getAxis(), info, null, null, null, table, table_option, ltiInfo, layoutInfo).getLabel();
    // Falls back to the option's RuleNodeLabelResolver only when the option exists and the node's
    // own label is null or empty. Any exception from the resolver, including the
    // NullPointerException of a missing resolver, gives null.
    if (table_option != null && (res == null || res.length() == 0)) {
      RuleNodeLabelResolver resolver = table_option.getRuleNodeLabelResolver();
      try {
        res = resolver.resolve(layoutInfo.getDimIns(), this.getAspectInformations());
      } catch (Exception ex) {
        res = null;
      }
    }
    return res;
  }

  public TableCellList recreateCellsAsEmptyCell(ZAxisHeaderList zaxes) {
    // If the dynamic parent is a rule node whose merge attribute is true, resolution starts from
    // that parent instead of this cell's own dynamic header cell.
    DynamicHeaderCell dhc = getDynamicHeaderCell();
    DynamicHeaderCell parent = dhc.getParent();
    if (parent != null) {
      TLDefinitionNode node = parent.getNode();
      if (node instanceof TLRuleNode) {
        BooleanValue value = ((TLRuleNode) node).isMerge();
        if (value != null && value.booleanValue()) {
          dhc = parent;
        }
      }
    }
    TableCellListImpl parentCells = new TableCellListImpl();
    // parentCells holds only the direct parent cell, if any, and is passed both to resolve and to
    // each descendant breakdown.
    if (this.parent != null) parentCells.add(this.parent);
    Table table = this.getTableHeader().getTable();
    TableHeader zHeader = null;
    if (table != null) {
      // A column header pairs with the table's row header and a row header with the column header;
      // with no table or any other header type, zHeader stays null.
      if (HeaderType.COLUMN.equals(this.getHeaderType())) {
        zHeader = table.getRowHeader();
      } else if (HeaderType.ROW.equals(this.getHeaderType())) {
        zHeader = table.getColumnHeader();
      }
    }
    TableCellList resList = dhc.resolve(this.breakdown, this.getTableHeader(), this.parent, parentCells, null, false, true, zHeader, zaxes);
    List<DynamicBreakdown> dlist = this.getDescendantDynamicBreakdown();
    int size = dlist.size();
    // Starts at 1 because entry 0 is this cell's own breakdown, already handled by the resolve
    // call above.
    for (int idx = 1; idx < size; idx++) {
      dlist.get(idx).resolveBreakdown(this.getTableHeader(), false, true, zaxes, zHeader, parentCells);
    }
    return resList;
  }

  private List<DynamicBreakdown> getDescendantDynamicBreakdown() {
    TableCellList children = this.getChildren();
    List<DynamicBreakdown> res = new ArrayList<DynamicBreakdown>();
    // Entry 0 is always this cell's own dynamic breakdown; getDynamicHeaderCell must be non-null
    // here.
    res.add(getDynamicHeaderCell().getDynamicBreakdown());
    getDescendantDynamicBreakdownTraverse(children, res);
    return res;
  }

  private void getDescendantDynamicBreakdownTraverse(TableCellList cells, List<DynamicBreakdown> res) {
    // At each level only the first non-leg child is followed; the walk stops at an additional cell
    // or when no such child exists, adding at most one new breakdown per level.
    if (cells == null || cells.size() <= 0) {
      return;
    }
    HeaderCellImpl cell = null;
    for (int idx = 0, size = cells.size(); idx < size; idx++) {
      HeaderCellImpl temp = (HeaderCellImpl) cells.get(idx);
      if (!temp.isLegCell) {
        cell = temp;
        break;
      }
    }
    if (cell != null && !cell.isAdditional) {
      DynamicBreakdown dbk = cell.getDynamicHeaderCell().getDynamicBreakdown();
      if (!res.contains(dbk)) {
        res.add(dbk);
      }
      getDescendantDynamicBreakdownTraverse(cell.getChildren(), res);
    }

  }
}
