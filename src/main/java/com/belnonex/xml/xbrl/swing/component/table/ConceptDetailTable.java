/*
 * Shows one element declaration as a two-column property/value table. It has ten fixed property
 * rows, then one row per tuple declaration in the owning taxonomy set whose children include the
 * declaration, then one row per custom attribute. For the fixed rows the model returns the
 * declaration object itself, and the renderer picks the property to print from the row index, so
 * PROPERTY_NAMES and the renderer's switch cases must stay in the same order. updateData reloads
 * the model and fires a data change, then recomputes row heights and repaints; setEditorView runs
 * the same refresh.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.swing.table.MultiLineTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class ConceptDetailTable extends MultiLineTable implements EditorViewHolder, DetailSubPanel {

  /**
   * Row i of the table shows PROPERTY_NAMES[i] and is rendered by case i of the renderer's switch,
   * so reordering or inserting a name here needs the same change there.
   */
  private static final String[] PROPERTY_NAMES =
    { "name",
      "id",
      "type",
      "substitutionGroup",
      "periodType",
      "balance",
      "abstract",
      "nillable",
      "namespace",
      "prefix"
    };

  /**
   * Count of fixed rows; the parent tuple rows start at this row index.
   */
  private static final int PROPERTY_COUNT = PROPERTY_NAMES.length;

  ConceptDetailTableModel model;

  EditorView editorView;

  /**
   * A null decl gives ten property rows whose value cells are null, and no tuple or attribute
   * rows.
   */
  public ConceptDetailTable(ElementDecl decl) {
    initialize(decl);
  }

// Initializer

  private void initialize(ElementDecl decl) {
    model = new ConceptDetailTableModel(decl);
    renderer = new ConceptDetailTableCellRenderer();
    setModel(model);
    // Registered for Object.class so it handles every cell, since AbstractTableModel reports
    // Object as each column's class by default.
    setDefaultRenderer(Object.class, renderer);
    getTableHeader().setReorderingAllowed(false);
    TableColumnModel cmodel = getColumnModel();
    // Keeps the property-name column narrow (at most 120 pixels) so the value column gets the
    // remaining width.
    cmodel.getColumn(0).setMaxWidth(120);
  }

// Properties

  public EditorView getEditorView() {
    return editorView;
  }

  /**
   * Reloads from the current declaration so parent tuple rows, whose text comes from the editor
   * view, are rendered again with the new view.
   */
  public void setEditorView(EditorView view) {
    editorView = view;
    updateData(model.edecl);
  }

// DetailSubPanel implementation

  public void updateData(ElementDecl edecl) {
    model.updateData(edecl);
    // Row heights are recomputed after the reload because row count and cell text may both have
    // changed.
    updateRowHeights();
    revalidate();
    repaint();
  }

  /**
   * True only when no declaration is loaded; a null declaration still yields ten rows, so
   * getRowCount is not used here.
   */
  public boolean isEmpty() {
    return model.edecl == null;
  }

// Package-Local methods

  /**
   * Returns a string representation of the combination of a given namespace URI
   * and a local name, the short QName form.
   * (e.g. <code>"xbrli:term"</code>).
   */
  String createQNameString(String nsURI, String ln, XBRLDocument doc) {
    // A null namespace or local name gives an empty string, and a missing or empty prefix gives
    // the bare local name; doc must be non-null whenever both names are present.
    if (nsURI == null || ln == null) {
      return "";
    } else {
      String prefix = doc.getNamespacePrefix(nsURI);
      if (prefix == null || prefix.length() == 0) {
        return ln;
      } else {
        return new StringBuffer().append(prefix).append(':').append(ln).toString();
      }
    }
  }

