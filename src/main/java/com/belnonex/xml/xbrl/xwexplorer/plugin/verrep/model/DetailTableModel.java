/*
 * Lists versioning tree nodes as a read-only table showing the node itself, its ID, its labels
 * and, for events, the from and to identifiers. Each row is one VersioningTreeNode. getValueAt
 * fetches the node's component and chooses what to show by column, returning null where the
 * component has no value for that column. Rows are appended and removed by index, each change
 * firing a single-row event.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;

import java.util.ArrayList;
import java.util.List;

public final class DetailTableModel
    extends TableModelBase {
  private static final long serialVersionUID            = 3592600917019468459L;

  private static final String[] columnNames             = new String[] {
      "Name",
      "ID",
      "Label",
      "from",
      "to"};
  /**
   * Columns 3 and 4 both use the Identifier[] class.
   */
  private static final Class[] columnClasses            = new Class[] {
      VersioningTreeNode.class,
      String.class,
      GenericLabel[].class,
      Identifier[].class,
      Identifier[].class};

  /**
   * Holds VersioningTreeNode objects whose user object is a VersioningComponent, since getValueAt
   * relies on both casts.
   */
  private List    m_rows                                = new ArrayList();

  public DetailTableModel() {
    // NOP
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int columnIdx) {
    return columnNames[ columnIdx ];
  }

  public Object getValueAt(int rowIndex,
                           int columnIdx) {

    VersioningTreeNode node = (VersioningTreeNode)m_rows.get(rowIndex);
    VersioningComponent component = node.getComponent();

    if(columnIdx == 0) {
      // The node itself fills the Name column, matching its declared column class.
      return node;
    }
    else if(columnIdx == 1) {
      // A component that does not implement the ID attribute interface shows no ID.
      return ((component instanceof IDAttributeHolder) ?
              ((IDAttributeHolder)component).getId() : null);
    }
    else if(columnIdx == 2) {
      return this.getLabels(component);
    }
    else if(columnIdx == 3) {
      // Only the event type, or a type extending it, has identifier lists. Any other component
      // falls through to the null at the end.
      if(component.getComponentType().isExtendedTypeOf(
          VersioningComponent.COMPONENT_TYPE_EVENT)) {

        VersioningComponentList list = ((Event)component).getFromIdentifiers();
        // Copies the list into an array so the value matches the Identifier[] column class. An
        // event with two from identifiers gives a two-element array, and each entry is cast to
        // Identifier.
        Identifier[] idents = new Identifier[list.size()];
        for(int i = 0,
            max = list.size(); i < max; i++) {
          idents[i] = (Identifier)list.get(i);
        }
        return idents;
      }
    }
    else if(columnIdx == 4) {
      if(component.getComponentType().isExtendedTypeOf(
          VersioningComponent.COMPONENT_TYPE_EVENT)) {

        // Makes the same copy as column 3, but over the to identifiers.
        VersioningComponentList list = ((Event)component).getToIdentifiers();
        Identifier[] idents = new Identifier[list.size()];
        for(int i = 0,
            max = list.size(); i < max; i++) {
          idents[i] = (Identifier)list.get(i);
        }
        return idents;
      }
    }
    return null;
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Class getColumnClass(int columnIdx) {
    return columnClasses[ columnIdx ];
  }

  public void addComponent(VersioningTreeNode node) {
    int rowIndex = m_rows.size();
    m_rows.add(node);
    this.fireTableRowsInserted(rowIndex,
                               rowIndex);
  }

  public boolean removeComponent(int rowIndex) {
    boolean valid = false;
    if(m_rows.remove(rowIndex) != null) {
      this.fireTableRowsDeleted(rowIndex,
                                rowIndex);
      valid = true;
    }
    return valid;
  }
}
