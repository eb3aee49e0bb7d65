/*
 * Builds a settings panel where the user picks how a parent item's label and value are placed
 * relative to its children, with a live preview. The upper table lists the four before/after
 * choices, and selecting a row makes PreviewTableModel.setRow swap the lower table to the sample
 * rows at the same index. ValueTableCellRenderer paints those samples and greys out missing
 * values. getViewType and setViewType translate between the selected row and a numeric view type.
 * A check box below holds a separate flag exposed through isTreatPreferredLabelAsSpecial and
 * setTreatPreferredLabelAsSpecial.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class PresentationParentViewPanel extends JPanel {
  
  private JTable viewTypeTable;

  private JTable previewTable;

  private ViewTypeTableModel viewTypeTableModel;

  private PreviewTableModel previewTableModel;

  private JCheckBox showSamePrefLabelCheckBox;
  
  public PresentationParentViewPanel() {
    setLayout(new BorderLayout(5,5));
    JPanel panel = new JPanel(new BorderLayout(5,5));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    JLabel label = new JLabel(MessageCreator.createMessage("inscrt.labelSelectDisplayType"));
    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel1.add(label);
    panel.add(panel1, BorderLayout.NORTH);
    
    viewTypeTableModel = new ViewTypeTableModel();
    viewTypeTable = new JTable(viewTypeTableModel);
    viewTypeTable.getTableHeader().setReorderingAllowed(false);
    JScrollPane scrollPane = new JScrollPane(viewTypeTable);
    scrollPane.setPreferredSize(new Dimension(300, 90));
    panel.add(scrollPane, BorderLayout.CENTER);
    
    viewTypeTable.setColumnSelectionAllowed(false);
    viewTypeTable.setRowSelectionAllowed(true);
    // Selecting row 0 up front means getViewType returns a value before any user action. It also
    // matches the preview, whose curValues already starts at previewValues[0].
    viewTypeTable.setRowSelectionInterval(0, 0);
    
    previewTableModel = new PreviewTableModel();
    previewTable = new JTable(previewTableModel);
    previewTable.getTableHeader().setReorderingAllowed(false);
    // This renderer is used for both columns because PreviewTableModel.getColumnClass reports
    // String for every column.
    previewTable.setDefaultRenderer(String.class, new ValueTableCellRenderer());
    
    JScrollPane previewScrollPane = new JScrollPane(previewTable);
    previewScrollPane.setPreferredSize(new Dimension(250, 90));
    JPanel previewPanel = new JPanel(new BorderLayout());
    previewPanel.add(previewScrollPane, BorderLayout.CENTER);
    previewPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelPreview"))); 
    panel.add(previewPanel, BorderLayout.SOUTH);
    
    add(panel, BorderLayout.CENTER);
    
    String showSamePreferredLabelString = MessageCreator.createMessage("inscrt.labelTreatPrefLabelAsSpecial");
    int numLine = 0;
    
    // Turn the multi-line message into HTML so the check box shows every line
    StringBuffer text = new StringBuffer();
    text.append("<html><body>");
    // Surrounding newlines are trimmed, and StringTokenizer skips empty tokens, so blank lines
    // vanish; for example "A\n\nB" becomes "<html><body>A<br>B</body></html>".
    StringTokenizer tokenizer = new StringTokenizer(showSamePreferredLabelString.trim(), "\n");
    while (tokenizer.hasMoreTokens()) {
      text.append(tokenizer.nextToken());
      if (tokenizer.hasMoreTokens())
        text.append("<br>");
      numLine++;
    }
    text.append("</body></html>");
    
    showSamePrefLabelCheckBox = new JCheckBox(text.toString());
    JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
    temp.add(showSamePrefLabelCheckBox);
    add(temp, BorderLayout.SOUTH);
    
    // The listener is added after the initial selection, so that selection does not reach it. Row
    // i of the view-type table is passed straight through as index i of previewValues, so the two
    // arrays must keep the same order. A cleared selection (-1) leaves the preview as it was.
    viewTypeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int selectedRow = viewTypeTable.getSelectedRow();
        if (selectedRow != -1)
          previewTableModel.setRow(selectedRow);
      }
    });
  }
  
  public boolean isTreatPreferredLabelAsSpecial() {
    return showSamePrefLabelCheckBox.isSelected();
  }

  public void setTreatPreferredLabelAsSpecial(boolean isChecked) {
    showSamePrefLabelCheckBox.setSelected(isChecked);
  }
  
  /**
   * With no selected row this returns -1; otherwise it maps the row through viewTypes, for example
   * row 1 gives 4.
   */
  public int getViewType() {
    int row = viewTypeTable.getSelectedRow();
    if (row == -1) 
      return -1;
    else
      return viewTypeTableModel.getViewType(row);
  }
  
  /**
   * Changing the selection also fires the listener, so the preview follows; for example view type
   * 3 selects row 3.
   */
  public void setViewType(int viewType) {
    int row = viewTypeTableModel.getRowForViewType(viewType);
    viewTypeTable.setRowSelectionInterval(row, row);
  }
  
  /**
   * Four fixed rows, each a pair of labels shown before and after the children.
   */
  private static class ViewTypeTableModel extends AbstractTableModel {
    
    private static final String[] columnHeaders = { 
        MessageCreator.createMessage("inscrt.labelBeforeChildren"),
        MessageCreator.createMessage("inscrt.labelAfterChildren")};

    /**
     * Row i here pairs with viewTypes[i] and with previewValues[i] in PreviewTableModel.
     */
    private static final String[][] rowLabels = { 
        { MessageCreator.createMessage("inscrt.labelDefaultLabelAndValue"), MessageCreator.createMessage("inscrt.labelNone") },
        { MessageCreator.createMessage("inscrt.labelDefaultLabel"), MessageCreator.createMessage("inscrt.labelTotalLabelAndValue") },
        { MessageCreator.createMessage("inscrt.labelTotalLabelAndValue"), MessageCreator.createMessage("inscrt.labelNone") },
        { MessageCreator.createMessage("inscrt.labelNone"), MessageCreator.createMessage("inscrt.labelTotalLabelAndValue") } };
    
    // View type for each row of rowLabels
    private static final int[] viewTypes = {
        1,
        4,
        2,
        3
    };
    
    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      return rowLabels.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      return rowLabels[rowIndex][columnIndex];
    }

    public String getColumnName(int column) {
      return columnHeaders[column];
    }
    
    public int getViewType(int i) {
      return viewTypes[i];
    }

    /**
     * A linear search that returns the first matching row, or -1 when no row carries the view
     * type.
     */
    public int getRowForViewType(int viewType) {
      for (int i = 0, len = viewTypes.length; i < len; i++) {
        if (viewTypes[i] == viewType)
          return i;
      }
      return -1;
    }
  }

  /**
   * Holds one sample layout per view-type row; curValues points at the layout currently shown.
   */
  private static class PreviewTableModel extends AbstractTableModel {
    
    private static final String[] columnNames = {
        MessageCreator.createMessage("inscrt.labelItem"),
        MessageCreator.createMessage("inscrt.labelValue")
    };
    
    /**
     * A leading two-space prefix indents child items under their parent. A null value, as in the
     * second layout's first row, marks a label-only parent row, which the renderer shows as a grey
     * empty cell.
     */
    private static final String[][][] previewValues = {
      {
         { MessageCreator.createMessage("inscrt.labelAssets"), "300" },
         { "  " + MessageCreator.createMessage("inscrt.labelCurrentAssets"),"200" },
         { "  " + MessageCreator.createMessage("inscrt.labelNonCurrentAssets"), "100" }
      },
      {
         { MessageCreator.createMessage("inscrt.labelAssets"), null },
         { "  " + MessageCreator.createMessage("inscrt.labelCurrentAssets"), "200" },
         { "  " + MessageCreator.createMessage("inscrt.labelNonCurrentAssets"), "100" },
         { "  " + MessageCreator.createMessage("inscrt.labelTotalAssets"), "300" }
      },
      {
         { MessageCreator.createMessage("inscrt.labelTotalAssets"), "300" },
         { "  " + MessageCreator.createMessage("inscrt.labelCurrentAssets"),"200" },
         { "  " + MessageCreator.createMessage("inscrt.labelNonCurrentAssets"), "100" }
      },
      {
         { MessageCreator.createMessage("inscrt.labelCurrentAssets"),"200" },
         { MessageCreator.createMessage("inscrt.labelNonCurrentAssets"), "100" },
         { MessageCreator.createMessage("inscrt.labelTotalAssets"), "300" }
      }
    };

    /**
     * Starts on the first layout so that it agrees with the view-type table's initial row 0.
     */
    private String[][] curValues = previewValues[0];

    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      return curValues.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      return curValues[rowIndex][columnIndex];
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }
    
    /**
     * fireTableStructureChanged is used rather than a data-change event because the layouts differ
     * in length, three rows versus four.
     */
    public void setRow(int index) {
      curValues = previewValues[index];
      fireTableStructureChanged();
    }

    /**
     * Returning String lets the renderer registered for String.class handle every cell.
     */
    public Class getColumnClass(int columnIndex) {
      return String.class;
    }
  }
  
  private static class ValueTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(
                                                   JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
      // The super call applies the table's font and selection colours. The lines after it override
      // the colours, so selected rows look the same as unselected ones.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setForeground(Color.black);
      // Column 1 holds values, which are right-aligned; column 0 holds labels, which are
      // left-aligned. Alignment is set on every call because one renderer component is reused for
      // all cells.
      if (column == 1) {
        if (value == null) {
          setBackground(Color.lightGray);
          setText("");
        } else {
          setBackground(Color.white);
          setText(value.toString());
          setHorizontalAlignment(SwingConstants.RIGHT);
        }
      } else {
        setBackground(Color.white);
        // Labels in column 0 are non-null in every previewValues layout, so toString is reached
        // only with text.
        setText(value.toString());
        setHorizontalAlignment(SwingConstants.LEFT);
      }
      
      return this;
    }
  }

}
