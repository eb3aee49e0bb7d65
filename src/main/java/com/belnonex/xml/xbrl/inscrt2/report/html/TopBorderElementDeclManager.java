/*
 * Works out, for one InstanceSheet, which element declarations in summation-item calculation trees
 * get a top border and which count as tree roots. update clears all state and maps each visible
 * row of a non-tuple, non-abstract element to its row index. It takes the owning Instance from a
 * filled cell and walks every root calculation link through the recursive updateInternal, which
 * fills both sets. It then narrows the roots by depth and row order. isRoot, showTopBorder and
 * isCalculationAncestor answer from the state left by the last update, and they return false
 * before any update has run.
 */
package com.belnonex.xml.xbrl.inscrt2.report.html;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link InstanceSheet} 上で入力済みであり，
 * 各行に対するあるContextにおける入力済みのセル（つまり連結値を示す用のセル）をたどると
 * 再び同じ値の連結値を示すことが可能な条件の元で，連結に含まれるような
 * ElementDeclを管理する．
 */
public class
  TopBorderElementDeclManager {


  /**
   * ある行において連結値をたどることが可能である，
   * もしくは連結の末端である場合のみに上罫線を表示する
   * ElementDeclが含まれる．
   */
  private Set topBorderElementDecls;

  /**
   * ElementDeclを表す木構造の根になるようなElementDeclが含まれる．
   */
  private Set rootElementDecls;

  /**
   * Declarations already visited during the walk; a declaration reached again through another tree
   * is not taken as a new root.
   */
  private Set processedElementDecls;

  /**
   * Calculation arcs already followed; each one is descended at most once per update, which also
   * stops the walk from cycling.
   */
  private Set processedLinkInformations;

  /**
   * Maps ElementDecl to its Integer row; only declarations listed here can count as having a
   * value.
   */
  private Map elemRowMap;


  /**
   * Stays null in the shown code and is passed as is to every calculation link lookup.
   */
  private String xlinkRole = null;

  public
  TopBorderElementDeclManager() {
    topBorderElementDecls = new HashSet();
    rootElementDecls = new HashSet();
    processedElementDecls = new HashSet();
    processedLinkInformations = new HashSet();
    elemRowMap = new HashMap();  
  }

  /**
   * 引数に渡した InstanceSheet 上での各セルの値の状態を元に，
   * 内部で保持してる値を更新する．
   */
  public
  void
  update(InstanceSheet sheet) {

    // Everything is cleared first, so a sheet that is not a HeaderInstanceSheet, or one with no
    // filled cell, leaves all queries returning false.
    elemRowMap.clear();

    topBorderElementDecls.clear();

    rootElementDecls.clear();

    processedElementDecls.clear();

    processedLinkInformations.clear();

    if (! (sheet instanceof HeaderInstanceSheet)) {
      return;
    }

    HeaderInstanceSheet headSheet = (HeaderInstanceSheet) sheet;


    //fill elemRowMap
    for (int row = 0, rowEnd = sheet.getRowCount(); row < rowEnd; row++) {

      InstanceSheetHeader hSheetHeader = headSheet.getRowHeader(row);

      if (hSheetHeader instanceof ElementDeclSheetHeader) {

        ElementDeclSheetHeader elemHeader =
          (ElementDeclSheetHeader) hSheetHeader;

        ElementDecl decl =
          elemHeader.getElmentDecl();

        for (int col = 0, colEnd = sheet.getColumnCount();
             col < colEnd; col++) {

          InstanceSheetValue value = sheet.getValue(row, col);

          if (value == null) {

            continue;
          }

          if (value.getContextCondition() != "beginning") {
            
            break;
          }
        }

        // Only visible, concrete, non-tuple rows are mapped; if one declaration appears on several
        // rows, the last row overwrites the earlier ones.
        if (elemHeader.isValueVisible() &&
            decl != null &&
            ! decl.isTupleDecl() &&
            ! decl.isAbstract()) {

          elemRowMap.put(decl, new Integer(row));
        }
      }
    }

    Instance instance = null;
    // The break leaves only the column loop, so the instance kept comes from the last row that has
    // a filled cell.
    for (int row = 0, rowEnd = sheet.getRowCount(); row < rowEnd; row++) {

      for (int col = 0, colEnd = sheet.getColumnCount(); col < colEnd; col++) {

        InstanceSheetValue value = sheet.getValue(row, col);
        if (value != null && value.getUserElement() != null) {

          instance = value.getUserElement().getOwnerInstance();
          break;
        }
      }
    }

    if (instance == null) {

      return;
    }

    LinkList rootList =
      instance.getTaxonomySet().getRootCalculationLinks(
          xlinkRole,
          "http://www.xbrl.org/2003/arcrole/summation-item");

    for (int i = 0, iEnd = rootList.size(); i < iEnd; i++) {

      CalculationLink calcLink = (CalculationLink) rootList.get(i);
      // Each tree walk starts with root resolution switched on.
      updateInternal(sheet, calcLink, true);
    }


    //find rootElementDecls
    List list =
      new ArrayList(rootElementDecls.size());

    // Roots without a mapped row are dropped here, since their depth cannot be read.
    for (Iterator iter = rootElementDecls.iterator(); iter.hasNext();) {

      ElementDecl decl = (ElementDecl) iter.next();
      Integer integer = (Integer) elemRowMap.get(decl);

      if (integer == null) {

        continue;
      }

      int row = integer.intValue();
      int depth = headSheet.getRowHeader(row).getDepth();

      list.add(
          new CalcRootElementDeclInfo(
            decl,
            row,
            depth));
    }

    // Ordered by depth, then by row, via CalcRootElementDeclInfo.compareTo.
    Collections.sort(list);
    rootElementDecls.clear();

    // Only the shallowest depth group is kept, and within a run of adjacent rows only the last is
    // kept. Example: roots at depth 1 on rows 3, 4 and 7, plus one at depth 2, give rows 4 and 7;
    // row 3 is skipped because row 4 follows it, and the depth-2 root ends the loop.
    int currentGroupDepth = -1;
    for (int i = 0, iEnd = list.size(); i < iEnd; i++) {

      CalcRootElementDeclInfo info =
        (CalcRootElementDeclInfo) list.get(i);

      if (currentGroupDepth == -1) {

        currentGroupDepth = info.depth;
      } else if (currentGroupDepth != info.depth) {

        break;
      }

      if (i < iEnd - 1) {

        CalcRootElementDeclInfo next = (CalcRootElementDeclInfo)  list.get(i + 1);

        if (next.depth == currentGroupDepth &&
            info.row + 1 == next.row) {

          continue;
        }
      }

      rootElementDecls.add(info.elementDecl);
    }


    processedLinkInformations.clear();
  }

  /**
   * Walks one calculation link depth-first. While resolveRoot is true, the first unvisited
   * declaration on this path that has a value becomes a root, and its descendants are walked with
   * resolveRoot false. A declaration met again with resolveRoot false is removed from the roots,
   * since it lies under another root.
   */
  private
  void
  updateInternal(
      InstanceSheet sheet,
      RelationLink link,
      boolean resolveRoot) {


    LinkModelList children = link.getChildModels(
        RelationLink.FILTER_RESOLVING,
        xlinkRole,
        "http://www.xbrl.org/2003/arcrole/summation-item");


    ElementDecl decl = (ElementDecl) link.getAnchor();


    if (resolveRoot &&
        existsValue(sheet, decl) &&
        ! processedElementDecls.contains(decl)) {
      
      rootElementDecls.add(decl);
      resolveRoot = false;
    } else if (! resolveRoot && rootElementDecls.contains(decl)) {
      
      rootElementDecls.remove(decl);
    }

    // Marked after the root check, so a second visit cannot add the declaration as a root again.
    processedElementDecls.add(decl);


    if (children.size() == 0) {

      return;
    }

    for (int i = 0, iEnd = children.size(); i < iEnd; i++) {

      RelationLinkModel childModel = (RelationLinkModel) children.get(i);
      LinkInformation lInfo = childModel.getLinkInformation();

      if (processedLinkInformations.contains(lInfo)) {
        
        continue;
      }
      
      processedLinkInformations.add(lInfo);

      RelationLink childLink  = childModel.getChildRelationLink();
      ElementDecl childDecl = (ElementDecl) childLink.getAnchor();
      updateInternal(sheet, childLink, resolveRoot);

      // A border propagates upward: a child that has a top border gives one to its parent.
      if (this.topBorderElementDecls.contains(childDecl)) {
        
        this.topBorderElementDecls.add((ElementDecl) link.getAnchor());
      }

    }

    if (this.topBorderElementDecls.contains((ElementDecl) link.getAnchor())) {

      return;
    }


    // Otherwise the parent gets a border when any direct child has a value. Example: A sums B and
    // C, and C has a filled cell, so A is bordered, and so is A's parent once this call returns.
    for (int i = 0, iEnd = children.size(); i < iEnd; i++) {

      RelationLinkModel childModel = (RelationLinkModel) children.get(i);

      RelationLink childLink  = childModel.getChildRelationLink();

      ElementDecl childDecl = (ElementDecl) childLink.getAnchor();

      if (existsValue(sheet, childDecl)) {
        
        topBorderElementDecls.add(decl);
        return;
      }
    }
  }

  /**
   * True when the declaration is mapped to a row and any cell in that row holds a user element.
   */
  private
  boolean
  existsValue(
      InstanceSheet sheet,
      ElementDecl decl) {

    Integer integer = (Integer) elemRowMap.get(decl);
    if (integer == null) {

      return false;
    }

    int row = integer.intValue();

    for (int col = 0, colEnd = sheet.getColumnCount(); col < colEnd; col++) {

      InstanceSheetValue sheetValue =
        sheet.getValue(row, col);

      if (sheetValue != null &&
          sheetValue.getUserElement() != null) {

        return true;
      }
    }

    return false;
  }

  /**
   * 渡した ElementDecl がある計算リンクの根要素に対応するかどうかを返す．
   */
  public
  boolean
  isRoot(ElementDecl decl) {

    return this.rootElementDecls.contains(decl);
  }

  /**
   * 渡した ElementDecl に対応するセルに上罫線を表示する場合に true を返す．
   */
  public
  boolean
  showTopBorder(ElementDecl decl) {

    return this.topBorderElementDecls.contains(decl);
  }

  /**
   * 第1引数の {@link ElementDecl} が第2引数の {@link ElementDecl} の
   * 計算リンクのアンセスタである場合に true を，
   * そうでない場合に false を返す．
   */
  public
  boolean
  isCalculationAncestor(
      ElementDecl decl1,
      ElementDecl decl2) {

    // Both declarations must be mapped rows. For each root, decl1's link is located under that
    // root and decl2 is then searched for under decl1's link; the first match returns true.
    if (this.elemRowMap.get(decl1) == null ||
        this.elemRowMap.get(decl2) == null) {

      return false;
    }

    LinkList roots =
      decl1.getOwnerXMLSchema().getOwnerTaxonomySet().getRootCalculationLinks(
          xlinkRole,
          "http://www.xbrl.org/2003/arcrole/summation-item");

    for (int i = 0, iEnd = roots.size(); i < iEnd; i++) {

      CalculationLink root = (CalculationLink)  roots.get(i);

      RelationLink rel1 = root.getRelationLinkByAnchor(
          decl1,
          RelationLink.FILTER_RESOLVING,
          xlinkRole,
          "http://www.xbrl.org/2003/arcrole/summation-item");

      if (rel1 == null) {

        continue;
      }

      RelationLink rel2 = rel1.getRelationLinkByAnchor(
          decl2,
          RelationLink.FILTER_RESOLVING,
          xlinkRole,
          "http://www.xbrl.org/2003/arcrole/summation-item");

      if (rel2 == null) {

        continue;
      } else {

        return true;
      }
    }

    return false;
  }

  /**
   * Sort key for candidate roots: shallower depth comes first, and ties are broken by lower row.
   */
  class
  CalcRootElementDeclInfo implements Comparable {

    ElementDecl elementDecl;
    int depth;
    int row;

    public
    CalcRootElementDeclInfo(
        ElementDecl elementDecl,
        int row,
        int depth) {

      this.elementDecl = elementDecl;
      this.depth = depth;
      this.row = row;
    }

    public
    int
    compareTo(Object o) {

      CalcRootElementDeclInfo arg = (CalcRootElementDeclInfo) o;

      if (arg.depth != this.depth) {
      
        return this.depth - arg.depth;
      } else {

        return this.row - arg.row;
      }
    }
  }
}
