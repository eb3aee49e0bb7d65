/*
 * Feeds a changes-in-net-assets grid to an input sheet one cell at a time. ChangesInNetAssetsTable
 * supplies the row and column headers and the element for each cell, and a ContextGroupFilter
 * built from the context group selects facts. Callers call initialize, then nextRow before each
 * row, then hasNextValue and getNextValue until the row's columns run out. row and col form the
 * shared cursor. The user-element, update and editor-view methods do nothing here.
 */
package com.belnonex.xml.xbrl.app.report.runtime.ss;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.runtime.ContextGroupFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ChangesInNetAssetsMergeStrategy
    implements MergeStrategy {
  
  /**
   * Created once and rebuilt by each initialize call from the instance's taxonomy set.
   */
  private ChangesInNetAssetsTable table = new ChangesInNetAssetsTable();
  private Instance instance;
  private ContextGroup contextGroup;
  private NamedFilter filter;
  /**
   * Is -1 after reset so the first nextRow lands on row 0; getNextValue and getRowHeader need that
   * nextRow call first.
   */
  private int row;
  private int col;
  
  public void initialize(Instance instance, String roleURI, String[] calcURIs, ContextGroup contextGroup) {
    this.instance = instance;
    this.contextGroup = contextGroup;
    this.filter = new ContextGroupFilter(contextGroup);
    table.initialize(instance.getTaxonomySet(), roleURI, calcURIs);
    reset();
  }
  
  public void update() {
  }

  public void reset() {
    row = -1;
    col = 0;
  }
  
  public int getColumnCount() {
    return table.getColumnCount();
  }

  /**
   * Builds the value at the cursor, then moves to the next column. A non-abstract element gets its
   * matching fact, or an editable empty cell when no fact passes the filter. An abstract element,
   * or a cell with no mapped element, gets a non-editable empty cell; in the second case the row's
   * own element is used.
   */
  public InstanceSheetValue getNextValue() {
    
    InstanceSheetValue value = null;
    ElementDecl elm = table.getElementDecl(row, col);
    ElementDeclSheetHeader rowHeader = (ElementDeclSheetHeader)getRowHeader();
    // rows labelled as period start refer to the beginning balance
    String valueType;
    if("http://www.xbrl.org/2003/role/periodStartLabel".equals(rowHeader.getPreferredLabel())) {
      valueType = "beginning";
    } else {
      valueType = "normal";
    }
    if(elm != null && elm.isAbstract() == false) {
      Item item = findItem(this.instance, elm, filter, valueType);
      if(item != null) {
        value = new UserElementInstanceSheetValue(item, filter, valueType);
      } else {
        value = new EditableEmptyInstanceSheetValue(instance, instance, elm, filter, valueType);
      }
    } else {
      if(elm == null) {
    	elm = rowHeader.getElmentDecl();
      }
      value = new NotEditableEmptyInstanceSheetValue(instance, instance, elm, filter, valueType, 3);
    }
    
    col++;

    return value;
  }

  public boolean hasNextValue() {
    return (col < table.getColumnCount());
  }

  /**
   * Moves to column 0 of the next row and reports whether that row exists, so it also serves as
   * the outer loop test.
   */
  public boolean nextRow() {
    row++;
    col = 0;
    return (row < table.getRowCount());
  }
  
  public InstanceSheetHeader getRowHeader() {
    return table.getRowHeader(row);
  }

  public void addUserElement(UserElement ue) {
  }

  public void removeUserElement(InstanceElement parent, UserElement child) {
  }

  public void changeUserElement(UserElement ue) {
  }

  public InstanceSheetHeader getColumnHeader(int columnIndex) {
    return table.getColumnHeader(columnIndex);
  }
  
  public void setEditorView(EditorView editorView) {
  }

  public EditorView getEditorView() {
    return null;
  }
  
  /**
   * Scans only the instance's direct children, in order. Returns the first Item whose declaration
   * is the same object as elm and that the filter accepts with the given predicate ("beginning" or
   * "normal"), or null when none match.
   */
  private Item findItem(Instance instance, ElementDecl elm, NamedFilter filter, Object predicate) {
    InstanceElementList children = instance.getChildren();
    int size = children.size();
    for(int i = 0; i < size; i++) {
      InstanceElement ie = children.get(i);
      if(ie instanceof Item) {
        Item item = (Item)ie;
        if(item.getElementDecl() == elm && filter.accept(item, predicate))
          return item;
      }
    }
    return null;
  }
}
