/*
 * Backs a Name/Value table that lists the id, name and styleID of a bound BaseAttrs object plus
 * its namespaced user attributes, and writes edited values back to that object. setObject builds
 * the row list sorted with unprefixed names first. setValueAt maps a row back to the matching
 * setter or to a rebuilt user-attribute set, and keeps the row's cached value in step.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

import com.belnonex.xml.xbrl.xwand.rendering.model.BaseAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.BaseAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LinkUserAttrTableModel extends AbstractTableModel {

  private static final String[] COLUMN_NAMES = new String[] {"Name", "Value"}; 
  
  /**
   * One table row. uri is null for the three base attributes, and setValueAt uses that null to
   * route a row to the base setters.
   */
  private static class Attr {
    String uri;
    String qname;
    String localname;
    String value;
    
    Attr(String uri, String qname, String localname, String value) {
      this.qname = qname;
      this.localname = localname;
      this.uri = uri;
      this.value = value;
    }
  }

  private List attrList = new ArrayList();
  private Object currentObject;

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public int getRowCount() {
    return attrList.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Attr attr = (Attr) attrList.get(rowIndex);
    
    if (columnIndex == 0) {
      return attr.qname;
    }
    else {
      return attr.value;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 1;
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (columnIndex == 1) {
      String value;
      if (aValue == null) {
        value = null;
      }
      else {
        value = aValue.toString();
      }
      // Blank input is stored as null; for example, "  " clears the attribute instead of saving
      // the spaces.
      if ((value != null) && (value.trim().length() == 0)) {
        value = null;
      }
      
      // This cast requires the bound object to be a BaseAttrsImpl, a narrower type than the
      // BaseAttrs check in setObject.
      BaseAttrsImpl rc = (BaseAttrsImpl) currentObject;
      Attr a = (Attr) attrList.get(rowIndex);

      // URIを持たない属性は基本属性(id, styleID, name)として扱う
      if (a.uri == null) {
        // A null-uri row with any other local name changes neither the object nor the cached
        // value.
        if ("id".equals(a.localname)) {
          rc.setID(value);
          a.value = value;
        } else if ("styleID".equals(a.localname)) {
          rc.setStyleID(value);
          a.value = value;
        } else if ("name".equals(a.localname)) {
          rc.setName(value);
          a.value = value;
        }
      } else {
        // The user-attribute set returned by addUserAttr is stored back on the object, then the
        // cached value is updated so the next getValueAt shows the new text.
        rc.setUserAttrs(UserAttrsImpl.addUserAttr(rc.getUserAttrs(), a.uri, a.qname, value));
        a.value = value;
      }
      
      fireTableCellUpdated(rowIndex, columnIndex);
    }
  }

  public String getColumnName(int columnIndex) {
    return COLUMN_NAMES[columnIndex];
  }

  /**
   * Empties the rows but keeps the bound object and fires no event.
   */
  public void clear() {
    attrList.clear();
  }
  
  public void setObject(Object object) {
    currentObject = object;
    attrList.clear();
    // An object that is not a BaseAttrs stays bound but gets no rows.
    if (object instanceof BaseAttrs) {
      BaseAttrs tre = (BaseAttrs) object;
      Attr a;
      
      String value = tre.getID();
      a = new Attr(null, "id", "id", value);
      attrList.add(a);
      
      value = tre.getName();
      a = new Attr(null, "name", "name", value);
      attrList.add(a);
      
      value = tre.getStyleID();
      a = new Attr(null, "styleID", "styleID", value);
      attrList.add(a);
      
      UserAttrs userAttrs = tre.getUserAttrs();
    
      int len = userAttrs.getLength();
      for (int i = 0; i < len; ++i) {
        // The componentId user attribute is never listed, so it cannot be edited from this table.
        if ("componentId".equals(userAttrs.getQName(i))) {
          continue;
        }
        
        Attr userAttr = new Attr(userAttrs.getNamespaceURI(i), userAttrs.getQName(i), userAttrs.getLocalName(i), userAttrs.getValue(i));
        attrList.add(userAttr);
      }
    }
    
    // 接頭辞のない属性を先に並べ、その後は修飾名順
    Collections.sort(attrList, new Comparator() {
      public int compare(Object o1, Object o2) {
        Attr a1 = (Attr) o1;
        Attr a2 = (Attr) o2;
        
        // For example, "id", "name" and "styleID" all sort ahead of "x:a", which sorts ahead of
        // "y:b"; inside each group names compare as plain strings.
        if (a1.qname.indexOf(':') == -1) {
          if (a2.qname.indexOf(':') != -1) {
            return -1;
          }
        } else {
          if (a2.qname.indexOf(':') == -1) {
            return 1;
          }
        }
        return a1.qname.compareTo(a2.qname);
      }
    });
    
    fireTableDataChanged();
  }

  public Object getCurrentObject() {
    return currentObject;
  }
}
