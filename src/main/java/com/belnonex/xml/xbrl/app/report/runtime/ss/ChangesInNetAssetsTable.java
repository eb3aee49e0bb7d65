/*
 * Lays out a changes-in-net-assets grid from a taxonomy. Calculation trees group concepts into
 * anchor sets, and the presentation tree yields column headers, row headers and, for each column,
 * a map from anchor set to the element shown in that column. getElementDecl finds a cell's element
 * by looking up the row's anchor set in the column's map. rowHeaders and rowSets are parallel
 * lists, as are columnHeaders and columnMaps. All four lists are allocated by initialize, which
 * must run before any other method; update rebuilds them.
 */
package com.belnonex.xml.xbrl.app.report.runtime.ss;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChangesInNetAssetsTable {
  private TaxonomySet taxonomySet;
  
  private String[] calculationRoles;
  
  private String presentationRole;
  
  private List columnHeaders;

  private List rowHeaders;
  
  /**
   * Each entry maps an anchor set to the element that stands for that calculation tree in the
   * matching column.
   */
  private List columnMaps;
  
  /**
   * One entry per row header: the anchor set holding the row's element, null for a non-abstract
   * element that belongs to no calculation tree, or an empty set for an abstract element.
   */
  private List rowSets;
  
  public void initialize(TaxonomySet taxonomySet, String presentationRole, String[] calculationRoles) {
    this.taxonomySet = taxonomySet;
    this.presentationRole = presentationRole;
    this.calculationRoles = calculationRoles;
    this.columnHeaders = new ArrayList();
    this.rowHeaders = new ArrayList();
    this.rowSets = new ArrayList();
    this.columnMaps = new ArrayList();
    
    update();
  }
  
  /**
   * Anchor sets go into a HashSet of sets, so two calculation trees with exactly the same concepts
   * collapse into one set.
   */
  public void update() {
    
     // one set of anchors per calculation tree
     Set anchorSets = new HashSet();

     for(int i = 0, length = calculationRoles.length; i < length; i++) {
      String role = calculationRoles[i];
      LinkList roots = taxonomySet.getRootCalculationLinks( RelationLink.FILTER_RESOLVING_AND_ORDERING
                                            , role
                                            , "http://www.xbrl.org/2003/arcrole/summation-item");
      int rootsize = roots.size();
      for(int m = 0; m < rootsize; m++) {
         RelationLink link = (RelationLink)roots.get(m);
         // Each summation-item root and all its descendants form one set; a concept may appear in
         // the sets of several trees.
         Set conceptSet = new HashSet();
         
         collectDescendantAnchors(link, role, "http://www.xbrl.org/2003/arcrole/summation-item", conceptSet);
         
         anchorSets.add(conceptSet);
      }
    }
    
    // The lists are cleared only after the anchor sets are built, and are refilled below.
    this.columnHeaders.clear();
    this.rowHeaders.clear();
    this.rowSets.clear();
    this.columnMaps.clear();
    
    LinkList roots = taxonomySet.getRootPresentationLinks( RelationLink.FILTER_RESOLVING_AND_ORDERING
                                         , presentationRole
                                         , "http://www.xbrl.org/2003/arcrole/parent-child");
    for(int i = 0, length = roots.size(); i < length; i++) {
 
      LinkModelList children = ((RelationLink)roots.get(i)).getChildModels(
        RelationLink.FILTER_RESOLVING_AND_ORDERING, 
        presentationRole 
      , "http://www.xbrl.org/2003/arcrole/parent-child");
      
      // children are visited last to first because headers are inserted at the front
      for(int j = 0, size = children.size(); j < size; j++) {
        RelationLink linkModel = (RelationLink)children.get(size - j - 1).getLink();

        addHeaderBranch(linkModel, anchorSets, columnHeaders, rowHeaders, rowSets, columnMaps, null);
      }
    }
    

  }
  
  /**
   * @return columnHeaders.size()
   */
  public int getColumnCount() {
    return this.columnHeaders.size();
  }
  
  /**
   * @return rowHeaders.size()
   */
  public int getRowCount() {
    return this.rowHeaders.size();
  }
  
  public ElementDeclSheetHeader getColumnHeader(int index) {
    return (ElementDeclSheetHeader)this.columnHeaders.get(index);
  }
  
  public ElementDeclSheetHeader getRowHeader(int index) {
    return (ElementDeclSheetHeader)this.rowHeaders.get(index);
  }
  
  /**
   * If a row's element sits in calculation tree T and the column's presentation subtree holds
   * another element of T, the cell shows that element. Returns null for abstract rows, because
   * their empty set is never a map key, and for rows outside every tree or whose tree has no
   * element under the column. Both indexes must be in range.
   */
  public ElementDecl getElementDecl(int row, int col) {
    ElementDecl elm = null;
    
    Set set = (Set)this.rowSets.get(row);
    Map map = (Map)this.columnMaps.get(col);
    
    if(set != null && map != null) {
      elm = (ElementDecl)map.get(set);
    }
    
    return elm;
  }
  
  /**
   * Walks the presentation tree from linkModel. A node with a non-abstract direct child becomes a
   * column and is not descended further; any other node passes its children down, last to first,
   * with its own header as parent. Inserting each column at index 0 while visiting in reverse
   * keeps columns in presentation order under a root. The first column reached, the last one under
   * the first root, supplies the row headers.
   */
  private void addHeaderBranch(RelationLink linkModel, Set anchorSets, List columnHeaders, List rowHeaders, List rowSets, List columnMaps, ElementDeclSheetHeader parent) {
    
     // a node with a non-abstract child becomes a column
     boolean hasChild = false;
     LinkModelList descendants = linkModel.getChildModels( RelationLink.FILTER_RESOLVING_AND_ORDERING
         , presentationRole 
         , "http://www.xbrl.org/2003/arcrole/parent-child");
     
     for(int l = 0, m = descendants.size(); l < m; l++) {
       if(((ElementDecl)((RelationLink)descendants.get(l).getLink()).getAnchor()).isAbstract() == false) {
         
         hasChild = true;
         break;
       }
     }
    
    ElementDecl elm = (ElementDecl)linkModel.getAnchor();
    int depth = 0;
    if(parent != null)
      depth = parent.getDepth() + 1;
    
    DefaultElementDeclSheetHeader header 
      = new DefaultElementDeclSheetHeader(elm, parent, presentationRole, depth);
    
    if(hasChild) {
      columnHeaders.add(0, header);
      Map splits = new HashMap();
      columnMaps.add(0, splits);
      // row headers are built from the first column only
      if(rowHeaders.isEmpty()) {
        addChildHeaders(linkModel, anchorSets, rowHeaders, rowSets, null);
      }
      
      mapDeclsToSets(linkModel, anchorSets, rowSets, splits);
      
    } else {
      for(int k = 0, size = descendants.size(); k < size; k++) {
        RelationLink ancestor = (RelationLink)descendants.get(size - k - 1).getLink();

        addHeaderBranch(ancestor, anchorSets, columnHeaders, rowHeaders, rowSets, columnMaps, header);
      }
    }
  }
  
  /**
   * Adds one header per presentation descendant in depth-first pre-order, carrying the arc's
   * preferred label so that period start and end rows can be recognised later. Each header adds
   * exactly one rowSets entry, which keeps the two lists aligned. For a non-abstract element the
   * set is the first anchor set found that holds it; with HashSet iteration this may be any of
   * them when the element sits in several trees.
   */
  private void addChildHeaders(RelationLink linkModel, Set anchorSets, List headers, List rowSets, ElementDeclSheetHeader parent) {
    LinkModelList descendants = linkModel.getChildModels(
        RelationLink.FILTER_RESOLVING_AND_ORDERING
        , presentationRole 
        , "http://www.xbrl.org/2003/arcrole/parent-child");
    for(int l = 0, m = descendants.size(); l < m; l++) {
      RelationLink rl = (RelationLink)descendants.get(l).getLink();
      
      ElementDecl elm = (ElementDecl)rl.getAnchor();
      int depth = 0;
      if(parent != null)
        depth = parent.getDepth() + 1;
      
      DefaultElementDeclSheetHeader header 
          = new DefaultElementDeclSheetHeader(elm, parent, presentationRole, depth);
      header.setPreferredLabel(((PresentationArc)descendants.get(l).getLinkInformation().getArc()).getPreferredLabel());
      
      headers.add(header);
      
      // the row is keyed by the calculation tree containing its element
      if(elm.isAbstract() == false) {
        Set set = null;
        for(Iterator i = anchorSets.iterator(); i.hasNext(); ) {
          Set curSet = (Set)i.next();
          if(curSet.contains(elm)) {
            set = curSet;
            break;
          }
        }
        
        rowSets.add(set);
        
      } else {
        rowSets.add(new HashSet(0));
      }

      addChildHeaders(rl, anchorSets, headers, rowSets, header);
    }
  }
  
  /**
   * Collects the column's subtree in presentation pre-order. For every row set that holds a
   * descendant, it records that descendant as the set's element. When several descendants share
   * one set, later ones overwrite earlier ones, so the last in pre-order wins.
   */
  private void mapDeclsToSets(RelationLink linkModel, Set anchorSets, List rowSets, Map splits) {
    List decls = new ArrayList();
    
    collectDescendantAnchors(linkModel, presentationRole, "http://www.xbrl.org/2003/arcrole/parent-child", decls);
    
    // drop the column element itself
    decls.remove(0);
    
    for(int i = 0, size = decls.size(); i < size; i++) {
      ElementDecl elm = (ElementDecl)decls.get(i);
      
      for(int k = 0, m = rowSets.size(); k < m; k++) {
        Set set = (Set)rowSets.get(k);
        if(set != null && set.contains(elm)) {
          splits.put(set, elm);
        }
      }
    }
  }

  /**
   * Adds the start node's anchor, then recurses into each child in order, giving pre-order. A Set
   * target drops repeats, while a List keeps both order and duplicates.
   */
  private void collectDescendantAnchors(RelationLink linkModel, String role, String arcRole, Collection anchors) {
    anchors.add(linkModel.getAnchor());

    LinkModelList descendants = linkModel.getChildModels( RelationLink.FILTER_RESOLVING_AND_ORDERING
        , role 
        , arcRole);
    
    for(int l = 0, size = descendants.size(); l < size; l++) {
      RelationLink rl = (RelationLink)descendants.get(l).getLink();

      collectDescendantAnchors(rl, role, arcRole, anchors);
    }
  }
}