// Inner Class

  private class ConceptDetailTableModel extends AbstractTableModel {

    /**
     * Tuple declarations containing edecl as a child, in schema order and then element order
     * within each schema.
     */
    private List parentTuples = new ArrayList();

    /**
     * Scratch set reused for every tuple and cleared after each check, so children of one tuple
     * never count for the next.
     */
    private Set  tmpChildElements = new HashSet();

    /**
     * Parallel with valueCustomAttrColumn: index i holds attribute i's prefixed name, and the
     * value array holds its value.
     */
    private String[] headerCustomAttrColumn = new String[0];

    private String[] valueCustomAttrColumn = new String[0];

    private ElementDecl edecl = null;

    public ConceptDetailTableModel(ElementDecl edecl) {
      this.edecl = edecl;
      load();
    }

    private void load() {
      // parentTuples is cleared on every load, while the attribute arrays are replaced below.
      parentTuples.clear();
      if (edecl == null) {
        headerCustomAttrColumn = new String[0];
        valueCustomAttrColumn  = new String[0];
      } else {

        // for parent Tuple
        XBRLDocumentList doclist = edecl.getOwnerXMLSchema().getOwnerTaxonomySet().getAllSchemas();
        // Every element of every schema in the taxonomy set is scanned, so each updateData costs
        // time in proportion to the taxonomy size.
        int docCount = doclist.size();
        for (int i = 0 ; i < docCount; ++i) {
          ElementDeclList elems = ((XMLSchema) doclist.get(i)).getElementDecls();
          int elemCount = elems.size();
          for (int j = 0; j < elemCount; ++j) {
            ElementDecl e = elems.get(j);
            if (e.isTupleDecl()) {
              XWandUtils.getChildElementDeclSetFromTupleDecl(e, tmpChildElements);
              if (tmpChildElements.contains(edecl)) {
                parentTuples.add(e);
              }
              tmpChildElements.clear();
            }
          }
        }

        // for Custom Attributes
        XMLSchema schemaOwner = edecl.getOwnerXMLSchema();
        UserAttrList customAttr = edecl.getUserAttrs();
        int length = customAttr.getLength();
        headerCustomAttrColumn = new String[length];
        valueCustomAttrColumn  = new String[length];
        for (int i = 0; i < length; i++) {
          String nsURI   = customAttr.getNamespaceURI(i);
          String ln      = customAttr.getLocalName(i);
          // Attribute prefixes are resolved against the declaration's own schema, not the schema
          // that declares the attribute.
          String keyStr  = createQNameString(nsURI, ln, schemaOwner);
          String valStr  = customAttr.getValue(i);
          headerCustomAttrColumn[i] = keyStr;
          valueCustomAttrColumn[i]  = valStr;
        }

      }
    }

    public void updateData(ElementDecl edecl) {
      this.edecl = edecl;
      load();
      fireTableDataChanged();
    }

    public int getRowCount() {
      // With 2 parent tuples and 3 custom attributes this gives 10 + 2 + 3 = 15 rows: rows 10–11
      // are tuples and rows 12–14 are attributes.
      return PROPERTY_COUNT + parentTuples.size() + headerCustomAttrColumn.length;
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
      if (row < PROPERTY_COUNT) {
        if (column == 0) {
          return PROPERTY_NAMES[row];
        }
        // The renderer turns this declaration into text by looking at the row index.
        return edecl;
      } else if (row < PROPERTY_COUNT + parentTuples.size()) {
        if (column == 0) {
          return "parent tuple";
        }
        // Row 11 with PROPERTY_COUNT 10 reads parentTuples.get(1).
        return parentTuples.get(row - PROPERTY_COUNT);
      } else {
        if (column == 0) {
          // With 2 parent tuples, row 13 reads attribute index 13 - 10 - 2 = 1.
          return headerCustomAttrColumn[row - PROPERTY_COUNT - parentTuples.size()];
        }
        return valueCustomAttrColumn[row - PROPERTY_COUNT - parentTuples.size()];
      }
    }

    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }

  }

  private class ConceptDetailTableCellRenderer extends MultiLineTableCellRenderer {

    /**
     * For rows 0–9 the text is the property named by PROPERTY_NAMES[row]. For later rows the
     * declaration is a parent tuple, and its label from the editor view, or its name when no view
     * is set, is shown.
     */
    public String getViewString(Object value, int row, int column) {

      String strval = "";

      if (value instanceof ElementDecl) {
        // Left alignment is set only for declaration cells; other cells keep the superclass's
        // alignment handling.
        setHorizontalAlignment(LEFT);
        ElementDecl e = (ElementDecl) value;
        switch (row) {
          case 0:
            strval = e.getName();
            break;
          case 1:
            strval = e.getId();
            break;
          case 2:
            strval = createQNameString(e.getTypeNamespaceURI(), e.getTypeLocalName(), e.getOwnerXMLSchema());
            break;
          case 3:
            strval = createQNameString(e.getSubstitutionGroupNamespaceURI(), e.getSubstitutionGroupLocalName(), e.getOwnerXMLSchema());
            break;
          case 4:
            // Period type is shown only for item declarations; tuple declarations get an empty
            // string.
            strval = e.isItemDecl() ? e.getPeriodType() : "";
            break;
          case 5:
            strval = e.getBalance() != null ? e.getBalance() : "";
            break;
          case 6:
            strval = String.valueOf(e.isAbstract());
            break;
          case 7:
            strval = String.valueOf(e.isNillable());
            break;
          case 8:
            strval = e.getOwnerXMLSchema().getTargetNamespace();
            break;
          case 9:
            strval = e.getPrefix();
            break;
          default:
            if (editorView != null) {
              strval = editorView.getLabelString(e);
            } else {
              strval = e.getName();
            }
        }
      } else {
        // Row titles and custom attribute strings are formatted by the superclass.
        strval = super.getViewString(value, row, column);
      }

      return strval;

    }
  } // class ConceptDetailTableCellRenderer

}
