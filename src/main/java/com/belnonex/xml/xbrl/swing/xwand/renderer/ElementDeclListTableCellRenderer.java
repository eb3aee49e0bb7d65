/*
 * Renders cells of an element-declaration table, adding per-row tooltips, a border coloured by the
 * owning schema, and a "(*)" marker on cells that hold several values. This extra decoration
 * applies only when the table's model is a TableSorter wrapping an ElementDeclListTableModel. The
 * view row is mapped to a model row before any lookup. Otherwise the cell keeps the base
 * rendering, with its border removed.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclListTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

public class ElementDeclListTableCellRenderer
    extends XBRLBasicTableCellRenderer {
  static {
    // Registers the bundle when the class loads, so createMessage can resolve
    // "msg.cellHasMultipleValue".
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                        column);
    // Clears any border the superclass set; a border is restored below only when an editor view
    // exists.
    setBorder(null);

    TableModel m = table.getModel();
    if (m instanceof TableSorter) {
      TableSorter sorter = (TableSorter) m;
      if (sorter.getTableModel() instanceof ElementDeclListTableModel) {
        ElementDeclListTableModel tm =
            (ElementDeclListTableModel) sorter.getTableModel();
        // Sorted view rows differ from model rows, so view row 0 might be model row 5; without
        // this mapping, the tooltip and values would come from the wrong declaration.
        row = sorter.modelIndex(row);
        setToolTipText(StringUtils.getNonEmptyString(tm.getToolTipText(row,
            column)));

        EditorView ev = getEditorView();
        if (ev != null) {
          ElementDecl ed = tm.getElementDecl(row);
          // The border colour comes from the schema that owns this row's declaration.
          setBorder(new LineBorder(ev.getColor(ed.getOwnerXMLSchema())));
        }

        if (tm.hasMultipleValues(row, column)) {
          String currentText = getText(),
              currentToolTipText = getToolTipText();

          // Empty text becomes just "(*)" to avoid a leading space, while "Foo" becomes "Foo (*)".
          String appendedText =
              (currentText == null ||
               currentText.length() <= 0) ?
              "(*)" : currentText + " (*)";

          String message = MessageCreator.createMessage(
              "msg.cellHasMultipleValue");

          String tooltip;
          if(currentToolTipText == null ||
             currentToolTipText.length() <= 0) {
            // currentToolTipText is empty
            tooltip = "(" + message + ")";
          } else {
            // currentTooltip is not empty
            tooltip = currentToolTipText + " (" + message + ")";
          }

          setText(appendedText);
          setToolTipText(tooltip);
        }
      }
    }
    return this;
  }
}
