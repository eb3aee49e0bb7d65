/*
 * Lists the reference resources linked to one element declaration, one row per reference. load
 * fetches the links, keeps them in the order returned, and stores the last segment of each link's
 * role as the header. The value column holds the Reference object itself, and the cell renderer
 * turns it into text when painting by joining its part values.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.swing.table.MultiLineTableCellRenderer;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class ConceptReferenceDetailTable extends MultiLineTable implements DetailSubPanel {

  ConceptReferenceDetailTableModel model;

  public ConceptReferenceDetailTable(ElementDecl decl) {
    initialize(decl);
  }

// Initializer

  private void initialize(ElementDecl decl) {
    model = new ConceptReferenceDetailTableModel(decl);
    renderer = new ConceptReferenceDetailTableCellRenderer();
    // Registered for Object.class, so it handles both columns: header strings pass through and
    // Reference values are joined.
    setDefaultRenderer(Object.class, renderer);
    setModel(model);
    getTableHeader().setReorderingAllowed(false);

    TableColumnModel cmodel = getColumnModel();
    cmodel.getColumn(0).setMaxWidth(120);
  }

// DetailSubPanel implementation

  public void updateData(ElementDecl edecl) {
    model.updateData(edecl);
    updateRowHeights();
    revalidate();
    repaint();
  }

  public boolean isEmpty() {
    // True when the declaration is null or has no reference links.
    return getRowCount() == 0;
  }

// Inner Class

  private class ConceptReferenceDetailTableModel extends AbstractTableModel {

    private String[] headerColumn = new String[0];

    /**
     * Holds Reference objects rather than text, so the text is produced by the renderer at paint
     * time.
     */
    private Reference[] valueColumn = new Reference[0];

    public ConceptReferenceDetailTableModel(ElementDecl edecl) {
      load(edecl);
    }

    private void load(ElementDecl edecl) {
      if (edecl == null) {
        headerColumn = new String[0];
        valueColumn  = new Reference[0];
      } else {
        // link type 5: reference links
        LinkModelList linkModels =
          edecl.getResourceLinkModels((short) 5,
                                      ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
        // Unlike the label table, these links are not sorted; rows follow the order
        // getResourceLinkModels returns.
        int linksCount = linkModels.size();
        headerColumn = new String[linksCount];
        valueColumn  = new Reference[linksCount];
        for (int i = 0; i < linksCount; ++i) {
          ResourceLinkModel linkModel = (ResourceLinkModel) linkModels.get(i);
          LinkInformation info = linkModel.getLinkInformation();
          Reference ref = (Reference) linkModel.getResource();
          Locator dest = info.getDestLocator();
          // A null role becomes the text "null", and a role with no slash is kept whole because
          // lastIndexOf gives -1.
          String refType = new StringBuffer().append("").append(dest.getRole()).toString();
          int index = refType.lastIndexOf('/');
          String header = refType.substring(index + 1);
          headerColumn[i] = header;
          valueColumn[i] = ref;
        }
      }
    }

    public void updateData(ElementDecl edecl) {
      load(edecl);
      fireTableDataChanged();
    }

    public int getRowCount() {
      return headerColumn.length;
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int column) {
      if (column == 0) {
        return "type";
      }
      return "value";
    }

    public Object getValueAt(int row, int column) {
      if (column == 0) {
        return headerColumn[row];
      }
      return valueColumn[row];
    }

    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }

  } // class ConceptReferenceDetailTableModel

  private class ConceptReferenceDetailTableCellRenderer extends MultiLineTableCellRenderer {

    /**
     * A Reference with parts "IAS", "1" and "54" renders as "IAS 1 54"; a Reference with no parts,
     * a null, or any other non-String value renders as "".
     */
    public String getViewString(Object value, int row, int column) {
      String strval = "";
      if (value instanceof Reference) {
        PartList parts = ((Reference) value).getParts();
        for (int i = 0; i < parts.size(); ++i) {
          Part part = parts.get(i);
          if (i > 0) {
            // The space goes before every part except the first, so the result has no leading or
            // trailing space.
            strval = new StringBuffer().append(strval).append(" ").toString();
          }
          strval = new StringBuffer().append(strval).append(part.getValue()).toString();
        }
      } else if (value instanceof String) {
        strval = (String) value;
      }
      return strval;
    }

  } // class ConceptReferenceDetailTableCellRenderer

}
