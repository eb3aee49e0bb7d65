/*
 * Lists the label resources linked to one element declaration, one row per label. Labels come from
 * getResourceLinkModels, are ordered by LinkModelComparator in sortLinks, and are then flattened
 * by load into two parallel string arrays that the model serves by row. The header cell holds the
 * last segment of the label role with the language on a second line, and the value cell holds the
 * label text. updateData reloads the model, fires a data change, then recomputes row heights and
 * repaints.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class ConceptLabelDetailTable extends MultiLineTable implements DetailSubPanel {

  ConceptLabelDetailTableModel model;

  public ConceptLabelDetailTable(ElementDecl decl) {
    initialize(decl);
  }

// Initializer

  private void initialize(ElementDecl decl) {
    model = new ConceptLabelDetailTableModel(decl);
    setModel(model);
    getTableHeader().setReorderingAllowed(false);
    // Sets a starting height of 80 pixels for every row; updateData later calls updateRowHeights
    // after each reload.
    setRowHeight(80);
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
    // True when the declaration is null or has no label links.
    return getRowCount() == 0;
  }

// Inner Class

  private class ConceptLabelDetailTableModel extends AbstractTableModel {

    /**
     * Parallel with valueColumn; both arrays are rebuilt together, so index i always describes the
     * same label.
     */
    private String[] headerColumn = new String[0];

    private String[] valueColumn = new String[0];

    /**
     * One comparator instance is shared by every load.
     */
    private Comparator linkModelComparator = new LinkModelComparator();

    public ConceptLabelDetailTableModel(ElementDecl edecl) {
      load(edecl);
    }

    private void load(ElementDecl edecl) {
      if (edecl == null) {
        headerColumn = new String[0];
        valueColumn  = new String[0];
      } else {
        // link type 4: label links
        LinkModelList linkModels =
          edecl.getResourceLinkModels((short) 4,
                                      ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
        linkModels = sortLinks(linkModels);
        int linksCount = linkModels.size();
        headerColumn = new String[linksCount];
        valueColumn  = new String[linksCount];
        for (int i = 0; i < linksCount; ++i) {
          ResourceLinkModel linkModel = (ResourceLinkModel) linkModels.get(i);
          LinkInformation info = linkModel.getLinkInformation();
          Label label  = (Label) linkModel.getResource();
          Locator dest = info.getDestLocator();
          // The role is appended as text, so a null role becomes the string "null".
          String labelType = new StringBuffer().append("").append(dest.getRole()).toString();
          // When the role has no slash, lastIndexOf gives -1 and substring(0) keeps the whole
          // role; "a/b/terseLabel" gives "terseLabel".
          int index = labelType.lastIndexOf('/');
          // For role segment "label" and language "en" this builds "label\n (en)"; the newline
          // puts the language on a second line.
          String header = new StringBuffer().append(labelType.substring(index + 1)).append("\n").append(" (").append(label.getLanguage()).append(")").toString();
          String value = label.getLabelElementsAsString();
          headerColumn[i] = header;
          valueColumn[i]  = value;
        }
      }
    }

    /**
     * Lists of 0 or 1 links are returned unchanged. Longer lists are copied into an ArrayList,
     * sorted (Collections.sort keeps equal elements in order), and copied into a new
     * LinkModelListImpl.
     */
    private LinkModelList sortLinks(LinkModelList src) {
  
      if (src.size() < 2) {
        return src;
      }

      ArrayList tmpList = new ArrayList(src.size());
      int size = src.size();        
      for (int i = 0; i < size; ++i) {
        tmpList.add(src.get(i));
      }
  
      Collections.sort(tmpList, linkModelComparator);
  
      LinkModelListImpl result = new LinkModelListImpl(src.size());
      size = tmpList.size();
      for (int i = 0; i < size; ++i) {
        result.add((LinkModel) tmpList.get(i));
      }
  
      return result;
  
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

    /**
     * There is no bounds check; row must be below getRowCount.
     */
    public Object getValueAt(int row, int column) {
      if (column == 0) {
        return headerColumn[row];
      }
      return valueColumn[row];
    }

    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }

  } // class ConceptLabelDetailTableModel

}
